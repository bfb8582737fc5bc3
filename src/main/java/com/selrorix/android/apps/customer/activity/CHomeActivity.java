/*
 * The app's home screen: a bottom tab bar whose pages are the fragment classes in fragmentArray,
 * with titles and icons from the parallel iconArray and titleArray. The tab bar is built from a
 * fixed default list; changeTabView can rebuild it from a server-supplied Nav, loading its icons
 * off the main thread with TabIconLoader. On start it reads the app version, checks for updates on
 * two channels, shows a cached or fetched home-page ad, watches connectivity, and compares
 * upcoming-order statuses to light a tab's red dot. EventBus events from other screens switch tabs
 * or set red dots. Routing flags in DisplayUtils, set elsewhere before returning here, are read
 * and reset in onResume and in the Selection handler.
 */
package com.selrorix.android.apps.customer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.event.AccountChangedEvent;
import com.selrorix.android.apps.customer.homeactivity.activity.MainActivity;
import com.selrorix.android.apps.customer.homeactivity.activity.WebFragment;
import com.selrorix.android.apps.customer.homeactivity.bean.AdResBean;
import com.selrorix.android.apps.customer.homeactivity.bean.Nav;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.homeactivity.view.ClipGroupView;
import com.selrorix.android.apps.customer.http.bean.VersionBean;
import com.selrorix.android.apps.customer.http.client.CacheStore;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.login.activity.RigistSuccessActivity;
import com.selrorix.android.apps.customer.login.bean.RigistSuccessBean;
import com.selrorix.android.apps.customer.mine.bean.HelpIdBean;
import com.selrorix.android.apps.customer.mine_new.MineFragment;
import com.selrorix.android.apps.customer.mine_new.Selection;
import com.selrorix.android.apps.customer.orders.OrderFragment;
import com.selrorix.android.apps.customer.orders.bean.OrderListBean;
import com.selrorix.android.apps.customer.orders.bean.OrdersBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.DateTimeUtils;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.MiuiUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.DownloadProgressDialog;
import com.selrorix.android.apps.customer.view.NotifyImageView;
import com.selrorix.android.apps.customer.view.UpdateAlertDialog;
import com.selrorix.android.apps.customer.view.fragmenttabhost;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CHomeActivity extends FragmentActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

    /**
     * Used as the what of a Message posted on the EventBus each time the tab holding WebFragment
     * is selected, so subscribers can tell it apart from other messages.
     */
    public static final int CLEAN_INPUT = 143165576;
    private static final int PERMISSON_REQUESTCODE = 0;
    public static int NETWORKAVAILABLE = 1212111;
    /**
     * Tab index i here always matches position i in fragmentArray, iconArray and titleArray;
     * findFragmentPos, onTabChanged and setRedPoint all depend on that alignment.
     */
    public fragmenttabhost mTabHost;
    /**
     * Holds the window's content frame (android.R.id.content), not the real decor view; onKeyDown
     * treats every child after index 0 as an overlay that Back should remove.
     */
    ViewGroup decorView;
    AdResBean adResBean;
    boolean isLogin;
    /**
     * Index of the last tab picked that was not the customer-service placeholder; onResume
     * reselects it, and the account-change handler skips the red dot for this tab.
     */
    int lastPos;
    public Nav nav;
    public HelpIdBean mHelp;
    public View topLineView;
    NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Tracks whether the red dot on tab 2 is lit, so onTabChanged clears it only once;
     * account-change events for tab 2 also update it.
     */
    private boolean isChargedTabReded;
    public static LinearLayout llbg;
    private ClipGroupView ll_ad_circle_view;
    private View llChooseKefuView;
    private View textOnline;
    private View textCall;
    private RelativeLayout rl_ad_view;
    private ImageView img_ad_view;
    private ImageView img_close_ad;
    private VersionBean mVersion;

    /**
     * Fragment class per tab, in tab order. Object.class marks the tab with no page of its own:
     * selecting it opens the contact chooser, and onTabChanged leaves lastPos unchanged for it.
     */
    private List<Class> fragmentArray = new ArrayList<>();
    private List<Integer> iconArray = new ArrayList<>();
    private List<String> titleArray = new ArrayList<>();

    private Handler handler;

    /**
     * Starts at 0, so the first Back press always falls outside the 2000 ms window and shows the
     * exit toast.
     */
    private long exitTime = 0;// 记录双击退出的间隔时间

    private UpdateAlertDialog update_AlertDialog;
    private DownloadProgressDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        // Login state read once at creation; the order-tab click handler and onResume read the
        // preference again rather than this field.
        isLogin = AppPrefs.getInstance(this).isLoggedIn(false);


        // Kept for onKeyDown, which counts the children of this frame to find overlays added on
        // top of the main layout.
        decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        //初始化客服选择联系方式的控件
        llChooseKefuView = findViewById(R.id.ll_choose_kefu);
        textCall = findViewById(R.id.text_call);
        textOnline = findViewById(R.id.text_online);

        //首页广告
        rl_ad_view = (RelativeLayout) findViewById(R.id.rl_ad_view);
        // Container whose height is set from the loaded ad image's aspect ratio in adDataAnalyse.
        ll_ad_circle_view = (ClipGroupView) findViewById(R.id.ll_ad_circle_view);
        img_ad_view = (ImageView) findViewById(R.id.img_ad_view);
        img_ad_view.setOnClickListener(this);

        img_close_ad = (ImageView) findViewById(R.id.img_close_ad);
        llbg = (LinearLayout) findViewById(R.id.ll_bg);
        img_close_ad.setOnClickListener(this);
        textCall.setOnClickListener(this);
        textOnline.setOnClickListener(this);

        //加载底部导航栏
        iconArray.add(R.drawable.icon_one);
        // The three lists are filled in the same order, so one index names the icon, title and
        // fragment of one tab.
        iconArray.add(R.drawable.icon_two);
        iconArray.add(R.drawable.icon_three);
        iconArray.add(R.drawable.icon_four);
        iconArray.add(R.drawable.icon_five);
        titleArray.add("首页");
        titleArray.add("订单");
        titleArray.add("充值");
        titleArray.add("我的");
        titleArray.add("客服");
        // The fifth entry, Object.class, is the contact tab; onTabChanged recognises it by this
        // class name.
        fragmentArray.add(MainActivity.class);
        fragmentArray.add(OrderFragment.class);
        fragmentArray.add(WebFragment.class);
        fragmentArray.add(MineFragment.class);
        fragmentArray.add(Object.class);

        // Must run after the three lists are filled, because it builds one tab for each entry in
        // fragmentArray.
        setupTabView();
        //设置沉浸式状态栏
        setStatubar();
        // Called here for its side effect of storing the version name in ApiConfig.appVersion,
        // which other requests may read.
        getCurrentVersion();
        // The update check runs only for these two channel values; builds for any other channel
        // never call getVersion.
        if("selrorix".equals(FKApplication.channel) || "toutiao".equals(FKApplication.channel)){
            getVersion();
        }
        // A cached ad payload is used when present, which saves a network request; otherwise the
        // ad is fetched and parsed once it arrives.
        String adJson = CacheStore.readCache(this, "homepage_ad.text");
        if (adJson != null) {
            adDataAnalyse(adJson);
        } else {
            getAdData();
        }
        // Registration is undone in onDestroy; without it the onEventMainThread handlers below
        // would never be called.
        EventBus.getDefault().register(this);
        if (netWorkStateReceiver == null)
            netWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives only as long as this
        // activity.
        registerReceiver(netWorkStateReceiver, filter);
        // Replaces the tab widget's own click handling for the order tab, so a logged-out user is
        // sent to login instead of seeing the orders page.
        if (fragmentArray.get(1).getName().equals(OrderFragment.class.getName())) {
            mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppPrefs.getInstance(CHomeActivity.this).isLoggedIn(false)) {
                        // Tells onResume to switch to the order tab when the user comes back;
                        // onResume does so only if login succeeded, and clears the flag either
                        // way.
                        DisplayUtils.flagP = true;
                        Intent intent1 = new Intent(CHomeActivity.this, LoginActivity.class);
                        intent1.putExtra("startId", 2);
                        startActivity(intent1);
                    } else {
                        mTabHost.setCurrentTab(findFragmentPos(OrderFragment.class));
                    }
                }
            });
        }
        //监听比较订单是否有更新数据
        compareOrderListData();
        // Each start marks the charge tab (index 2) with a red dot; the field lets onTabChanged
        // clear it the first time that tab is opened.
        isChargedTabReded = true;
        setRedPoint(2, true);

    }


    @SuppressLint("ResourceAsColor")
    private void setupTabView() {
        // setup must be called with the fragment manager and container id before any addTab, or
        // the tab host has nowhere to place the fragments.
        mTabHost = (fragmenttabhost) findViewById(R.id.tabhost);
        mTabHost.setOnTabChangedListener(this);
        topLineView = findViewById(R.id.main_top_line);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Removes the divider lines the tab widget draws between tabs by default.
        mTabHost.getTabWidget().setDividerDrawable(null);
        int count = fragmentArray.size();
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray.get(i))
                    .setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray.get(i), null);
        }
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated with no parent, so the tab host supplies layout params when it adds this view
        // as the indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav, null);

        NotifyImageView imageView = (NotifyImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(iconArray.get(index));


        TextView textView = (TextView) view.findViewById(R.id.tv_icon);
        textView.setText(titleArray.get(index));


        return view;
    }




    /**
     * 根据nav 配置界面地步导航栏
     */
    private void changeTabView() {
        // Rebuilds the tab bar from nav. The three lists are cleared and refilled from nav's data
        // set, mapping each action to a fragment and icon: home, cart, me, and any action starting
        // with the contact-us prefix. Titles come from each entry's label.
        fragmentArray.clear();
        iconArray.clear();
        titleArray.clear();
        for (int i = 0; i < nav.getData_set().size(); i++) {
            if ("selrorix://home".equalsIgnoreCase(nav.getData_set().get(i).getAction())) {
                fragmentArray.add(MainActivity.class);
                iconArray.add(R.drawable.icon_one);
            } else if ("selrorix://cart".equalsIgnoreCase(nav.getData_set().get(i).getAction())) {
                fragmentArray.add(WebFragment.class);
                iconArray.add(R.drawable.icon_three);
            } else if ("selrorix://me".equalsIgnoreCase(nav.getData_set().get(i).getAction())) {
                fragmentArray.add(MineFragment.class);
                iconArray.add(R.drawable.icon_four);
            } else if (nav.getData_set().get(i).getAction().startsWith("selrorix://contact-us")) {
                fragmentArray.add(OrderFragment.class);
                iconArray.add(R.drawable.icon_two);
            }
            titleArray.add(nav.getData_set().get(i).getLabel());
        }

        // A white background gets the thin top line, presumably so the bar stays separate from
        // white content; any other colour hides the line. Both branches apply the same background
        // colour.
        if (Color.parseColor(nav.getBackground()) == Color.WHITE) {
            topLineView.setVisibility(View.VISIBLE);
            mTabHost.setBackgroundColor(Color.parseColor(nav.getBackground()));
        } else {
            topLineView.setVisibility(View.GONE);
            mTabHost.setBackgroundColor(Color.parseColor(nav.getBackground()));
        }
        // Old tabs and their cached fragments must go before re-adding, or the new tabs would sit
        // beside the old ones and reuse stale fragments.
        mTabHost.clearAllTabs();
        mTabHost.clearFragments();

        //隐藏选择客服
        llChooseKefuView.setVisibility(View.GONE);
        int count = fragmentArray.size();
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray.get(i))
                    .setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray.get(i), null);
        }

        // Each tab's network icons and label colours are loaded in the background and applied when
        // ready; until then the local drawable from iconArray is shown.
        for (int i = 0; i < count; i++) {
            new TabIconLoader().execute(new Integer[]{i});
            // Only tabs mapped to the placeholder class get a click handler that opens the chooser
            // or routes the action through DeepLinkRouter.
            if (fragmentArray.get(i).getName().equals(Object.class.getName())) {

                final int position = i;
                mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A contact-us action toggles the chooser: a click while it is hidden
                        // positions and shows it, a second click hides it.
                        if (nav.getData_set().get(position).getAction().startsWith("selrorix://contact-us")) {
                            if (llChooseKefuView.getVisibility() == View.GONE) {

                                View mview = mTabHost.getTabWidget().getChildAt(position);
                                int[] location = new int[2];
                                mview.getLocationOnScreen(location);

                                //计算弹出的客服选择界面的位置
                                //容器宽度leftMargin设置
                                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) llChooseKefuView.getLayoutParams();
                                int llwidth = mview.getWidth();
                                int childWidth = llChooseKefuView.getWidth();
                                // Centres a 100 dp wide chooser on the tab, then moves it a
                                // further 42 dp left. Example at density 3: a tab at x=864, 216 px
                                // wide, has centre 972; 972 - 150 = 822; 822 - 126 = 696, the left
                                // margin.
                                int left = location[0] + llwidth / 2;
                                int singlewidth = DensityUtils.dipToPx(100);
                                int right = left - singlewidth / 2;
                                int flag = right - DensityUtils.dipToPx(42);
                                l.leftMargin = flag;
                                llChooseKefuView.setLayoutParams(l);
                                llChooseKefuView.setVisibility(View.VISIBLE);
                                MobclickAgent.onEvent(CHomeActivity.this, "click37");
                            } else {
                                llChooseKefuView.setVisibility(View.GONE);
                            }

                        } else {
                            DeepLinkRouter.getInstance(CHomeActivity.this).handleUri(nav.getData_set().get(position).getAction());
                        }


                    }
                });

            }
        }
    }

    /**
     * Shows or hides the notify dot on the icon of tab index; a bad index makes getChildTabViewAt
     * return null and this call throws.
     */
    private void setRedPoint(int index,boolean visible){
        NotifyImageView imageView = (NotifyImageView) mTabHost.getTabWidget().getChildTabViewAt(index).findViewById(R.id.iv_icon);
        imageView.notify(visible);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Hides the chooser so it does not stay open over a screen the user comes back to.
        llChooseKefuView.setVisibility(View.GONE);
        // Returns to the last real tab first; any routing flag handled below then overrides it.
        mTabHost.setCurrentTab(lastPos);
        if (mTabHost != null) {
            // The flags are checked in the order M, N, O, P and only the first set one is acted on
            // and cleared, so any others stay set until a later resume.
            if (DisplayUtils.flagM == true) {
                mTabHost.setCurrentTab(findFragmentPos(MainActivity.class));
                DisplayUtils.flagM = false;
            } else if (DisplayUtils.flagN == true) {
                mTabHost.setCurrentTab(findFragmentPos(WebFragment.class));
                DisplayUtils.flagN = false;
            } else if (DisplayUtils.flagO == true) {
                mTabHost.setCurrentTab(findFragmentPos(MineFragment.class));
                DisplayUtils.flagO = false;
            } else if (DisplayUtils.flagP == true) {
                if (AppPrefs.getInstance(this).isLoggedIn(false)) {
                    mTabHost.setCurrentTab(findFragmentPos(OrderFragment.class));
                }
                DisplayUtils.flagP = false;
            }
        }
        // The location permissions are checked only on MIUI devices, and only until the first
        // permission result clears isNeedCheck.
        if (isNeedCheck&&MiuiUtil.isMiui()) {
            checkPermissions(needPermissions);
        }

        // Paired with MobclickAgent.onPause in onPause so the analytics library can track the time
        // spent on this screen.
        MobclickAgent.onResume(this);

    }
    /**
     * Matches by class name; returns 0, the first tab, when the class is not in the current
     * layout, so routing to a missing page lands on the first tab.
     */
    public int findFragmentPos(Class class1){

        for (int i = 0; i < fragmentArray.size(); i++) {
            if (fragmentArray.get(i).getName().equals(class1.getName())){
                return i;
            }
        }

        return 0;
    }

    private void initTabHostData() {

        // Fetches the nav layout, passing ApiConfig.pageSize as ui_ver.
        HttpClient2.get(ApiConfig.NAV_PATH + "ui_ver=" + ApiConfig.pageSize, new Callback.CommonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                String json = (String) o;
                LogUtil.debug("获取数据", json);
                try {
                    nav = new Gson().fromJson(json, Nav.class);
                    if (nav != null) {
                        // Tabs are rebuilt only when this activity is at the top of the task and
                        // the reply differs from the cached copy; the check must come before
                        // saveCache below, or the two would always be equal.
                        if (CHomeActivity.this.getLocalClassName().equals(getRunningActivityName()) && !json.equals(CacheStore.readCache(CHomeActivity.this, "home_nav.text"))) {
                            changeTabView();
                        }
                    }
                    // The reply is cached after the comparison, even when parsing gave null, so
                    // the next call compares against it.
                    CacheStore.saveCache(CHomeActivity.this, "home_nav.text", json);
                } catch (Exception e) {
                    LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException){
                    HttpException exception = (HttpException) throwable;
                    // For a 400 reply the server's msg field is shown, or the raw body if that is
                    // not JSON, and then the last cached nav, if any, is used to rebuild the tabs.
                    if (exception.getCode() == 400) {
                        try {
                            JSONObject j = new JSONObject(exception.getResult());
                            ToastUtil.show(CHomeActivity.this, j.getString("msg"));
                        } catch (Exception e) {
                            throwable.printStackTrace();
                            ToastUtil.show(CHomeActivity.this, exception.getResult());
                        }
                        String navJson = CacheStore.readCache(CHomeActivity.this, "home_nav.text");
                        if (navJson != null) {
                            try {
                                nav = new Gson().fromJson(navJson, Nav.class);
                                if (nav != null) {
                                    changeTabView();
                                }
                            } catch (Exception e) {
                                LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
                            }
                        }
                    }
                }else {
                    // Any failure that is not an HttpException, such as no connection, gets a
                    // generic network-error toast.
                    ToastUtil.show(CHomeActivity.this, "网络异常");
                }

                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * Fetches the latest version record and hands it to checkUpdate; parse failures are only
     * logged, so the user sees nothing.
     */
    private void getVersion() {
        HttpClient2.get(ApiConfig.LATEST_VERSION_PATH, new Callback.CommonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                String json = (String) o;
                LogUtil.debug("获取数据了", json);
                try {
                    mVersion = new Gson().fromJson(json, VersionBean.class);
                    if (mVersion != null) {
                        checkUpdate(mVersion);
                    }
                } catch (Exception e) {
                    LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException){
                    HttpException exception = (HttpException) throwable;
                    // Same error handling as the nav request: a 400 shows the server's message, or
                    // the raw body if that is not JSON; other HTTP codes show nothing.
                    if (exception.getCode() == 400) {
                        try {
                            JSONObject j = new JSONObject(exception.getResult());
                            ToastUtil.show(CHomeActivity.this, j.getString("msg"));
                        } catch (Exception e) {
                            throwable.printStackTrace();
                            ToastUtil.show(CHomeActivity.this, exception.getResult());
                        }
                    }
                }else {
                    ToastUtil.show(CHomeActivity.this, "网络异常");
                }

                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getAdData() {
        // The reply goes straight to adDataAnalyse; errors are only printed, so no ad is shown.
        HttpClient2.get("/api/customer/lite/common/advertisementPort", new Callback.CommonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                String json = (String) o;
                LogUtil.debug("获取数据了", json);
                adDataAnalyse(json);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 比较服务器版本和本地版本
     */
    public void checkUpdate(VersionBean version) {
        // Versions are compared part by part, numerically where both parts are numbers. For
        // example, "1.10" sorts after "1.9".
        if (version != null && "" != version.getVersion() && compareVersions(getCurrentVersion(), version.getVersion()) < 0) {
            showDialog();
        }
    }

    /**
     * Returns a negative number, zero or a positive number, like compareTo. A missing part counts
     * as "0", so "1.2" equals "1.2.0". Example: "1.3.1" vs "1.3.2" gives 1 vs 1, 3 vs 3, then 1 vs
     * 2, so the result is -1.
     */
    private int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                // Long.valueOf throws on a part that is not a plain number, such as "2a"; that
                // pair then falls back to string order, so "2a" vs "2b" is decided by the last
                // character.
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 是否需要强制更新
     */
    public void showDialog() {
        //强制退出，如果非强制放弃升级不退出
        if (update_AlertDialog != null) {
            update_AlertDialog.dismiss();
        }
        // An opts string containing F marks a forced update; the dialog is built with false for it
        // and true otherwise, and that choice decides what the cancel button does below.
        if (mVersion.getOpts().indexOf("F") != -1) {
            update_AlertDialog = new UpdateAlertDialog(CHomeActivity.this, false);
        } else {
            update_AlertDialog = new UpdateAlertDialog(CHomeActivity.this, true);
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                update_AlertDialog.dismiss();
            }
        }
        // Numbers each change-log line. Example: a log of ["a", "b"] becomes "1、a\n2、b\n".
        StringBuffer changeString = new StringBuffer();
        if (mVersion.getChange_log() != null && !"".equals(mVersion.getChange_log())) {
            int length = mVersion.getChange_log().length;
            for (int k = 0; k < length; k++) {
                changeString.append((k + 1) + "、").append(mVersion.getChange_log()[k]).append("\n");
            }
            update_AlertDialog.setMessage(changeString.toString());
        }

        // One progress dialog is kept across update offers; it cannot be cancelled, so the user
        // waits for the download to finish or fail.
        if (mDialog == null) {
            mDialog = new DownloadProgressDialog(CHomeActivity.this, R.style.dialog);
            mDialog.setProgressStyle(1);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            mDialog.setCancelable(false);
        }
        update_AlertDialog.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_AlertDialog.dismiss();
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                // Downloads into the app's cache directory; each attempt reuses the same
                // update.apk path.
                final String apkPath = new File(getCacheDir(), "update.apk").getAbsolutePath();
                RequestParams requestParams = new RequestParams(mVersion.getDownload_url());
                requestParams.setSaveFilePath(apkPath);
                x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        handleDownloaded(file);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        mDialog.cancel();
                        ToastUtil.show(CHomeActivity.this, "网络异常");
                        throwable.printStackTrace();
                        // The update is offered again, so a forced update still cannot be skipped.
                        update_AlertDialog.show();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    public void handleDownloaded(File file) {
                        mDialog.cancel();
                        // A downloaded file that is not this app's package with the same
                        // signatures is deleted, and no install is started.
                        if (!isSignedLikeThisApp(apkPath)) {
                            new File(apkPath).delete();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        chmod("644", apkPath);
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri uriForFile = FileProvider.getUriForFile(CHomeActivity.this.getApplication(), CHomeActivity.this.getApplicationContext().getPackageName() + ".provider", new File(apkPath));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                        }
                        startActivity(intent);
                        // The process ends right after handing the file to the installer, so no
                        // old instance keeps running during the upgrade.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean b) {
                        // Both values come as longs and are cast to int for the dialog; setMax is
                        // applied after each progress update.
                        mDialog.setProgress((int) current);
                        mDialog.setMax((int) total);

                    }
                });
            }
        });
        update_AlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_AlertDialog.dismiss();
                // Declining a forced update closes this screen; an optional update is just
                // dismissed.
                if (mVersion.getOpts().indexOf("F") != -1) {
                    finish();
                }
            }
        });
    }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name and has the same signatures in the same order as the installed app; any other
     * case, including a failed lookup, gives false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the shell chmod command in its own process; the result is not awaited, and only an
     * IOException from starting it is caught.
     */
    private void chmod(String permission, String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断decorView有几个子view
            if (decorView.getChildCount() > 1) {
                int count = decorView.getChildCount() - 1;
                for (int i = count; i >= 0; i--) {
                    if (i != 0) {
                        decorView.removeViewAt(i);
                    }
                }
            } else if (rl_ad_view.getVisibility() == View.VISIBLE) {
                rl_ad_view.setVisibility(View.GONE);
            } else {
                // Exit needs two Back presses within 2000 ms. Example: a press at t=0 shows the
                // toast; a press at t=1500 ms exits; one at t=2500 ms shows the toast again and
                // restarts the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            // Back is always consumed here, so the framework's default handling never finishes the
            // activity.
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the installed versionName, also storing it in ApiConfig.appVersion; returns null if
     * the package lookup fails, and then checkUpdate's split call would throw.
     */
    public String getCurrentVersion() {
        String currentVersion = null;
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            currentVersion = packInfo.versionName;
            ApiConfig.appVersion = currentVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    private void setTextColorSelector(TextView textView) {
        // Entry 1 of nav's colour list is used for the selected state and entry 0 for the default;
        // the order of states matters because the first matching state set wins and the empty set
        // matches any state.
        int[] colors = new int[]{Color.parseColor((String)nav.getColor().get(1)), Color.parseColor((String)nav.getColor().get(0))};
        int[][] states = {
                new int[]{android.R.attr.state_selected},  // selected
                new int[]{}  // default
        };
        ColorStateList colorList = new ColorStateList( states, colors );
        textView.setTextColor( colorList );
    }

    /**
     * Blocking network fetch, so it must run off the main thread, as it does in TabIconLoader;
     * returns null when the stream cannot be opened or read.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            // 可以在这里通过文件名来判断，是否本地有此图片
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        return drawable;
    }
    /**
     * 设置沉浸式状态栏
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
/**
 * On API 19 to 22 the status bar is just made translucent. From API 23 the translucent flag is
 * replaced by drawing the bar's background with a transparent colour, and the layout extends
 * beneath it.
 */
public void setStatubar() {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        setTranslucentStatus(true);

    }
    //如果想在上面绘制内容，可以添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS属性
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Added and then cleared below, because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and
        // setStatusBarColor take effect only when translucent status is off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = getWindow().getDecorView();//
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置显示window的区域
        //状态栏显示：FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 表示StatusBar区域交给应用，也就是能够在statusBar上进行绘制
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 注意要清除 FLAG_TRANSLUCENT_STATUS flag才能生效
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}

    /**
     * Both location permissions are requested together; any that are already granted with no
     * rationale pending are left out.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Set to false by any permission result for PERMISSON_REQUESTCODE, so onResume asks at most
     * once per activity instance, whatever the answer.
     */
    private boolean isNeedCheck = true;
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissionList = findDeniedPermissions(permissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed if it is not granted, or if the system says a rationale
            // should be shown for it.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (requestCode == PERMISSON_REQUESTCODE) {
            // Cleared on any outcome, so a denial does not cause a new prompt on each resume.
            isNeedCheck = false;

        }

    }
    @Override
    public void onTabChanged(String tabId) {
        // Runs on every tab switch, including programmatic ones from onResume and the Selection
        // handler.
        int index = mTabHost.getTabIndex(tabId);
        if (fragmentArray.get(index).getName().equals(WebFragment.class.getName())) {
            //充值
            MobclickAgent.onEvent(this, "click11");
            // Clears the charge tab's start-up red dot the first time that tab is opened; later
            // visits leave it alone.
            if(isChargedTabReded) {
                isChargedTabReded=false;
                setRedPoint(2,false);
            }
            // Tells subscribers to clear their input whenever the WebFragment tab is selected.
            Message msg = new Message();
            msg.what = CLEAN_INPUT;
            EventBus.getDefault().post(msg);
        }
        if (fragmentArray.get(index).getName().equals(OrderFragment.class.getName())) {
            // Opening the orders tab clears its red dot, which compareOrderListData may have lit
            // through an account-change event.
            setRedPoint(1,false);
        }
        try {
            // The placeholder tab shows the contact chooser above it with the same position maths
            // as in changeTabView, and leaves lastPos unchanged so onResume returns to the last
            // real page.
            if (fragmentArray.get(index).getName().equals(Object.class.getName())) {
                MobclickAgent.onEvent(CHomeActivity.this, "click37");
                View view = mTabHost.getTabWidget().getChildAt(index);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                //计算弹出的客服选择界面的位置
                //容器宽度leftMargin设置
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) llChooseKefuView.getLayoutParams();
                int llwidth = view.getWidth();
                int childWidth = llChooseKefuView.getWidth();
                int left = location[0] + llwidth / 2;
                int singlewidth = DensityUtils.dipToPx(100);
                int right = left - singlewidth / 2;
                int flag = right - DensityUtils.dipToPx(42);
                l.leftMargin = flag;
                llChooseKefuView.setLayoutParams(l);
                llChooseKefuView.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(CHomeActivity.this, "click37");
            } else {
                // Only real pages are remembered; picking one also hides any open chooser.
                lastPos = index;
                llChooseKefuView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Errors here, such as a missing tab view, are only printed so a tab switch never
            // crashes the screen.
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad_view:
                rl_ad_view.setVisibility(View.GONE);
                // Routes the ad's action link through DeepLinkRouter after hiding the ad.
                DeepLinkRouter.getInstance(this).handleUri(adResBean.getAction());
                break;
            case R.id.img_close_ad:
                rl_ad_view.setVisibility(View.GONE);

                break;
            case R.id.text_online:
                llChooseKefuView.setVisibility(View.GONE);
                // Fetches a help id for the service entry first; startHelpQIYU runs on success,
                // parse failure and network error alike.
                getHelpId("客服首页");
                break;
            case R.id.text_call:
                llChooseKefuView.setVisibility(View.GONE);
                String number = "4001234567";
                try {
                    // The dial number comes from the no query parameter of the current tab's
                    // action; any failure, such as a missing nav or no such parameter, keeps or
                    // restores the built-in default number.
                    number = Uri.parse(nav.getData_set().get(mTabHost.getCurrentTab()).getAction()).getQueryParameter("no");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(number)) {
                    number = "4001234567";
                }
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    public void getHelpId(String fromtitle) {
        // The title and the user's phone number are joined into the query as they are, with no URL
        // encoding.
        HttpClient2.get(ApiConfig.CUSTOMER_SERVICE_PATH + "fromTitle=" + fromtitle + "&deviceType=Android&uid=" + AppPrefs.getInstance(this).getUserPhone(), new Callback.CommonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                String json = (String) o;
                LogUtil.debug("获取数据", json);
                try {
                    mHelp = new Gson().fromJson(json, HelpIdBean.class);
                    // On a parse failure mHelp keeps its earlier value or null; startHelpQIYU
                    // copes with null by using staff id 0.
                    startHelpQIYU();
                } catch (Exception e) {
                    LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
                    startHelpQIYU();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                startHelpQIYU();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Opens the customer-service screen with the user's phone as the visitor name, or a guest
     * label when no phone is stored.
     */
    public void startHelpQIYU() {
        String name = AppPrefs.getInstance(this).getUserPhone();
        if (name == null || "".equals(name)) {
            name = "游客";
        }
        ConsultSource consultSource = new ConsultSource("悦家生活", "客服首页", name);
        try {
            // A null mHelp throws here and falls back to staff id 0.
            consultSource.staffId = mHelp.getStaffId();
        } catch (Exception e) {
            e.printStackTrace();
            consultSource.staffId = 0L;
        }
        Unicorn.openServiceActivity(this, "悦家生活", consultSource);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 广告数据解析并显示
     */
    void adDataAnalyse(String json) {
        try {
            // The cached ad text is cleared before parsing, whether the JSON came from the cache
            // or from the network.
            CacheStore.clearCache(CHomeActivity.this, "homepage_ad.text");
            adResBean = new Gson().fromJson(json, AdResBean.class);
            if (!TextUtils.isEmpty(adResBean.getPicture())) {
                boolean isAdPopup = false;
                String lastActivityId = AppPrefs.getInstance(CHomeActivity.this).getLastActivityId();
                long lastActivityTime = AppPrefs.getInstance(CHomeActivity.this).getLastActivityTime();
                long currentTime = System.currentTimeMillis();
                final String adId = adResBean.getId();
                // A showEveryStart value of 0 means the ad pops up on every start; any other value
                // limits it as below.
                isAdPopup = (adResBean.getShowEveryStart() == 0) ? true : false;
                boolean adIdSame = lastActivityId.equals(adId);
                boolean dayTimeSame = DateTimeUtils.isSameDay(lastActivityTime,currentTime);
                // The ad shows when it pops up every start, when its id differs from the last one
                // shown, or when the last one was shown on another day. Example: the same id
                // already shown today with a nonzero showEveryStart is skipped.
                if (isAdPopup || !adIdSame || !dayTimeSame) {
                    final String picture = adResBean.getPicture();
                    final boolean finalIsAdPopup = isAdPopup;
                    FKApplication.mImageLoader.displayImage(picture, img_ad_view, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Sizes the container from the image, using the screen width minus 80
                            // dp as the base.
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();

                            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ll_ad_circle_view.getLayoutParams();
                            int flag = DisplayUtils.screenWidth - DensityUtils.dipToPx(80);
                            // Wide images over 3:1 get a third of the base as height; tall ones
                            // over 1:2 are capped at twice the base; others keep their ratio.
                            // Example: base 840 px and a 600x400 image give 400 * 840 / 600 = 560
                            // px.
                            if ((1.0f * width / height) > 3) {
                                l.height = (int) (flag * 0.333);
                            } else if ((1.0f * height / width) > 2) {
                                l.height = (int) (2 * flag);
                            } else {
                                int h = (int) (height * flag / (width * 1.0f));
                                l.height = h;
                            }
                            ll_ad_circle_view.setLayoutParams(l);
                            ll_ad_circle_view.requestLayout();
                            ll_ad_circle_view.invalidate();

                            rl_ad_view.setVisibility(View.VISIBLE);
                            // Only limited ads record their id and time, so an every-start ad
                            // never affects the once-a-day check.
                            if (!finalIsAdPopup) {
                                AppPrefs.getInstance(CHomeActivity.this).setLastActivityId(adId);
                                AppPrefs.getInstance(CHomeActivity.this).setLastActivityTime(currentTime);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

            }
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * Returns the full class name of the top activity of the most recent task.
     */
    private String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;
    }

    private void compareOrderListData() {
        // Runs only when logged in, and fetches the first page of upcoming orders for the stored
        // zip code.
        if (AppPrefs.getInstance(DeviceConfig.context).isLoggedIn(false)) {
            HttpClient2.get("/v5plus/orders?type=UPCOMING&page_no=1&zipCode=" + AppPrefs.getInstance(DeviceConfig.context).getZipCode(), new Callback.CommonCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    parseOrderList((String) o);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

                public void parseOrderList(String json) {
                    LogUtil.debug("hx", json);
                    try {
                        OrderListBean orderListBean = new Gson().fromJson(json, OrderListBean.class);
                        StringBuilder stringBuilder = new StringBuilder();
                        Iterator<OrdersBean> iterator = orderListBean.getOrders().iterator();
                        while (iterator.hasNext()) {
                            // Builds a status signature. Example: two orders with status codes A
                            // and B give "A|B|".
                            stringBuilder.append(iterator.next().getStatus().getString_code() + "|");
                        }
                        String compareOrders = AppPrefs.getInstance(DeviceConfig.context).getCompareOrders();
                        LogUtil.debug("hx", compareOrders+"  "+stringBuilder.toString());
                        // A changed signature is stored and an account-change event for tab index
                        // 1 is posted, which lights the orders tab's red dot through the handler
                        // below; an equal signature does nothing.
                        if (!compareOrders.equals(stringBuilder.toString())) {
                            AppPrefs.getInstance(DeviceConfig.context).setCompareOrders(stringBuilder.toString());
                            AccountChangedEvent accountChangedEvent = new AccountChangedEvent(1,true);
                            EventBus.getDefault().post(accountChangedEvent);
                            LogUtil.debug("hx", " 订单红点亮起 ");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Event from other screens to pick a tab: the index is always saved as lastPos, but the tab
     * switches now only when selected is true.
     */
    public void onEventMainThread(Selection s) {
        lastPos = s.index;
        if (s.selected) {
            mTabHost.setCurrentTab(lastPos);
            if (mTabHost != null) {
                // The same routing flags as in onResume, in the same order, so a flag set before
                // the event is handled at once.
                if (DisplayUtils.flagM == true) {
                    mTabHost.setCurrentTab(findFragmentPos(MainActivity.class));
                    DisplayUtils.flagM = false;
                } else if (DisplayUtils.flagN == true) {
                    mTabHost.setCurrentTab(findFragmentPos(WebFragment.class));
                    DisplayUtils.flagN = false;
                } else if (DisplayUtils.flagO == true) {
                    mTabHost.setCurrentTab(findFragmentPos(MineFragment.class));
                    DisplayUtils.flagO = false;
                } else if (DisplayUtils.flagP == true) {
                    if (AppPrefs.getInstance(this).isLoggedIn(false)) {
                        mTabHost.setCurrentTab(findFragmentPos(OrderFragment.class));
                    }
                    DisplayUtils.flagP = false;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result asked for by a tab's page (UnionPay's pay screen, started from this activity) goes on to that tab.
        Fragment tab = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        // In the support library a request started by a fragment carries that fragment's index in
        // the upper 16 bits of the code, so only codes with zero upper bits are passed to the
        // current tab here.
        if (requestCode >> 16 == 0 && tab != null) {
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate.
        unregisterReceiver(netWorkStateReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    public void onEventMainThread(AccountChangedEvent accountChangedEvent) {

        // No dot is set on the tab the user is on, which lastPos stands for; the charge-tab flag
        // is still updated below.
        if(mTabHost != null && lastPos!=accountChangedEvent.tabIndex) {

            setRedPoint(accountChangedEvent.tabIndex, accountChangedEvent.visible);
        }
        // Keeps isChargedTabReded in step with tab 2's dot, so onTabChanged clears it when that
        // tab is next opened.
        if(accountChangedEvent.tabIndex==2){
            isChargedTabReded = accountChangedEvent.visible;
        }
    }

    public void onEventMainThread(RigistSuccessBean bean) {
       try {
            // Starts the registration-success screen 500 ms later; the Handler is created on the
            // calling thread, the main thread for this handler.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                        startActivity(new Intent(CHomeActivity.this,RigistSuccessActivity.class));
                    }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads one tab's selected and unselected icons from the URLs in nav on a worker thread, then
     * on the UI thread sets that tab's icon, label and text colours. The tab index is passed to
     * execute and kept in tabPosition between the two steps.
     */
    class TabIconLoader extends AsyncTask {

        int tabPosition;
        @Override
        protected Object doInBackground(Object[] params) {
            return loadIcons((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyIcons((Drawable)o);
        }
        protected Drawable loadIcons(Integer... params) {

            tabPosition = params[0];
            // If loading fails partway, the partly filled or empty StateListDrawable is still
            // returned and applied.
            StateListDrawable drawable = new StateListDrawable();
            try {
                // Entry 1 of the icon list is the selected icon and entry 0 the default, matching
                // the colour order in setTextColorSelector.
                Drawable selected = loadImageFromNetwork((String)nav.getData_set().get(tabPosition).getIcon().get(1));
                Drawable unSelected = loadImageFromNetwork((String)nav.getData_set().get(tabPosition).getIcon().get(0));
                // The selected state is added first, because the empty state set added next
                // matches every state and would otherwise hide it.
                drawable.addState(new int[]{android.R.attr.state_selected},selected);
                drawable.addState(new int[]{},unSelected);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }

        protected void applyIcons(Drawable drawable) {
            // Called from onPostExecute, so it runs on the UI thread where the tab views may be
            // changed.
            super.onPostExecute(drawable);
            try {
                View view = mTabHost.getTabWidget().getChildAt(tabPosition);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
                imageView.setImageDrawable(drawable);
                TextView textView = (TextView) view.findViewById(R.id.tv_icon);
                textView.setText(nav.getData_set().get(tabPosition).getLabel());
                setTextColorSelector(textView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




}
