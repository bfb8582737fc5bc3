/*
 * Shows an order-rating screen made of a strip of avatars and names passed in through the intent,
 * two positive ratings, one dissatisfied rating with three complaint tags, and a free-text box.
 * onClick keeps the choice in score and preFixStr while recoloring the buttons, and confirm sends
 * them with the text and the order id through HttpClient2.post. Success thanks the user, sets
 * OrderFragment.canRefresh and closes the screen; failures show an error toast and leave the
 * screen open for another try. Views are bound in dealLogicBeforeFindView, so that step must come
 * before initData and before any click.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.orders.OrderFragment;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class EvaluateActivity extends FKBaseActivity {
    @Bind(R.id.backAll)
    LinearLayout backAll;
    @Bind(R.id.button1)
    TextView button1;
    @Bind(R.id.button2)
    TextView button2;
    @Bind(R.id.button3)
    TextView button3;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.devide_line)
    View devideLine;
    @Bind(R.id.evaluate_bad_content_layout)
    LinearLayout evaluateBadContentLayout;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.topbar)
    View topbar;
    @Bind(R.id.tv_belate)
    TextView tvBelate;
    @Bind(R.id.tv_not_clean)
    TextView tvNotClean;
    @Bind(R.id.tv_attitude_bad)
    TextView tvAttitudeBad;
    @Bind(R.id.et_evaluate_text)
    EditText etEvaluateText;
    @Bind(R.id.ll_jishi_list)
    LinearLayout llJishiList;
    /**
     * Set to this once the views are bound, and used as the inflater context for the avatar rows.
     */
    Context context;
    //评星
    private int score = 5;
    //不满意前缀
    private String preFixStr = "不满意,";
    /**
     * Parallel lists filled from the intent: entry i of imgUrlList and of userNameList describe
     * the same person, so userNameList must be at least as long as imgUrlList.
     */
    List<String> imgUrlList = new ArrayList<>();
    List<String> userNameList = new ArrayList<>();
    /**
     * Stays null when the intent lacks the extra, in which case setServiceDetail sends no orderId.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void dealLogicBeforeFindView() {
        // ButterKnife.bind has to follow setContentView, because it looks up the ids in the layout
        // that call installs; binding earlier would fail on the first required view.
        setFullScreen(false);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        context = this;
    }

    @Override
    public void findViews() {
        // builder is inherited from the base activity; build applies the back control and title
        // set on it.
        builder.setShowBack(true).setTitle("评价")
                .build();
    }

    @Override
    public void initData() {
        // Both lists replace the empty defaults, so their contents come only from what the caller
        // put in the intent.
        imgUrlList = (List<String>) getIntent().getSerializableExtra("imgUrl");
        userNameList = (List<String>) getIntent().getSerializableExtra("userName");
        orderId= getIntent().getStringExtra("orderId");

        // An empty list hides the whole strip instead of leaving an empty row on screen.
        if (imgUrlList.size() == 0) {
            llJishiList.setVisibility(View.GONE);
        } else {
            llJishiList.setVisibility(View.VISIBLE);
            // Clearing first means that running initData again does not duplicate the rows.
            llJishiList.removeAllViews();
            for (int i = 0; i < imgUrlList.size(); i++) {
                // With a null parent and attachToRoot false, inflate returns the row itself, and
                // its layout params come from the addView call below.
                View view = LayoutInflater.from(context).inflate(R.layout.order_item_head_layout, null, false);
                ImageView ivHead = (ImageView) view.findViewById(R.id.logo);
                TextView tvPhone = (TextView) view.findViewById(R.id.name);
                // Rows with an empty URL keep whatever image the row layout defines.
                if (!TextUtils.isEmpty(imgUrlList.get(i))) {
                    FKApplication.mImageLoader.displayImage(imgUrlList.get(i), ivHead);
                }
                if (!TextUtils.isEmpty(imgUrlList.get(i))) {
                    tvPhone.setText(userNameList.get(i));
                }

                // The width left after an 84-dip allowance is split into 5.5 slots; e.g. if
                // screenWidth is 1080 and dipToPx(84) returns 252, the width is (1080 - 252) / 5.5
                // = 150.5, truncated to 150.
                int with = (int) ((DisplayUtils.screenWidth - DensityUtils.dipToPx(84.0f)) / 5.5f);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(with, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10-dip right margin comes on top of that width and is not subtracted by the
                // 5.5 divisor.
                params1.rightMargin = DensityUtils.dipToPx(10.0f);

                llJishiList.addView(view, params1);

            }

        }


    }

    /**
     * One handler serves all seven ids; the rating buttons and the complaint tags each act as a
     * radio group, painting the tapped one red with white text and resetting the others to gray
     * with dark text.
     */
    @OnClick({R.id.confirm, R.id.button1, R.id.button2, R.id.button3, R.id.tv_belate, R.id.tv_not_clean, R.id.tv_attitude_bad})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm://提交评价
                // The check uses the untrimmed text, while the content sent is trimmed.
                if (etEvaluateText.getText().toString().length() > 0) {
                    setServiceDetail();
                } else {
                    ToastUtil.showToast(this, "评价不能为空");
                }
                break;
            case R.id.button1://五星评价
                button1.setTextColor(Color.WHITE);
                button1.setBackgroundResource(R.drawable.bespeak_shape_circle_red_entity);

                button2.setTextColor(Color.parseColor("#333333"));
                button2.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                button3.setTextColor(Color.parseColor("#333333"));
                button3.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                evaluateBadContentLayout.setVisibility(View.GONE);
                // The positive ratings hide the tags and leave preFixStr as it is, since preFixStr
                // is sent only when score is 3 or lower.
                score = 5;
                break;
            case R.id.button2://四星评价
                button1.setTextColor(Color.parseColor("#333333"));
                button1.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                button2.setTextColor(Color.WHITE);
                button2.setBackgroundResource(R.drawable.bespeak_shape_circle_red_entity);

                button3.setTextColor(Color.parseColor("#333333"));
                button3.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);


                evaluateBadContentLayout.setVisibility(View.GONE);

                score = 4;

                break;
            case R.id.button3://不满意评价
                button1.setTextColor(Color.parseColor("#333333"));
                button1.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                button2.setTextColor(Color.parseColor("#333333"));
                button2.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                button3.setTextColor(Color.WHITE);
                button3.setBackgroundResource(R.drawable.bespeak_shape_circle_red_entity);

                evaluateBadContentLayout.setVisibility(View.VISIBLE);
                // preFixStr is not reset here, so a tag picked earlier still applies; if no tag
                // has been picked, the default prefix set in its initializer is sent.
                score = 3;
                break;
            case R.id.tv_belate://不满意的第一个内容
                tvBelate.setTextColor(Color.WHITE);
                tvBelate.setBackgroundResource(R.drawable.bespeak_shape_circle_red_entity);

                tvNotClean.setTextColor(Color.parseColor("#333333"));
                tvNotClean.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);


                tvAttitudeBad.setTextColor(Color.parseColor("#333333"));
                tvAttitudeBad.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);
                // Picking a tag also sets score to 3, whatever rating was chosen before, so the
                // sent score always matches the dissatisfied rating when a tag is in effect.
                score = 3;
                preFixStr = "迟到,";
                break;
            case R.id.tv_not_clean://不满意的第二个内容
                tvBelate.setTextColor(Color.parseColor("#333333"));
                tvBelate.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                tvNotClean.setTextColor(Color.WHITE);
                tvNotClean.setBackgroundResource(R.drawable.bespeak_shape_circle_red_entity);

                tvAttitudeBad.setTextColor(Color.parseColor("#333333"));
                tvAttitudeBad.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                score = 3;
                preFixStr = "未打扫干净,";
                break;
            case R.id.tv_attitude_bad://不满意的第三个内容
                tvBelate.setTextColor(Color.parseColor("#333333"));
                tvBelate.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                tvNotClean.setTextColor(Color.parseColor("#333333"));
                tvNotClean.setBackgroundResource(R.drawable.evaluate_shape_gray_bac);

                tvAttitudeBad.setTextColor(Color.WHITE);
                tvAttitudeBad.setBackgroundResource(R.drawable.bespeak_shape_circle_red_entity);

                score = 3;
                preFixStr = "态度恶劣,";

                break;
        }
    }

    //提交评价
    void setServiceDetail() {
        // The request carries the score, the optional orderId, the content and the isAnonymous
        // flag.
        String requestUrl = ApiConfig.EVALUATE_MY_ORDER_PATH;
        Map<String, String> map = new HashMap<String, String>();
        // The 1-to-5 value is scaled by 20 before sending: 5 becomes 100, 4 becomes 80 and 3
        // becomes 60.
        map.put("score", String.valueOf(score * 20));
        Log.e("tag"," "+score * 20);
        if (orderId != null) {
            map.put("orderId",orderId);
        }
        // Only the dissatisfied rating prepends preFixStr; e.g. score 3 with the second tag chosen
        // sends that tag's prefix directly followed by the trimmed text.
        if (score<=3){
            map.put("content", preFixStr+etEvaluateText.getText().toString().trim());
        }else {
            map.put("content", etEvaluateText.getText().toString().trim());
        }
        // Always sent as the string "false" from this screen.
        map.put("isAnonymous", false + "");
        HttpClient2.post(requestUrl, map, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object object) {
                // The body is taken as a String and its contents are not checked, so any
                // successful response counts as a submitted review.
                handleSubmitResult((String) object);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // HTTP 400 shows a message, taken from the "msg" field of the error body. Other
                // status codes and non-HTTP failures show a generic network error.
                if (throwable instanceof HttpException) {
                    HttpException ex = (HttpException) throwable;
                    int code = ex.getCode();
                    switch (code) {
                        case 400:
                            JSONObject jsonObject;
                            try {
                                // getResult holds the error response body; if that is not JSON or
                                // has no msg field, the catch shows the raw body instead.
                                jsonObject = new JSONObject(ex.getResult());
                                ToastUtil.showError(EvaluateActivity.this, jsonObject.getString("msg"));
                            } catch (Exception e) {
                                throwable.printStackTrace();
                                ToastUtil.showError(EvaluateActivity.this, ex.getResult());
                            }
                            break;
                        default:
                            // Any status other than 400 gets the same generic message as a failure
                            // that is not an HttpException.
                            ToastUtil.showError(EvaluateActivity.this, "网络异常");
                            break;
                    }
                } else {
                    ToastUtil.showError(EvaluateActivity.this, "网络异常");
                }
            }

            //    提交评价返回
            public void handleSubmitResult(String jsonData) {
                LogUtil.print("获取数据getHourUrl", jsonData);
                ToastUtil.showToast(EvaluateActivity.this,"感谢您的评价");
                // OrderFragment is signalled through its static canRefresh field before this
                // screen closes.
                OrderFragment.canRefresh = true;
                // Finishing returns the user to the previous screen, so the review cannot be sent
                // twice from here after a success.
                EvaluateActivity.this.finish();
            }

            // Cancellation and completion need no action, since the success and error paths
            // already give the user feedback.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Nothing to register here, because the binder attaches every click listener this screen uses.
     */
    @Override
    public void setListeners() {

    }
}
