/*
 * Shows a provider's service entries, fetched from the server, in a grid. A tap either just closes
 * the screen (VIEW mode, the default) or first hands the tapped entry to the callback (PICK mode).
 * onCreate reads the mode and provider id from the intent, shows either a cancel button or an up
 * button, and posts spId to getServiceContent4Sp. ServiceContentCallback sends the reply to
 * bindEntries, which attaches the adapter and the item listener only for a successful, non-empty
 * result.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.ServiceContentResult;
import com.selrorix.android.apps.customer_lite.model.ServiceEntry;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;

public class ServiceEntriesActivity extends BaseFragmentActivity implements View.OnClickListener, 
	AdapterView.OnItemClickListener {

	/**
	 * Stays 0 when the intent has no SERVICE_PROVIDER_ID extra, and is still sent to the server.
	 */
	private long serviceProviderId;
	private ServiceEntriesMode mode;
	
	private static ServiceEntryCallback defaultCallback;
	
	/**
	 * Starts as the shared do-nothing default.
	 */
	private ServiceEntryCallback callback;
	
	private int activatedPosition;
	
	GridView grid;
	
	static {
		defaultCallback = new DefaultServiceEntryCallback();
	}
	
	public ServiceEntriesActivity() {
		super();

		mode = ServiceEntriesMode.VIEW;
		
		callback = defaultCallback;
	}

	/**
	 * A failed call, an error (passed as null) or an empty list binds nothing, so the grid stays
	 * empty and has no click listener; no message is shown.
	 */
	static void bindEntries(ServiceEntriesActivity activity, ServiceContentResult result) {
		if (result != null && ResponseChecker.isSuccess(result) && result.entries != null && result.entries.length != 0) {
			ServiceEntry[] entries = result.entries;
			ServiceEntryAdapter adapter = new ServiceEntryAdapter(activity, activity, entries);
			activity.grid.setAdapter(adapter);
			activity.grid.setOnItemClickListener(activity);
		}
	}

	static void noOp() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_service_entries);
		
		final Intent intent = getIntent();
		// The MODE extra must hold a ServiceEntriesMode, or the cast fails.
		if (intent.hasExtra("MODE")) {
			mode = (ServiceEntriesMode) intent
					.getSerializableExtra("MODE");
		}

		final String EXTRA_SERVICE_PROVIDER_ID = "SERVICE_PROVIDER_ID";
		
		if (intent.hasExtra(EXTRA_SERVICE_PROVIDER_ID)) {
			serviceProviderId = intent.getLongExtra(EXTRA_SERVICE_PROVIDER_ID, -1L);
		}
		
		grid = (GridView)findViewById(R.id.grid);

		// In PICK mode the screen offers cancel instead of up; the cancel button gets its listener
		// only in this mode.
		if (ServiceEntriesMode.PICK == mode) {
			findViewById(R.id.cancel).setVisibility(View.VISIBLE);
			findViewById(R.id.up).setVisibility(View.GONE);

			findViewById(R.id.cancel).setOnClickListener(this);
		} else {
			findViewById(R.id.cancel).setVisibility(View.GONE);
			findViewById(R.id.up).setVisibility(View.VISIBLE);

			bindUpButton();
		}
		
		ApiClient apiClient2 = ApiClientProvider.get(this)
				.getApiClient();

		// The id is sent as a decimal string; for example, 42 becomes "42".
		final String mServiceProviderId = String.valueOf(serviceProviderId);

		ServiceContentCallback serviceContentCallback = new ServiceContentCallback(this);

		RequestParams requestParams = RequestParamsFactory.create(new String[]{"spId", mServiceProviderId});

		apiClient2.post(ApiUrls
				.url("getServiceContent4Sp"), requestParams, serviceContentCallback);

		this.setTitleText("服务项目");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)  {
		super.onSaveInstanceState(outState);
		if (-1 != activatedPosition) {
			// 保存点击的位置
			outState.putInt("activated_position", activatedPosition);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final int viewId = parent.getId();

		switch (viewId) {
		case R.id.grid:
			// The entry reaches the callback before finish, and both modes close the screen after
			// a tap.
			if (ServiceEntriesMode.PICK == mode) {
				callback.onEntryPicked((ServiceEntry) parent.getItemAtPosition(position));
			}
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the tap first; only cancel is handled here, by closing the
		// screen.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Told which service entry the user picked.
	 */
	interface ServiceEntryCallback {
		void onEntryPicked(ServiceEntry entry);
	}

	/**
	 * The callback of a screen nobody asked for a pick: nothing to hand the entry to.
	 */
	static final class DefaultServiceEntryCallback implements ServiceEntryCallback {
		@Override
		public void onEntryPicked(ServiceEntry entry) {
			noOp();
		}
	}

	/**
	 * The service entries: name and price per unit.
	 */
	static final class ServiceEntryAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final ServiceEntry[] entries;

		ServiceEntryAdapter(ServiceEntriesActivity activity, Context context, ServiceEntry[] entries) {
			this.inflater = LayoutInflater.from(context);
			this.entries = entries;
		}

		@Override
		public int getCount() {
			return entries.length;
		}

		@Override
		public Object getItem(int position) {
			return entries[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : inflater.inflate(R.layout.item_service_entry, parent, false);
			ServiceEntry entry = entries[position];
			((TextView) view.findViewById(android.R.id.title)).setText(entry.name);
			((TextView) view.findViewById(android.R.id.text1)).setText(
					entry.price == null ? "" : String.format("%s/%s", entry.price, entry.unit == null ? "" : entry.unit));
			return view;
		}
	}

	/**
	 * Both outcomes go to bindEntries, and an error arrives there as null, so nothing is bound.
	 */
	static final class ServiceContentCallback implements ResponseListener<ServiceContentResult> {
		private final ServiceEntriesActivity activity;

		ServiceContentCallback(ServiceEntriesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(ServiceContentResult result) {
			bindEntries(activity, result);
		}

		@Override
		public void onError(Throwable error) {
			bindEntries(activity, null);
		}
	}
}
