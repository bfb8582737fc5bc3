/*
 * Lists the cities that have services, read from a content provider, marks the current one, and
 * switches the app's saved location when the user taps another. A tap fetches the tapped region
 * from the server. If the answer is for that region and its services revision differs from the
 * stored one, the bound sync service is asked through a Messenger to update the services, and it
 * replies to LocationMessageHandler. Otherwise the location is applied at once. applyLocation
 * saves the region in the application and finishes with RESULT_LOCATION when it changed. busy
 * blocks further taps until an error dialog is dismissed.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.bean.RegionResult;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.provider.CityContract;
import com.selrorix.android.apps.customer_lite.provider.SyncService;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.platform.net.ResponseListener;

public class SelectLocationActivity extends BaseFragmentActivity
        implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    private Location currentLocation;
    private ListView listView;
    private LocationAdapter adapter;
    /**
     * Row last tapped, or -1. The error dialogs reset it to -1 so the same row can be tapped
     * again.
     */
    private int selectedPosition = -1;
    /**
     * Row that currently shows the check, or -1. bindItem records the current city's row here so
     * the next tap can clear its check.
     */
    private int checkedPosition = selectedPosition;
    View selectedView;
    private View checkedView;
    /**
     * Region id read from column 0 of the tapped row; the server answer is compared with it.
     */
    int selectedRegion;
    private Uri regionUri = CityContract.servingsUri();
    /**
     * True only after the service has connected, so onStop unbinds only a connection that was
     * made.
     */
    boolean registered;
    private boolean busy = false;
    /**
     * The tapped region's local services revision. After a successful update it is replaced by the
     * revision the service reports.
     */
    int servicesRevise;

    /**
     * Null until the sync service connects and again after it disconnects.
     */
    Messenger serviceMessenger = null;
    /**
     * Passed with each update request so the service's replies reach LocationMessageHandler.
     */
    final Messenger replyMessenger =new Messenger(new LocationMessageHandler(this));
    private ServiceConnection serviceConnection =new LocationServiceConnection(this);

    /**
     * Marks a row as checked when it is the tapped row or when its region id (column 0) matches
     * the current location. In the second case it also records that row as checkedPosition and
     * checkedView. It moves the shared cursor, so callers must not rely on the cursor's position
     * afterwards.
     */
    final void bindItem(Cursor cursor, View dot, int position, LocationHolder holder) {
        boolean selected = isSelectedPosition(position);
        if (!selected && currentLocation != null) {
            cursor.moveToPosition(position);
            int id = cursor.getInt(0);
            if (id == currentLocation.regionId) {
                selected = true;
                checkedPosition = position;
                checkedView = dot;
            }
        }
        final int v = selected ? View.VISIBLE : View.GONE;
        holder.checkIcon.setVisibility(v);
    }

    /**
     * Needs selectedView set, since the row's holder is read from its tag.
     */
    static void hideLoading(SelectLocationActivity activity) {
        ((LocationHolder) activity.selectedView.getTag()).loadingView.setVisibility(View.GONE);
    }

    static void onRegionResult(SelectLocationActivity activity, RegionResult result) {
        if (ResponseChecker.isSuccess(result)) {
            // A services update is requested only when the answer matches the tapped region and
            // the revisions differ. Any other successful answer shows the check and applies the
            // location at once.
            if (activity.selectedRegion == result.region && activity.servicesRevise != result.servicesRevise) {
                // Services of the region changed: ask the service to update them
                try {
                    LoadingUtils.requestUpdate(activity.serviceMessenger, activity.selectedRegion,
                            activity.servicesRevise, activity.replyMessenger);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                showHolder(true, (LocationHolder) activity.selectedView.getTag());
                activity.applyLocation();
            }
        } else {
            // RegionCallback.onError passes null here.
            hideHolder((LocationHolder) activity.selectedView.getTag());
            ToastUtil.show(activity, "\u5207\u6362\u57ce\u5e02\u51fa\u9519",
                    new SwitchRegionErrorListener(activity));
        }
    }

    private static void hideHolder(LocationHolder holder) {
        holder.loadingView.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.GONE);
    }

    /**
     * false shows the spinner in place of the check; true shows the check and hides the spinner.
     */
    private static void showHolder(boolean selected, LocationHolder holder) {
        if (selected) {
            holder.loadingView.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
        }
    }

    static void onServicesUpdated(SelectLocationActivity activity) {
        showHolder(true, (LocationHolder) activity.selectedView.getTag());
        // The check stays visible for one second before the location is applied, posted on the
        // tapped row's view.
        activity.selectedView.postDelayed(new DelayedTask(activity), 1000L);
    }

    private boolean isSelectedPosition(int position) {
        return selectedPosition == position;
    }

    static void onServicesUpdateFailed(SelectLocationActivity activity) {
        hideHolder((LocationHolder) activity.selectedView.getTag());
        ToastUtil.show(activity, "\u5207\u6362\u57ce\u5e02\u51fa\u9519",
                new UpdateServicesErrorListener(activity));
    }

    /**
     * Returns without finishing if the cursor was closed. If the region is unchanged, or the
     * application does not save the new one, the screen finishes without setting a result. Columns
     * 0, 1 and 2 are read as the region id, the name and a further int.
     */
    final void applyLocation() {
        Cursor cursor = adapter.cursor;
        if (cursor.isClosed()) {
            return;
        }
        cursor.moveToPosition(selectedPosition);
        boolean changed = currentLocation == null || currentLocation.regionId !=
                cursor.getInt(0);
        if (changed) {
            if (((MyApplication) getApplicationContext()).saveLocation(false,
                    cursor.getInt(0), cursor.getString(1), cursor.getInt(2))) {
                Location location = ((MyApplication) getApplicationContext()).getLocation(false);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("RESULT_LOCATION",
                        location);
                setResult(Activity.RESULT_OK, returnIntent);
            }
        }
        finish();
    }


    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        final Cursor cursor = (Cursor) data;
        int id = loader.getId();
        switch (id) {
            case 1: {
                // An empty cursor is not taken, so the list keeps any rows it already shows.
                if (cursor.getCount() != 0) {
                    adapter.changeCursor(cursor);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 1:
                // Only loader 1 is known; rows come sorted by the ordering column, ascending.
                return new CursorLoader(this, regionUri, LocationProjection.PROJECTION, null, null,
                        "ordering ASC");
            default:
                return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);
        bindUpButton();
        setTitleText("\u57ce\u5e02");
        // Read before the adapter is set so the first bind can check the current city's row.
        currentLocation = ((MyApplication) getApplicationContext()).getLocation(false);
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new LocationAdapter(this, this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (busy) {
            return;
        }

        // busy is set before the position check, and only the error dialogs clear it.
        busy = true;
        if (selectedPosition != position) {
            selectedPosition = position;
            selectedView = view;
            LocationHolder holder = (LocationHolder) view.getTag();
            Cursor cursor = adapter.cursor;
            cursor.moveToPosition(position);
            selectedRegion = cursor.getInt(0);
            boolean selected = isSelectedPosition(position);
            if (!selected) {
                selectedPosition = position;
            }
            // Clears the check from the previously checked row, if it was a different row.
            if (-1 != checkedPosition && selectedPosition != checkedPosition) {
                LocationHolder old = (LocationHolder) checkedView.getTag();
                old.checkIcon.setVisibility(View.GONE);
                checkedPosition = -1;
                checkedView = null;
            }
            // bindItem marks this row because selectedPosition now equals position. showHolder
            // then replaces the check with the spinner until the server answers.
            bindItem(cursor, view, position, holder);
            showHolder(false, holder);
            // The local revision is read before the request so onRegionResult can compare it with
            // the server's.
            servicesRevise = SyncService.getServicesRevise(this, selectedRegion);
            ApiClientProvider.get(this).getApiClient().fetchRegion(selectedRegion, new RegionCallback(this));
            // This row becomes the checked one, so the next tap elsewhere clears its check.
            checkedPosition = position;
            checkedView = view;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Bound on every start. onStop unbinds only when onServiceConnected has run.
        LoadingUtils.bind(this, serviceConnection);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (registered) {
            LoadingUtils.unbind(this, serviceConnection);
            registered = false;
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * The views of a city row.
     */
    static final class LocationHolder {
        TextView name;
        View checkIcon;
        View loadingView;
    }

    /**
     * The cities that have services, one row each with a check on the current one.
     */
    static final class LocationAdapter extends BaseAdapter {
        private final SelectLocationActivity activity;
        private final LayoutInflater inflater;
        Cursor cursor;

        LocationAdapter(SelectLocationActivity activity, Context context) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * The adapter owns its cursor: a replaced cursor is closed, unless the same cursor is
         * passed again.
         */
        void changeCursor(Cursor newCursor) {
            if (cursor != null && cursor != newCursor) {
                cursor.close();
            }
            cursor = newCursor;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // No rows before the first load or after the cursor is closed.
            return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(1);
        }

        @Override
        public long getItemId(int position) {
            cursor.moveToPosition(position);
            return cursor.getLong(0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocationHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_location, parent, false);
                holder = new LocationHolder();
                holder.name = (TextView) convertView.findViewById(android.R.id.text1);
                holder.checkIcon = convertView.findViewById(R.id.check);
                holder.loadingView = convertView.findViewById(R.id.loading);
                convertView.setTag(holder);
            } else {
                holder = (LocationHolder) convertView.getTag();
            }
            cursor.moveToPosition(position);
            holder.name.setText(cursor.getString(1));
            // Hidden on each bind so a recycled row does not keep a spinner from an earlier tap.
            holder.loadingView.setVisibility(View.GONE);
            activity.bindItem(cursor, convertView, position, holder);
            return convertView;
        }
    }

    /**
     * The region answer of the city picked.
     */
    static final class RegionCallback implements ResponseListener<RegionResult> {
        private final SelectLocationActivity activity;

        RegionCallback(SelectLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(RegionResult result) {
            onRegionResult(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onRegionResult(activity, null);
        }
    }

    /**
     * The sync service's answers to an update request.
     */
    static final class LocationMessageHandler extends Handler {
        private final SelectLocationActivity activity;

        LocationMessageHandler(SelectLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Replies are dropped once the screen is finishing or before any row was tapped, since
            // both handlers read selectedView.
            if (activity.isFinishing() || activity.selectedView == null) {
                return;
            }
            switch (msg.what) {
                case SyncService.MSG_SERVICES_UPDATED:
                    // arg1 carries the new services revision.
                    activity.servicesRevise = msg.arg1;
                    onServicesUpdated(activity);
                    break;
                case SyncService.MSG_SERVICES_UPDATE_FAILED:
                    onServicesUpdateFailed(activity);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    static final class LocationServiceConnection implements ServiceConnection {
        private final SelectLocationActivity activity;

        LocationServiceConnection(SelectLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            activity.serviceMessenger = new Messenger(service);
            activity.registered = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            activity.serviceMessenger = null;
        }
    }

    /**
     * Applies the location a moment after the check shows on the row.
     */
    static final class DelayedTask implements Runnable {
        private final SelectLocationActivity activity;

        DelayedTask(SelectLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Skipped if the screen has already started finishing during the one-second delay.
            if (!activity.isFinishing()) {
                activity.applyLocation();
            }
        }
    }

    /**
     * After a failed switch the user may pick again.
     */
    static final class SwitchRegionErrorListener implements DialogInterface.OnClickListener {
        private final SelectLocationActivity activity;

        SwitchRegionErrorListener(SelectLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Lets the user tap again. Clearing selectedPosition means the same row counts as a
            // new choice.
            activity.busy = false;
            activity.selectedPosition = -1;
        }
    }

    static final class UpdateServicesErrorListener implements DialogInterface.OnClickListener {
        private final SelectLocationActivity activity;

        UpdateServicesErrorListener(SelectLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Same reset as after a failed region switch: taps are allowed again and any row
            // counts as a new choice.
            activity.busy = false;
            activity.selectedPosition = -1;
        }
    }
}
