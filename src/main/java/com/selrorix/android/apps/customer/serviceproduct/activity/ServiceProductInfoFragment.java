/*
 * Shows the details of one service item. onCreateView binds the layout, registers for EventBus
 * events and requests the item, using the serviceId extra from the host activity's intent. On
 * success the JSON is parsed into a ServiceItemIntro, which fills the image, name, cheapest-SKU
 * price, sales count, rating and review tags, after which a KCWebView loads the item's intro page.
 * The product summary and the end of the image load are posted on EventBus for other subscribers,
 * and an incoming PostCommentBean sets the comment count. Views are used only between onCreateView
 * and onDestroyView, which unbinds them and unregisters.
 */
package com.selrorix.android.apps.customer.serviceproduct.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.api.KCDefaultBrowser;
import com.selrorix.android.apps.customer.api.KCRegistMgr;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.bean.LoadImgOver;
import com.selrorix.android.apps.customer.serviceproduct.bean.PostCommentBean;
import com.selrorix.android.apps.customer.serviceproduct.bean.PostProductBean;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemIntro;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.DensityUtil2;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 服务项目详情
 */

public class ServiceProductInfoFragment extends Fragment {


    @Bind(R.id.img_product_icon)
    ImageView imgProductIcon;
    @Bind(R.id.tv_service_name)
    TextView tvServiceName;
    @Bind(R.id.service_price)
    TextView servicePrice;
    @Bind(R.id.sercie_sale_num_per_month)
    TextView sercieSaleNumPerMonth;
    @Bind(R.id.conment_num)
    TextView conmentNum;
    @Bind(R.id.rb_prduct_ratebar)
    RatingBar rbPrductRatebar;
    @Bind(R.id.tv_comment_score)
    TextView tvCommentScore;
    @Bind(R.id.flowLayout)
    FlowLayout flowLayout;
    @Bind(R.id.progressWheel)
    ProgressBar progressWheel;
    @Bind(R.id.kong)
    LinearLayout kong;
    private View rootView;

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false) // 不把图片缓存在内存中
            .cacheOnDisk(true) // 缓存在磁盘上
            .considerExifParams(true) // 考虑EXIF和照片的方向
            .build(); // 构建DisplayImageOptions;

    /**
     * Set by serviceItemIntroJsonAnalytic and null until the first response is parsed.
     */
    ServiceItemIntro serviceItemIntro;
    private String serviceId;
    @Bind(R.id.webview_prod_intro)
    KCWebView webviewProdIntro;
    private boolean mClearedHistory;
    private String mCurrentUrl;
    private Map<String, String> mExtraHeaders = new HashMap<>();
    @Bind(R.id.sercie_go_to_rechange)
    LinearLayout serviceGoToRechange;
    @Bind(R.id.mScrollView)
    ScrollView mScrollView;

    public static String TAG = "ServiceProductInfoFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then bound at once, because the request callbacks started
        // below write to the bound fields.
        rootView = inflater.inflate(R.layout.fragment_service_product_info, null, false);
        ButterKnife.bind(this, rootView);
        // Registered while the views exist: onDestroyView unregisters, and a view made again registers again.
        EventBus.getDefault().register(this);
        // Read from the host activity's intent, so the fragment expects to be shown in an activity
        // started with a serviceId extra; the request is sent right after.
        serviceId = getActivity().getIntent().getStringExtra("serviceId");
        getStrviceItemInfo();
        return rootView;
    }


    /**
     * 加入分类动态标签
     */
    public void makeTextView(List<ServiceItemIntro.ReivewsBean.TagsBean> list) {
        // Each tag becomes one inflated chip labelled text(num); a tag with text A and num 3 reads
        // A(3). Views are appended, so calling this twice shows every tag twice.
        for (int x = 0; x < list.size(); x++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_tag_no_select, null);
            RadioButton tv_select = (RadioButton) view.findViewById(R.id.radio0);
            tv_select.setText(list.get(x).getText() + "(" + list.get(x).getNum() + ")");
            //设置标签大小和外边距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10dp top margin and an 11dp right margin set the row and column spacing between
            // chips inside the flow layout.
            layoutParams.setMargins(0, DensityUtil2.getInstance(getActivity()).dp(10), DensityUtil2.getInstance(getActivity()).dp(11), 0);
            view.setLayoutParams(layoutParams);
            // The tag's index in list is kept as the view's tag.
            view.setTag(x);
            flowLayout.addView(view);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.rb_prduct_ratebar, R.id.flowLayout, R.id.sercie_go_to_rechange, R.id.sercie_go_to_rechange_logo})
    public void onClick(View view) {
        // Only the two recharge IDs have a case; clicks from the rating bar and the tag layout
        // fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.sercie_go_to_rechange_logo:
            case R.id.sercie_go_to_rechange:
                // Opens the top-up page in WebActivity, passing its URL and title as intent
                // extras.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", ApiConfig.TOPUP_V6_URL).putExtra("title_str", "充值"));
                break;
        }
    }

    //获取固定商品的服务详情
    void getStrviceItemInfo() {
        // The zip code from AppPrefs and the service id are appended to the intro path as query
        // parameters.
        String url = ApiConfig.SERVICE_ITEM_INTRO_PATH + "zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&id=" + serviceId;
        HttpClient2.get(url, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback hands over the response body as an Object, hence the cast to
                // String.
                String json = (String) result;
                handleResult(json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For a 400 response the body is read as JSON and its msg is shown; if the body is
                // not JSON, the raw body is shown instead. Other HTTP codes show nothing, and
                // non-HTTP failures show a generic network-error toast.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.show(getActivity(), jsonObject.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            String responseMsg = httpEx.getResult();
                            ToastUtil.show(getActivity(), responseMsg);
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResult(String r) {
                LogUtil.info("获取数据", r);
                serviceItemIntroJsonAnalytic(r);
            }
        });

    }


    /**
     * Every step runs in one try block, so a parse failure, a null field or an empty SKU list logs
     * an error and skips all later steps, including the web page load.
     */
    void serviceItemIntroJsonAnalytic(String result) {
        try {
            Gson gson = new Gson();
            serviceItemIntro = gson.fromJson(result, ServiceItemIntro.class);
            // The failure and success callbacks both post LoadImgOver, so a subscriber is told
            // when the picture attempt ends either way.
            FKApplication.mImageLoader.displayImage(String.valueOf(serviceItemIntro.getScene_imgs()), imgProductIcon, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    EventBus.getDefault().post(new LoadImgOver());
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    EventBus.getDefault().post(new LoadImgOver());
                }

            });
            PostProductBean postProductBean = new PostProductBean();
            postProductBean.setProductName(serviceItemIntro.getTitle());

            // 找出最低价格的规格
            double minPrice = serviceItemIntro.getSkus().getEntries().get(0).getPrice();
            int minPostion = 0;
            for (int i = 0; i < serviceItemIntro.getSkus().getEntries().size(); i++) {
                if (minPrice > serviceItemIntro.getSkus().getEntries().get(i).getPrice()) {
                    minPrice = serviceItemIntro.getSkus().getEntries().get(i).getPrice();
                    minPostion = i;
                }
            }
            // The sale price and the list price both come from the cheapest SKU and carry its
            // unit, so the string comparison below compares them like for like.
            postProductBean.setProductPrice(serviceItemIntro.getSkus().getEntries().get(minPostion).getPrice() + "元/" + serviceItemIntro.getSkuUnit(minPostion));//最后的最终价格
            postProductBean.setOriginPrice(serviceItemIntro.getSkus().getEntries().get(minPostion).getList_price() + "元/" + serviceItemIntro.getSkuUnit(minPostion));//原价
            postProductBean.setProductSaleNum(serviceItemIntro.getSales_num_cycle() + "销" + serviceItemIntro.getSales_num());
            tvServiceName.setText(postProductBean.getProductName());
            try {
                // If the list-price string equals the sale-price string, only one price is shown;
                // otherwise the original price follows after a space, struck through and greyed.
                if (TextUtils.isEmpty(postProductBean.getOriginPrice()) || postProductBean.getOriginPrice().equals(postProductBean.getProductPrice())) {
                    servicePrice.setText(postProductBean.getProductPrice());
                } else {
                    String originPrice = " " + postProductBean.getOriginPrice();
                    String showPrice = postProductBean.getProductPrice() + originPrice;
                    SpannableString spannableString = new SpannableString(showPrice);
                    // The spans start where the sale price ends, so they cover the space and the
                    // original price; a 7-character sale price puts both spans from index 7 to the
                    // end of the text.
                    int pos = postProductBean.getProductPrice().length();
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, pos, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xFFCDCDCD), pos, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    servicePrice.setText(spannableString);
                }
            } catch (Exception e) {
                // Falls back to the plain sale price if building the styled text throws.
                servicePrice.setText(postProductBean.getProductPrice());
            }

            sercieSaleNumPerMonth.setText(serviceItemIntro.getSales_num() + "单");
            // Posted after the name and price text are set, so other subscribers receive the same
            // name, prices and sales label.
            EventBus.getDefault().post(postProductBean);
            // A 0.1 step lets a fractional rating such as 4.7 fill a partial star instead of
            // snapping to the default half-star steps.
            rbPrductRatebar.setStepSize(0.1f);
            rbPrductRatebar.setRating(serviceItemIntro.getReivews().getRated());
            tvCommentScore.setText(serviceItemIntro.getReivews().getRated() + "");
            makeTextView(serviceItemIntro.getReivews().getTags());

            // The browser helper gets the web view together with the kong layout and the progress
            // bar, and registClass runs before loadUrl.
            KCDefaultBrowser kcBrowser = new KCDefaultBrowser(getActivity(), webviewProdIntro, kong, progressWheel);
            KCRegistMgr manager = new KCRegistMgr(getActivity());
            manager.registClass();

            // The page URL carries the item id, zip code, user token, OS release and app version
            // as query parameters.
            String url = "https://v5.customer.example/service?id=" + serviceItemIntro.getId() + "&_zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&_pre_auth_token=" + AppPrefs.getInstance(FKApplication.fKpplication).getUserToken() +
                    "&_from=Android&_os_ver=" + Build.VERSION.RELEASE + "&_app_ver=" + ApiConfig.appVersion;

            // 日志中不输出令牌
            Log.e("tag", url.substring(0, url.indexOf("&_pre_auth_token=")) + "");

            kcBrowser.loadUrl(url);
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }


    /**
     * EventBus delivers this on the main thread by method name, while the view is bound.
     */
    public void onEventMainThread(PostCommentBean message) {
        // Each event replaces the count text, showing the event's value in parentheses after the
        // comment label.
        conmentNum.setText("评论" + "(" + message.getValue() + ")");
    }
}
