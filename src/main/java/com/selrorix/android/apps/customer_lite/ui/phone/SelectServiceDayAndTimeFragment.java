/*
 * Lets the user pick a booking day and a start hour from two grids, and disables the hours that
 * can't be booked for the picked day. onViewCreated builds both grids from the app's last refresh
 * time: the day grid gets the range from DateUtil.getBookableDates, and the hour grid gets
 * fourteen slots from 8:00 to 21:00. It also records the first and last day keys, the current hour
 * and whether it is evening. onItemClick records each pick and, when the day changes, redraws the
 * hour grid. The adapter's getView then runs updateItemState on each cell it shows, which sets the
 * cell's enabled and selected state. Once both a day and an hour are picked, the busy flag blocks
 * taps for 250 ms until SelectionResetTask clears it.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.interaction.model.SimpleObject;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;
import com.selrorix.android.apps.customer_lite.util.DateUtil;
import com.selrorix.android.platform.util.GridUtil;

import java.util.Calendar;

public class SelectServiceDayAndTimeFragment extends BaseSingleFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener{

    /**
     * One shared instance for all fragments; the constructor and onDetach assign it to callback.
     */
    private static DefaultDateTimeListener defaultListener;

    /**
     * Vertical spacings in pixels, read from dimensions in onViewCreated; the housekeeper spacing
     * is used only for a grid whose id is housekeepers.
     */
    private int gridSpacing, housekeeperGridSpacing;

    /**
     * Values of range[0] and range[1] from getBookableDates, compared with equals by isSameDate
     * and isLastDate.
     */
    private String 		firstDateKey, lastDateKey;
    private 			Calendar calendar;
    /**
     * Hour of day (0 to 23) at the last refresh time; isEvening is true from 18 on.
     */
    private int 		currentHour;
    private boolean 	isEvening;

    private View rootView;

    // 日期
    private View datesPane;
    private GridView dateGrid;
    private TimeSlotAdapter dateAdapter;

    // 开始时间
    private View startTimePane;
    private GridView startTimeGrid;
    private TimeSlotAdapter startTimeAdapter;

    /**
     * The picked items, or null while nothing is picked in that grid; clearStartTime resets the
     * hour.
     */
    SimpleObject selectedDate, selectedStartTime;
    private SimpleObject pendingDate, pendingTime;
    private View selectedDateView,
                 selectedTimeView,
                 pendingDateView,
                 pendingTimeView;
    /**
     * -1 means nothing is picked in that grid; the initializer only covers selectedTimeIndex, so
     * the constructor sets both indexes to -1.
     */
    private int  selectedDateIndex,
            selectedTimeIndex
            = -1;

    BookingNavigator listener;

    /**
     * While true, onItemClick drops every tap; scheduleSelectionReset sets it and
     * SelectionResetTask clears it.
     */
    boolean busy;

    /**
     * Created in the constructor, so the Handler is bound to the looper of the thread that builds
     * the fragment; the delayed reset runs there.
     */
    private final Handler handler;
    private DefaultDateTimeListener callback;

    private int activatedPosition;

    private BookingAppointmentActivity bookingActivity;

    static {
        defaultListener = new DefaultDateTimeListenerImpl();
    }

    public SelectServiceDayAndTimeFragment() {
        super();
        activatedPosition = -1;
        gridSpacing = 0;
        housekeeperGridSpacing = 0;

        selectedDate     = pendingDate = null;
        selectedStartTime 	= pendingTime = null;
        selectedDateView = pendingDateView = selectedTimeView = pendingTimeView = null;
        selectedDateIndex = selectedTimeIndex = -1;

        busy = false;
        handler = new Handler();
        callback = defaultListener;
    }

    /**
     * Gives TimeSlotAdapter.getView access to the private updateItemState; the adapter passes its
     * type as gridType (0 for days, anything else for hours).
     */
    static void refreshItemState(SelectServiceDayAndTimeFragment fragment, int gridType, int position, View view) {
        fragment.updateItemState(gridType, position, view);
    }

    /**
     * Lets taps through again; the return value is always false.
     */
    static boolean releaseBusy(SelectServiceDayAndTimeFragment fragment) {
        fragment.busy = false;
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_day_time_when_booking,
                                container, false);
    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onDetach() {
        super.onDetach();

        callback = defaultListener;

    }



    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, so the fragment must already be attached to a
        // BookingAppointmentActivity, or creation fails here.
        if ((getActivity() == null) || (!BookingAppointmentActivity.class
                .isInstance(getActivity()))) {
            throw new RuntimeException(
                    "You must be use PlacingAppointmentActivity as its activity!");
        }

        bookingActivity = (BookingAppointmentActivity) getActivity();

        if (!(bookingActivity instanceof BookingNavigator)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's "
                            + "OnDateTimeOrHousekeeperSelectedListener.");
        }

        listener = bookingActivity;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        bindUpButton();

        setTitle("服务时间");

        final Resources resources = getResources();

        gridSpacing = resources.getDimensionPixelOffset(R.dimen.grid_vertical_spacing);
        housekeeperGridSpacing = resources.getDimensionPixelOffset(R.dimen.grid_housekeepers_vertical_spacing);

        datesPane = rootView.findViewById(R.id.dates_pane);
        dateGrid = (GridView)datesPane.findViewById(R.id.date);

        startTimePane = rootView.findViewById(R.id.start_time_pane);
        startTimeGrid = (GridView)startTimePane.findViewById(R.id.start_time);

        final View doneButton = rootView.findViewById(R.id.done);
        doneButton.setVisibility(View.INVISIBLE);

        dateGrid.setOnItemClickListener(this);
        startTimeGrid.setOnItemClickListener(this);

        // Without a last refresh time, neither grid gets an adapter and both stay empty.
        final MyApplication app = getApp();
        if (app.hasLastRefreshTime()) {
            final long time = app.lastRefreshTime;

            // The whole array becomes the day grid's items, while range[0] and range[1] give the
            // keys that the first-day and last-day rules test, so the array needs at least two
            // entries.
            final SimpleObject[] range = DateUtil.getBookableDates(time);

            firstDateKey = range[0].value.intern();
            lastDateKey = range[1].value.intern();

            calendar = DateUtil.toCalendar(time);
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);

            // Example: a refresh at 19:30 gives currentHour 19 and isEvening true, so on the last
            // day only the slots 13 to 21 stay enabled.
            isEvening = currentHour >= 18;

            dateAdapter = new TimeSlotAdapter(this, bookingActivity, (short) 0, range);

            dateGrid.setAdapter(dateAdapter);

            applyGridSpacing(dateGrid);

            // Fills 8 through 21: i = 0 gives 8 and i = 13 gives 21.
            final int[]  hours = new int[14];
            for (int i = 0, value = 8; i < 14; ++i, ++value) {
                hours[i] = value;
            }

            // Each slot's label is the hour with ":00" appended, and count holds the hour as an
            // int, which isWithinWindow and isAllowedHour read.
            final SimpleObject[] slots = new SimpleObject[14];
            for (int i = 0; i < 14; ++i) {
                String k = String.valueOf(hours[i]);
                slots[i]  = SimpleObject.of(k.concat(":00"), k);
                slots[i].count = hours[i];
            }

            boolean shouldRebind = false;

            // If the grid already has an adapter, its items are swapped and it is notified;
            // otherwise a new adapter is built and kept in startTimeAdapter.
            TimeSlotAdapter adapter = (TimeSlotAdapter)startTimeGrid.getAdapter();
            shouldRebind = adapter == null;


            if (shouldRebind) {
                adapter = new TimeSlotAdapter(this, bookingActivity, (short) 1, slots);

                startTimeAdapter = adapter;
            } else {
                adapter.items = slots;
            }

            startTimeGrid.setAdapter(adapter);

            applyGridSpacing(startTimeGrid);

            if (!shouldRebind) {
                adapter.notifyDataSetChanged();
            }
        }

        if ((savedInstanceState != null)
                && savedInstanceState.containsKey("activated_position")) {

        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("activated_position", 10);
        if (-1 != activatedPosition) {
            // 保存点击的位置
            outState.putInt("activated_position", activatedPosition);
        }
    }

    /**
     * True when the given day is the first bookable day. The caller must pass a non-null day.
     */
    private boolean isSameDate(final SimpleObject date) {
        return date.value.equals(firstDateKey);
    }

    private boolean isLastDate(final SimpleObject date) {
        return date.value.equals(lastDateKey);
    }

    /**
     * Inclusive window of four hours after the current hour, which also takes in all earlier
     * hours. Example: with currentHour 10, slots 8 to 14 count as within the window and are
     * disabled on the first day.
     */
    private boolean isWithinWindow(final int hour) {
        return hour <= (currentHour + 4);
    }

    /**
     * Before 18:00 every hour passes; from 18:00 on, only hours after 12 pass, which means slots
     * 13 to 21.
     */
    private boolean isAllowedHour(final int hour) {
        return !isEvening || (hour > 12);
    }

    /**
     * A tap on done does nothing here; other ids go to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:

                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // Drops taps during the 250 ms block and on hour cells that updateItemState has disabled.
        if (busy || !view.isEnabled()) {
            return;
        }

        boolean skipRefresh = false;

        switch (parent.getId()) {
            case R.id.date:
                // The labeled block sets skipRefresh only when the tapped cell is already the
                // picked one.
                slbl: {
                    if (selectedDateIndex != position) {
                        break slbl;
                    }
                    skipRefresh = true;
                }

                // A new pick: the old cell is deselected first, then its index, view and item are
                // replaced.
                if (!skipRefresh) {
                    if (selectedDateView != null) {
                        selectedDateView.setSelected(false);
                    }
                    selectedDateIndex = position;
                    selectedDateView = view;

                    selectedDate = dateAdapter.items[position];
                }

                break;

            case R.id.start_time:
                slbl2: {
                    if (selectedTimeIndex != position) {
                        break slbl2;
                    }
                    skipRefresh = true;
                }

                if (!skipRefresh) {
                    if (selectedTimeView != null) {
                        selectedTimeView.setSelected(false);
                    }
                    selectedTimeIndex = position;
                    selectedTimeView = view;

                    selectedStartTime = startTimeAdapter.items[position];
                }
                break;

            default:
                skipRefresh = true;
                break;
        }

        // Reached for a second tap on the picked cell or for an unknown grid: the cell is marked
        // selected again without any re-filtering.
        if (skipRefresh) {

            view.setSelected(true);

            scheduleSelectionReset();

            return;
        }

        // 0 表示日期, 1 表示开始时间
        int gridType = 0;

        switch (parent.getId()) {
            case R.id.date:
                // The first day is picked: an hour inside the window is dropped. Example: with
                // currentHour 10 and 13:00 picked, 13 <= 14, so the hour is cleared. The redraw
                // then disables the cells in the window.
                if (isSameDate(selectedDate)) {
                    // 当前选择的是今天

                    final SimpleObject time = selectedStartTime;
                    if (time != null) {	// 是否需要修改当前选择的开始时间
                        if (isWithinWindow(time.count)) {
                            clearStartTime();
                        }
                    }

                    startTimeAdapter.notifyDataSetChanged();
                } else if (isLastDate(selectedDate)) {
                    // 当前选择的是可预订的最后一天

                    final SimpleObject time = selectedStartTime;
                    if (time != null) {	// 是否需要修改当前选择的开始时间
                        if (!isAllowedHour(time.count)) {
                            clearStartTime();
                        }
                    }

                    startTimeAdapter.notifyDataSetChanged();
                } else {
                    startTimeAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.start_time:
                gridType = 1;
                break;

            default:
                break;
        }

        // Updates the tapped cell right away; for a day, its index now matches, so it turns
        // selected.
        updateItemState(gridType, position, view);

        scheduleSelectionReset();
    }

    /**
     * For days, this only switches an unselected cell on when its index is the picked one;
     * onItemClick turns the old day cell off. For hours, the picked day decides the state: the
     * first day disables cells in the window, the last day disables cells that fail isAllowedHour,
     * and any other day enables every cell. Because getView reuses cells, each branch sets enabled
     * and selected explicitly.
     */
    private void updateItemState(int gridType, int position, final View view) {	// 根据情况更新当前项目的状态, 可选或不可选或已选择或未选择等
        switch (gridType) {
            case 0:
                if (!view.isSelected()) { // 未选择的
                    boolean selected = isIndexSelected(R.id.date, position);

                    view.setSelected(selected);
                }
                break;

            default:
                // Always reads from startTimeAdapter, so the hour adapter must exist before any
                // hour cell is refreshed.
                final SimpleObject date = selectedDate, time = startTimeAdapter.items[position];

                boolean dateSelected = date != null;

                final boolean selected = view.isSelected(), enabled = view.isEnabled();

                boolean selectedOne;

                chp: {
                    // A disabled cell that was the picked hour also loses the pick, so the
                    // fragment never holds an hour that can't be booked.
                    if (dateSelected && isSameDate(date)) {
                        if (isWithinWindow(time.count)) {
                            if (selected) {
                                clearStartTime();
                                view.setSelected(false);
                            }

                            if (enabled) {
                                view.setEnabled(false);
                            }
                        } else {
                            if (!enabled) {
                                view.setEnabled(true);
                            }

                            selectedOne = isIndexSelected(R.id.start_time, position);

                            if (selectedOne && !selected) {
                                view.setSelected(true);
                            }
                        }

                        break chp;
                    }

                    if (dateSelected && isLastDate(date)) {
                        if (isAllowedHour(time.count)) {
                            if (!enabled) {
                                view.setEnabled(true);
                            }

                            selectedOne = isIndexSelected(R.id.start_time, position);

                            if (selectedOne && !selected) {
                                view.setSelected(true);
                            }
                        } else {
                            if (selected) {
                                clearStartTime();
                                view.setSelected(false);
                            }

                            if (enabled) {
                                view.setEnabled(false);
                            }
                        }

                        break chp;
                    }

                    // No day picked, or a middle day: every hour is enabled, and selected exactly
                    // when its index is the picked one.
                    if (!enabled) {
                        view.setEnabled(true);
                    }

                    selectedOne = isIndexSelected(R.id.start_time, position);

                    view.setSelected(selectedOne);
                }
                break;
        }
    }

    /**
     * Only forgets the hour. The cell's selected look is cleared by updateItemState, either
     * directly or during the redraw that follows.
     */
    private void clearStartTime() {
        selectedStartTime = null;
        selectedTimeIndex = -1;

        selectedTimeView = null;
    }

    /**
     * True only when position equals the stored index for that grid id; any other id gives false.
     */
    private boolean isIndexSelected(final int editId, final int position) {
        boolean selected = false;

        switch (editId) {
            case R.id.date:
                if (selectedDateIndex == position) {
                    selected = true;
                }
                break;

            case R.id.start_time:
                if (selectedTimeIndex == position) {
                    selected = true;
                }
                break;

            default:
                break;
        }

        return selected;
    }

    private void applyGridSpacing(final GridView view) {
        GridUtil.setVerticalSpacing(view, com.selrorix.android.apps.customer_lite.R.id.housekeepers == view
                        .getId() ? housekeeperGridSpacing : gridSpacing);
    }

    /**
     * Does nothing until both a day and an hour are picked; after that, each tap blocks further
     * taps for 250 ms.
     */
    private void scheduleSelectionReset() {
        final boolean bothSelected = selectedDate != null && selectedStartTime != null;

        if (bothSelected) {
            busy = true;

            final Runnable selectionReset = new SelectionResetTask(this);
            handler.postDelayed(selectionReset, 250L);
        }
    }



    /**
     * Told about the picked day and time; the default does nothing.
     */
    interface DefaultDateTimeListener {
    }

    static final class DefaultDateTimeListenerImpl implements DefaultDateTimeListener {
    }

    /**
     * The cells of one grid: days (type 0) or start hours (type 1), each shown by its key.
     */
    static final class TimeSlotAdapter extends BaseAdapter {
        private final SelectServiceDayAndTimeFragment fragment;
        private final LayoutInflater inflater;
        /**
         * 0 for the day grid, 1 for the hour grid; it picks the cell layout and is passed on as
         * gridType.
         */
        private final short type;
        /**
         * Package-visible so that onViewCreated can swap in new slots without building a new
         * adapter.
         */
        SimpleObject[] items;

        TimeSlotAdapter(SelectServiceDayAndTimeFragment fragment, Activity activity, short type, SimpleObject[] items) {
            this.fragment = fragment;
            this.inflater = LayoutInflater.from(activity);
            this.type = type;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null array shows an empty grid.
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
            // Reuses convertView when given, so updateItemState has to overwrite the enabled and
            // selected state left over from an earlier item. Both layouts must have a TextView as
            // their root.
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(0 == type ? R.layout.item_day : R.layout.item_time, parent, false));
            view.setText(items[position].key);
            refreshItemState(fragment, type, position, view);
            return view;
        }
    }

    /**
     * Lets taps through again once the picked day and time have been shown.
     */
    static final class SelectionResetTask implements Runnable {
        /**
         * Holds the fragment until the posted task has run.
         */
        private final SelectServiceDayAndTimeFragment fragment;

        SelectionResetTask(SelectServiceDayAndTimeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            releaseBusy(fragment);
        }
    }
}
