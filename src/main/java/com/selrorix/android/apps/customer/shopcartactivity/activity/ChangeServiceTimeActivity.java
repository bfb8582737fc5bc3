/*
 * Lets the user choose a new service date and time slot for an existing order and submit it. On
 * creation it reads the order and item ids from the intent, resets the selection indices held in
 * FKApplication, and requests the available timeslots. The response fills timeslotsBeanList, which
 * drives both a horizontal strip of date tabs and a ViewPager with one page per date. Tab taps and
 * page swipes keep each other in step through selectTab and pageListener, and any page change
 * clears the chosen date index. The book button submits the change only when both the date index
 * and the time index are zero or more.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.ScreenUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.bespeak.adapter.ServiceDateTimeFragmentPageAdapter;
import com.selrorix.android.apps.customer.shopcartactivity.bean.DateBeanUtil;
import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.view.ColumnHorizontalScrollView;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;
import com.selrorix.android.apps.customer.view.ViewPagerForScrollViewNoScoll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.HttpException;

public class ChangeServiceTimeActivity extends FKBaseActivity {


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
    @Bind(R.id.et_userneed)
    EditText etuserNeed;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;

    /**
     * Passed to every adapter instance that initFragment creates; nothing in this class adds to
     * it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 当前记录导航栏索引，从0开始
     */
    private int columnShowIndex = 0;
    /**
     * 当前记录选中的月-日
     */
    private String columnSelectName = "";
    // 屏幕宽度
    private int mScreenWidth = 0;
    // Item宽度
    private int mItemWidth = 0;
    /**
     * Replaced on each reload in initFragment. The tab click handler, pageListener and the jump at
     * the end of initFragment all call it without a null check.
     */
    private ServiceDateTimeFragmentPageAdapter mAdapter = null;
    private ImageView cursor = null;
    /**
     * Taken from the intent extra "orderId" and sent unchanged as the orderId parameter in
     * yuyueUrl.
     */
    public String orderID;
    /**
     * Device pixel width from DisplayMetrics, used to size the date tabs; mScreenWidth is a
     * separate value used when scrolling the strip.
     */
    private int mScreenPixelsWidth;
    /**
     * Comma-separated item ids from the intent, split into one request parameter per id in
     * getTimeDateUrl.
     */
    public String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //清除掉之前预约时间选择的状态  每次这个界面再次进入前都要给默认值赋值 现在是-1 ,意味着没选满
        FKApplication.currentDateIndex = -1;
        FKApplication.currentTimeIndex = -1;
        orderID = getIntent().getStringExtra("orderId");
        // Both extras must be read before getTimeDateUrl runs, because the timeslot request is
        // built from itemId.
        itemId = getIntent().getStringExtra("itemId");
        //屏幕像素宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Set here, before the request goes out, so the width is ready when the response builds
        // the tabs.
        mScreenPixelsWidth = dm.widthPixels;
        //获取时间节点
        getTimeDateUrl();
    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_change_service_time);
        // Binding has to follow setContentView, or the ids would not be found in the window's view
        // tree.
        ButterKnife.bind(this);
        //获取当前屏幕的宽度
        mScreenWidth = ScreenUtil.getScreenWidth(this);
    }

    @Override
    public void findViews() {
        builder.showBack(true).setTitle("预约服务").build();

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    @OnClick({R.id.ll_user_info, R.id.tv_book_now, R.id.ll_nav_back, R.id.textView_nav_title})
    public void onClicknav(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_back:
                finish();
                break;
            case R.id.tv_book_now:
                // Both indices start at -1 from onCreate, and pageListener sets the date back to
                // -1 on every page change, so the user must pick a slot on the page they end on.
                if (FKApplication.currentDateIndex < 0 || FKApplication.currentTimeIndex < 0) {
                    ToastUtil.show(ChangeServiceTimeActivity.this, "请选择服务时间");
                } else {
                    yuyueUrl();
                }


                break;
        }
    }

    //这个是日期拖动条
    private void setChangelView() {
        // Tabs are built first because initTabColumn sets columnShowIndex, which initFragment
        // reads to jump to the matching page.
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Tab数据
     */
    private void initTabColumn() {
        // Clearing the old tab views keeps a reload from appending a second set, and index 0 is
        // the fallback when no date matches.
        mRadioGroupContent.removeAllViews();
        columnShowIndex = 0;
        int count = timeslotsBeanList.size();
        mColumnHorizontalScrollView.setUpViews(
                this, mScreenWidth, mRadioGroupContent, rlColumn);
        // Restores the earlier selection by matching the date string. If nothing matches the index
        // stays 0, and if several dates match the last one wins.
        for (int i = 0; i < count; i++) {
            if (columnSelectName.equals(timeslotsBeanList.get(i).getDate())) {
                columnShowIndex = i;
            }
        }
        for (int i = 0; i < count; i++) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            View convertView = mInflater.inflate(
                    R.layout.item_scroll_date_view, null);
            //日期bean
            ServiceTimeBean.TimeslotsBean dateBean = timeslotsBeanList.get(i);
            TextView weekText = (TextView) convertView.findViewById(R.id.tv_today);
            TextView msFull = (TextView) convertView.findViewById(R.id.tv_full_1);
            TextView dateText = (TextView) convertView.findViewById(R.id.tv_toady_riqi);
            RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_toay);
            //加入星期 周三一类
            weekText.setText(dateBean.getWeek());
            //加入月份 07-07
            dateText.setText(dateBean.getDate());
            // A day whose slots have no "1" entry shows the full label, but its tab can still be
            // tapped.
            if (!dateBean.getSlots().contains("1")) {//不包含1(代表这天已约满)
                msFull.setVisibility(View.VISIBLE);
            } else {
                msFull.setVisibility(View.GONE);
            }
            // The tab at columnShowIndex gets the highlight color on build, and all other tabs get
            // the normal color.
            if (columnShowIndex == i) {
                //选中的日期标红
                weekText.setTextColor(0xFFC70B25);
                dateText.setTextColor(0xFFC70B25);
            } else {
                weekText.setTextColor(0xFF4D4D4D);
                dateText.setTextColor(0xFF4D4D4D);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This inner i shadows the outer loop index; it is the child's position in the
                    // strip, which also serves as its page index.
                    for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
                        View checkView = mRadioGroupContent.getChildAt(i);
                        if (checkView != v) {//判断是不是当前点击的tab
                            TextView ms = (TextView) checkView.findViewById(R.id.tv_today);
                            ms.setTextColor(0xFF4D4D4D);
                            TextView msToday = (TextView) checkView.findViewById(R.id.tv_toady_riqi);
                            msToday.setTextColor(0xFF4D4D4D);
                            checkView.setSelected(false);
                        } else {
                            TextView ms = (TextView) checkView.findViewById(R.id.tv_today);
                            ms.setTextColor(0xFFC70B25);
                            TextView msToday = (TextView) checkView.findViewById(R.id.tv_toady_riqi);
                            msToday.setTextColor(0xFFC70B25);
                            checkView.setSelected(true);

                            if (mViewPager != null) {
                                // Moving to a different page fires pageListener.onPageSelected,
                                // which recolors the tabs again and clears the chosen date index.
                                mViewPager.setCurrentItem(i);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // Each tab gets a third of the pixel width, for example 1080 / 3 = 360, so three tabs
            // fill one screen.
            mItemWidth = mScreenPixelsWidth / 3;// 一个Item宽度为屏幕三分之一
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mScreenPixelsWidth / 3, DensityUtil.dip2px(57));
            // Adding at index i keeps the tab order equal to the list order, which the page
            // indices rely on.
            mRadioGroupContent.addView(convertView, i, params);
        }
    }


    /**
     * 是否重新加载了数据
     */
    private boolean isChanges = true;

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        try {
            // The first load with at least one date builds the adapter and clears isChanges. Later
            // loads take the else branch and rebuild only if an adapter already exists.
            if (isChanges && timeslotsBeanList.size() > 0) {

                mAdapter = new ServiceDateTimeFragmentPageAdapter(getSupportFragmentManager(), fragments, timeslotsBeanList);
                mViewPager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mViewPager.setOnPageChangeListener(pageListener);
                isChanges = false;
            } else {
                if (mAdapter != null) {
                    // A fresh adapter is built on every reload, not updated in place, so the pager
                    // shows the newly fetched list.
                    mAdapter = new ServiceDateTimeFragmentPageAdapter(getSupportFragmentManager(), fragments, timeslotsBeanList);
                    mViewPager.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setOnPageChangeListener(pageListener);
                }
            }
        } catch (Exception e) {
            // If anything above throws, the adapter is rebuilt and attached anyway, so the pager
            // is not left without one.
            mAdapter = new ServiceDateTimeFragmentPageAdapter(getSupportFragmentManager(), fragments, timeslotsBeanList);
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mViewPager.setOnPageChangeListener(pageListener);
            isChanges = false;
        }
        // Page 0 is the pager's starting page, so a jump is needed only when an earlier selection
        // restored a later date.
        if (columnShowIndex != 0) {
            mViewPager.setCurrentItem(columnShowIndex);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ViewPager切换监听,向前/向后切换
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {//从看不见到看见这一页
            // selectTab records the page's date in columnSelectName, so a later reload of the list
            // restores the same tab.
            selectTab(position);//设置日期点点的选中状态
            mAdapter.notifyDataSetChanged();
            // Only the date index is cleared. The book check still rejects the request until a
            // slot is picked on this page.
            FKApplication.currentDateIndex = -1;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // An empty or null list leaves nothing to remember, so the saved date is cleared.
        if (timeslotsBeanList == null || timeslotsBeanList.size() == 0) {
            columnSelectName = "";
        } else {
            columnSelectName = timeslotsBeanList.get(tab_postion).getDate();
        }
        for (int j = 0; j < mRadioGroupContent.getChildCount(); j++) {
            View checkView = mRadioGroupContent.getChildAt(tab_postion);
            @SuppressWarnings("unused")
            int k = checkView.getMeasuredWidth();
            @SuppressWarnings("unused")
            int l = checkView.getLeft();
            @SuppressWarnings("unused")
            int r = checkView.getRight();
            //一屏可显示的tab数
            int perTabWidth = mScreenWidth/ mItemWidth;

            // Scrolls so the selected tab sits in the middle of the strip. For example, with
            // mItemWidth 360, mScreenWidth 1080 and position 3: 360*4 - 540 - 180 = 720, and tab 3
            // spans 1080 to 1440 with its center at 1260 = 720 + 540.
            mColumnHorizontalScrollView.scrollTo(mItemWidth * (tab_postion + 1) - mScreenWidth / 2 - mItemWidth / 2, 0);

        }
        //判断是否选中
        for (int j = 0; j < mRadioGroupContent.getChildCount(); j++) {
            View checkView = mRadioGroupContent.getChildAt(j);
            if (j == tab_postion) {
                TextView ms = (TextView) checkView.findViewById(R.id.tv_today);
                ms.setTextColor(0xFFC70B25);
                TextView msToday = (TextView) checkView.findViewById(R.id.tv_toady_riqi);
                msToday.setTextColor(0xFFC70B25);

                checkView.setSelected(true);

            } else {
                TextView ms = (TextView) checkView.findViewById(R.id.tv_today);
                ms.setTextColor(0xFF4D4D4D);
                TextView msToday = (TextView) checkView.findViewById(R.id.tv_toady_riqi);
                msToday.setTextColor(0xFF4D4D4D);
                checkView.setSelected(false);
            }
        }
    }

    /**
     * 提交修改后的服务时间
     */
    void yuyueUrl() {
        String url = ApiConfig.WORK_ORDER_UPDATE_TIME_PATH;
        Map<String, String> dataMap = new HashMap<String, String>();

        dataMap.put("orderId", orderID);
        // The date index must still be valid for timeslotsBeanList. The time is built as "<date>
        // <slot time>:00" from DateBeanUtil's text for the time index.
        dataMap.put("serviceTime", timeslotsBeanList.get(FKApplication.currentDateIndex).getDate() + " " + DateBeanUtil.getDateTime(
                FKApplication.currentTimeIndex) + ":00");
        HttpClient2.request(url,dataMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据getHourUrl",result);

                ToastUtil.show(ChangeServiceTimeActivity.this, "修改成功");
                // On success the screen closes right after the toast.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HTTP 400 reply shows the server's "msg" field. Other HTTP status codes
                // show no toast, and errors that are not HTTP errors show a generic network
                // message.
                if (ex instanceof HttpException) {
                    HttpException httpExc = (HttpException) ex;
                    if (httpExc.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(httpExc.getResult());
                            ToastUtil.show(ChangeServiceTimeActivity.this, json.getString("msg"));
                        } catch (Exception e1) {
                            ex.printStackTrace();

                            // If the 400 body is not JSON with a "msg" field, the raw body is
                            // shown instead.
                            ToastUtil.show(ChangeServiceTimeActivity.this, httpExc.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(ChangeServiceTimeActivity.this, "网络异常xx");
                }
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
     * 获取时间节点
     */
    void getTimeDateUrl() {
        String ASSET_ASSET_PATH = ApiConfig.ASSET_TIMESLOTS_PATH;

        // IdentityHashMap 配合 new String 的 key,可以重复传多个 itemId
        Map<String, String> dataMap = new IdentityHashMap<String, String>();
        // A null or empty itemId sends the request with no itemId parameters.
        if (itemId != null && !"".equals(itemId)) {
            String[] strings = itemId.split(",");

            for (int i = 0; i < strings.length; i++) {
                // IdentityHashMap compares keys by reference, and the literal "itemId" is a single
                // interned object. Each new String is a distinct key, so for example "12,34" gives
                // two entries rather than one overwritten entry.
                dataMap.put(new String("itemId"), "" + strings[i]);
            }
        }
        HttpClient2.request(ASSET_ASSET_PATH, dataMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                // Any reply with a success status goes straight to parsing, which rebuilds the
                // tabs and pages.
                analyzeTimePoints(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpExc = (HttpException) ex;
                    if (httpExc.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(httpExc.getResult());
                            ToastUtil.show(ChangeServiceTimeActivity.this, json.getString("msg"));
                        } catch (Exception e1) {
                            ex.printStackTrace();

                            ToastUtil.show(ChangeServiceTimeActivity.this, httpExc.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(ChangeServiceTimeActivity.this, "网络异常dd");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    ArrayList<ServiceTimeBean.TimeslotsBean> timeslotsBeanList = new ArrayList<>();

    /**
     * Parses the timeslot JSON with Gson into ServiceTimeBean and rebuilds the date strip and
     * pager from its timeslots.
     */
    public void analyzeTimePoints(String result) {
        ServiceTimeBean timeBean = new Gson().fromJson(result, ServiceTimeBean.class);
        // The list is cleared and refilled in place rather than replaced, so the field keeps
        // pointing to the same list object that initFragment hands to each new adapter.
        timeslotsBeanList.clear();
        timeslotsBeanList.addAll(timeBean.getTimeslots());
        setChangelView();
    }
}
