/*
 * Lets the user pick a service day and a start hour, or, when not opened from an order, choose to
 * wait for scheduling, and hands the choice back to the caller. onCreate reads the caller's extras
 * and builds the day strip from the passed date list and the application's last refresh time. When
 * that time is known, it clicks the first day. Day clicks arrive through onDaySelected, which
 * rebuilds the hour grid and clears a stale time. Hour clicks arrive through onItemClick. The done
 * button either finishes with RESULT_DAY and RESULT_TIME, plus RESULT_WORK_TIME when the slider is
 * on, or, in appointment mode, posts the day, hour and note and finishes once the success dialog
 * is dismissed.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.interaction.model.Date;
import com.selrorix.android.apps.customer_lite.interaction.model.SimpleObject;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.ui.widget.DaySelectListener;
import com.selrorix.android.apps.customer_lite.ui.widget.ServiceDatePicker;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DateUtil;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.GridUtil;
import com.selrorix.android.platform.util.LogUtil;

import de.halfreal.spezi.views.ProgressButton;

import java.util.Calendar;

public class SelectDayAndTimeActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DaySelectListener {
    public static final String CLASS_NAME = SelectDayAndTimeActivity.class.getName();
    public static final String LOG_TAG = LogUtil.makeTag(CLASS_NAME);

    private static final String STATE_ACTIVATED_DAY_POSITION = "activated_day_position";

    /**
     * Used as a one-day offset for tomorrow's date, as the smallest seek bar progress set by
     * showTimes, and as the work time below which adjustWorkTime will not decrease.
     */
    private static final int TIME_DONE_DEFAULT = 1;

    /**
     * Added to 17 to give the evening cut-off: with the value 1, evening is any refresh hour of 18
     * or later.
     */
    private static final int TIME_TAGGING_THRESHOLD = TIME_DONE_DEFAULT;
    /**
     * Work time shown when the slider is at zero; the slider adds one hour per 100 of progress, so
     * progress 300 gives 5.
     */
    private static final int BETWEEN_TIME_START_DEFAULT = 2;

    /**
     * Shared by every instance; the default writes the time's key, so hour 9 is shown as "9:00".
     */
    private static TimeFormatter DEFAULT_FORMATTER = new DefaultTimeFormatter();

    //选择日期
    private String lastDay;
    private String startDay;
    private Date presetDay;
    private SimpleObject presetTime;


    //真实时间排班
    private int endHour;
    /**
     * These three hours and the date list come from the caller's extras and stay 0 or null when an
     * extra is missing.
     */
    private int startHour;
    private int firstDayStart;
    private String[] allDates;


    /**
     * Set only when the caller asks for an appointment time and passes a non-empty appointment
     * number; it turns the done button into a server request instead of a plain result.
     */
    private boolean setupServiceTime = false;//改约服务时间
    private GridView timeGrid;
    TimeAdapter timeAdapter;
    ProgressButton doneButton;
    private String appointmentNumber = null;

    private Calendar today;
    private String todayDate;
    private String tomorrowDate;
    private DayAdapter dayAdapter;
    private Date selectedDay;
    private SimpleObject selectedTime;
    private View selectedDayView;
    private View selectedTimeView;
    private Date pendingDay = null;
    private SimpleObject pendingTime = null;
    private View previousDayView = null;
    private View previousTimeView = null;
    private boolean timeLocked = false;
    private int selectedDayPosition = -1;
    private int selectedTimePosition = -1;
    private int savedDayPosition = -1;
    /**
     * True while submitResult is setting the result and finishing, so onItemClick ignores grid
     * taps in that window.
     */
    private boolean resultPending = false;
    private final Handler handler = new Handler();
    private View datesPane;
    private ServiceDatePicker datePicker;


    /**
     * Set when the wait entry (position 0 outside order mode) is picked; submitResult then needs
     * no day or time and returns RESULT_WAIT.
     */
    public boolean waitForResult = false;
    /**
     * With this set, the day list has no wait entry and a picker position is a direct index into
     * the days.
     */
    public boolean fromOrder = false;

    boolean betweenTimeEnabled = false;
    /**
     * 滑动时间长度
     */
    private View workTimeContainer;
    private SeekBar workTimeSeekBar;
    TextView workTimeValue;
    /**
     * Length of the work in whole hours, read from EXTRA_BETWEEN_TIME_START when the slider is
     * enabled.
     */
    int workTime = BETWEEN_TIME_START_DEFAULT;


    int firstItemVerticalPadding = 0;

    private TimeFormatter formatter = DEFAULT_FORMATTER;
    private View additionalSection;
    private EditText additionalInput;
    /**
     * Taken from the last refresh time in onCreate; hourOfDay decides which of today's hours are
     * disabled in the grid.
     */
    private int dayOfMonth;
    private int hourOfDay;
    private boolean evening;

    /**
     * Dismissing the error toast re-enables the pickers that the done button disabled, so the user
     * can try again.
     */
    static void onSetServiceTimeError(SelectDayAndTimeActivity activity) {
        activity.doneButton.a();
        ToastUtil.show(activity, "\u8bbe\u7f6e\u670d\u52a1\u65f6\u95f4\u51fa\u9519",
                new RequestErrorListener(activity));
    }

    /**
     * Skips work when the value is unchanged. Otherwise it updates the label and redraws the grid.
     * Only the slider listener calls this, and that listener is attached only when the slider is
     * enabled.
     */
    static void updateWorkTime(SelectDayAndTimeActivity activity, int workTime) {
        if (activity.workTime != workTime) {
            activity.workTime = workTime;
            ViewUtil.setText(activity.workTimeValue, String.valueOf(activity.workTime));
            activity.timeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The server's message is shown when present, otherwise a fixed text. On success the dialog
     * returns the day and time. On failure it only re-enables the pickers.
     */
    static void onSetServiceTimeResponse(SelectDayAndTimeActivity activity, ApiResponse result) {
        if (ResponseChecker.isSuccess(result)) {
            activity.doneButton.a();
            ToastUtil.show(activity,
                    ResponseChecker.messageOf(result, "\u8bbe\u7f6e\u6210\u529f"), new ServiceTimeSetListener(activity));
        } else {
            activity.doneButton.a();
            ToastUtil.show(activity,
                    ResponseChecker.messageOf(result,
                    "\u8bbe\u7f6e\u670d\u52a1\u65f6\u95f4\u51fa\u9519"), new ServiceTimeFailedListener(activity));
        }
    }

    /**
     * Builds one grid entry per whole hour from the chosen start through endTime inclusive. With
     * the flag set the first hour is firstDayStartHour, otherwise startTime; for example start 8
     * and end 18 give 11 entries, 8 through 18. If endTime is below the start by two or more, the
     * array size is negative and construction throws.
     */
    private void populateTimes(boolean isFirstDay, int startTime, int endTime, int firstDayStartHour) {
        int start = isFirstDay ? firstDayStartHour : startTime;
        int[] times = new int[endTime - start + 1];
        int t = isFirstDay ? firstDayStartHour : startTime;
        for (int i = 0; i < times.length; i++) {
            times[i] = t++;
        }
        // showTimes swaps the hours into the grid. The extra notify redraws the enabled and
        // selected state for the current day.
        showTimes(toTimeObjects(times));
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Pixel values read in onCreate; showTimes picks the housekeepers value when the grid has that
     * id.
     */
    private int gridSpacing = 0;
    private int gridSpacingHousekeepers = 0;

    /**
     * Reuses an existing adapter by replacing its items, so the same TimeAdapter lives for the
     * screen's lifetime. A null array empties the grid, because getCount is 0 then.
     */
    private void showTimes(SimpleObject[] times) {
        TimeAdapter timeAdapter = (TimeAdapter) timeGrid.getAdapter();
        boolean adapterCreated = timeAdapter == null;
        if (adapterCreated) {
            timeAdapter = new TimeAdapter(this, this, times);
            this.timeAdapter = timeAdapter;
        } else {
            timeAdapter.items = times;
        }
        timeGrid.setAdapter(timeAdapter);
        GridView grid = timeGrid;
        // Keeps the slider in step with workTime. Work time 4 sets progress (4-2)*100 = 200. Work
        // time 2 would give 0, so progress 1 is set instead, and the listener still maps it to 2 +
        // 1/100 = 2.
        if (betweenTimeEnabled && TIME_DONE_DEFAULT != workTime) {
            ViewUtil.setText(workTimeValue, String.valueOf(workTime));
            int progress = (workTime - BETWEEN_TIME_START_DEFAULT) * 100;
            workTimeSeekBar.setProgress(progress == 0 ? TIME_DONE_DEFAULT : progress);
        }
        GridUtil.setVerticalSpacing(grid, R.id.housekeepers == grid.getId()
                ? gridSpacingHousekeepers : gridSpacing);
        // A freshly created adapter is drawn by setAdapter. A reused one needs a notify to show
        // its new items.
        if (!adapterCreated) {
            timeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hour 9 gives an object built from "9:00" and "9" with count 9. The count is what the grid
     * compares with the current hour and what the server request sends.
     */
    private static SimpleObject[] toTimeObjects(int[] times) {
        SimpleObject[] timeObjects = new SimpleObject[times.length];
        for (int i = 0; i < times.length; i++) {
            String time = String.valueOf(times[i]);
            timeObjects[i] = SimpleObject.of(time.concat(":00"), time);
            timeObjects[i].count = times[i];
        }
        return timeObjects;
    }

    /**
     * Reads the shown value, with an empty label taken as 0, and moves the slider. The slider's
     * listener then applies the value. Up from 3 gives 4, progress 200. Down from 1 is skipped.
     * Down from 2 gives progress -100, which SeekBar clamps to 0, so the work time stays 2.
     */
    private void adjustWorkTime(boolean up) {
        String value = workTimeValue.getText().length() == 0 ? "0" : workTimeValue
                .getText().toString();
        int timeValue = Long.valueOf(value).intValue();
        if (up || TIME_DONE_DEFAULT != timeValue) {
            int newValue = up ? timeValue + 1 : timeValue != 0 ? timeValue - 1 : 0;
            // The seek bar's listener applies the new work time and shows it.
            workTimeSeekBar.setProgress((newValue - BETWEEN_TIME_START_DEFAULT) * 100);
        }
    }

    static void enablePickers(SelectDayAndTimeActivity activity) {
        activity.setPickersEnabled(true);
    }

    /**
     * Disabled while the service time request runs. Only the error and failure dialogs turn them
     * back on.
     */
    final void setPickersEnabled(boolean enabled) {
        datePicker.setEnabled(enabled);
        timeGrid.setEnabled(enabled);
    }

    /**
     * The flag chooses firstDayStart instead of startHour as the first hour in the grid.
     */
    private void refreshTimes(boolean isFirstDay) {
        ///日期点击获取对于的时间段
        populateTimes(isFirstDay, startHour, endHour, firstDayStart);
    }

    /**
     * Needs both a day and a time unless the wait entry is chosen. The wait case sends only
     * RESULT_WAIT, never the day or time.
     */
    final void submitResult() {
        boolean enabled = (selectedDay != null && selectedTime != null) || waitForResult;
        if (enabled) {
            resultPending = true;
            Intent data = new Intent();
            if (!waitForResult) {
                data.putExtra("RESULT_DAY", selectedDay);
                data.putExtra("RESULT_TIME", selectedTime);
            } else {
                data.putExtra("RESULT_WAIT", true);
            }
            if (betweenTimeEnabled) {
                data.putExtra("RESULT_WORK_TIME", workTime);
            }
            setResult(Activity.RESULT_OK, data);
            finish();
            resultPending = false;
        }
    }

    private void clearTimeSelection() {
        selectedTime = null;
        selectedTimePosition = -1;
        selectedTimeView = null;
    }

    /**
     * Expects selectedDay to be set. On today, a selected time is cleared when its hour is at most
     * hourOfDay plus 24; for example, hour 20 with hourOfDay 10 (20 ≤ 34) is cleared. On other
     * days any selected time is cleared. Both paths redraw the grid so the enabled state matches
     * the new day.
     */
    private void onDayChanged() {
        if (selectedDay.dateNote.equals(todayDate)) {
            // Today selected: clear a selected time not later than a day from now
            boolean pastTime = selectedTime != null && selectedTime.count <= hourOfDay + 24;
            if (pastTime) {
                clearTimeSelection();
            }
            refreshGrid();
        } else {
            // Any other day: clear the selected time and refresh the grid
            if (selectedTime != null) {
                clearTimeSelection();
            }
            refreshGrid();
        }
    }

    private void refreshGrid() {
        if (timeAdapter != null) {
            timeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDaySelected(View view, int position) {

        // Outside order mode, the picker's position 0 is the wait entry, and every real day sits
        // one position later in the list.
        if (!fromOrder) {
            if (position == 0) {
                // Queue up option
                showTimes(null);
                waitForResult = true;
            } else {
                waitForResult = false;
            }
            selectedDayPosition = position;
            selectedDayView = view;
            if (position != 0) {
                // Shifted by one for the wait entry: position 3 selects days[2]. The grid is built
                // with the first-day flag set, so it starts at firstDayStart for every day.
                selectedDay = dayAdapter.days[position - 1];
                populateTimes(true, startHour, endHour, firstDayStart);
                onDayChanged();
            }
        } else {
            // In order mode, position indexes days directly. Only the first day starts at
            // firstDayStart; later days start at startHour.
            selectedDayPosition = position;
            selectedDayView = view;
            selectedDay = dayAdapter.days[position];

            if (position == 0) {
                refreshTimes(true);// first day starts at its own hour
            } else {
                refreshTimes(false);//点击新的日期获取服务时间
            }
            onDayChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The done button sends the plain result unless appointment mode is on. In that mode
        // nothing happens until a time is picked.
        switch (view.getId()) {
            case R.id.done:
                if (!setupServiceTime) {
                    submitResult();
                } else {
                    if (selectedTime != null) {
                        // Pickers are locked before the request so the day and time sent cannot
                        // change while it runs.
                        setPickersEnabled(false);
                        doneButton.b();
                        String additional = additionalInput.getText().toString();
                        ApiClient client = ApiClientProvider.get(this).getApiClient();
                        String orderNo = appointmentNumber;
                        String date = selectedDay.dateNote;
                        // The grid item's count is the hour sent to the server, for example 9 for
                        // "9:00".
                        int hour = selectedTime.count;
                        SetServiceTimeCallback callback = new SetServiceTimeCallback(this);
                        RequestParams params = RequestParamsFactory.create("orderNo", orderNo, "date", date,
                                "hour", String.valueOf(hour), "demand", additional);
                        client.setServiceTimeV2(params, callback);
                    }
                }
                break;
            case R.id.work_time_decrease: {
                adjustWorkTime(false);
                break;
            }
            case R.id.work_time_increase: {
                adjustWorkTime(true);
                break;
            }
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_day_time_when_booking);
        bindUpButton();
        setTitleResId(R.string.title_service_time);
        Resources res = getResources();
        gridSpacing = res.getDimensionPixelSize(R.dimen.grid_vertical_spacing);
        gridSpacingHousekeepers = res.getDimensionPixelSize(R.dimen.grid_housekeepers_vertical_spacing);
        Intent argsIntent = getIntent();
        // The start work time is read only when the slider is enabled.
        if (argsIntent.hasExtra("EXTRA_ENABLE_BETWEEN_TIME")) {
            betweenTimeEnabled = argsIntent.getBooleanExtra("EXTRA_ENABLE_BETWEEN_TIME", false);
            if (betweenTimeEnabled && argsIntent.hasExtra("EXTRA_BETWEEN_TIME_START")) {
                workTime = argsIntent.getIntExtra("EXTRA_BETWEEN_TIME_START",
                        BETWEEN_TIME_START_DEFAULT);
            }
        }


        if (argsIntent.hasExtra("EXTRA_LASTDAY")) {
            lastDay = argsIntent.getStringExtra("EXTRA_LASTDAY");
        }

        if (argsIntent.hasExtra("EXTRA_STARTDAY")) {
            startDay = argsIntent.getStringExtra("EXTRA_STARTDAY");
        }

        if (argsIntent.hasExtra("EXTRA_DAY")) {
            presetDay = argsIntent.getParcelableExtra("EXTRA_DAY");
            if (argsIntent.hasExtra("EXTRA_TIME")) {
                presetTime = argsIntent.getParcelableExtra("EXTRA_TIME");
            }
        }


        // The slider container is hidden when the slider is off. Its views are never looked up
        // then, so workTimeSeekBar and workTimeValue stay null.
        if (!betweenTimeEnabled) {
            ViewUtil.hide(findViewById(R.id.work_time_seeking_container));
        }

        if (argsIntent.hasExtra("EXTRA_SETUP_APPOINTMENT_SERVICE_TIME")) {
            appointmentNumber = argsIntent.getStringExtra("EXTRA_APPOINTMENT_NUMBER");
            if (!TextUtils.isEmpty(appointmentNumber)) {
                setupServiceTime = true;
            }
        }

        if (argsIntent.hasExtra("EXTRA_FROM_ORDER")) {
            fromOrder = argsIntent.getBooleanExtra("EXTRA_FROM_ORDER", false);
        }

        if (argsIntent.hasExtra("EXTRA_START")) {
            startHour = argsIntent.getIntExtra("EXTRA_START", 0);
        }

        if (argsIntent.hasExtra("EXTRA_END")) {
            endHour = argsIntent.getIntExtra("EXTRA_END", 0);
        }

        if (argsIntent.hasExtra("EXTRA_FRISTDAY_START")) {
            firstDayStart = argsIntent.getIntExtra("EXTRA_FRISTDAY_START", 0);
        }

        if (argsIntent.hasExtra("EXTRA_ALLDATELIST")) {
            allDates = argsIntent.getStringArrayExtra("EXTRA_ALLDATELIST");
        }

        // Slider views and their buttons are bound only when the slider is on, which is why every
        // later slider access sits behind the same flag.
        if (betweenTimeEnabled) {
            workTimeContainer = findViewById(R.id.work_time_seeking_container);
            workTimeSeekBar = (SeekBar) workTimeContainer.findViewById(R.id.work_time_seek_bar);
            workTimeValue = (TextView) workTimeContainer.findViewById(R.id.work_time_seek_value);
            workTimeContainer.findViewById(R.id.work_time_decrease).setOnClickListener(this);
            workTimeContainer.findViewById(R.id.work_time_increase).setOnClickListener(this);
        }
        datesPane = findViewById(R.id.dates_pane);
        datePicker = (ServiceDatePicker) datesPane.findViewById(R.id.date);
        timeGrid = (GridView) findViewById(R.id.start_time);

        additionalSection = findViewById(R.id.section_additional);
        // The note field is always shown; its text is sent as the demand parameter in appointment
        // mode.
        additionalSection.setVisibility(View.VISIBLE);
        additionalInput = (EditText) additionalSection.findViewById(R.id.additional);

        doneButton = (ProgressButton) findViewById(R.id.done);
        doneButton.setOnClickListener(this);

        datePicker.dayListener = this;
        timeGrid.setOnItemClickListener(this);
        if (betweenTimeEnabled) {
            workTimeSeekBar.setOnSeekBarChangeListener(new WorkTimeSeekListener(this));
        }

        if (betweenTimeEnabled) {
            // 600 steps at 100 per hour let the slider cover work times from 2 up to 2 + 600/100 =
            // 8 hours.
            int max = 6 * 100;
            workTimeSeekBar.setMax(max);
        } else {

            ViewUtil.hide(findViewById(R.id.tip));
        }

        MyApplication application = (MyApplication) getApplicationContext();
        // Without a last refresh time, no days are built and nothing is selected. Today's date
        // then stays null, so the grid disables no hour.
        if (application.hasLastRefreshTime()) {
            long lastRefreshTime = application.lastRefreshTime;



            Date[] presetDays = DateUtil.toDates(allDates);
            // Generate dates
            today = DateUtil.toCalendar(lastRefreshTime);
            // Cloned so that adding a day for tomorrow leaves today unchanged.
            Calendar nextCal = (Calendar) today.clone();
            nextCal.add(Calendar.DAY_OF_YEAR, TIME_DONE_DEFAULT);
            tomorrowDate = DateUtil.format(nextCal);
            todayDate = DateUtil.format(today);

            dayOfMonth = today.get(Calendar.DAY_OF_MONTH);

            hourOfDay = today.get(Calendar.HOUR_OF_DAY);
            // With the threshold of 1, any refresh hour from 18 upward counts as evening.
            evening = hourOfDay >= TIME_TAGGING_THRESHOLD + 17;


            DayAdapter da = new DayAdapter(this, this, presetDays, fromOrder);
            ServiceDatePicker picker = datePicker;
            // The picker needs the item count and adapter set before populate builds its child
            // views.
            picker.itemCount = da.getCount();
            picker.adapter = da;
            picker.populate();

            dayAdapter = da;
            // Select the first day right away
            View toClick = datePicker.getChildAt(0);
            datePicker.itemClickListener.onClick(toClick);
        }


        if (savedInstanceState != null) {
            savedInstanceState.containsKey(STATE_ACTIVATED_DAY_POSITION);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the result is being returned and on hours disabled as already
        // past today.
        if (resultPending) {
            return;
        }
        if (!view.isEnabled()) {
            return;
        }
        switch (parent.getId()) {

            case R.id.start_time:
                // Time selected
                if (!view.isSelected()) {
                    if (previousTimeView != null) {
                        previousTimeView.setSelected(false);
                        previousTimeView = null;
                        pendingTime = null;
                    }
                    view.setSelected(true);
                    selectedTimePosition = position;
                    selectedTimeView = view;
                    previousTimeView = view;
                    selectedTime = timeAdapter.items[position];
                }
                break;
            default:
                break;
        }
        switch (parent.getId()) {
            case R.id.start_time:
                break;
            case R.id.housekeepers:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_ACTIVATED_DAY_POSITION, 10);
        if (-1 != savedDayPosition) {
            outState.putInt(STATE_ACTIVATED_DAY_POSITION, savedDayPosition);
        }
    }

    /**
     * How a start hour is written in the grid.
     */
    interface TimeFormatter {
        String format(SimpleObject time);
    }

    static final class DefaultTimeFormatter implements TimeFormatter {
        @Override
        public String format(SimpleObject time) {
            return time.key;
        }
    }

    /**
     * The start hours; on today's date the hours already gone cannot be picked.
     */
    static final class TimeAdapter extends BaseAdapter {
        /**
         * Read at bind time for the formatter, the selected day, today's date and the current
         * hour.
         */
        private final SelectDayAndTimeActivity activity;
        private final LayoutInflater inflater;
        /**
         * Replaced in place by showTimes; null means an empty grid.
         */
        SimpleObject[] items;

        TimeAdapter(SelectDayAndTimeActivity activity, Context context, SimpleObject[] items) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_time, parent, false));
            SimpleObject time = items[position];
            view.setText(activity.formatter.format(time));
            // Counts as today only when both dates are known. If no refresh time was present,
            // todayDate is null and no hour is disabled.
            boolean today = activity.selectedDay != null && activity.todayDate != null
                    && activity.todayDate.equals(activity.selectedDay.dateNote);
            // With hourOfDay 14 on today's date, hours up to 14 are disabled and 15 onward stay
            // enabled.
            view.setEnabled(!(today && time.count <= activity.hourOfDay));
            // Selection is redrawn from selectedTime on every bind, so recycled views do not keep
            // a stale highlight.
            view.setSelected(activity.selectedTime != null && activity.selectedTime.equals(time));
            return view;
        }
    }

    /**
     * The service days; when booking, the first entry is the choice to wait for the concierge.
     */
    static final class DayAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        final Date[] days;
        private final boolean fromOrder;

        DayAdapter(SelectDayAndTimeActivity activity, Context context, Date[] days, boolean fromOrder) {
            this.inflater = LayoutInflater.from(context);
            this.days = days;
            this.fromOrder = fromOrder;
        }

        @Override
        public int getCount() {
            // Outside order mode one extra entry is added for waiting: 7 days give 8 entries.
            return days.length + (fromOrder ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            // Position 0 outside order mode has no day and yields null; getView uses that null to
            // draw the wait entry.
            return fromOrder ? days[position] : position == 0 ? null : days[position - 1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_day, parent, false));
            Date day = (Date) getItem(position);
            // Each real day shows its label above its date on two lines. The wait entry shows
            // fixed text.
            view.setText(day == null ? "等待\n安排" : String.format("%s\n%s", day.dateLabel, day.textDate));
            return view;
        }
    }

    /**
     * The slider sets the work time in whole hours above two.
     */
    static final class WorkTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
        private final SelectDayAndTimeActivity activity;

        WorkTimeSeekListener(SelectDayAndTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Integer division keeps whole hours: progress 250 gives 2 + 2 = 4, and anything from
            // 0 to 99 gives 2.
            updateWorkTime(activity, BETWEEN_TIME_START_DEFAULT + progress / 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Routes the service time answer, or a request error, to the static handlers that show the
     * result dialogs.
     */
    static final class SetServiceTimeCallback implements ResponseListener<ApiResponse> {
        private final SelectDayAndTimeActivity activity;

        SetServiceTimeCallback(SelectDayAndTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse result) {
            onSetServiceTimeResponse(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onSetServiceTimeError(activity);
        }
    }

    static final class RequestErrorListener implements DialogInterface.OnClickListener {
        private final SelectDayAndTimeActivity activity;

        RequestErrorListener(SelectDayAndTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            enablePickers(activity);
        }
    }

    static final class ServiceTimeSetListener implements DialogInterface.OnClickListener {
        private final SelectDayAndTimeActivity activity;

        ServiceTimeSetListener(SelectDayAndTimeActivity activity) {
            this.activity = activity;
        }

        /**
         * Returns the day and time that were sent, once the user dismisses the success dialog.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent data = new Intent();
            data.putExtra("RESULT_DAY", activity.selectedDay);
            data.putExtra("RESULT_TIME", activity.selectedTime);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    static final class ServiceTimeFailedListener implements DialogInterface.OnClickListener {
        private final SelectDayAndTimeActivity activity;

        ServiceTimeFailedListener(SelectDayAndTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            enablePickers(activity);
        }
    }
}
