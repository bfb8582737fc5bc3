/*
 * Lets the user pick a service time and an address for items passed in by intent, then books them
 * through two server calls. onCreate reads the quantity and entries, fills the product list and
 * hooks up BSTimeChooseView, so a tapped slot fills date_time and then either prices hourly or
 * checks that slot. The book button validates its input, may show a cause picker, and then
 * addToCartStrviceItem fetches a serialNo that setUpTime sends before it opens NewCashierActivity.
 * Ad clicks follow a deep link or start a share. A finished share, whether from the UMeng listener
 * or a StringHolder event, runs getShareCnifitUrl, which reports the item ids and closes the
 * screen.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.callback.StringHolder;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.bespeak.bean.ServerTimeBean;
import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.bespeak.view.BSTimeChooseView;
import com.selrorix.android.apps.customer.bespeak.view.DefaultAddressView;
import com.selrorix.android.apps.customer.bespeak.view.ServiceCausePickView;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.homeactivity.view.ClipGroupView;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.bean.ServiceAddressBean;
import com.selrorix.android.apps.customer.mine.bean.WaitAppointRes;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;
import com.selrorix.android.apps.customer.shopcartactivity.adapter.BookServiceProductListAdapter;
import com.selrorix.android.apps.customer.shopcartactivity.bean.MakeOrderSuccessBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;
import com.selrorix.android.apps.customer.view.SharePopup;
import com.selrorix.android.apps.customer.view.StatusBarTint;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class NewBookServiceActivity extends FKBaseActivity {

    private static final String TAG = "BookServiceActivity";

    public static boolean overflow_enabled = true;


    @Bind(R.id.topbar)
    View topbar;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.backAll)
    LinearLayout backAll;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.devide_line)
    View devideLine;
    @Bind(R.id.default_address_view)
    DefaultAddressView defaultAddressView;
    @Bind(R.id.listview)
    ListViewForScrollView listview;
    @Bind(R.id.service_content)
    LinearLayout serviceContent;
    @Bind(R.id.tv_book_now)
    TextView tvBookNow;
    @Bind(R.id.img_ad_view)
    ImageView imgAdView;
    @Bind(R.id.ll_ad_circle_view)
    ClipGroupView llAdCircleView;
    @Bind(R.id.img_close_ad)
    ImageView imgCloseAd;
    @Bind(R.id.ll_close_ad)
    LinearLayout llCloseAd;
    @Bind(R.id.rl_ad_view)
    RelativeLayout rlAdView;
    @Bind(R.id.ll_bg)
    LinearLayout llBg;
    @Bind(R.id.progressWheel)
    ProgressBar progressWheel;
    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    @Bind(R.id.bs_time_choose_view)
    BSTimeChooseView bsTimeChooseView;


    /**
     * Stays empty until a slot is tapped, and the book button stops with a toast while it is
     * empty. Its shape is date, a space, then the start time plus ":00", so a start time of 09:30
     * gives "… 09:30:00".
     */
    String date_time = "";

    /**
     * Assigned to this in dealLogicBeforeFindView; it is used for the toasts, the analytics event,
     * the cashier intent and the share images.
     */
    Context context;

    /**
     * Taken from the cart-add response, then sent as serial_no by setUpTime and passed on to the
     * cashier screen.
     */
    String serialNo;

    private BookServiceProductListAdapter bookServiceProductListAdapter;

    /**
     * Read by the ad-image click and by the back key; the back key treats a null value as allowing
     * the ad to be dismissed.
     */
    MakeOrderSuccessBean.PopContentBean popContentBean;

    ArrayList<ServiceTimeBean.TimeslotsBean> timeslotsBeanList;


    /**
     * Replaced in onCreate by the "entrys" intent extra, which may be null. It also supplies the
     * item ids that getShareCnifitUrl reports.
     */
    List<WaitAppointRes.TransBean.GroupsBean.EntriesBean> entriesBeens = new ArrayList<>();

    /**
     * Parsed from the "quantity" string extra. In hourly mode a slot tap may lower it, and the
     * lowered value stays and is sent in the cart request.
     */
    int quantity = 0;

    /**
     * While true, the back row and the back key are ignored and the book button returns before
     * sending anything.
     */
    boolean isLoadIng = false;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the date and time indexes kept in application-wide static fields, so the chooser
        // starts with nothing selected.
        FKApplication.currentDateIndex = -1;
        FKApplication.currentTimeIndex = -1;
        // 将Activity推入栈中
        FKApplication.undesBuylist.add(this);

        // The extra arrives as a string and is turned into an int by OrderNumberUtil.toInt.
        quantity = OrderNumberUtil.toInt(getIntent().getStringExtra("quantity"));

        /*获取entries*/
        entriesBeens = (List<WaitAppointRes.TransBean.GroupsBean.EntriesBean>) (getIntent().getSerializableExtra("entrys"));

        // The adapter is always created, but the list only gets it when entries were passed.
        bookServiceProductListAdapter = new BookServiceProductListAdapter(this);
        if (null != entriesBeens) {
            bookServiceProductListAdapter.setEntries(entriesBeens);
            listview.setAdapter(bookServiceProductListAdapter);
        }

        System.out.println(entriesBeens);

        // Registration lets the onEventMainThread methods receive events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);

        bsTimeChooseView.setOnXXItemClickListener(new BSTimeChooseView.OnItemClickListener() {
            @Override
            public void onItemClick(ServerTimeBean bean) {
                // Example: start time "14:00" gives a date_time ending in " 14:00:00".
                date_time = bean.getDate() + " " + bean.getStartTime() + ":00";
                int index = bean.getIndex();
                // The isHours extra selects the pricing mode. In hourly mode, quantity 5 with a
                // maximum length of 3 is capped to 3 before calculatePrice gets the quantity and
                // the slot index. Otherwise only the tapped slot is checked.
                if (getIntent().getBooleanExtra("isHours", false)) {
                    /*是按小时算价的*/
                    if (quantity > bsTimeChooseView.getMaxTimeChooseLength()) {
                        quantity = bsTimeChooseView.getMaxTimeChooseLength();
                    }

                    bsTimeChooseView.calculatePrice(quantity, index, 2.131689665E09);
                } else {
                    /*非按小时算价*/
                    bsTimeChooseView.setCheckView(index);
                }

            }
        });
        // Slots load only after the listener is attached, so taps on the loaded slots always reach
        // it.
        bsTimeChooseView.loadTimeSlots(getIntent().getStringExtra("sipId"));
    }

    @OnClick({R.id.tv_book_now, R.id.img_ad_view, R.id.ll_close_ad, R.id.textView_nav_title, R.id
            .ll_nav_back})
    public void onClicknav(View view) {
        // Dispatch is by view id; textView_nav_title has no case and ends in default.
        switch (view.getId()) {
            case R.id.ll_nav_back:
                // Back does nothing while isLoadIng is true.
                if (!isLoadIng)
                    finish();
                break;
            case R.id.ll_close_ad:
                rlAdView.setVisibility(View.GONE);
                setTitleColorforSelrorix(R.color.white);
                finish();
                break;
            case R.id.img_ad_view:
                if (null == popContentBean.getAction() || !popContentBean.getAction().startsWith("selrorix://share")) {
                    DeepLinkRouter.getInstance(this).handleUri(popContentBean.getAction());
                    finish();
                } else {
                    Uri url_data = Uri.parse(popContentBean.getAction());
                    String platform = url_data.getQueryParameter("method");
                    switch (platform) {
                        case "WECHAT":
                            shareToDirectPlatForm(0, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription
                                    (), popContentBean.getAction_data().getUrl());
                            break;
                        case "WECHAT_MOMENTS":
                            shareToDirectPlatForm(1, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription
                                    (), popContentBean.getAction_data().getUrl());
                            break;
                        case "QQ":
                            shareToDirectPlatForm(2, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription
                                    (), popContentBean.getAction_data().getUrl());
                            break;
                        case "SINA":
                            shareToDirectPlatForm(3, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription
                                    (), popContentBean.getAction_data().getUrl());
                            break;
                        default:
                            // The popup is anchored on llBg and reuses the same title,
                            // description, URL and thumbnail from action_data.
                            new SharePopup(this, llBg, SharePopup.SHARE_FROM_MAMA, popContentBean.getAction_data().getTitle(),
                                    popContentBean
                                            .getAction_data().getDescription(), popContentBean.getAction_data().getUrl
                                    (), popContentBean.getAction_data().getThumb(), "tagName").show2();
                            break;
                    }
                }

                break;
            case R.id.tv_book_now:
                // The analytics event is logged before validation, so taps that are rejected are
                // counted too.
                MobclickAgent.onEvent(context, "click31");
                // Checks run in order: time chosen, then an address id that is not negative, then
                // the loading flag. Each failure stops here with its own toast or silently.
                if (TextUtils.isEmpty(date_time)) {
                    ToastUtil.show(context, "请选择服务时间");
                    return;
                }

                if (defaultAddressView.getAddressId() < 0) {
                    ToastUtil.show(context, "请选择服务地址");
                    return;
                }

                if (isLoadIng) return;

                // When the chooser supplies causes, the cart request runs only from the picker's
                // onConfirm. With an empty list it runs at once.
                if (bsTimeChooseView.getCauseList().size() != 0) {
                    new ServiceCausePickView(context, bsTimeChooseView.getCauseList()).setCauseListener(new ServiceCausePickView
                            .CauseSelectListener() {
                        @Override
                        public void onConfirm() {
                            addToCartStrviceItem();
                        }
                    }).show();
                } else {
                    addToCartStrviceItem();
                }

                break;
            default:
                break;
        }
    }

    void addToCartStrviceItem() {
        // The button stays disabled until onFinished, which blocks repeat cart requests while one
        // is pending.
        tvBookNow.setEnabled(false);
        // The query is built by concatenation, for example
        // "…zipcode=…&quantity=2&channel=…&sipId=…&address_id=15". These values are not
        // URL-encoded, unlike date_time in setUpTime.
        HttpClient2.request(ApiConfig.CART_ADD_PATH + "zipcode=" + AppPrefs.getInstance(this)
                        .getZipCode() + "&"
                        + "quantity" + "=" + quantity + "&" + "channel" + "=" +
                        FKApplication.channel + "&" + "sipId" + "=" + getIntent()
                        .getStringExtra("sipId")
                        + "&" + "address_id" + "=" + defaultAddressView.getAddressId(),
                new Callback.CommonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((String) result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only an HTTP 400 shows a message: the body's "msg" field, or the raw
                        // body when it is not JSON with that field. Other HTTP codes show nothing,
                        // and non-HTTP errors show a network-error toast.
                        if (ex instanceof HttpException) {
                            HttpException httpException = (HttpException) ex;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.show(context, jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(context, httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.show(context, "网络异常");
                        }
                    }

                    // A successful body must hold "serialNo" to continue to setUpTime. If parsing
                    // fails, only a stack trace is printed and the booking flow stops here.
                    public void handleResult(String result) {
                        LogUtil.log("获取数据", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            serialNo = jsonObject.getString("serialNo");
                            setUpTime(serialNo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Runs after onSuccess or onError and re-enables the book button.
                        tvBookNow.setEnabled(true);
                    }
                });
    }

    /*设置预约时间*/
    void setUpTime(final String serialNo) {
        // Disables the book button again for the duration of this second request.
        tvBookNow.setEnabled(false);
        String url = ApiConfig.SET_UP_TIME_PATH + "zipcode=" + AppPrefs.getInstance(context).getZipCode();
        try {
            // date_time holds a space and colons, so it is UTF-8 URL-encoded; "14:00:00" becomes
            // "14%3A00%3A00" and the space becomes "+". If encoding throws, the request is sent
            // with only the zipcode.
            url += ("&" + "serial_no" + "=" + serialNo + "&" + "date_time" + "=" + URLEncoder
                    .encode(date_time, "utf-8"));
        } catch (Exception e) {
        }
        HttpClient2.request(url,
                new Callback.CommonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((String) result);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        // Errors map to the same toasts as the cart request, and the stack trace
                        // is then printed for every error type.
                        if (ex instanceof HttpException) {
                            HttpException httpException = (HttpException) ex;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.show(context, jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(context, httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.show(context, "网络异常");
                        }

                        ex.printStackTrace();

                    }

                    // The body is only logged; success alone opens the cashier with serialNo, and
                    // this screen stays open beneath it.
                    public void handleResult(String result) {
                        LogUtil.log("获取数据", result);
                        Intent intent = new Intent(context, NewCashierActivity.class);
                        intent.putExtra("serialNo", serialNo);
                        startActivity(intent);
                        // Slide animation: the cashier screen enters from the right.
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        tvBookNow.setEnabled(true);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setListeners() {

    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setTitleColorforSelrorix(int colorId) {
        // From M up, the status bar colour is set directly, with translucency cleared so that the
        // colour shows. From KitKat to M the status bar is made translucent and a tint view paints
        // it; below KitKat only the tint is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(colorId));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(colorId);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While loading, back is swallowed.
        if (isLoadIng && keyCode == KeyEvent.KEYCODE_BACK) return true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            // With the ad layer showing, back closes the screen only when popContentBean is null
            // or allows dismissal; otherwise the key is consumed with no effect.
            if (rlAdView.getVisibility() == View.VISIBLE) {
                if (null == popContentBean || popContentBean.isDismiss_allow()) {
                    rlAdView.setVisibility(View.GONE);
                    setTitleColorforSelrorix(R.color.white);
                    finish();
                }
            } else {
                finish();
            }
        }
        // Back is reported as handled, so the default back behaviour never runs from here; other
        // keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    public void dealLogicBeforeFindView() {
        // The content view must be set before ButterKnife.bind, because binding looks up the ids
        // in that layout; context is assigned here as well.
        setFullScreen(false);
        setContentView(R.layout.activity_new_book_service);
        ButterKnife.bind(this);
        context = this;
        timeslotsBeanList = new ArrayList<>();
    }

    @Override
    public void findViews() {
        // Configures the base class's title-bar builder with a back button and the booking-time
        // title.
        this.builder.setBackEnabled(true).setTitle("预约服务时间").build();
    }

    @Override
    public void initData() {
    }


    void getShareCnifitUrl() {
        // IdentityHashMap with distinct String instances so every item_id is kept as its own entry
        Map params = new IdentityHashMap<>();
        // Sends one item_id value per entry; two entries with ids 7 and 9 send item_id=7 and
        // item_id=9.
        for (int i = 0; i < entriesBeens.size(); i++) {
            params.put(new String("item_id"), "" + entriesBeens.get(i).getItem_id());
        }
        HttpClient2.requestWithParams(ApiConfig.SHARE_CALLBACK_PATH, params, new
                Callback
                        .CommonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((String) result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        // Same toast mapping as the booking requests, but the screen finishes
                        // after any error.
                        if (ex instanceof HttpException) {
                            HttpException httpException = (HttpException) ex;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.show(context, jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(context, httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.show(context, "网络异常");
                            ex.printStackTrace();
                        }
                        finish();

                    }


                    // Shows the server's "msg" when the body parses, and finishes whether or not
                    // it does.
                    public void handleResult(String result) {
                        LogUtil.log("获取数据", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            ToastUtil.show(context, jsonObject.getString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        finish();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

    }


    /*分享完回掉*/
    public void onEventMainThread(StringHolder stringHolder) {
        // Any StringHolder event posted on the EventBus starts the share report, which ends by
        // closing this screen.
        getShareCnifitUrl();
    }


    /**
     * Address events are received while the activity is registered but change nothing here.
     */
    public void onEventMainThread(ServiceAddressBean serviceAddressBean) {

    }


    /**
     * shareType：0 微信好友，1 微信朋友圈，2 QQ，3 微博
     */
    public void shareToDirectPlatForm(int shareType, String thumbUrl, String title, String text, String
            targetUrl) {
        // All four cases build the same share action for their platform; only QQ uses
        // qqShareListener. Any other shareType does nothing.
        switch (shareType) {
            case 0:
                UMImage umImageWx = new UMImage(context, thumbUrl);
                new ShareAction(NewBookServiceActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback
                        (umShareListener).withTitle
                        (title).withText
                        (text).withTargetUrl
                        (targetUrl).withMedia
                        (umImageWx).share();


                break;
            case 1:
                UMImage umImage = new UMImage(this, thumbUrl);
                new ShareAction(NewBookServiceActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).
                        withTitle
                                (title).withText(text).withTargetUrl(targetUrl).withMedia
                        (umImage).share();


                break;
            case 2:
                UMImage umImageQQ = new UMImage(this, thumbUrl);
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(qqShareListener).withTitle
                        (title).withText
                        (text).withTargetUrl(targetUrl)
                        .withMedia(umImageQQ).share();


                break;
            case 3:
                UMImage umImageSina = new UMImage(this, thumbUrl);
                new ShareAction(NewBookServiceActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback
                        (umShareListener).withTitle
                        (title).withText
                        (text).withTargetUrl
                        (targetUrl)
                        .withMedia(umImageSina).share();

                break;
            default:
                break;
        }
    }


    /**
     * Success runs getShareCnifitUrl, which ends the activity; error and cancel only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
           /*
            * 分享成功的回调函数
            */
            Toast.makeText(context, " 分享成功啦", Toast.LENGTH_SHORT).show();
            getShareCnifitUrl();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
           /*
            * 分享失败的回调函数
            */
            Toast.makeText(context, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
          /*
            * 分享取消的回调函数
            */
            Toast.makeText(context, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /*QQ分享的回调，提示中带平台名*/
    private UMShareListener qqShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Unlike umShareListener, these toasts start with the platform name.
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            getShareCnifitUrl();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the default address each time the screen resumes, so the address id checked by
        // the book button reflects the latest choice.
        defaultAddressView.getAddressMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the platform apps to UMShareAPI, which is how it delivers them to
        // the share listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
