/*
 * Lets a user book a recurring service from the ServiceItemIntro passed in the intent under
 * "info". The user picks a SKU, a number of weeks, hours per visit, a repeat pattern, weekly time
 * slots and a first date, then adds the booking to the cart. initData fills the pickers from the
 * selected SKU and starts loading the weekly slot table into serviceTimeList, and onClick
 * dispatches the buttons. The repeat choice, week count, hours, SKU and chosen slots are shared
 * fields read by two requests. One request lists possible first dates; the other adds to the cart
 * and, on success, opens NewCashierActivity with the returned serialNo.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.selrorix.android.apps.customer.bespeak.adapter.ServiceStyleGridAdapter;
import com.selrorix.android.apps.customer.bespeak.bean.WeekTimeBean;
import com.selrorix.android.apps.customer.bespeak.view.CycleServiceTimeView;
import com.selrorix.android.apps.customer.bespeak.view.DefaultAddressView;
import com.selrorix.android.apps.customer.bespeak.view.NumberChooseView;
import com.selrorix.android.apps.customer.bespeak.view.ServiceTimeChooseView;
import com.selrorix.android.apps.customer.bespeak.view.ServiceTimeLengthDialog;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemIntro;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class BespeakActivity extends FKBaseActivity {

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
    @Bind(R.id.time_proposal)
    LinearLayout timeProposal;
    @Bind(R.id.gridview)
    GridView gridview;
    @Bind(R.id.week_of_once_text)
    TextView weekOfOnceText;
    @Bind(R.id.week_of_once_img)
    ImageView weekOfOnceImg;
    @Bind(R.id.week_of_once)
    RelativeLayout weekOfOnce;
    @Bind(R.id.week_of_times_text)
    TextView weekOfTimesText;
    @Bind(R.id.week_of_times_img)
    ImageView weekOfTimesImg;
    @Bind(R.id.week_of_times)
    RelativeLayout weekOfTimes;
    @Bind(R.id.t_weeks_of_once_text)
    TextView tWeeksOfOnceText;
    @Bind(R.id.t_weeks_of_once_img)
    ImageView tWeeksOfOnceImg;
    @Bind(R.id.t_weeks_of_once)
    RelativeLayout tWeeksOfOnce;
    @Bind(R.id.service_time_number_choose)
    NumberChooseView serviceTimeNumberChoose;
    @Bind(R.id.service_time_length_number_choose)
    NumberChooseView serviceTimeLengthNumberChoose;
    @Bind(R.id.service_time_choose)
    LinearLayout serviceTimeChoose;
    @Bind(R.id.cycle_service_time_view)
    CycleServiceTimeView cycleServiceTimeView;
    @Bind(R.id.service_time_first_choose)
    LinearLayout serviceTimeFirstChoose;
    @Bind(R.id.service_time_first_choose_text)
    TextView serviceTimeFirstChooseText;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.service_numb_dialog)
    TextView serviceNumbDialog;
    @Bind(R.id.unit_price)
    TextView unitPrice;
    @Bind(R.id.content_layout)
    RelativeLayout contentLayout;


    /**
     * Index into serviceItemIntro's SKU entries for the selected style. It starts at the first
     * entry and changes only in the grid's selection callback. setUnitPrice reads it for the unit
     * label, so it must be updated before that call.
     */
    int positionId = 0; //表示第一个gridview点哪个
    /**
     * Sent as quantity in the cart request. Every place that sets it also sets hours to the same
     * value.
     */
    int selectNum = 1;   //数量
    Context context;
    /**
     * Weeks from the week picker. It stays 1 until initData sets it to 4 to match the picker's
     * minimum; after that the picker's listener updates it.
     */
    int duration_week = 1;//周数
    int hours = 1;//服务/时长
    /**
     * Sent as frequency in both requests. 101 is also the value the week_of_once button sets; the
     * other two repeat buttons set 107 and 201.
     */
    int frequency = 101; //选择的是哪个周期
    ServiceStyleGridAdapter serviceStyleGridAdapter; //显示具体服务
    ServiceItemIntro serviceItemIntro; //服务类
    /**
     * One map per weekday, in the order the server returns them. Each map holds "name", the day
     * label from getDayOfWeek, and "list", the available times as "h:mm" strings.
     * getTimeChooseView replaces it with a new empty list, which is filled when its request
     * succeeds.
     */
    List<Map<String, Object>> serviceTimeList; //服务时间集合

    @Override
    public void dealLogicBeforeFindView() {
        // Stored so the anonymous listeners and callbacks below can pass this activity to toasts,
        // pickers and analytics.
        context = this;
        setFullScreen(false);//设置全屏 在前面
        // The layout must be set before ButterKnife.bind and before the topbar lookup below,
        // because both search the content view.
        setContentView(R.layout.activity_bespeak);
        ButterKnife.bind(this);
        FKApplication.undesBuylist.add(this);
        //设置状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = 0;
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            // Sizes the topbar spacer to the status bar's height; for example, a 72 px status bar
            // gives a 72 px spacer. This applies on API 19 and above.
            findViewById(R.id.topbar).setLayoutParams(layoutParams);
        }

    }

    @Override
    public void findViews() {
        builder.setShowBack(true).setTitle("周期服务").build();

    }

    @Override
    public void initData() {
        int min;
        // serviceItemIntro must be in the intent as "info" and have at least one SKU entry. Every
        // SKU lookup below reads entry positionId, which is 0 at this point.
        serviceItemIntro = (ServiceItemIntro) getIntent().getSerializableExtra("info");
        //点击周次的数字
        serviceTimeNumberChoose.setUnit("周");
        //服务时长的数字选择
        serviceTimeLengthNumberChoose.setUnit("小时");
        serviceTimeNumberChoose.setMin(4);
        // duration_week is set to the same 4 by hand, because the week picker's listener is only
        // attached further down.
        duration_week = 4;
        // A SKU minimum of 0 is treated as 1 hour. The picker's default is the larger of that
        // minimum and the SKU's default_val. For example, min 0 and default 3 give hours 1, then
        // 3; min 2 and default 1 give 2 and 2.
        hours = serviceItemIntro.getSkus().getEntries().get(positionId).getMin() == 0 ? 1 : serviceItemIntro.getSkus().getEntries().get(positionId).getMin();
        selectNum = hours;
        min = serviceItemIntro.getSkus().getEntries().get(positionId).getDefault_val() <= selectNum ? selectNum : serviceItemIntro.getSkus().getEntries().get(positionId).getDefault_val();
        serviceTimeLengthNumberChoose.setMin(hours);
        serviceTimeLengthNumberChoose.setDefault(min);
        // From here on, selectNum and hours both equal the length picker's default.
        selectNum = hours = min;

        serviceTimeNumberChoose.setOnNumberCHangeLisnstener(new NumberChooseView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int num) {
                duration_week = num;
                // The visit count is duration_week halved and rounded up. For example, 5 weeks
                // give 5/2 + 5%2 = 2 + 1 = 3 visits. The text is visible only while the
                // t_weeks_of_once option is selected.
                serviceNumbDialog.setText("温馨提示：共" + (duration_week / 2 + duration_week % 2) + "次服务");
                MobclickAgent.onEvent(context, "click27");
            }
        });

        serviceTimeLengthNumberChoose.setOnNumberCHangeLisnstener(new NumberChooseView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int num) {
                // Hours and quantity always move together. Both go into the cart URL, and hours
                // also goes into the first-date query.
                selectNum = num;
                hours = num;
                MobclickAgent.onEvent(context, "click28");
            }
        });
        // Shows the price of the first SKU at start. The grid listener refreshes it on each later
        // selection.
        setUnitPrice(serviceItemIntro.getSkus().getEntries().get(positionId));
        serviceStyleGridAdapter = new ServiceStyleGridAdapter(serviceItemIntro, context);
        serviceStyleGridAdapter.setOnStyleSelectedListener(new ServiceStyleGridAdapter.OnStyleSelectedListener() {
            @Override
            public void onStyleSelected(int position) {
                // Switching SKU gives the length picker the new SKU's minimum; the hours then follow
                // what the picker shows.
                positionId = position;
                ServiceItemIntro.SkusBean.EntriesBean item = serviceItemIntro.getSkus().getEntries().get(positionId);
                // Uses the same minimum and default rule as initData, applied to the newly tapped
                // entry.
                int skuMin = item.getMin() == 0 ? 1 : item.getMin();
                int skuDefault = item.getDefault_val() <= skuMin ? skuMin : item.getDefault_val();
                serviceTimeLengthNumberChoose.setMin(skuMin);
                serviceTimeLengthNumberChoose.setDefault(skuDefault);
                selectNum = hours = skuDefault;
                serviceTimeNumberChoose.hideKeyboard();
                serviceTimeLengthNumberChoose.hideKeyboard();
                // positionId was updated first, so the unit label read inside setUnitPrice belongs
                // to the new SKU.
                setUnitPrice(item);
            }
        });
        gridview.setAdapter(serviceStyleGridAdapter);
        updateGridView(serviceItemIntro.getSkus().getEntries().size());
        // Starts loading the weekly time table now, so showTimeChooseView can open its picker from
        // the cached serviceTimeList once this request has succeeded.
        getTimeChooseView();//获取时间
    }

    /**
     * 显示单价
     */
    private void setUnitPrice(ServiceItemIntro.SkusBean.EntriesBean item) {
        try {
            // When the list price and the price differ, the text shows the price first and then
            // the list price. For example, price 50 and list price 60 with unit 小时 give "50元/小时
            // 60元/小时".
            if (item.getList_price() != item.getPrice()) {
                SpannableString spannableString = new SpannableString(item.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId) + " " + item.getList_price() + "元/" + serviceItemIntro.getSkuUnit(positionId));
                // The grey strikethrough starts right after the first price part and runs to the
                // end. In that example it starts at index 6, so it covers the space and the list
                // price.
                int strikeThroughStart = String.valueOf(item.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId)).length();
                spannableString.setSpan(new ForegroundColorSpan(0xffcdcdcd), strikeThroughStart, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), strikeThroughStart, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                unitPrice.setText(spannableString);
            } else {
                unitPrice.setText(item.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId));
            }
        } catch (Exception e) {
            unitPrice.setText(item.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId));
        }
    }


    @Override
    public void setListeners() {

    }

    /**
     * The formula assumes two items per row. Rows are number/2 rounded up, each 54 dp tall, plus
     * 30 dp of padding and 15 dp between rows. For 5 entries: 3 rows, 3*54 + 30 + 2*15 = 222 dp.
     * For 0 entries the sum is 30 - 15 = 15 dp.
     */
    public void updateGridView(int number) {
        int line = number % 2 == 0 ? (number / 2) : ((number / 2) + 1);
        int space = line - 1;    //间隔数量 15dip 以一行为基准
        int itemHeight = line * 54;//每个条目是54dip
        int gridviewPadding = 30;
        int height = (itemHeight + gridviewPadding) + space * 15;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(height));
        gridview.setLayoutParams(layoutParams);

    }

    @OnClick({R.id.textView_nav_title, R.id.week_of_once, R.id.week_of_times
            , R.id.t_weeks_of_once, R.id.service_time_choose, R.id.service_time_first_choose, R.id.confirm, R.id.time_proposal, R.id.ll_nav_back})
    public void onClick(View v) {
        // Both number pickers' keyboards are hidden on every tap routed here, before any
        // id-specific action runs.
        serviceTimeNumberChoose.hideKeyboard();
        serviceTimeLengthNumberChoose.hideKeyboard();
        switch (v.getId()) {
            case R.id.ll_nav_back:
                finish();
                break;
            case R.id.t_weeks_of_once:    //隔周服务
                //友盟统计
                MobclickAgent.onEvent(context, "click26");
                // Each of the three repeat buttons turns its own circle red and shows its check
                // image, and turns the other two gray. It then sets how many slots
                // cycleServiceTimeView accepts: 1 here and for week_of_once, 7 for week_of_times.
                weekOfOnce.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
                weekOfOnceImg.setVisibility(View.GONE);
                weekOfOnceText.setTextColor(getResources().getColor(R.color.v6_gray_82));
                weekOfTimes.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
                weekOfTimesImg.setVisibility(View.GONE);
                weekOfTimesText.setTextColor(getResources().getColor(R.color.v6_gray_82));
                tWeeksOfOnce.setBackgroundResource(R.drawable.bespeak_shape_circular_red);
                tWeeksOfOnceImg.setVisibility(View.VISIBLE);
                tWeeksOfOnceText.setTextColor(getResources().getColor(R.color.v6_red));
                cycleServiceTimeView.setLimit(1);
                // Only this option shows the visit-count hint, computed from duration_week the
                // same way as in the week picker's listener.
                serviceNumbDialog.setVisibility(View.VISIBLE);
                serviceNumbDialog.setText("温馨提示：共" + (duration_week / 2 + duration_week % 2) + "次服务");
                // Resets the first-date text to the 添加时间 placeholder and hides it.
                // addToCartStrviceItem compares against that string, so it refuses to continue
                // until a first date is picked again for the new frequency.
                serviceTimeFirstChooseText.setText("添加时间");
                serviceTimeFirstChooseText.setVisibility(View.GONE);
                frequency = 201;
                break;
            case R.id.week_of_once:    //每周服务
                MobclickAgent.onEvent(context, "click26");
                weekOfOnce.setBackgroundResource(R.drawable.bespeak_shape_circular_red);
                weekOfOnceImg.setVisibility(View.VISIBLE);
                weekOfOnceText.setTextColor(getResources().getColor(R.color.v6_red));
                weekOfTimes.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
                weekOfTimesImg.setVisibility(View.GONE);
                weekOfTimesText.setTextColor(getResources().getColor(R.color.v6_gray_82));
                tWeeksOfOnce.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
                tWeeksOfOnceImg.setVisibility(View.GONE);
                tWeeksOfOnceText.setTextColor(getResources().getColor(R.color.v6_gray_82));
                cycleServiceTimeView.setLimit(1);
                serviceNumbDialog.setVisibility(View.GONE);
                serviceTimeFirstChooseText.setText("添加时间");
                serviceTimeFirstChooseText.setVisibility(View.GONE);
                frequency = 101;
                break;
            case R.id.week_of_times:    //每周周期服务
                MobclickAgent.onEvent(context, "click26");
                weekOfOnce.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
                weekOfOnceImg.setVisibility(View.GONE);
                weekOfOnceText.setTextColor(getResources().getColor(R.color.v6_gray_82));
                weekOfTimes.setBackgroundResource(R.drawable.bespeak_shape_circular_red);
                weekOfTimesImg.setVisibility(View.VISIBLE);
                weekOfTimesText.setTextColor(getResources().getColor(R.color.v6_red));
                tWeeksOfOnce.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
                tWeeksOfOnceImg.setVisibility(View.GONE);
                tWeeksOfOnceText.setTextColor(getResources().getColor(R.color.v6_gray_82));
                cycleServiceTimeView.setLimit(7);
                serviceNumbDialog.setVisibility(View.GONE);
                serviceTimeFirstChooseText.setText("添加时间");
                serviceTimeFirstChooseText.setVisibility(View.GONE);
                frequency = 107;
                break;

            case R.id.service_time_first_choose: //首次服务时间选择
                MobclickAgent.onEvent(context, "click30");
                // Requests the possible first dates. If no weekly slot has been added yet, it
                // returns early with a toast.
                getPlaceCircleTime();
                break;

            case R.id.time_proposal://更多推荐时间
                ServiceTimeLengthDialog serviceTimeLengthDialog = new ServiceTimeLengthDialog(context);
                serviceTimeLengthDialog.show();
                break;
            case R.id.confirm://确认
                MobclickAgent.onEvent(context, "click31");
                addToCartStrviceItem();//加入购物车
                break;
        }
    }

    public void updateCycleServiceTimeView(int itemCount) {
        // Lays the chosen slots out three per row at 50 dp per row. For example, 4 items give
        // (4-1)/3 + 1 = 2 rows, 100 dp. 0 items give (0-1)/3 = 0 in integer division, so 1 row, 50
        // dp.
        int heightCount = (itemCount - 1) / 3 + 1;
        // The height is changed on the existing layout params, so requestLayout is needed for the
        // change to take effect.
        cycleServiceTimeView.getLayoutParams().height = DensityUtils.dipToPx(heightCount * 50);
        cycleServiceTimeView.requestLayout();
    }


    /**
     * 服务时间选择弹出器
     */
    public void showTimeChooseView() {
        //友盟统计
        MobclickAgent.onEvent(context, "click29");
        serviceTimeNumberChoose.hideKeyboard();
        serviceTimeLengthNumberChoose.hideKeyboard();
        // An empty list means the load started in initData has not succeeded yet. In that case the
        // table is requested again here and the picker opens from the fresh data; otherwise the
        // picker opens at once from the cached list.
        if (serviceTimeList.size() == 0) {
            HttpClient2.get(ApiConfig.CYCLE_WEEKLY_TIMING_PATH, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable error, boolean arg1) {
                    // Only HTTP 400 shows a message: the "msg" field of the JSON body, or the raw
                    // body if it cannot be parsed. Other HTTP codes show nothing, and any non-HTTP
                    // error shows a network-error toast. The three other request callbacks in this
                    // activity handle errors the same way.
                    if (error instanceof HttpException) {
                        HttpException httpEx = (HttpException) error;
                        if (httpEx.getCode() == 400) {
                            try {
                                JSONObject json = new JSONObject(httpEx.getResult());
                                String msg = json.getString("msg");
                                ToastUtil.showError(context, msg);
                            } catch (Exception e) {
                                error.printStackTrace();
                                ToastUtil.showError(context, httpEx.getResult());
                            }
                        }
                    } else {
                        ToastUtil.showError(context, "网络异常");
                    }

                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.log("获取数据", result);
                    try {
                        WeekTimeBean time = new Gson().fromJson(result, WeekTimeBean.class);
                        serviceTimeList.clear();
                        // Entry i is labelled getDayOfWeek(i). Entry 0 becomes 周一, and entries
                        // from index 7 onward get an empty name.
                        for (int i = 0; i < time.getTimeslots().size(); i++) {
                            Map map = new HashMap();
                            map.put("name", getDayOfWeek(i));
                            List list = new ArrayList<>();
                            WeekTimeBean.TimeslotsBean timeslots = time.getTimeslots().get(i);
                            for (int j = 0; j < timeslots.getSubtitles().size(); j++) {
                                // Slot j stands for j half-hours after midnight: j = 19 gives 570
                                // minutes, "9:30", and j = 0 gives "0:00". The time is built from
                                // the index alone; subtitles only decide how many slots are read.
                                int minute = 00 + j * 30;
                                String timeStr = minute / 60 + ":" + (minute % 60 == 0 ? "00" : minute % 60);
                                // A slot is kept only when the matching character of slots is 1.
                                // slots must be at least as long as subtitles; otherwise charAt
                                // throws, and the catch ends parsing with only the earlier days
                                // added.
                                if (("" + timeslots.getSlots().charAt(j)).equals("1")) {
                                    list.add(timeStr);
                                }
                            }
                            map.put("list", list);
                            serviceTimeList.add(map);
                        }
                        //显示dialog
                        ServiceTimeChooseView serviceTimeChooseView = new ServiceTimeChooseView(context, contentLayout);
                        // This picker lists every day, including days already added to
                        // cycleServiceTimeView. The cached branch below filters those days out.
                        serviceTimeChooseView.setOutsideTouchable(true).setMapData("请选择周期服务时间", serviceTimeList, new ServiceTimeChooseView.OnConfirmListener() {
                            @Override
                            public void onConfirm(int position, int itemPosition) {

                                String itemTimeString = (String) ((List) serviceTimeList.get(position).get("list")).get(itemPosition);
                                // The chosen time is cut at its first space, if it has one, and
                                // added as "day (time)", for example "周一 (9:30)". addItem returns
                                // the new item count, which is then used to set the view's height.
                                int endIndex = itemTimeString.indexOf(" ") == -1 ? itemTimeString.length() : itemTimeString.indexOf(" ");
                                itemTimeString = itemTimeString.substring(0, endIndex);
                                int itemCount = cycleServiceTimeView.addItem(serviceTimeList.get(position).get("name") + " (" + itemTimeString + ")");
                                updateCycleServiceTimeView(itemCount);
                            }
                        });
                        serviceTimeChooseView.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            // Days already among the chosen items are left out, so a weekday that was already
            // added is not offered again from this branch.
            final List<Map<String, Object>> timeList = setServiceTimeList();
            final ServiceTimeChooseView serviceTimeChooseView = new ServiceTimeChooseView(context, contentLayout);
            serviceTimeChooseView.setOutsideTouchable(true).setMapData("请选择周期服务时间", timeList, new ServiceTimeChooseView.OnConfirmListener() {
                @Override
                public void onConfirm(int position, int itemPosition) {
                    String itemTimeString = (String) ((List) timeList.get(position).get("list")).get(itemPosition);
                    int endIndex = itemTimeString.indexOf(" ") == -1 ? itemTimeString.length() : itemTimeString.indexOf(" ");
                    itemTimeString = itemTimeString.substring(0, endIndex);
                    Log.i("hxx", serviceTimeList.get(position).get("name") + " (" + itemTimeString + ")");
                    int itemCount = cycleServiceTimeView.addItem(timeList.get(position).get("name") + " (" + itemTimeString + ")");
                    updateCycleServiceTimeView(itemCount);
                }
            });
            serviceTimeChooseView.show();

        }

    }

    /**
     * 获取服务时间列表
     */
    public void getTimeChooseView() {
        // The list stays empty until the request below succeeds. showTimeChooseView treats an
        // empty list as not loaded yet.
        serviceTimeList = new ArrayList<Map<String, Object>>();
        HttpClient2.get(ApiConfig.CYCLE_WEEKLY_TIMING_PATH, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable error, boolean arg1) {
                if (error instanceof HttpException) {
                    HttpException httpEx = (HttpException) error;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(httpEx.getResult());
                            String msg = json.getString("msg");
                            ToastUtil.showError(context, msg);
                        } catch (Exception e) {
                            error.printStackTrace();
                            ToastUtil.showError(context, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(context, "网络异常");
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                try {
                    WeekTimeBean time = new Gson().fromJson(result, WeekTimeBean.class);
                    // Clearing first means a repeated success rebuilds the table instead of
                    // appending a second copy of each day.
                    serviceTimeList.clear();
                    for (int i = 0; i < time.getTimeslots().size(); i++) {
                        Map map = new HashMap();
                        map.put("name", getDayOfWeek(i));
                        List list = new ArrayList<>();
                        WeekTimeBean.TimeslotsBean timeslots = time.getTimeslots().get(i);
                        for (int j = 0; j < timeslots.getSubtitles().size(); j++) {
                            int minute = 00 + j * 30;
                            String timeStr = minute / 60 + ":" + (minute % 60 == 0 ? "00" : minute % 60);
                            if (("" + timeslots.getSlots().charAt(j)).equals("1")) {
                                list.add(timeStr);
                            }
                        }
                        map.put("list", list);
                        serviceTimeList.add(map);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Returns a filtered copy for display and leaves serviceTimeList itself unchanged.
     */
    private List<Map<String, Object>> setServiceTimeList() {
        List<Map<String, Object>> tempList = new ArrayList<>();
        for (Map map : serviceTimeList) {
            // A day is kept only if its name does not occur in the string form of
            // cycleServiceTimeView's list. An empty name always occurs, so entries without a name
            // are never offered here.
            if (!cycleServiceTimeView.getList().toString().contains("" + map.get("name"))) {
                tempList.add(map);
            }
        }
        return tempList;
    }

    void getPlaceCircleTime() {
        if (serviceItemIntro == null)
            return;
        // At least one weekly slot must be chosen before first dates can be requested.
        if (cycleServiceTimeView.getCyclingPoint().size() == 0) {
            ToastUtil.show(context, "请添加周期服务时间");
            return;
        }
        // Query values are appended as they are, with positionId choosing the SKU id. frequency,
        // duration_week and hours come from the fields that the buttons and pickers set.
        String url = ApiConfig.PLACE_CYCLE_TIME_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&channel=" + FKApplication.channel + "&sip_id=" + serviceItemIntro.getSkus().getEntries().get(positionId).getId()
                + "&address_id=" + defaultAddressView.getAddressId() + "&frequency=" + frequency + "&duration_week=" + duration_week + "&hours=" + hours;
        // cycling_point is repeated once per chosen slot; for example, two slots add it twice.
        for (String cyclingpoint : cycleServiceTimeView.getCyclingPoint()) {
            url += "&cycling_point=" + cyclingpoint;
        }

        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable error, boolean arg1) {
                if (error instanceof HttpException) {
                    HttpException httpEx = (HttpException) error;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(httpEx.getResult());
                            String msg = json.getString("msg");
                            ToastUtil.showError(context, msg);
                        } catch (Exception e) {
                            error.printStackTrace();
                            ToastUtil.showError(context, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(context, "网络异常");
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                try {
                    final List<String> serviceFirstTimeList = new ArrayList<String>();
                    // The response is a JSON array of objects, and each object's "label" is shown
                    // in the picker.
                    final JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        serviceFirstTimeList.add(array.getJSONObject(i).getString("label"));
                    }

                    ServiceTimeChooseView serviceTimeChooseView = new ServiceTimeChooseView(context, contentLayout);
                    serviceTimeChooseView.setOutsideTouchable(true).setDualData("请选择第一次服务时间", serviceFirstTimeList, null, new ServiceTimeChooseView.OnConfirmListener() {
                        @Override
                        public void onConfirm(int position, int itemPosition) {
                            try {
                                // Labels were added in array order, so position indexes both
                                // lists. The chosen entry's "date" becomes the first-date text,
                                // which the cart request later sends as first_date.
                                serviceTimeFirstChooseText.setText(array.getJSONObject(position).getString("date"));
                                serviceTimeFirstChooseText.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    serviceTimeChooseView.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 加入购物车
     */
    void addToCartStrviceItem() {
        if (serviceItemIntro == null)
            return;
        // The checks run in this order and stop at the first failure with a toast: weeks below
        // minimum, hours below minimum, no weekly slot, then no first date.
        if (serviceTimeNumberChoose.isBelowMin()) {
            ToastUtil.show(context, "服务时间不得小于" + serviceTimeNumberChoose.getMinDescribe());
            return;
        } else if (serviceTimeLengthNumberChoose.isBelowMin()) {
            ToastUtil.show(context, "服务时长不得小于" + serviceTimeLengthNumberChoose.getMinDescribe());
            return;
        } else if (cycleServiceTimeView.getCyclingPoint().size() == 0) {
            ToastUtil.show(context, "请添加周期服务时间");
            return;
        } else if (serviceTimeFirstChooseText.getText().toString().equals("添加时间")) {
            ToastUtil.show(context, "请添加第一次服务时间");
            return;
        }
        // Disabled before sending, so a second tap cannot add the item again while the request is
        // open. onError and onFinished enable it again.
        confirm.setEnabled(false);
        // quantity and hours carry the same number, and first_date is the text currently shown on
        // screen.
        String url = ApiConfig.CART_ADD_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&quantity=" + selectNum + "&channel=" + FKApplication.channel + "&sip_id=" + serviceItemIntro.getSkus().getEntries().get(positionId).getId()
                + "&address_id=" + defaultAddressView.getAddressId() + "&frequency=" + frequency + "&duration_week=" + duration_week + "&hours=" + hours + "&first_date=" + serviceTimeFirstChooseText.getText().toString();
        for (String cyclingpoint : cycleServiceTimeView.getCyclingPoint()) {
            url += "&cycling_point=" + cyclingpoint;
        }

        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable error, boolean arg1) {
                if (error instanceof HttpException) {
                    HttpException httpEx = (HttpException) error;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(httpEx.getResult());
                            String msg = json.getString("msg");
                            ToastUtil.showError(context, msg);
                        } catch (Exception e) {
                            error.printStackTrace();
                            ToastUtil.showError(context, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(context, "网络异常");
                }
                confirm.setEnabled(true);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the button is enabled
                // again once any request completes.
                confirm.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // The serialNo from the response is handed to NewCashierActivity, which opens
                    // with a slide animation. This screen is not finished and stays underneath.
                    Intent intent = new Intent(context, NewCashierActivity.class);
                    intent.putExtra("serialNo", json.getString("serialNo"));
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Maps 0 to 6 to 周一 through 周日, and any other value to an empty string.
     */
    public static String getDayOfWeek(int day) {
        String dayString = "";
        switch (day) {
            case 0:
                dayString = "周一";
                break;
            case 1:
                dayString = "周二";
                break;
            case 2:
                dayString = "周三";
                break;
            case 3:
                dayString = "周四";
                break;
            case 4:
                dayString = "周五";
                break;
            case 5:
                dayString = "周六";
                break;
            case 6:
                dayString = "周日";
                break;
        }
        return dayString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens. Both requests read the
        // address id from this view.
        defaultAddressView.getAddressMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds again after the base class's onCreate. A repeated bind overwrites every field and
        // click listener that an earlier bind set.
        ButterKnife.bind(this);
    }
}
