/*
 * Shows the home screen as a fragment: it fetches a section list from the home-page endpoint,
 * parses it with Gson and hands the sections to MainListAdapter through mHandler, which also ends
 * pull-to-refresh. A failed fetch falls back to the last successful response cached under
 * "homepage.text", or shows the error page when no cache exists. Each parsed response restarts a
 * Timer whose period comes from that response; the timer fetches stats and patches the one visible
 * row that shows them. The inflated view is kept across view recreation, and the toolbar icons and
 * status-bar text are retinted when a PageColorChangeEvent arrives.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ActivityUtils;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.ColorUtils;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.homeactivity.adapter.MainListAdapter;
import com.selrorix.android.apps.customer.homeactivity.adapter.countdown.CountDownTask;
import com.selrorix.android.apps.customer.homeactivity.bean.DynamincBean;
import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.homeactivity.bean.PageColorChangeEvent;
import com.selrorix.android.apps.customer.homeactivity.view.PublicNoticeView;
import com.selrorix.android.apps.customer.http.client.CacheStore;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.spusku.ServiceListActivity;
import com.selrorix.android.apps.customer.view.LRCustomListViewMain;
import com.selrorix.android.apps.customer.view.DrawableColorHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Registered as both the list's state callback and its swipe-up listener; the two alpha callbacks
 * and onSwipUp have empty bodies.
 */
public class MainActivity extends Fragment implements LRCustomListViewMain.StateCallback, LRCustomListViewMain.OnSwipUpListener {


    private static final String TAG = "MainActivity";

    @Bind(R.id.mListView)
    LRCustomListViewMain mListView;

    @Bind(R.id.img_location)
    ImageView imgSelectCity;

    @Bind(R.id.img_search_btn)
    ImageView imgSearchBtn;

    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;

    @Bind(R.id.tt_select_city)
    TextView ttSelectCity;

    @Bind(R.id.ll_select_city)
    LinearLayout llSelectCity;

    @Bind(R.id.textView_nav_title)
    ImageView textViewNavTitle;

    @Bind(R.id.ll_error_page)
    LinearLayout llErrorPage;

    @Bind(R.id.toolbar)
    RelativeLayout toolbar;

    @Bind(R.id.ll_search_service)
    LinearLayout llSearchService;

    @Bind(R.id.ll_ad_iew)
    PublicNoticeView ll_ad_iew;

    Drawable locationDrawable;
    DrawableColorHelper drawableColorChange;

    Drawable searchDrawable;

    private Activity context;
    private List<Homebean.SectionsBean> mList = new ArrayList<>();
    private MainListAdapter mAdapter;
    private int mCount = 10;
    private String zipCode = "";
    /**
     * Messages posted from network callbacks are handled on the thread that created this Handler;
     * both cases end the refresh animation and show the city picker again, which onRefresh hides.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_FAIL:
                    mListView.onRefreshComplete();
                    llSelectCity.setVisibility(View.VISIBLE);
                    break;
                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        // Replaces mList with the posted list; a null or empty list leaves the
                        // adapter's sections as they were.
                        mList = (ArrayList) msg.obj;
                        if (mList != null && mList.size() > 0) {
                            mAdapter.replaceSections(mList);
                            mAdapter.setNeedRefresh(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    mListView.onRefreshComplete();
                    llSelectCity.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    private CountDownTask mCountDownTask;
    private static final int REFRESH_DATA_FAIL = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, view setup and the first fetch happen only on the first call; later
        // calls reuse rootView, so the list and its data survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_main, null, false);

            ButterKnife.bind(this, rootView);
            context = getActivity();
            initView();
            //为沉浸式状态栏留出顶部高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int result = 0;
                // Reads the platform's status bar height; if the resource is absent, result stays
                // 0 and no top padding is added.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = getResources().getDimensionPixelSize(resourceId);
                }
                toolbar.setPadding(0, result, 0, 0);
                llSelectCity.setPadding(DensityUtils.dipToPx(12.0F), result, 0, 0);
                llSearchService.setPadding(0, result, DensityUtils.dipToPx(10.0F), 0);
            }

            mListView.setStateCallback(this);
            mListView.setSwipUpsetistener(this);
            getHomePageInfo(false);
        } else if (timer == null && timerTask != null) {
            startTimer(interval);
        }

        // A reused view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Needed on every call because onDestroyView unbinds and nulls every bound field.
        ButterKnife.bind(this, rootView);
        ActivityUtils.setStatusBarLightText(getActivity());
        return rootView;
    }


    private void initView() {
        // The adapter starts with the same list object as mList; REFRESH_DATA_FINISH later passes
        // it a new list through replaceSections.
        mAdapter = new MainListAdapter(context, mList);
        // Must run after mAdapter is created, because it hands the new CountDownTask to the
        // adapter.
        startCountDown();
        mListView.setAdapter(mAdapter);
        // Footer row below all sections; tapping it opens ServiceListActivity.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.more_footer, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ServiceListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mListView.addFooterView(view);
        mListView.setOnRefreshListener(new LRCustomListViewMain.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("MainActivity", "onRefresh");
                // Refetches on a worker thread; the city picker stays hidden until mHandler
                // receives a finish or fail message.
                loadData(0);
                llSelectCity.setVisibility(View.GONE);
            }
        });
        mListView.setCanLoadMore(false);
        ll_ad_iew.startWithCallback(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * Only pageIndex 0 does anything; any other value starts a thread that exits at once.
     */
    public void loadData(int pageIndex) {
        new Thread() {
            @Override
            public void run() {
                switch (pageIndex) {
                    case 0:
                        getHomePageInfo(true);
                        break;
                    default:
                        break;
                }
            }
        }.start();
    }

    /**
     * Default polling period of 120000 ms, two minutes, used until a response supplies
     * refresh_interval.
     */
    int interval = 2 * 60 * 1000;

    void getHomePageInfo(final boolean clearCache) {
        // The query carries the zip code currently stored in AppPrefs, so a changed city yields a
        // different home page.
        HttpClient2.get(ApiConfig.THEME_UI_PATH + "zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&ui_ver=" + ApiConfig.retryCount + "&from=Android&form=Android",
                new Callback.CommonCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean fromCache) {
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException responseErr = (HttpException) ex;
                            int code = responseErr.getCode();
                            // Only status 400 shows the server's "msg" field, or the raw body if
                            // that is not JSON with "msg"; other HTTP codes show no toast.
                            if (code == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseErr.getResult());
                                    ToastUtil.show(getActivity(), jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(getActivity(), responseErr.getResult());
                                }
                            }
                        } else { // 其他错误
                            ToastUtil.show(getActivity(), "网络异常");
                        }
                        ex.printStackTrace();


                        // After unbind llErrorPage is null, so a callback arriving after the view
                        // is destroyed stops here without touching views.
                        if (llErrorPage == null) {
                            return;
                        }
                        android.os.Message msg = Message.obtain(mHandler, REFRESH_DATA_FAIL, null);
                        mHandler.sendMessage(msg);
                        // Replays the last cached response so the screen keeps content offline;
                        // the error page appears only when nothing was ever cached.
                        String jsonString = CacheStore.read(getActivity(), "homepage.text");
                        if (jsonString != null) {
                            llErrorPage.setVisibility(View.GONE);
                            homeJsonAnalytic(jsonString);
                        } else {
                            llErrorPage.setVisibility(View.VISIBLE);
                        }
                    }

                    public void handleResponse(String jsonData) {
                        LogUtil.d("获取数据", jsonData);
                        if (llErrorPage == null) {
                            return;
                        }
                        llErrorPage.setVisibility(View.GONE);
                        homeJsonAnalytic(jsonData);
                        // Written after parsing, so the next failed fetch can fall back to this
                        // response.
                        CacheStore.write(getActivity(), "homepage.text", jsonData);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });


    }

    /**
     * List position of the stats row; -1 means none has been found yet, and parseNotices then
     * skips updateView.
     */
    int refreshPose = -1;

    void homeJsonAnalytic(String jsonData) {
        try {
            Homebean homeBean = new Gson().fromJson(jsonData, Homebean.class);
            List<Homebean.SectionsBean> list = new ArrayList<>();
            list = homeBean.getSections();
            android.os.Message msg = Message.obtain(mHandler, REFRESH_DATA_FINISH, list);
            mHandler.sendMessage(msg);
            //获取首页24小时预约数的position
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getXtype().startsWith("FLEX_V6_C_1_1_1_1")) {
                    refreshPose = i + 1;
                }
            }

            // refresh_interval is in seconds; 0 keeps the current interval. For example, 30 gives
            // 30000 ms.
            if (!(homeBean == null || homeBean.getStats() == null || homeBean.getStats().getRefresh_interval() == 0)) {
                interval = homeBean.getStats().getRefresh_interval() * 1000;
            }

            // Stopping first ensures a new response replaces the old schedule instead of adding a
            // second Timer.
            stopTimer();
            startTimer(interval);

            String bgColor = homeBean.getBackground();
            // Only values starting with '#' are applied; anything else keeps the current
            // background.
            if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#"))
                rootLayout.setBackgroundColor(ColorUtils.parseColor(bgColor));
        } catch (Exception e) {
            // Any exception stops the rest of this method: if it occurs before the message is
            // sent, the list is not updated, and the timer keeps its old state.
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
        ButterKnife.unbind(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshTitleAlpha(float alpha) {

    }

    @Override
    public void refreshPostionTextAlpha(float alpha) {

    }

    /**
     * The title scrolls back to the top, the error page retries the fetch, and the other two views
     * open the city chooser and the service search.
     */
    @OnClick({R.id.ll_select_city, R.id.textView_nav_title, R.id.ll_error_page, R.id.ll_search_service})
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.textView_nav_title:
                mListView.smoothScrollToPositionFromTop(0, 0);
                break;
            case R.id.ll_error_page:
                getHomePageInfo(false);
                break;
            case R.id.ll_select_city:
                    Intent intent = new Intent(getActivity(), CityChooseActivity.class);
                    getActivity().startActivity(intent);

                break;
            case R.id.ll_search_service:
                    Intent intent1 = new Intent(getActivity(), SearchServiceActivity.class);
                    getActivity().startActivity(intent1);
                    //友盟 点击事件统计
                    MobclickAgent.onEvent(getActivity(), "click3");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // zipCode starts empty, so the first resume with a stored zip code loads the page. After
        // that, it reloads only when the stored zip code has changed, for example after returning
        // from CityChooseActivity.
        if (!zipCode.equals(AppPrefs.getInstance(context).getZipCode())) {
            zipCode = AppPrefs.getInstance(context).getZipCode();
            String s = AppPrefs.getInstance(context).getCityName();
            // Drops one trailing 市 character from the city name before showing it.
            if (s.endsWith("市"))
                s = s.substring(0, s.length() - 1);
            ttSelectCity.setText(s);
            mAdapter.setNeedRefresh(true);
            getHomePageInfo(true);
        }
        // Page start is recorded only while visible; onHiddenChanged covers shows and hides that
        // do not pass through resume or pause.
        if (this.isVisible())
            MobclickAgent.onPageStart(this.getTag());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver PageColorChangeEvent to onEventMainThread on the main
        // thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    private void startCountDown() {
        mCountDownTask = CountDownTask.create();
        mAdapter.setTimerListener(mCountDownTask);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {// 显示
            MobclickAgent.onPageStart(this.getTag());
        } else {
            // 隐藏
            MobclickAgent.onPageEnd(this.getTag());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.isVisible())
            MobclickAgent.onPageEnd(this.getTag());
    }

    @Override
    public void onSwipUp() {

    }


    /**
     * Reuses one DrawableColorHelper to tint the search icon and the location arrow, and sets the
     * city text to the same color.
     */
    public void setToolbarTheme(@ColorInt int color) {
        if (drawableColorChange == null)
            drawableColorChange = new DrawableColorHelper(getActivity());

        // setIconRes首先传入需要着色的图片的资源id，然后setTintColor方法传入需要着色的颜色
        drawableColorChange.setIconRes(R.mipmap.nav_search_iconn_nor);
        drawableColorChange.setTintColor(color);
        searchDrawable = drawableColorChange.build();
        imgSearchBtn.setImageDrawable(searchDrawable);

        ttSelectCity.setTextColor(color);
        drawableColorChange.setIconRes(R.mipmap.page_location_down);
        drawableColorChange.setTintColor(color);
        locationDrawable = drawableColorChange.build();
        imgSelectCity.setImageDrawable(locationDrawable);

        // Dark toolbar colors get light status-bar text, and light colors get dark text, so the
        // status bar stays readable.
        if (!isLight(color)) {
            ActivityUtils.setStatusBarLightText(getActivity());
        } else {
            ActivityUtils.setStatusBarDarkText(getActivity(), 0);
        }
    }

    public static final float alphaEdage = 0.1f;

    /**
     * Recoloring happens only while the toolbar is nearly transparent, with alpha below 0.1;
     * otherwise the event is ignored.
     */
    public void onEventMainThread(PageColorChangeEvent event) {
        if (toolbar.getAlpha() >= alphaEdage)
            return;
        setToolbarTheme(ColorUtils.parseColorInt(event.getForgroundColor()));
    }


    /**
     * Weighted brightness on a 0–255 scale, with 192 as the cutoff. White gives 255 and counts as
     * light; pure red gives 255 × 0.299 ≈ 76 and counts as dark.
     */
    public boolean isLight(@ColorInt int color) {
        int red = Color.red(color);
        return (int) (Color.green(color) * .587 + red * .299 + Color.blue(color) * .114) >= 192;
    }


    boolean isClosed;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * The first run comes after 100 ms and then repeats every interval ms on the Timer's own
     * thread.
     */
    private void startTimer(int interval) {
        // A new TimerTask and Timer are created on every call, so callers stop any previous Timer
        // first, as homeJsonAnalytic does.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //定时刷新24小时动态
                getPublicNotices();
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 100, interval);
    }

    /**
     * cancel discards pending runs; setting timer to null is what lets onCreateView detect a
     * stopped schedule.
     */
    private void stopTimer() {

        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }


    /**
     * Prevents overlapping stats requests when a timer tick arrives while the previous request is
     * still running; onFinished clears it after success, error or cancel.
     */
    boolean isLoading = false;

    public void getPublicNotices() {
        if (isLoading)
            return;
        isLoading = true;
        HttpClient2.get(ApiConfig.RESERVE_MOVING_PATH, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // checkCache returns false, so a cached stats response is not used in place of the
                // network result.
                return checkCache(result);
            }

            @Override
            public void onSuccess(String result) {
                parseNotices(result);
            }

            public boolean checkCache(String cache) {
                return false;
            }

            public void parseNotices(String jsonData) {
                DynamincBean dynamincBean;

                Log.d("24小时动态", jsonData);
                try {
                    dynamincBean = new Gson().fromJson(jsonData, DynamincBean.class);
                    // The adapter keeps the stats for rows bound later; updateView patches the row
                    // that is already on screen.
                    mAdapter.setStatsBean(dynamincBean.getStats());
                    if (refreshPose >= 0)
                        updateView(refreshPose);
                } catch (Exception e) {
                    Log.d("24小时动态", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("24小时动态", String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                isLoading = false;
            }
        });
    }

    /**
     * Static, so the last booked count written to the stats row is shared across instances.
     */
    public static int currentBookNum;

    /**
     * Converts the list position to a child index among visible rows. With refreshPose 4 and first
     * visible position 2, child 2 is updated; with first visible position 5, nothing is done.
     */
    public void updateView(int refreshPose) {
        View view = null;
        int i = mListView.getFirstVisiblePosition();
        if (refreshPose - i >= 0) {
            view = mListView.getChildAt(refreshPose - i);
            MainListAdapter.ViewHolder8 holder = (MainListAdapter.ViewHolder8) view.getTag();
            // The shown number is only raised, or filled in when empty. If it shows 120, a booked
            // count of 118 is ignored and 125 replaces it.
            if (TextUtils.isEmpty(holder.tv24Hour1.getText().toString().trim()) || Integer.parseInt(holder.tv24Hour1.getText().toString().trim()) < mAdapter.getStatsBean().getBooked()) {
                currentBookNum = mAdapter.getStatsBean().getBooked();
                holder.tv24Hour1.setText(mAdapter.getStatsBean().getBooked() + "");
            }
        }
    }
}
