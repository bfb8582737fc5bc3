/*
 * Fetches the address record for the zip code kept in AppPrefs and shows it in an inflated header
 * row. The constructors call initViews, which looks up the child views and then starts the request
 * in getAddressMain. On success the raw response goes to bindAddress, which either fills the
 * contact, phone, landmark and area fields or shows the empty layout. On error the callback shows
 * the empty layout itself. Each outcome sets addressId and replaces the top view's click listener:
 * a tap opens ServiceAddressActivity when an address is shown, and AddServiceAddressActivity
 * otherwise.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.activity.AddServiceAddressActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceAddressActivity;
import com.selrorix.android.apps.customer.mine.bean.ServiceAddressBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class DefaultAddressView extends LinearLayout{

    Context context;
    View topView;
    TextView nameView;
    TextView phoneView;
    TextView detailView;
    TextView squareView;
    LinearLayout contentLayout1;
    LinearLayout contentLayout2;
    LinearLayout emptyLayout;

    /**
     * Stays -1 until a usable record is bound. It is reset to -1 on request errors and on records
     * with a "null" id or phone, so callers of getAddressId should treat -1 as no address.
     */
    private long addressId =-1;

    public DefaultAddressView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DefaultAddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    void initViews(){
        // The layout is inflated with no root and then attached with explicit MATCH_PARENT width
        // and WRAP_CONTENT height, because inflating without a root gives the layout's root no
        // parent layout params.
        topView = LayoutInflater.from(context).inflate(R.layout.default_address_top_layout,null,false);
        addView(topView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameView = (TextView) topView.findViewById(R.id.addrs_name);
        phoneView = (TextView) topView.findViewById(R.id.addrs_phone);
        detailView = (TextView) topView.findViewById(R.id.addrs_detail);
        squareView = (TextView) topView.findViewById(R.id.addrs_square);
        contentLayout1 = (LinearLayout) topView.findViewById(R.id.addrs_layout1);
        contentLayout2 = (LinearLayout) topView.findViewById(R.id.addrs_layout2);
        emptyLayout = (LinearLayout) topView.findViewById(R.id.addrs_layout3);
        // The request starts from the constructor, so every instance makes a network call when it
        // is created. Calling getAddressMain again re-fetches and rebinds the row.
        getAddressMain();
    }

    public void getAddressMain() {
        // No separator is added here, so whatever ApiConfig.DEFAULT_ADDRESS_PATH ends with sits
        // directly before "zipcode=".
        HttpClient2.get(ApiConfig.DEFAULT_ADDRESS_PATH + "zipcode=" + AppPrefs.getInstance(context).getZipCode(), new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only an HttpException with code 400 shows the server text: the "msg" field of
                // the JSON body, or the raw body if that parse fails. Other HTTP codes show no
                // toast, and non-HTTP failures show a fixed network-error toast.
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject object = new JSONObject(httpException.getResult());
                            ToastUtil.showToast(context,object.getString("msg"));
                        }catch (Exception e){
                            throwable.printStackTrace();
                            ToastUtil.showToast(context, httpException.getResult());
                        }
                    }
                }else{
                    ToastUtil.showToast(context,"网络异常");
                }
                throwable.printStackTrace();
                // Every error ends in the same empty state as a "null" record in bindAddress:
                // details hidden, empty layout shown, addressId -1, and a tap opening the
                // add-address screen.
                topView.setEnabled(true);
                contentLayout1.setVisibility(GONE);
                contentLayout2.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
                addressId = -1;
                topView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, AddServiceAddressActivity.class));
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }

            // Logs the raw body and hands it to bindAddress, which does all parsing and view
            // updates.
            public void handleResponse(String response) {
                LogUtil.d("获取数据", response);
                bindAddress(response);
            }

        });
    }

    public long getAddressId(){
        return addressId;
    }

    private void bindAddress(String response) {
        try {
            ServiceAddressBean serviceAddressBean = new Gson().fromJson(response, ServiceAddressBean.class);

            // The id and phone are turned into strings with ""+, so a field Gson left null becomes
            // the text "null". Either one being null sends the row to the empty state.
            if (TextUtils.isEmpty(""+serviceAddressBean.getId()) || "null".equals(""+serviceAddressBean.getId()) || "null".equals(""+serviceAddressBean.getPhone_no())) {
                contentLayout1.setVisibility(GONE);
                contentLayout2.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
                addressId = -1;
                topView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, AddServiceAddressActivity.class));
                    }
                });
            } else {
                nameView.setText(""+serviceAddressBean.getContact());
                phoneView.setText(""+serviceAddressBean.getPhone_no());
                detailView.setText(""+serviceAddressBean.getLand_mark());
                // The area is shown with a square-metre suffix, for example 85 becomes "85 ㎡".
                squareView.setText(serviceAddressBean.getArea()+" ㎡");
                addressId = serviceAddressBean.getId();
                contentLayout1.setVisibility(VISIBLE);
                contentLayout2.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
                topView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, ServiceAddressActivity.class));
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.e("数据解析失败",e.getMessage()+e.getCause());
        }
    }
}
