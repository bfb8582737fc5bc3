/*
 * Lets the user fill in contact, phone, house area and a detail line for a service address, then
 * saves it to the server as a new address or an update. onCreate reads the "startType" extra: 2
 * fills the form from the edited address's extras, any other value starts from the picked landmark
 * and coordinates. The default-address choice lives only in the Boolean tag of imgDefaultAddress,
 * which the row click flips and submission reads. Next step validates phone and area, then calls
 * addServiceAddress or editServiceAddress, which post the same fields. Leaving goes through a
 * confirmation dialog.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.PhoneValidator;
import com.selrorix.android.apps.customer.util.TitleBar;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ConfirmDialog;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class AddressDetailInfoActivity extends FKBaseActivity {
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.ll_my_area)
    LinearLayout llMyArea;
    @Bind(R.id.tv_address_map)
    TextView tvAddressMark;
    @Bind(R.id.et_address_detail)
    EditText etAddressDetail;
    @Bind(R.id.my_address_detail)
    LinearLayout myAddressDetail;
    @Bind(R.id.et_user_name)
    EditText etUserName;
    @Bind(R.id.ll_my_name)
    LinearLayout llMyName;
    @Bind(R.id.et_user_phone)
    EditText etUserPhone;
    @Bind(R.id.ll_my_phone)
    LinearLayout llMyPhone;
    @Bind(R.id.et_house_area)
    EditText etHouseArea;
    @Bind(R.id.ll_my_house)
    LinearLayout llMyHouse;
    @Bind(R.id.LL_default_address)
    LinearLayout LLDefaultAddress;
    @Bind(R.id.next_step)
    TextView nextStep;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    @Bind(R.id.img_default_address)
    ImageView imgDefaultAddress;
    /**
     * Read from the intent in onCreate and sent unchanged with every save; no control on this
     * screen edits them.
     */
    private String lng, lat, landMark;

    /**
     * Any value other than 2 takes the add path in both onCreate and onClick, and a missing extra
     * gives 1.
     */
    private int startType;//1表示添加地址跳转过来的，2表示是编辑已有地址跳转过来的

    /**
     * Set only in edit mode and sent only by editServiceAddress.
     */
    private String id;
    private String contact;
    private String phone_no;
    private String area;
    private String address;
    private boolean defaulted;
    /**
     * Set to this in dealLogicBeforeFindView; the update callbacks use it as the toast context,
     * while the add callbacks use AddressDetailInfoActivity.this, which is the same object.
     */
    AddressDetailInfoActivity activity;
    /**
     * Prompt shared by the title-bar back handler and onBackPressed, asking whether to drop the
     * current edits.
     */
    String backTitleStr = "放弃当前编辑返回上一页面?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to FKApplication.undesAddresslist in both modes, before any intent data
        // is read.
        FKApplication.undesAddresslist.add(this);
        // The views written below must already be bound when super.onCreate returns;
        // ButterKnife.bind runs in dealLogicBeforeFindView.
        startType = getIntent().getIntExtra("startType", 1);
        // Edit mode reads the landmark under "land_mark", while add mode reads "landMark", so each
        // caller must use the key of its own mode.
        if (startType == 2) {
            id = getIntent().getStringExtra("id");
            lng = getIntent().getStringExtra("lng");
            lat = getIntent().getStringExtra("lat");
            landMark = getIntent().getStringExtra("land_mark");
            tvAddressMark.setText(landMark);

            contact = getIntent().getStringExtra("contact");
            etUserName.setText(contact);
            phone_no = getIntent().getStringExtra("phone_no");
            etUserPhone.setText(phone_no);
            area = getIntent().getStringExtra("area");
            etHouseArea.setText(area);
            address = getIntent().getStringExtra("address");
            etAddressDetail.setText(address);
            defaulted = getIntent().getBooleanExtra("defaulted", false);
            // Image and tag are set together because onClick picks the next state from the tag
            // alone, and a missing tag would make its unboxing cast throw.
            if (defaulted) {
                imgDefaultAddress.setImageResource(R.mipmap.btn_moren_selc);
                imgDefaultAddress.setTag(true);
            } else {
                imgDefaultAddress.setImageResource(R.mipmap.btn_moren_default);
                imgDefaultAddress.setTag(false);
            }

        } else {
            landMark = getIntent().getStringExtra("landMark");
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");
            tvAddressMark.setText(landMark);
            // New addresses start marked as default; the tag must be set in this branch too, since
            // onClick and the submit path unbox it.
            imgDefaultAddress.setTag(true);
            String phone = AppPrefs.getInstance(this).getUserPhone();
            // TextUtils.isEmpty covers both null and "", so a user with no saved phone keeps the
            // field as the layout left it.
            if (!TextUtils.isEmpty(phone)) etUserPhone.setText(phone);

        }


    }


    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        // setContentView must come before ButterKnife.bind, which looks every annotated view up in
        // the inflated layout.
        setContentView(R.layout.activity_add_address_detail);
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    public void findViews() {
        // The title-bar back button shows the same confirm dialog as onBackPressed instead of
        // leaving at once.
        builder.setShowBack(true).setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                final ConfirmDialog dialog = new ConfirmDialog(AddressDetailInfoActivity.this, backTitleStr);
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        dialog.dismiss();
                    }
                });

                dialog.setNegativeButton("再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        }).setTitle("地址详细信息").build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    @OnClick({R.id.next_step, R.id.LL_default_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LL_default_address:
                // The tag holds the state and the image follows it: a tag of true becomes false
                // and shows btn_moren_default, and the reverse.
                if ((boolean) imgDefaultAddress.getTag()) {
                    imgDefaultAddress.setImageResource(R.mipmap.btn_moren_default);
                    imgDefaultAddress.setTag(false);

                } else {
                    imgDefaultAddress.setImageResource(R.mipmap.btn_moren_selc);
                    imgDefaultAddress.setTag(true);


                }
                break;
            case R.id.next_step:
                //提交地址
                if (TextUtils.isEmpty(etUserPhone.getText().toString().trim())) {
                    ToastUtil.showShort(this, "请填写手机号");
                } else {
                    if (!PhoneValidator.getInstance().isValidPhone(etUserPhone.getText().toString().trim())) {
                        ToastUtil.showLong(this, "手机号格式不正确");
                    } else if (TextUtils.isEmpty(etHouseArea.getText().toString().trim())) {
                        ToastUtil.showShort(this, "请填写房屋面积");
                    } else if (isAreaTooSmall(etHouseArea.getText().toString().trim())) {
                        ToastUtil.showShort(this, "房屋面积不可小于30平米");
                    } else {
                        // The mode from onCreate picks the endpoint; both calls get the same
                        // trimmed field values and the tag unboxed to boolean.
                        if (startType == 2) {
                            editServiceAddress(etAddressDetail.getText().toString().trim(),
                                    etUserName.getText().toString().trim(),
                                    etUserPhone.getText().toString().trim(),
                                    etHouseArea.getText().toString().trim(),
                                    (Boolean) imgDefaultAddress.getTag());
                        } else {
                            addServiceAddress(etAddressDetail.getText().toString().trim(),
                                    etUserName.getText().toString().trim(),
                                    etUserPhone.getText().toString().trim(),
                                    etHouseArea.getText().toString().trim(),
                                    (Boolean) imgDefaultAddress.getTag());
                        }


                    }
                }


            default:
                break;
        }


    }

    /**
     * Returns true for anything that is not a number of at least 30: "29.5" gives true, "30" gives
     * false, and "abc" throws NumberFormatException and gives true. "NaN" also counts as too
     * small, because NaN >= 30 is false.
     */
    private boolean isAreaTooSmall(String text) {
        try {
            return !(Double.parseDouble(text) >= 30);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Posts the form values with coordinates, landmark and the zip code from AppPrefs to
     * ADDRESS_ADD_PATH; the flag is sent as "true" or "false". Any exception while filling the map
     * shows a toast and returns without posting.
     */
    void addServiceAddress(String addressline, String contact, String phoneNo, String area, boolean defaulted) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("zipcode", AppPrefs.getInstance(this).getZipCode());
            params.put("lng", lng);
            params.put("lat", lat);
            params.put("address_line", addressline);
            params.put("contact", contact);
            params.put("phone_no", phoneNo);
            params.put("area", area);
            params.put("defaulted", "" + defaulted);
            params.put("land_mark", "" + landMark);

        } catch (Exception e) {
            ToastUtil.showShort(this, "请确认填写数据正确");
            e.printStackTrace();
            return;
        }

        HttpClient2.post(ApiConfig.ADDRESS_ADD_PATH, params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                onResult(result);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // An HttpException with code 400 has its body parsed as JSON and its "msg" shown;
                // if that parse or lookup fails, the raw body is shown. Other HTTP codes only
                // reach the stack trace below, and any other throwable shows a generic
                // network-error toast.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    int resultCode = httpException.getCode();
                    if (resultCode == 400) {
                        try {
                            JSONObject resultJson = new JSONObject(httpException.getResult());
                            String msg = resultJson.getString("msg");
                            ToastUtil.showShort(AddressDetailInfoActivity.this, msg);
                        } catch (Exception e2) {
                            e.printStackTrace();
                            ToastUtil.showShort(AddressDetailInfoActivity.this, httpException.getResult());
                        }
                    }
                } else {
                    ToastUtil.showShort(AddressDetailInfoActivity.this, "网络异常");
                }
                e.printStackTrace();
            }

            // After an add, the body is only logged and the application's closeAddressActivititys
            // is called; this screen does not call finish itself.
            public void onResult(String result) {
                LogUtil.log("获取数据", result);
                ((FKApplication) getApplicationContext()).closeAddressActivititys();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the same fields as addServiceAddress plus the edited address's id, to
     * ADDRESS_UPDATE_PATH.
     */
    void editServiceAddress(String addressline, String contact, String phoneNo, String area, boolean defaulted) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("zipcode", AppPrefs.getInstance(this).getZipCode());
            params.put("lng", lng);
            params.put("lat", lat);
            params.put("address_line", addressline);
            params.put("contact", contact);
            params.put("phone_no", phoneNo);
            params.put("area", area);
            params.put("defaulted", "" + defaulted);
            params.put("land_mark", "" + landMark);
            params.put("id", id + "");

        } catch (Exception e) {
            ToastUtil.showShort(this, "请确认填写数据正确");
            e.printStackTrace();
            return;
        }

        HttpClient2.post(ApiConfig.ADDRESS_UPDATE_PATH, params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                onResult(result);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Same error mapping as the add request, with the activity field as toast context.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    int resultCode = httpException.getCode();
                    if (resultCode == 400) {
                        try {
                            JSONObject resultJson = new JSONObject(httpException.getResult());
                            String msg = resultJson.getString("msg");
                            ToastUtil.showShort(activity, msg);
                        } catch (Exception e2) {
                            e.printStackTrace();
                            ToastUtil.showShort(activity, httpException.getResult());
                        }
                    }
                } else {
                    ToastUtil.showShort(activity, "网络异常");
                }
                e.printStackTrace();
            }

            // A successful update only logs the body and finishes this screen.
            public void onResult(String result) {
                LogUtil.log("获取数据", result);
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }



    @Override
    public void onBackPressed() {
        final ConfirmDialog dialog = new ConfirmDialog(AddressDetailInfoActivity.this, backTitleStr);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
