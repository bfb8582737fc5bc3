/*
 * Lets the user score a service order with a star rating and a comment, or view and possibly edit
 * an earlier review. The launching intent supplies the order id and the mode. In review mode the
 * order's detail is fetched, and its rating and first conversation message fill the form. Pressing
 * commit posts the rating scaled by 20 together with the comment, then closes the screen on
 * success.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.bean.ServiceDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 服务评价
 */
public class ServiceRatedActivity extends FKBaseActivity {

    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.commits)
    TextView commits;

    @Bind(R.id.user_Icon)
    ImageView userIcon;
    @Bind(R.id.rt_eva_user)
    RatingBar rtEvaUser;
    @Bind(R.id.et_eva_user_input)
    EditText etEvaUserInput;
    @Bind(R.id.commit)
    RelativeLayout commit;
    @Bind(R.id.textmiaoshu)
    TextView textmiaoshu;
    @Bind(R.id.sr_input_count)
    TextView text_count;
    /**
     * Taken from the "orderId" extra; it is sent with both requests only when non-null.
     */
    public String orderId;
    /**
     * True when opened with the "evaluate" extra to show an existing review; false opens a blank
     * form with the counter visible.
     */
    public boolean isEvaluate;
    /**
     * Filled from getServiceDetail's reply and read by initview, so it is null before that reply
     * arrives.
     */
    private ServiceDetailBean serviceDetail;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_service_reted);
        // Binding right after setContentView lets the mode setup below touch the views, which are
        // null before this call.
        ButterKnife.bind(this);
        orderId=getIntent().getStringExtra("orderId");
        isEvaluate=getIntent().getBooleanExtra("evaluate",false);

        if (isEvaluate){
            text_count.setVisibility(View.INVISIBLE);
            // In review mode, editing depends on the "isEnableEvaluate" extra. With it, the rating
            // and text are editable and commit shows; without it, both are read-only and commit is
            // hidden.
            if (getIntent().getBooleanExtra("isEnableEvaluate",false)){
                commit.setVisibility(View.VISIBLE);
                rtEvaUser.setIsIndicator(false);
                etEvaUserInput.setEnabled(true);
            }else {
                commit.setVisibility(View.GONE);
                rtEvaUser.setIsIndicator(true);
                etEvaUserInput.setEnabled(false);
            }
            textmiaoshu.setText("技师评分：");
            getServiceDetail();
        }else {
            text_count.setVisibility(View.VISIBLE);
            etEvaUserInput.requestFocus();
        }
    }
    public void initview(){
        // Runs after the detail arrives. When the server allows updates, it re-enables editing and
        // relabels the button, even if the intent had made the form read-only.
        if (serviceDetail.getReivews().isUpdate_allowed()){
            commit.setVisibility(View.VISIBLE);
            rtEvaUser.setIsIndicator(false);
            etEvaUserInput.setEnabled(true);
            commits.setText("修改评价");
        }

        rtEvaUser.setRating(serviceDetail.getReivews().getRated());
        // Shows the content of the first conversation entry, so the reply must carry at least one
        // entry.
        etEvaUserInput.setText(serviceDetail.getReivews().getConversation().get(0).getContent());
    }
    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("服务评价").build();
    }

    @Override
    public void initData() {



    }
    @Override
    public void setListeners() {
        etEvaUserInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text; for example, twelve characters shows "12/200".
                text_count.setText(etEvaUserInput.getText().toString().length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    void setServiceDetail() {
        String url = ApiConfig.EVALUATE_MY_ORDER_PATH;
        Map<String, String> map = new HashMap<>();
        // The star rating is multiplied by 20 and truncated to an int, so 4.5 stars sends "90" and
        // 3 stars sends "60".
        map.put("score", String.valueOf((int) (rtEvaUser.getRating()*20)));
        Log.e("tag"," "+(int) (rtEvaUser.getRating()*20));
        if (orderId != null) {
            map.put("orderId", orderId);
        }
        // The content is trimmed before sending; isAnonymous is always the string "false".
        map.put("content",etEvaUserInput.getText().toString().trim());
        map.put("isAnonymous", Boolean.FALSE.toString());
        HttpClient2.requestWithParams(url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.debug("获取数据getHourUrl", s);
                ToastUtil.show(ServiceRatedActivity.this, "感谢您的评价");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) {

                    HttpException httpEx = (HttpException) ex;
                    // A 400 reply shows the server's msg or, if the body is not JSON with msg, the
                    // raw body. Any other HTTP code, and any failure that is not HttpException,
                    // gets the generic network-error toast.
                    if (httpEx.getCode() == 400) {

                        try {
                            JSONObject j2w = new JSONObject(httpEx.getResult());
                            ToastUtil.showError(ServiceRatedActivity.this, j2w.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(ServiceRatedActivity.this, httpEx.getResult());
                        }

                    } else {
                        ToastUtil.showError(ServiceRatedActivity.this, "网络异常");
                    }


                } else {
                    ToastUtil.showError(ServiceRatedActivity.this, "网络异常");
                }


            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    void getServiceDetail() {
        String url = ApiConfig.WORK_ORDER_DETAIL_PATH;
        Map<String, String> map = new HashMap<>();
        // The detail request always sends type "2"; orderId is added only when present.
        map.put("type", String.valueOf(2));
        if (orderId != null) {
            map.put("orderId", orderId);
        }

        HttpClient2.requestWithParams(url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.debug("获取数据getHourUrl", s);
                // Gson maps the reply onto ServiceDetailBean, and initview then reads its reviews
                // field.
                serviceDetail=new Gson().fromJson(s,ServiceDetailBean.class);
                initview();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) {

                    HttpException httpEx = (HttpException) ex;
                    // Unlike the submit request, only 400 replies show a message here; other HTTP
                    // codes show nothing.
                    if (httpEx.getCode() == 400) {

                        try {
                            JSONObject j2w = new JSONObject(httpEx.getResult());
                            ToastUtil.showError(ServiceRatedActivity.this, j2w.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(ServiceRatedActivity.this, httpEx.getResult());
                        }

                    }


                } else {
                    ToastUtil.showError(ServiceRatedActivity.this, "网络异常");
                }


            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @OnClick({R.id.ll_nav_back, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_back:

                finish();

                break;
            case R.id.commit:

                // An empty comment box is given a default text before submitting, and the user
                // then sees that text in the field.
                if (etEvaUserInput.getText().toString().length()>0){

                    setServiceDetail();
                }else {
                    etEvaUserInput.setText("满意!!");
                    setServiceDetail();

                }


                break;
        }
    }
}
