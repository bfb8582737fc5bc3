/*
 * Shows a horizontal row of date tabs above a grid of half-hour service slots, and prices a span
 * picked from that grid. loadTimeSlots fetches per-day data over HTTP. onTimeSlotsLoaded parses it
 * with Gson into timeslots, draws the tabs, builds the grid through refreshServerTimes and then
 * notifies the view-created listener. Tapping a tab changes selectedDateIndex and rebuilds the
 * grid. Tapping a slot goes through the adapter listener, which records the day and window start
 * that calculatePrice and computeMaxLength use later. calculatePrice and setCheckView write marks
 * into each day's Checked list, collect rate notes into causeList and rebuild the grid so the
 * marks show; the context must be an Activity, since init and renderDateTabs cast it.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.NewBookServiceActivity;
import com.selrorix.android.apps.customer.bespeak.adapter.ServerTimeAdapter;
import com.selrorix.android.apps.customer.bespeak.bean.ServerTimeBean;
import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ScreenUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ColumnHorizontalScrollView;
import com.selrorix.android.apps.customer.view.LRGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.HttpException;

public class BSTimeChooseView extends LinearLayout {
    Context context;

    /**
     * 用户是否允许超时下单
     */
    public static boolean overflowEnabled = true;

    ColumnHorizontalScrollView columnScrollView;
    RelativeLayout columnLayout;
    LRGridView serviceGrid;
    LinearLayout dateContainer;
    LayoutInflater inflater;
    View contentView;
    /**
     * Rate notes for the current selection, each a map with rate, date, date_ins, start, end and
     * info keys; calculatePrice and setCheckView rebuild it, and each slot tap clears it.
     */
    private List<Map<String, Object>> causeList;

    ServerTimeAdapter adapter;
    /**
     * The adapter was given this same list, so refreshServerTimes clears and refills it in place
     * rather than replacing it.
     */
    ArrayList<ServerTimeBean> serverTimes;

    /**
     * One entry per day, and each day's strings and lists are read by half-hour slot index 0 to
     * 47.
     */
    List<ServiceTimeBean.TimeslotsBean> timeslots;
    /**
     * Index in timeslots of the tab now shown, which is also that tab's child index in
     * dateContainer because tabs are added in timeslots order.
     */
    private int selectedDateIndex = 0;
    /**
     * 选中的日期
     */
    public String selectedDate = "";
    private int screenWidth;
    /**
     * 屏幕宽度
     */
    private int containerWidth = 0;
    /**
     * Item宽度
     */
    private int itemWidth = 0;

    /**
     * Hours left after the tapped slot; onTimeSlotsLoaded adds to it without clearing it first,
     * and computeMaxLength sets it from scratch.
     */
    private int maxLength = 0;

    OnViewCreatedListener viewCreatedListener;
    OnTabChangeListener tabChangeListener;

    int startLimit = 15;
    int endLimit = 37;

    /**
     * First and last slot of the day's first run of available marks, found by the scan in
     * refreshServerTimes.
     */
    int minSlot = 0;
    int maxSlot = 0;

    /**
     * Slot range the grid shows, so grid cell i stands for slot startIndex + i.
     */
    int startIndex = 15;
    int endIndex = 37;

    /**
     * Day and window start recorded at the last slot tap, so calculatePrice counts from the tapped
     * slot even if another tab was opened since.
     */
    private int selectedDayIndex = 0;

    private int selectedDayStartIndex = 15;

    /**
     * Rate of the last slot priced by calculatePrice; resetChecks sets it back to 0, but
     * previousRate keeps its value from one call to the next.
     */
    private double lastRate = 0d;

    private double previousRate = 0d;

    public BSTimeChooseView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BSTimeChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化布局
     */
    protected void init() {
        inflater = LayoutInflater.from(context);
        // Inflated with no parent and then added with explicit params, so the layout's own root
        // params are not used.
        contentView = inflater.inflate(R.layout.bs_time_choose_view, null, false);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        columnScrollView = (ColumnHorizontalScrollView) contentView.findViewById(R.id.mColumnHorizontalScrollView);
        dateContainer = (LinearLayout) contentView.findViewById(R.id.mRadioGroup_content);
        serviceGrid = (LRGridView) contentView.findViewById(R.id.gird_service_item);

        columnLayout = (RelativeLayout) contentView.findViewById(R.id.rl_column);

        serverTimes = new ArrayList<>();

        adapter = new ServerTimeAdapter(this, context, serverTimes);
        serviceGrid.setAdapter(adapter);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        containerWidth = ScreenUtil.getScreenWidth((Activity) context);
    }

    public void setOnViewCreated(OnViewCreatedListener viewListener) {
        this.viewCreatedListener = viewListener;
    }

    /**
     * 获取可选服务时段
     *
     * @param sipId
     */
    public void loadTimeSlots(String sipId) {
        // Replaced with an empty list before the request, and filled only once onTimeSlotsLoaded
        // runs on success.
        this.timeslots = new ArrayList<>();
        HttpClient2.get("/v5plus/time-slots?sipId=" + sipId, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    final HttpException httpException = (HttpException) ex;
                    // Only a 400 reply gets a toast: the msg field of the JSON body, or the raw
                    // body if it isn't JSON or has no msg. Other HTTP codes show nothing.
                    if (httpException.getCode() == 400) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(httpException.getResult());
                            ToastUtil.show(context, obj.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(context, httpException.getResult());
                        }
                    }

                } else {

                    // Failures that are not HttpException, such as no connection, show a generic
                    // toast.
                    ToastUtil.show(context, "网络异常dd");
                    ex.printStackTrace();

                }
            }


            public void handleResult(String s) {
                LogUtil.log("获取数据", s);
                onTimeSlotsLoaded(s);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void onTimeSlotsLoaded(String response) {
        Gson gson = new Gson();
        ServiceTimeBean serviceTimeBean = gson.fromJson(response, ServiceTimeBean.class);
        timeslots = serviceTimeBean.getTimeslots();
        overflowEnabled = serviceTimeBean.isOverflow_enabled();

        for (ServiceTimeBean.TimeslotsBean item : timeslots) {
            // Two characters per hour, so half the length is that day's hours; a 48-character day
            // adds 24.
            maxLength += item.getSlots().length() / 2;
            List<ServiceTimeBean.Checked> checkeds = new ArrayList<>();
            // One Checked(0) per rate entry keeps the check marks aligned with slot indexes, so
            // calculatePrice can mark slot n at getChecked().get(n).
            for (String rate : item.getPrice_rate()) {
                checkeds.add(new ServiceTimeBean.Checked(0));
            }
            item.setChecked(checkeds);
        }
        // renderDateTabs resets selectedDateIndex to 0, and refreshServerTimes reads it next, so
        // the grid always opens on the first day.
        renderDateTabs();
        refreshServerTimes();

        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated();
        }
    }

    /**
     * 渲染日期栏
     */
    private void renderDateTabs() {
        // Needs at least one day; an empty list throws here.
        selectedDate = timeslots.get(0).getDate();

        dateContainer.removeAllViews();

        selectedDateIndex = 0;

        // The last three days get no tab, but they stay in timeslots, so a span priced by
        // calculatePrice can still run into them. With fewer than four days, no tab is drawn.
        int count = timeslots.size() - 3;
        columnScrollView.setUpViews((Activity) context, containerWidth, dateContainer, columnLayout);

        // selectedDate is day 0's date, so this leaves 0 unless a later day has the same date
        // string.
        for (int i = 0; i < count; i++) {
            if (selectedDate.equals(timeslots.get(i).getDate())) {
                selectedDateIndex = i;
            }
        }

        for (int i = 0; i < count; i++) {
            final View view = inflater.inflate(R.layout.item_scroll_date_view, null);
            final ServiceTimeBean.TimeslotsBean date = timeslots.get(i);
            final TextView tag = (TextView) view.findViewById(R.id.tv_today);
            final TextView tvfull = (TextView) view.findViewById(R.id.tv_full_1);
            final TextView tvdate = (TextView) view.findViewById(R.id.tv_toady_riqi);
            final RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_toay);
            tag.setText(date.getWeek());
            tvdate.setText(date.getDate());

            // A day whose slots string has no '1' is marked full.
            if (!date.getSlots().contains("1")) {
                tvfull.setVisibility(View.VISIBLE);
            } else {
                tvfull.setVisibility(View.GONE);
            }

            if (selectedDateIndex == i) {
                tag.setTextColor(0xffc70b25);
                tvdate.setTextColor(0xffc70b25);
            } else {
                tag.setTextColor(0xff4d4d4d);
                tvdate.setTextColor(0xff4d4d4d);
            }
            final int c = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This i shadows the outer loop's; when it hits the tapped child, it is also
                    // that day's index in timeslots.
                    for (int i = 0; i < dateContainer.getChildCount(); i++) {
                        final View child = dateContainer.getChildAt(i);
                        if (child != v) {
                            TextView title = (TextView) child.findViewById(R.id.tv_today);
                            TextView date = (TextView) child.findViewById(R.id.tv_toady_riqi);
                            title.setTextColor(0xff4d4d4d);
                            date.setTextColor(0xff4d4d4d);
                            child.setSelected(false);
                        } else {
                            TextView title = (TextView) child.findViewById(R.id.tv_today);
                            TextView date = (TextView) child.findViewById(R.id.tv_toady_riqi);
                            title.setTextColor(0xffc70b25);
                            date.setTextColor(0xffc70b25);
                            child.setSelected(true);

                            selectedDateIndex = i;
                            selectedDate = timeslots.get(i).getDate();

                            startLimit = 15;
                            endLimit = 37;

                            // The grid is rebuilt before selectDate rereads selectedDate, scrolls
                            // the row and recolours the tabs.
                            refreshServerTimes();
                            selectDate(i);

                            if (tabChangeListener != null) {
                                tabChangeListener.onTabChange();
                            }
                        }
                    }
                }
            });
            // Three tabs fit across the screen width, each 57dp tall.
            itemWidth = (screenWidth / 3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, DensityUtil.dip2px(57));
            // Inserting at position c keeps the child order equal to the timeslots order.
            dateContainer.addView(view, c, params);
        }
    }

    public void selectDate(int clickTab) {
        // With no days, selectedDate becomes empty and the loops below find no children.
        if (timeslots == null || timeslots.size() == 0) {
            selectedDate = "";
        } else {
            selectedDate = timeslots.get(clickTab).getDate();
        }
        for (int i = 0; i < dateContainer.getChildCount(); i++) {
            View childView = dateContainer.getChildAt(clickTab);
            int width = childView.getMeasuredWidth();
            int l = childView.getLeft();
            int r = childView.getRight();
            int visibleCount = containerWidth / itemWidth;
            // Scrolls so the tab's centre sits mid-screen: with containerWidth 1080, itemWidth 360
            // and clickTab 2, newX = 1080 - 540 - 180 = 360, and the tab's centre at 900 minus 360
            // is 540.
            int newX = itemWidth * (clickTab + 1) - containerWidth / 2 - itemWidth / 2;
            columnScrollView.scrollTo(newX, 0);
        }
        for (int i = 0; i < dateContainer.getChildCount(); i++) {
            View localView = dateContainer.getChildAt(i);
            if (i == clickTab) {
                TextView title = (TextView) localView.findViewById(R.id.tv_today);
                TextView date = (TextView) localView.findViewById(R.id.tv_toady_riqi);
                title.setTextColor(0xffc70b25);
                date.setTextColor(0xffc70b25);
                localView.setSelected(true);
            } else {
                TextView title = (TextView) localView.findViewById(R.id.tv_today);
                TextView date = (TextView) localView.findViewById(R.id.tv_toady_riqi);
                title.setTextColor(0xff4d4d4d);
                date.setTextColor(0xff4d4d4d);
                localView.setSelected(false);
            }
        }
    }

    /**
     * 刷新当前选中的日期下, 可选的时段
     */
    void refreshServerTimes() {
        serverTimes.clear();
        String isDis = "0";
        // Reads the day shown now, not the day recorded at the last slot tap.
        ServiceTimeBean.TimeslotsBean date = timeslots.get(selectedDateIndex);
        // Scans the 48 half-hour marks for the first run of non-'0' presents. minSlot is its first
        // index and maxSlot is the index before the next '0'. If the run reaches slot 47, or no
        // run is found, maxSlot stays at 47.
        minSlot = 0;
        maxSlot = 47;
        for (int i = 0; i < 48; i++) {
            if (isDis.equals("0") && (!isDis.equals((date.getPresents().charAt(i)) + ""))) {
                minSlot = i;
                isDis = "1";
            }
            if (isDis.equals("1") && (!isDis.equals((date.getPresents().charAt(i)) + ""))) {
                maxSlot = i - 1;
                isDis = "2";
            }
        }
        LogUtil.log("price_rate", minSlot + " " + maxSlot);
        if (!NewBookServiceActivity.overflow_enabled) {
            startIndex = 16;
            endIndex = 36;
        }
        // The window starts as the day's first available run, from minSlot to maxSlot.
        startIndex = minSlot;
        endIndex = maxSlot;
        // Rounds the slot count up to whole rows of six: slots 16 to 40 are 25 slots, so 5 rows
        // and 30 cells.
        int slotsCount = (endIndex - startIndex + 1) % 6 == 0 ? (endIndex - startIndex + 1) / 6 : (((endIndex - startIndex + 1) / 6 + 1));
        for (int i = 0; i < slotsCount * 6; i++) {
            ServerTimeBean serverTime = new ServerTimeBean();
            int a = i + startIndex;
            // Cells past endIndex only pad the last row and are flagged -3.
            if (startIndex + i > endIndex) {
                serverTime.setFull(-3);
            } else {

                // A '0' in the slots string makes the cell 0, and any other character makes it 1.
                if ("0".equals(date.getSlots().substring(a, a + 1))) {
                    serverTime.setFull(0);
                } else {
                    serverTime.setFull(1);
                }
            }
            // Padding cells past slot 47 have no per-slot data, so they keep the bean's default
            // subtitle, rate and selection.
            if (a < 48) {
                serverTime.setSubtitle(date.getSubtitles().get(a));
                serverTime.setDescribe(date.getCauses_for_price_rate().get(a));
                serverTime.setSelected(date.getChecked().get(a).getCheck());
                // A rate with a minus sign is parsed without it and then negated.
                if (date.getPrice_rate().get(a).contains("-")) {
                    serverTime.setPrice_rate(0 - (float) OrderNumberUtil.parseDouble((date.getPrice_rate().get(a)).replace("-", "")));
                } else {
                    serverTime.setPrice_rate((float) OrderNumberUtil.parseDouble((date.getPrice_rate().get(a))));
                }
            }
            // Slot 19 gives 570 minutes, shown as "9:30" with time 9.5, and slot 18 gives "9:00"
            // with time 9.0.
            int minutes = a * 30;
            serverTime.setStartTime(minutes / 60 + ":" + (minutes % 60 == 0 ? "00" : (minutes % 60)));
            serverTime.setTime(minutes / 60 + (minutes % 60 == 0 ? 0 : 0.5f));
            serverTime.setDate(selectedDate);
            // The index is the cell's grid position, not its slot; slot taps add it back to the
            // window start.
            serverTime.setIndex(i);
            serverTimes.add(serverTime);
        }
        adapter.setTimes(serverTimes);
        adapter.notifyDataSetChanged();
    }

    public void toggleStartIndex() {
        if (startIndex == startLimit) {
            startIndex = minSlot;
        } else {
            startIndex = startLimit;
        }
        refreshServerTimes();

    }


    public void toggleEndIndex() {
        if (endIndex == endLimit) {
            endIndex = maxSlot;
        } else {
            endIndex = endLimit;
        }
        refreshServerTimes();
    }


    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChange();
    }

    public interface OnViewCreatedListener {
        void onViewCreated();
    }

    /**
     * Wraps the adapter's slot tap, which exists once init has run in the constructor.
     */
    public void setOnXXItemClickListener(final OnItemClickListener listener) {
        adapter.setOnTimeClickListener(new ServerTimeAdapter.OnTimeClickListener() {
            @Override
            public void onTimeClick(ServerTimeBean serverTimeBean) {
                // Records the day and window start at tap time for later calculatePrice calls.
                selectedDayIndex = selectedDateIndex;
                selectedDayStartIndex = startIndex;
                if (causeList != null) {
                    causeList.clear();
                }
                // Passes the grid position, which computeMaxLength turns into a slot by adding
                // startIndex.
                computeMaxLength(serverTimeBean.getIndex());
                listener.onItemClick(serverTimeBean);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(ServerTimeBean serverTimeBean);
    }

    /**
     * Created empty on first request, so callers never get null.
     */
    public List<Map<String, Object>> getCauseList() {
        if (causeList == null) {
            causeList = new ArrayList<>();
        }
        return causeList;
    }

    /**
     * 计算提示及加价函数
     *
     * @param hours         时间段数量
     * @param selectpostMid 选择位置
     * @param price         基础支持価格
     * @return 总额
     */
    public double calculatePrice(int hours, int selectpostMid, double price) {
        // Clears every earlier mark before marking the new span.
        resetChecks();
        causeList = new ArrayList<Map<String, Object>>();
        int dataPostMid = selectedDayIndex;//当前数据所在的天
        List<Double> rateList = getRateList(dataPostMid);//当天每个时段的加价比例(可为负)
        double AllFees = 0;//返回结果
        // price is per hour, so each half-hour slot costs half of it at rate 0.
        double BasePerHalfHourFees = price / 2;
        // Covers the given hours as half-hour slots plus one closing mark, e.g. 2 hours gives 5
        // iterations, and only the first 4 are priced.
        int AllCount = hours * 2 + 1;
        //定义了数据下标
        int dataItemPostMid = selectedDayStartIndex + selectpostMid;
        Map<String, Object> data = null;
        //当天的时段数
        int listLen = rateList.size();
        Log.i("hxxxx", rateList + "");
        Log.i("hxxxx", startIndex + selectpostMid + " " + listLen);
        for (int i = 0; i < AllCount; i++) {
            //数据下标超过当天的时段数时切换到下一天
            if (dataItemPostMid >= listLen) {
                dataItemPostMid = 0;//数据下标从0开始
                dataPostMid++;//往后循环一天
                rateList = getRateList(dataPostMid);//取下一天的加价比例
                Log.i("hxxxx", rateList + "");
            }
            //判断是否越界
            if (dataPostMid < timeslots.size()) {
                //3为开始,-1为结束,其余为1
                int check = 1;
                // The first slot is marked 3 and the closing mark -1, with 1 between. For a
                // one-slot span the -1 overwrites the 3.
                if (i == 0) {
                    check = 3;
                }
                if (i == AllCount - 1) {
                    check = -1;
                }
                timeslots.get(dataPostMid).getChecked().get(dataItemPostMid).setCheck(check);
            }
            //最后一次的加价不作为计算
            if (rateList.size() != 0 && i < AllCount - 1) {
                //取出加价的比例
                double rate = rateList.get(dataItemPostMid);
                // A new note starts each time the rate changes, but only non-zero rates are added
                // to causeList.
                if (lastRate != rate) {//比例变化时新建一条提示
                    lastRate = rate;
                    data = new HashMap<String, Object>();
                    data.put("rate", rate);
                    data.put("date", timeslots.get(dataPostMid).getDate());
                    data.put("date_ins", timeslots.get(dataPostMid).getDate_in_s());
                    data.put("start", dataItemPostMid);
                    data.put("end", dataItemPostMid);
                    data.put("info", timeslots.get(dataPostMid).getCauses_for_price_rate().get(dataItemPostMid));

                    if (rate != 0) {
                        causeList.add(data);
                    }
                }

                // On the step where the rate changes, previousRate catches up. On later steps at
                // the same rate, the note's end moves forward.
                if (lastRate == previousRate) {//比例未变时延长结束位置
                    if (data != null)
                        data.put("end", dataItemPostMid);
                } else {//比例变化时记录新比例
                    previousRate = lastRate;
                }
                // A positive rate multiplies the base, and a negative one multiplies it by its
                // absolute value. With price 50, rates 0 then 1.5 give 25 + 37.5 = 62.5.
                if (rate > 0) {//开始计算
                    AllFees += BasePerHalfHourFees * (rate);
                } else if (rate == 0) {
                    AllFees += BasePerHalfHourFees;
                } else {
                    AllFees += BasePerHalfHourFees * Math.abs(rate);
                }
                Log.i("hxxxx", AllFees + "" + "  " + i + "  " + dataItemPostMid);
            }
            //往后移动一个时段
            dataItemPostMid++;
        }

        // Rebuilds the grid so the new marks show through each cell's selected value.
        refreshServerTimes();
        return AllFees;
    }

    //取得加价比例集合
    private List<Double> getRateList(int dataPostMid) {
        List<Double> list = new ArrayList<>();

        // Gives the day's 48 signed rates, or an empty list when the day is past the end.
        if (dataPostMid < timeslots.size()) {
            for (int i = 0; i < 48; i++) {
                if (timeslots.get(dataPostMid).getPrice_rate().get(i).contains("-")) {
                    list.add(0 - OrderNumberUtil.parseDouble((timeslots.get(dataPostMid).getPrice_rate().get(i)).replace("-", "")));
                } else {
                    list.add(OrderNumberUtil.parseDouble((timeslots.get(dataPostMid).getPrice_rate().get(i))));
                }
            }
        }
        return list;
    }

    public void resetChecks() {
        lastRate = 0d;
        for (ServiceTimeBean.TimeslotsBean tb : timeslots) {
            for (ServiceTimeBean.Checked ck : tb.getChecked()) {
                ck.setCheck(0);
            }
        }
    }

    /**
     * 普通时间点击更改UI
     *
     * @param selectpostMid
     */
    public void setCheckView(int selectpostMid) {
        resetChecks();
        // Marks one slot on the day shown now with 2, using the current startIndex rather than the
        // values recorded at the last tap.
        timeslots.get(selectedDateIndex).getChecked().get(startIndex + selectpostMid).setCheck(2);
        causeList = new ArrayList<Map<String, Object>>();
        Double rate = getRateList(selectedDateIndex).get(startIndex + selectpostMid);
        // A note is kept only for a non-zero rate, with start and end both set to that slot.
        if (rate != 0) {
            Map<String, Object> incr = new HashMap<String, Object>();
            incr.put("rate", rate);
            incr.put("date", timeslots.get(selectedDateIndex).getDate());
            incr.put("date_ins", timeslots.get(selectedDateIndex).getDate_in_s());
            incr.put("start", startIndex + selectpostMid);
            incr.put("end", startIndex + selectpostMid);
            incr.put("info", timeslots.get(selectedDateIndex).getCauses_for_price_rate().get(startIndex + selectpostMid));

            causeList.add(incr);
        }
        Log.i("hxxxx", selectedDateIndex + "  " + (startIndex + selectpostMid));
        refreshServerTimes();
    }

    private void computeMaxLength(int selectpostMid) {
        maxLength = 0;
        int dataItemPostMid = selectpostMid + startIndex;
        for (int A = 0; A < timeslots.size(); A++) {
            //大于选中
            if (A == selectedDayIndex) {
                // Counts slots after the tapped one on the recorded day, then adds every slot of
                // each later day.
                for (int B = 0; B < this.timeslots.get(A).getSlots().length(); B++) {
                    if (B > dataItemPostMid)
                        maxLength++;
                }
            }
            if (A > selectedDayIndex) {
                maxLength = maxLength + this.timeslots.get(A).getSlots().length();
            }
        }
        // Halved into whole hours: with three 48-slot days and slot 40 tapped on day 0, 7 + 96 =
        // 103, giving 51.
        maxLength /= 2;
    }

    //选中时段之后可选择的最大时长
    public int getMaxTimeChooseLength() {
        return maxLength;
    }
}
