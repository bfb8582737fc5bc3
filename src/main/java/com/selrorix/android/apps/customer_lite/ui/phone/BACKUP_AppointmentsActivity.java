/*
 * Shows the signed-in user's appointments as two tabs, one for appointments awaiting service and
 * one for completed ones, with each tab hosting an AppointmentsFragment that is told its
 * AppointmentKind through its arguments. onCreate wires the tab container to this activity, its
 * support fragment manager and the content area, and only then adds the tabs. A listener installed
 * last calls onShow on the fragment of the newly chosen tab when that fragment is a
 * ControllingFragment.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AppointmentKind;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;

public class BACKUP_AppointmentsActivity extends BaseAuthorizedActivity {

	private boolean tabsReady = false;

	private FragmentTabContainer tabContainer = null;

	/**
	 * 添加一个tab to this {@link FragmentTabContainer}
	 * @param tag
	 *        the tag for the tab
	 * @param title
	 *        the caption for the tab
	 * @param iconId
	 *        the icon for the tab
	 * @param kind
	 *        the kind of appointments shown in the tab
	 */
	private void addTab(
			final String tag,
			final String title,
			final int iconId,
			final AppointmentKind kind
	) {
		// The fragment gets its AppointmentKind as a Serializable under the key "KIND".
		Bundle args = new Bundle();
		args.putSerializable("KIND", kind);
		FragmentTabContainer.TabSpec ts;
		ts = FragmentTabContainer.newTabSpec(tag);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent and without attaching, so the view becomes the tab's indicator
		// instead of joining the layout here.
		final View v = inflater.inflate(R.layout.tab_icon_label_indicator,  null, false);
		ImageView icon = (ImageView) v.findViewById(android.R.id.icon);
		TextView label = (TextView) v.findViewById(android.R.id.title);
		icon.setImageResource(iconId);
		label.setText(title);
		ts.setIndicator(v);
		tabContainer.addTab(ts, AppointmentsFragment.class, args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_my_appointments);

		// The context, fragment manager and content id are set before any addTab call below.
		tabContainer = (FragmentTabContainer) findViewById(R.id.tabx);
		tabContainer.context = this;
		tabContainer.fragmentManager = getSupportFragmentManager();
		tabContainer.containerId = R.id.tabcontent;

		this.setTitleResId(R.string.title_my_appointments);

		//add tabs
		addTab("TAG_AWAITING_SERVICE", "等待服务", R.drawable.ic_awaiting_service, AppointmentKind.AWAITING_SERVICE);
		// A second tab, built the same way as the first but for completed appointments.
		addTab("TAG_COMPLETED", "已完成", R.drawable.ic_completed, AppointmentKind.COMPLETED);

		// The listener is set after both tabs are added, so it is only present for later tab
		// changes.
		AppointmentTabListener ul = new AppointmentTabListener(this);
		this.tabContainer.tabListener = ul;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Lets the list of the tab brought to the front know it is shown.
	 */
	static final class AppointmentTabListener implements FragmentTabContainer.TabListener {
		private final BACKUP_AppointmentsActivity activity;

		AppointmentTabListener(BACKUP_AppointmentsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tag, android.support.v4.app.Fragment shown) {
			// A fragment that is not a ControllingFragment, or is null, fails the instanceof check
			// and is not notified.
			if (shown instanceof com.selrorix.android.apps.customer_lite.ui.ControllingFragment) {
				((com.selrorix.android.apps.customer_lite.ui.ControllingFragment) shown).onShow();
			}
		}
	}
}
