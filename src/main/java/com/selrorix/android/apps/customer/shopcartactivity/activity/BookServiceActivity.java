/*
 * Lets the user pick a service date and time and an address for the cart entries passed in, then
 * submits a booking. onCreate reads the entries from the intent and starts two requests. The
 * time-slot reply rebuilds a row of date tabs linked to a ViewPager, and the address reply fills
 * the address block and addressIdd. The book button reads the selected date and time from the
 * FKApplication.currentDateIndex and currentTimeIndex statics. The order reply either finishes the
 * screen or first shows a popup image, whose share actions call a share-callback endpoint that
 * then closes the screen. The flag isLoadIng is shared by the order request, the popup load, the
 * back key and the buttons.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.callback.StringHolder;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.homeactivity.view.ClipGroupView;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.activity.ServiceAddressActivity;
import com.selrorix.android.apps.customer.mine.bean.ServiceAddressBean;
import com.selrorix.android.apps.customer.mine.bean.WaitAppointRes;
import com.selrorix.android.apps.customer.shopcartactivity.adapter.BookServiceProductListAdapter;
import com.selrorix.android.apps.customer.bespeak.adapter.ServiceDateTimeFragmentPageAdapter;
import com.selrorix.android.apps.customer.shopcartactivity.bean.DateBeanUtil;
import com.selrorix.android.apps.customer.shopcartactivity.bean.MakeOrderSuccessBean;
import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.YuYUeRequestBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ScreenUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ColumnHorizontalScrollView;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;
import com.selrorix.android.apps.customer.view.SharePopup;
import com.selrorix.android.apps.customer.view.StatusBarTint;
import com.selrorix.android.apps.customer.view.ViewPagerForScrollViewNoScoll;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.HttpException;

public class BookServiceActivity extends FKBaseActivity {

    private static final String TAG = "BookServiceActivity";
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_tel)
    TextView tvUserTel;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.hourse_area)
    TextView hourseArea;
    @Bind(R.id.rl_address_info)
    RelativeLayout rlAddressInfo;
    @Bind(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @Bind(R.id.listview)
    ListViewForScrollView listview;
    @Bind(R.id.tv_more_need)
    TextView tvMoreNeed;
    @Bind(R.id.service_more_need)
    LinearLayout serviceMoreNeed;
    @Bind(R.id.service_content)
    LinearLayout serviceContent;
    @Bind(R.id.mRadioGroup_content)
    LinearLayout mRadioGroupContent;
    @Bind(R.id.mColumnHorizontalScrollView)
    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    @Bind(R.id.rl_column)
    RelativeLayout rlColumn;
    @Bind(R.id.category_line)
    View categoryLine;
    @Bind(R.id.mViewPager)
    ViewPagerForScrollViewNoScoll mViewPager;
    @Bind(R.id.select_date)
    LinearLayout selectDate;
    @Bind(R.id.tv_book_now)
    TextView tvBookNow;
    @Bind(R.id.ll_bg)
    LinearLayout ll_bg;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    @Bind(R.id.et_userneed)
    EditText etuserNeed;
    @Bind(R.id.ll_show_loading)
    View loadingView;

    private RelativeLayout rl_ad_view;
    private ClipGroupView ll_ad_circle_view;
    private ImageView img_close_ad;
    private ImageView img_ad_view;
    private View ll_close_ad;
    /**
     * Raw display width from DisplayMetrics; initTabColumn makes each date tab one third of it.
     */
    private int mScreenPixelsWidth;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the tab to highlight when the tabs are rebuilt. initTabColumn computes it from
     * columnSelectName, and initFragment reads it to move the pager there.
     */
    private int columnShowIndex = 0;
    /**
     * Date of the last page chosen through selectTab. While it is empty, no date matches, so a
     * rebuild starts on tab 0.
     */
    private String columnSelectName = "";
    private RadioGroup myRadioGroup;
    //声明mWidth变量，存储屏幕宽度
    private int mScreenWidth = 0;
    //当前指针
    private float mCurrentCheckedRadioLeft;
    //条目宽度
    private int mItemWidth = 0;
    private ImageView mImageView;
    /**
     * Pager adapter. It stays null until initFragment first gets a non-empty slot list, and later
     * rebuilds replace it.
     */
    private ServiceDateTimeFragmentPageAdapter mAdapetr = null;
    private TextView textView;
    private ImageView cursor = null;
    private  TranslateAnimation translateAnimation = null;
    private int offSet = 0;
    private int curPage = 0;
    private int cursorLength = 0;
    private LinearLayout layout;
    private LinearLayout titleLayout;

    private float translationY = 0;
    private int duration = 200;
    private int _id = 1000;
    /**
     * Cart entries from the intent extra "entrys". Their item ids fill the time-slot and
     * share-callback requests and the order's buy info.
     */
    List<WaitAppointRes.TransBean.GroupsBean.EntriesBean> entriesBeens = new ArrayList<>();
    /**
     * The adapter holds this same list object. analyzeTimePoints refills it in place, so
     * FKApplication.currentDateIndex indexes into it when an order is built.
     */
    ArrayList<ServiceTimeBean.TimeslotsBean> timeslotsBeanList = new ArrayList<>();
    /**
     * True until the first adapter is built. After that, initFragment rebuilds the adapter only
     * when one already exists.
     */
    private boolean isChanges = true;//判断DataSetChanged是否执行
    private BookServiceProductListAdapter bookServiceProductListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must have bound the views by the time it returns, because listview is
        // used a few lines below.
        super.onCreate(savedInstanceState);
        // Resets the shared date and time selection to -1, so a selection left from an earlier
        // visit cannot be booked; tv_book_now stays blocked until a new pick.
        FKApplication.currentDateIndex = -1;
        FKApplication.currentTimeIndex = -1;
        FKApplication.undesBuylist.add(this);
        // Unchecked cast: the caller must put a List of EntriesBean under "entrys".
        entriesBeens = (List<WaitAppointRes.TransBean.GroupsBean.EntriesBean>) getIntent().getSerializableExtra("entrys");
        bookServiceProductListAdapter = new BookServiceProductListAdapter(this);
        bookServiceProductListAdapter.setEntries(entriesBeens);
        // The product list shows the same entry list that the requests and the order are built
        // from.
        listview.setAdapter(bookServiceProductListAdapter);
        System.out.println(entriesBeens);
        // Registered here and unregistered in onDestroy. The two onEventMainThread handlers below
        // receive address events and StringHolder events.
        EventBus.getDefault().register(this);
        // Both requests are asynchronous. Their callbacks fill the tabs and the address block
        // whenever they return, in either order.
        getTimeDateUrl();
        getAddressMain();
        setStatubar();
    }

    /**
     * On API 19+ the status bar is made translucent. On API 23+ content is laid out under the bar,
     * then the translucent flag just added is cleared in favour of a drawn transparent bar, so
     * only FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS stays set.
     */
    public void setStatubar() {
        //4.4版本及以上配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        //6.0以上配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void dealLogicBeforeFindView() {
        // Inflates the layout and binds the @Bind fields. Later steps such as onCreate's use of
        // listview depend on this having run.
        setFullScreen(false);
        setContentView(R.layout.activity_book_service);
        ButterKnife.bind(this);
        rl_ad_view = ((RelativeLayout) findViewById(R.id.rl_ad_view));
        ll_ad_circle_view = ((ClipGroupView) findViewById(R.id.ll_ad_circle_view));
        img_ad_view = ((ImageView) findViewById(R.id.img_ad_view));
        img_close_ad = ((ImageView) findViewById(R.id.img_close_ad));
        ll_close_ad = findViewById(R.id.ll_close_ad);

        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // mScreenPixelsWidth sizes the tabs, while mScreenWidth below, taken from ScreenUtil, is
        // used in the scroll arithmetic of selectTab.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenPixelsWidth = dm.widthPixels;
        // Moves the initial focus onto the address text, away from other focusable views such as
        // the demand EditText.
        address.setFocusable(true);
        address.setFocusableInTouchMode(true);
        address.requestFocus();
        mScreenWidth = ScreenUtil.getScreenWidth(BookServiceActivity.this);
    }

    @Override
    public void findViews() {
        // Sets up the shared title bar with a back button and the screen title.
        builder.setBackVisible(true).setTitle("预约服务").build();
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
    }

    /**
     * One handler for six ids. The ViewBinder also attaches each of these ids to this method
     * through a debouncing listener.
     */
    @OnClick({R.id.tv_book_now, R.id.ll_user_info, R.id.img_ad_view, R.id.ll_close_ad, R.id.ll_nav_back, R.id.textView_nav_title})
    public void onClicknav(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_back:
                // Back does nothing while the order request or the popup image load is running.
                if (!isLoadIng)
                    finish();
                break;
            case R.id.textView_nav_title:
                break;
            case R.id.tv_book_now:
                //预约按钮
                if (FKApplication.currentDateIndex < 0 || FKApplication.currentTimeIndex < 0) {
                    // Both shared indices must be at least 0, and an address id must be known.
                    // onPageSelected resets the date index on every page change, so changing the
                    // date needs a new selection before booking.
                    ToastUtil.showToast(this, "请选择服务时间");
                } else if (addressIdd < 0) {
                    ToastUtil.showToast(this, "请选择服务地址");
                } else {
                    // A second tap while the order request is running is dropped.
                    if (isLoadIng)
                        break;
                    yuyueUrl();
                }
                break;
            case R.id.ll_user_info:
                //个人地址信息
                Intent intent = new Intent(this, ServiceAddressActivity.class);
                intent.putExtra("startId", 5);
                startActivityForResult(intent, 1001);
                break;
            case R.id.img_ad_view:
                // popContentBean is only assigned in adDataAnalyse, after a booking reply that
                // carries popup content.
                String action = popContentBean.getAction();
                // Any action that does not start with the share scheme is handed to DeepLinkRouter
                // and the screen closes. A share action picks its platform from the method query
                // parameter.
                if (action == null || !action.startsWith("selrorix://share")) {
                    DeepLinkRouter.getInstance(this).handleUri(popContentBean.getAction());
                    finish();
                } else {
                    Uri uri = Uri.parse(action);
                    String method = uri.getQueryParameter("method");
                    // A missing "method" query parameter is treated as an empty string. Unknown
                    // values fall through to the full share panel.
                    switch (method == null ? "" : method) {
                        case "WECHAT":
                            // The numbers 0 to 3 passed here select WEIXIN, WEIXIN_CIRCLE, QQ and
                            // SINA in shareToDirectPlatForm.
                            shareToDirectPlatForm(0, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription(), popContentBean
                                    .getAction_data().getUrl());
                            break;
                        case "WECHAT_MOMENTS":
                            shareToDirectPlatForm(1, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription(), popContentBean
                                    .getAction_data().getUrl());
                            break;
                        case "QQ":
                            shareToDirectPlatForm(2, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription(), popContentBean
                                    .getAction_data().getUrl());
                            break;
                        case "SINA":
                            shareToDirectPlatForm(3, popContentBean.getAction_data().getThumb(), popContentBean
                                    .getAction_data().getTitle(), popContentBean.getAction_data().getDescription(), popContentBean
                                    .getAction_data().getUrl());
                            break;
                        default://显示分享面板
                            // The fallback panel is anchored on ll_bg, and the activity stays open
                            // while it is shown.
                            SharePopup sharePopup = new SharePopup(this, ll_bg, SharePopup.SHARE_FROM_MAMA, popContentBean.getAction_data()
                                    .getTitle(), popContentBean.getAction_data().getDescription(), popContentBean.getAction_data()
                                    .getUrl(), popContentBean.getAction_data().getThumb(), "tagName");
                            sharePopup.show2();
                            break;
                    }
                }
                break;
            case R.id.ll_close_ad:
                // Hides the popup, restores the title-bar color and leaves; the auto-dismiss timer
                // and a dismissible back press take the same steps.
                rl_ad_view.setVisibility(View.GONE);
                setTitleColorforSelrorix(R.color.book_share_title_red);
                finish();
                break;

        }
    }

    private void setChangelView() {
        // The order matters: initTabColumn recomputes columnShowIndex, and initFragment then uses
        // it to position the pager.
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clears the old tabs and the index, so each slot reply rebuilds the row from scratch.
        mRadioGroupContent.removeAllViews();
        columnShowIndex = 0;
        int count = timeslotsBeanList.size();
        mColumnHorizontalScrollView.setUpViews(this, mScreenWidth, mRadioGroupContent, rlColumn);
        // Looks for the previously chosen date in the new list; if it is gone, the index stays 0.
        // Example: columnSelectName equals the date at index 2, so tab 2 is highlighted and
        // initFragment moves the pager to page 2.
        for (int i = 0; i < count; i++) {
            if (columnSelectName.equals(timeslotsBeanList.get(i).getDate())) {
                columnShowIndex = i;
            }
        }
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_scroll_date_view, null);
            ServiceTimeBean.TimeslotsBean timeslotsBean = timeslotsBeanList.get(i);
            TextView tv_today = (TextView) view.findViewById(R.id.tv_today);
            TextView tv_full_1 = (TextView) view.findViewById(R.id.tv_full_1);
            TextView tv_toady_riqi = (TextView) view.findViewById(R.id.tv_toady_riqi);
            RelativeLayout rl_toay = (RelativeLayout) view.findViewById(R.id.rl_toay);
            tv_today.setText(timeslotsBean.getWeek());
            tv_toady_riqi.setText(timeslotsBean.getDate());
            //是否可预约
            if (!timeslotsBean.getSlots().contains("1")) {
                tv_full_1.setVisibility(View.VISIBLE);
            } else {
                tv_full_1.setVisibility(View.GONE);
            }
            // The highlighted tab uses 0xffC70B25 and the others 0xff4d4d4d. selectTab and the tab
            // click handler use the same pair of colors.
            if (columnShowIndex == i) {
                tv_today.setTextColor(0xffC70B25);
                tv_toady_riqi.setTextColor(0xffC70B25);
            } else {
                tv_today.setTextColor(0xff4d4d4d);
                tv_toady_riqi.setTextColor(0xff4d4d4d);
            }
            // The inner loop's i is the child index. The clicked tab is recolored and the pager
            // moved to that index; when the page actually changes, onPageSelected runs selectTab,
            // which recolors again and records the date.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
                        View localView = mRadioGroupContent.getChildAt(i);
                        if (localView != v) {
                            TextView tv_today = (TextView) localView.findViewById(R.id.tv_today);
                            TextView tv_toady = (TextView) localView.findViewById(R.id.tv_toady_riqi);
                            tv_today.setTextColor(0xff4d4d4d);
                            tv_toady.setTextColor(0xff4d4d4d);
                            localView.setSelected(false);
                        } else {
                            TextView tv_today = (TextView) localView.findViewById(R.id.tv_today);
                            TextView tv_toady = (TextView) localView.findViewById(R.id.tv_toady_riqi);
                            tv_today.setTextColor(0xffC70B25);
                            tv_toady.setTextColor(0xffC70B25);
                            localView.setSelected(true);
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(i);
                                mAdapetr.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });


            // Each tab is a third of the raw width and 57dp high, so three dates fit on screen.
            // Example: a 1080 px screen gives 360 px tabs, and mItemWidth keeps that 360 for
            // selectTab.
            mItemWidth = mScreenPixelsWidth / 3;// 一个Item宽度

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenPixelsWidth / 3, DensityUtil.dip2px(57));
            // Tabs are inserted at index i, so the child order matches both timeslotsBeanList and
            // the pager pages.
            mRadioGroupContent.addView(view, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        try {
            // The first non-empty reply builds the adapter and sets isChanges to false; later
            // replies rebuild only if an adapter exists. An empty first reply therefore leaves the
            // pager without an adapter until a later non-empty one arrives.
            if (isChanges && timeslotsBeanList.size() > 0) {
                mAdapetr = new ServiceDateTimeFragmentPageAdapter(getSupportFragmentManager(), fragments, timeslotsBeanList);
                mViewPager.setAdapter(mAdapetr);
                mAdapetr.notifyDataSetChanged();
                // pageListener links swipes back to the tab row through selectTab.
                mViewPager.setOnPageChangeListener(pageListener);
                isChanges = false;
            } else if (mAdapetr != null) {
                mAdapetr = new ServiceDateTimeFragmentPageAdapter(getSupportFragmentManager(), fragments, timeslotsBeanList);
                mViewPager.setAdapter(mAdapetr);
                mAdapetr.notifyDataSetChanged();
                mViewPager.setOnPageChangeListener(pageListener);
            }
        } catch (Exception e) {
            // Any exception above falls back to building and attaching a fresh adapter
            // unconditionally.
            mAdapetr = new ServiceDateTimeFragmentPageAdapter(getSupportFragmentManager(), fragments, timeslotsBeanList);
            mViewPager.setAdapter(mAdapetr);
            mAdapetr.notifyDataSetChanged();
            mViewPager.setOnPageChangeListener(pageListener);
            isChanges = false;
        }
        // Moves the pager to the previously chosen date after a rebuild; when the index is 0 the
        // pager is left where the new adapter starts.
        if (columnShowIndex != 0) {
            mViewPager.setCurrentItem(columnShowIndex);
            mAdapetr.notifyDataSetChanged();
        }
    }

    /**
     * Brings the tab row in line with a pager page: stores the page's date for later rebuilds,
     * scrolls the row and highlights only that tab.
     */
    private void selectTab(int position) {
        if (timeslotsBeanList == null || timeslotsBeanList.size() == 0) {
            columnSelectName = "";
        } else {
            columnSelectName = timeslotsBeanList.get(position).getDate();
        }
        for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
            View checkView = mRadioGroupContent.getChildAt(position);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int itemWidth = mScreenWidth / mItemWidth;
            // Centers the tab on screen. Its right edge is mItemWidth*(position+1); taking half a
            // tab off gives its center, and taking half the screen off puts that center
            // mid-screen. Example: screen 1080 and tab 360 at position 2 give 1080-540-180 = 360.
            // This needs mItemWidth already set by initTabColumn.
            int x = (mItemWidth * (position + 1)) - mScreenWidth / 2 - mItemWidth / 2;
            mColumnHorizontalScrollView.scrollTo(x, 0);

        }
        for (int j = 0; j < mRadioGroupContent.getChildCount(); j++) {
            View checkView = mRadioGroupContent.getChildAt(j);
            boolean ischeck;
            if (j == position) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            if (ischeck) {
                TextView tv_today = (TextView) checkView.findViewById(R.id.tv_today);
                TextView tv_toady = (TextView) checkView.findViewById(R.id.tv_toady_riqi);
                tv_today.setTextColor(0xffC70B25);
                tv_toady.setTextColor(0xffC70B25);
                checkView.setSelected(true);
            } else {
                TextView tv_today = (TextView) checkView.findViewById(R.id.tv_today);
                TextView tv_toady = (TextView) checkView.findViewById(R.id.tv_toady_riqi);
                tv_today.setTextColor(0xff4d4d4d);
                tv_toady.setTextColor(0xff4d4d4d);
                checkView.setSelected(false);
            }
        }
    }

    private void cursorAnimation(int dis, float startPos, float endPos) {
        if (dis < 0)
            dis = -dis;
        ObjectAnimator oa = ObjectAnimator.ofFloat(cursor, "translationX", startPos, endPos);
        oa.setDuration(dis);
        oa.start();
    }

    /**
     * initFragment attaches this listener; only page selection is handled.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            // Clearing currentDateIndex means booking stays blocked after a date change until the
            // user chooses again.
            mAdapetr.notifyDataSetChanged();
            FKApplication.currentDateIndex = -1;

        }
    };

    /**
     * 请求预约时间戳列表
     */
    void getHourUrl() {
        String path = ApiConfig.ASSET_SERVICE_PATH;
        Map para = new IdentityHashMap<String, String>();
        for (int i = 0; i < entriesBeens.size(); i++) {
            para.put(new String("itemIdCount"), entriesBeens.get(i).getItem_id() + "," + (entriesBeens.get(i).getCurrentNum()));
        }
        HttpClient2.request(path, para, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                logResult(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            String errorResult = object.getString("msg");
                            ToastUtil.showToast(BookServiceActivity.this, errorResult);
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showToast(BookServiceActivity.this, responseMsg);
                        }
                    }
                } else { // 其他错误
                    ToastUtil.showToast(BookServiceActivity.this, "网络异常xx");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void logResult(String result) {
                LogUtil.info("获取数据getHourUrl", result);

            }
        });
    }

    /**
     * 请求下单
     */
    void yuyueUrl() {
        YuYUeRequestBean bean = new YuYUeRequestBean();
        bean.setCompanyType(0);
        bean.setAddressId(addressIdd);
        bean.setDemand("" + etuserNeed.getText().toString().trim());
        // Builds the time from the selected slot's date, a space, DateBeanUtil's text for
        // currentTimeIndex, and ":00". The book-button check makes sure both indices are at least
        // 0 before this runs.
        bean.setServiceTime(timeslotsBeanList.get(FKApplication.currentDateIndex).getDate() + " " + DateBeanUtil.getDateTime(FKApplication.currentTimeIndex) + ":00");

        // One row per entry, all as strings: item id, quantity, then item_ids.
        ArrayList<List<String>> buyinfo = new ArrayList<List<String>>();
        for (int i = 0; i < entriesBeens.size(); i++) {
            List<String> forms = new ArrayList<>();
            forms.add("" + entriesBeens.get(i).getItem_id());
            forms.add("" + entriesBeens.get(i).getCurrentNum());
            forms.add("" + entriesBeens.get(i).getItem_ids());
            buyinfo.add(forms);
        }
        bean.setBuyInfo(buyinfo);


        Gson gson = new Gson();
        // The whole request bean goes out as a single JSON string under the "orderJson" parameter.
        String bodyPara = gson.toJson(bean);
        Map<String, String> orderJsonPara = new HashMap<>();
        orderJsonPara.put("orderJson", bodyPara);


        String path = ApiConfig.ASSET_SAVE_PATH;
        // Set before sending so back and repeat taps are blocked. It is cleared on error and on
        // cancel here, and on success inside analyzeMakeOrderRes or the popup-loading path.
        isLoadIng = true;
        loadingView.setVisibility(View.VISIBLE);
        HttpClient2.request(path, orderJsonPara, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                logResult(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    // Only a 400 reply shows the server's msg field, or the raw body when that is
                    // not JSON; other HTTP codes show no message. The other request callbacks
                    // follow the same pattern.
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            String errorResult = object.getString("msg");
                            ToastUtil.showToast(BookServiceActivity.this, errorResult);
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showToast(BookServiceActivity.this, responseMsg);
                        }
                    }
                } else { // 其他错误
                    ToastUtil.showToast(BookServiceActivity.this, "网络异常xx");
                }
                isLoadIng = false;
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                isLoadIng = false;
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
            }

            public void logResult(String result) {
                LogUtil.info("获取数据getHourUrl", result);
                // A successful reply goes to analyzeMakeOrderRes, which decides between finishing
                // now and showing the popup.
                analyzeMakeOrderRes(result);

            }
        });
    }

    /**
     * Shared busy flag. Both back paths and the book button check it, and it is true during the
     * order request and the popup image load.
     */
    boolean isLoadIng = false;

    /**
     * 请求预约时间列表
     */
    void getTimeDateUrl() {
        String path = ApiConfig.ASSET_TIMESLOTS_PATH;
        // IdentityHashMap compares keys by reference, so each new String("itemId") is a separate
        // key and one pair per entry is kept; a HashMap would keep only the last. Example: entries
        // with ids 5 and 7 give two itemId pairs.
        Map para = new IdentityHashMap<String, String>();
        //预约商品时间列表
        for (int i = 0; i < entriesBeens.size(); i++) {
            para.put(new String("itemId"), "" + entriesBeens.get(i).getItem_id());
        }
        HttpClient2.request(path, para, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                logResult(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            String errorResult = object.getString("msg");
                            ToastUtil.showToast(BookServiceActivity.this, errorResult);
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showToast(BookServiceActivity.this, responseMsg);
                        }
                    }
                } else { // 其他错误
                    // Any failure other than an HTTP error leaves the tabs empty, and booking
                    // stays blocked because no date can be selected.
                    ToastUtil.showToast(BookServiceActivity.this, "网络异常dd");
                    ex.printStackTrace();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void logResult(String result) {
                LogUtil.info("获取数据", result);
                analyzeTimePoints(result);
            }
        });
    }

    /**
     * The slot list is cleared and refilled rather than replaced, so the adapter and the date
     * index keep referring to the same list.
     */
    public void analyzeTimePoints(String response) {
        Gson gson = new Gson();
        ServiceTimeBean serviceTimeBean = gson.fromJson(response, ServiceTimeBean.class);
        timeslotsBeanList.clear();
        timeslotsBeanList.addAll(serviceTimeBean.getTimeslots());
        setChangelView();
    }

    public void analyzeMakeOrderRes(String response) {
        Gson gson = new Gson();
        MakeOrderSuccessBean orderResult = gson.fromJson(response, MakeOrderSuccessBean.class);
        // A reply with no popup content or no image finishes at once with the success toast;
        // otherwise the toast shows and adDataAnalyse keeps the screen open for the popup.
        if (orderResult == null || orderResult.getPop_content() == null || orderResult.getPop_content().getImg() == null) {
            isLoadIng = false;
            loadingView.setVisibility(View.GONE);
            ToastUtil.showToast(this, "预约成功");
            finish();
        } else {
            ToastUtil.showToast(this, "预约成功");
            adDataAnalyse(orderResult.getPop_content());
        }

    }

    public void getAddressMain() {
        // The saved zip code is appended to DEFAULT_ADDRESS_PATH as a zipcode parameter.
        String path = ApiConfig.DEFAULT_ADDRESS_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode();
        HttpClient2.request(path, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                logResult(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            String errorResult = object.getString("msg");
                            ToastUtil.showToast(BookServiceActivity.this, errorResult);
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showToast(BookServiceActivity.this, responseMsg);
                        }
                    }
                } else { // 其他错误
                    ToastUtil.showToast(BookServiceActivity.this, "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void logResult(String result) {
                LogUtil.info("获取数据", result);
                addressAnalizy(result);
            }
        });
    }

    public void addressAnalizy(String response) {
        try {
            Gson gson = new Gson();
            ServiceAddressBean addressBean = gson.fromJson(response, ServiceAddressBean.class);
            // The id and phone are turned into text and compared with "null". When the check
            // passes, the block is filled and addressIdd is taken; otherwise the phone line asks
            // the user to add an address and addressIdd becomes -1.
            if (!TextUtils.isEmpty(addressBean.getId() + "") && !"null".equals(addressBean.getId() + "") && !"null".equals(addressBean.getPhone_no() + "")) {
                tvUserName.setText("" + addressBean.getContact());
                tvUserTel.setText("" + addressBean.getPhone_no());
                address.setText("" + addressBean.getLand_mark());
                hourseArea.setText(addressBean.getArea() + "㎡");
                addressIdd = addressBean.getId();
            } else {
                tvUserName.setText("");
                tvUserTel.setText("前往添加地址");
                address.setText("");
                hourseArea.setText("");
                addressIdd = -1;
            }
        } catch (Exception e) {
            // A parse failure leaves the previous text and addressIdd unchanged.
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * Server id of the chosen address, -1 when there is none; tv_book_now refuses to book while it
     * is below 0.
     */
    private long addressIdd = -1;

    /**
     * A StringHolder event triggers the same share-callback request as a direct share success, and
     * that request then closes the screen.
     */
    public void onEventMainThread(StringHolder stringHolder) {
        getShareCnifitUrl();
    }

    public void onEventMainThread(ServiceAddressBean addressBean) {
        try {
            // An address picked elsewhere arrives here. A null bean or id 0 counts as no address
            // and resets addressIdd to -1, as does any exception.
            if (addressBean == null || TextUtils.isEmpty(addressBean.getId() + "") || addressBean.getId() == 0) {
                tvUserName.setText("");
                tvUserTel.setText("前往添加地址");
                address.setText("");
                hourseArea.setText("");
                addressIdd = -1;
            } else {
                tvUserName.setText("" + addressBean.getContact());
                tvUserTel.setText("" + addressBean.getPhone_no());
                address.setText("" + addressBean.getLand_mark());
                hourseArea.setText(addressBean.getArea() + "㎡");
                addressIdd = addressBean.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvUserName.setText("");
            tvUserTel.setText("前往添加地址");
            address.setText("");
            hourseArea.setText("");
            addressIdd = -1;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share SDK so its share callbacks can fire; no request code is
        // handled here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Popup content from the last order reply. The ad click handler and onKeyDown read it.
     */
    MakeOrderSuccessBean.PopContentBean popContentBean;

    void adDataAnalyse(final MakeOrderSuccessBean.PopContentBean popContentBean) {
        try {
            this.popContentBean = popContentBean;
            // An empty image string is treated like a missing popup: the busy state clears and the
            // screen closes with the success toast.
            if (TextUtils.isEmpty(this.popContentBean.getImg())) {
                isLoadIng = false;
                loadingView.setVisibility(View.GONE);
                ToastUtil.showToast(this, "预约成功");
                finish();
            } else {
                String url = this.popContentBean.getImg();
                // The load callbacks drive the popup: starting sets the busy flag, failure
                // finishes with the success toast, and completion sizes the popup and shows it.
                FKApplication.mImageLoader.displayImage(url, img_ad_view, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        isLoadIng = true;
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        isLoadIng = false;
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showToast(BookServiceActivity.this, "预约成功");
                        finish();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int width = loadedImage.getWidth();
                        int height = loadedImage.getHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_ad_circle_view.getLayoutParams();
                        // The popup width is portrait_ratio times the screen width, or 0.86 when
                        // the ratio is 0. Example: a 1080 px screen with ratio 0 gives
                        // (int)(0.86*1080) = 928.
                        int ad_view_width = (int) ((BookServiceActivity.this.popContentBean == null || BookServiceActivity.this
                                .popContentBean.getPortrait_ratio() == 0 ? 0.86 : BookServiceActivity.this.popContentBean.getPortrait_ratio()) * DisplayUtils.screenWidth);
                        layoutParams.width = ad_view_width;
                        // Images wider than 3:1 are limited to a third of the width in height,
                        // images taller than 2:1 to twice the width, and others keep their own
                        // ratio. Example: a 600x400 image at width 928 gets 928*400/600 = 618 px.
                        if (width / (height * 1.0f) > 3) {
                            layoutParams.height = (int) (ad_view_width * 0.333);
                        } else if (height / (width * 1.0f) > 2) {
                            layoutParams.height = (int) (ad_view_width * 2);
                        } else {
                            layoutParams.height = (int) (ad_view_width * height / (width * 1.0f));
                        }
                        ll_ad_circle_view.setLayoutParams(layoutParams);
                        ll_ad_circle_view.requestLayout();
                        ll_ad_circle_view.invalidate();
                        // A dismissible popup shows the close control and closes itself after
                        // delay_auto_dismiss seconds. A popup that is not dismissible hides the
                        // control, and onKeyDown then ignores back while it is visible.
                        if (BookServiceActivity.this.popContentBean.isDismiss_allow()) {
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_close_ad
                                    .getLayoutParams();
                            // The top margin is a quarter of the vertical space not taken by the
                            // popup, minus three fifths of the control's own height.
                            layoutParams1.topMargin = (DisplayUtils.screenHeight - layoutParams.height) / 4 -
                                    layoutParams1.height * 3 / 5;
                            ll_close_ad.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The timer takes the same steps as the close button: hide the
                                    // popup, restore the title color, finish.
                                    rl_ad_view.setVisibility(View.GONE);
                                    setTitleColorforSelrorix(R.color.book_share_title_red);
                                    finish();
                                }
                            }, BookServiceActivity.this.popContentBean.getDelay_auto_dismiss() * 1000);
                        } else {
                            ll_close_ad.setVisibility(View.GONE);
                        }
                        // Posting with a delay of 0 runs the reveal after this callback returns,
                        // once the new layout params are set. The reveal also clears the busy
                        // flag, so back works again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_ad_view.setVisibility(View.VISIBLE);
                                setTitleColorforSelrorix(R.color.book_share_red);
                                isLoadIng = false;
                                loadingView.setVisibility(View.GONE);
                            }
                        }, 0);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } catch (Exception e) {
            // Any failure while preparing the popup still treats the order as booked: the busy
            // state clears and the screen finishes with the success toast.
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
            isLoadIng = false;
            loadingView.setVisibility(View.GONE);
            ToastUtil.showToast(this, "预约成功");
            finish();
        }
    }

    public void shareToDirectPlatForm(int platformSupport, String thumbUrl, String title, String
            description, String url) {
        // Every case shares the same title, text, url and thumbnail, and any other value shares
        // nothing. A success result calls getShareCnifitUrl, which closes the screen; an error or
        // a cancel only shows a toast.
        switch (platformSupport) {
            case 0:
                UMImage imageMedia = new UMImage(BookServiceActivity.this, thumbUrl);
                new ShareAction(BookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(BookServiceActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(BookServiceActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(BookServiceActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(url)
                        .withMedia(imageMedia)
                        .share();
                break;
            case 1:
                UMImage imageMedia1 = new UMImage(BookServiceActivity.this, thumbUrl);
                new ShareAction(BookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(BookServiceActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(BookServiceActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(BookServiceActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(url)
                        .withMedia(imageMedia1)
                        .share();
                break;
            case 2:
                UMImage imageMedia2 = new UMImage(BookServiceActivity.this, thumbUrl);
                new ShareAction(BookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                // Only the QQ case puts the platform name into its toasts.
                                Toast.makeText(BookServiceActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(BookServiceActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(BookServiceActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(url)
                        .withMedia(imageMedia2)
                        .share();
                break;
            case 3:
                UMImage imageMedia3 = new UMImage(BookServiceActivity.this, thumbUrl);
                new ShareAction(BookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(BookServiceActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(BookServiceActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(BookServiceActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(url)
                        .withMedia(imageMedia3)
                        .share();

                break;
            default:
                break;
        }
    }

    /**
     * Reports the share once per entry's item_id, using the same IdentityHashMap method of
     * repeating keys. Both success and error end with finish(), so any reply closes the screen,
     * while a cancel leaves it open.
     */
    void getShareCnifitUrl() {
        Map para = new IdentityHashMap<String, String>();
        //预约商品时间列表
        for (int i = 0; i < entriesBeens.size(); i++) {
            para.put(new String("item_id"), "" + entriesBeens.get(i).getItem_id());
        }
        HttpClient2.request(ApiConfig.SHARE_CALLBACK_PATH, para, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            String errorResult = object.getString("msg");
                            ToastUtil.showToast(BookServiceActivity.this, errorResult);
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showToast(BookServiceActivity.this, responseMsg);
                        }
                    }
                } else { // 其他错误
                    ToastUtil.showToast(BookServiceActivity.this, "网络异常");
                    ex.printStackTrace();
                }
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleSuccess(String result) {
                LogUtil.info("获取数据", result);
                try {
                    // Shows the server's msg field when there is one; a reply without it is only
                    // logged.
                    JSONObject object = new JSONObject(result);
                    String errorResult = object.getString("msg");
                    ToastUtil.showToast(BookServiceActivity.this, errorResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorResId 待设置的状态栏颜色对应Id
     */
    @Override
    public void setTitleColorforSelrorix(int colorResId) {

        // API 23+ resolves the color resource and sets it on the status bar directly. Older
        // versions pass the resource id itself to StatusBarTint.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(colorResId));
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                setTranslucentStatus(true);
            }
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setTranslucent(true);
            tintManager.setTintColor(colorResId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            // Back is ignored while busy, and also while a popup that is not dismissible is
            // visible. A dismissible popup is hidden and the title color restored before the
            // screen finishes.
            if (isLoadIng)
                return true;
            if (rl_ad_view.getVisibility() == View.VISIBLE) {
                if (popContentBean != null && !popContentBean.isDismiss_allow())
                    return true;
                rl_ad_view.setVisibility(View.GONE);
                setTitleColorforSelrorix(R.color.book_share_title_red);
                finish();
            } else {
                finish();
            }

        }
        // Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
