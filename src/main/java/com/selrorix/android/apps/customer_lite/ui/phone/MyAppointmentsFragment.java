/*
 * Shows the user's appointments as two tabs in a FragmentTabContainer, each hosting an
 * AppointmentsFragment with its AppointmentKind in the arguments. onCreateView inflates the layout
 * and wires the container with context, child fragment manager and content id. It then clears
 * child fragments left from an earlier view, adds the tabs, installs the tab listener and inserts
 * dividers. The lists live in the child fragment manager, which is also where activity results are
 * routed to the visible list.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AppointmentKind;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.ControllingFragment;

/**
 * 我的预约界面
 *
 */
public class MyAppointmentsFragment extends BaseAuthorizedSingleFragment {

	/**
	 * Set to the activity on attach, then replaced by the root view's context in onCreateView;
	 * addTab inflates with it.
	 */
	private Context context;

	/**
	 * the {@link FragmentManager} bound to this
	 */
	private FragmentManager fragmentManager;

	/**
	 * {@link View} of this {@link Fragment}
	 */
	private View rootView;

	/**
	 * 是否已被附加到父容器
	 */
	private boolean attached = false;

	/**
	 * 用于容纳{@link AppointmentsFragment}
	 */
	FragmentTabContainer tabContainer;

	
	/**
	 * Nothing happens when this tab is shown; the lists get onShow through the tab listener.
	 */
	@Override
	public final void onShow() {
		
	}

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
		// Each tab gets its own Bundle, holding its kind under KIND.
		Bundle args = new Bundle();
		args.putSerializable("KIND", kind);
		FragmentTabContainer.TabSpec ts;
		ts = FragmentTabContainer.newTabSpec(tag);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout's root params are not applied until the tab
		// container adds it.
		final View v = inflater.inflate(R.layout.tab_icon_label_indicator,  null, false);
		ImageView icon = (ImageView) v.findViewById(android.R.id.icon);
		TextView label = (TextView) v.findViewById(android.R.id.title);
		icon.setImageResource(iconId);
		label.setText(title);
		ts.setIndicator(v);
		tabContainer.addTab(ts, AppointmentsFragment.class, args);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.v2_fragment_my_appointments, container, false);
		// From here on the root view's context is used in place of the activity set in onAttach.
		this.context = rootView.getContext();

		// The container has to be wired with context, fragment manager and content id before any
		// tab is added, since addTab hands it the fragment class to host.
		this.tabContainer = (FragmentTabContainer) rootView.findViewById(R.id.tabx);

		this.tabContainer.context = this.context;
		this.tabContainer.fragmentManager = getChildFragmentManager();
		this.tabContainer.containerId = R.id.tabcontent;

		// A view made again (this tab shown again) gets new lists: the ones of the earlier view go.
		FragmentTransaction earlier = getChildFragmentManager().beginTransaction();
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			earlier.remove(fragment);
		}
		// commit schedules the removal rather than running it at once.
		earlier.commit();

		//add tabs
		addTab("TAG_AWAITING_SERVICE", "等待服务", R.drawable.tab_appointments_awaiting_service_indicator, AppointmentKind.AWAITING_SERVICE);
		// Tab order here fixes where the dividers land below.
		addTab("TAG_COMPLETED", "已完成", R.drawable.tab_appointments_completed_indicator, AppointmentKind.COMPLETED);

		// The listener holds this fragment so it can check isAdded; tab switches after detach do
		// nothing.
		MyAppointmentsTabListener ul = new MyAppointmentsTabListener(this);
		this.tabContainer.tabListener = ul;

		//add dividers between the tabs
		FragmentTabContainer tabs = this.tabContainer;
		// Dividers go only between tabs: two tabs give one divider, one tab gives none.
		int tabCount = tabs.tabs.size();
		if (1 < tabCount) {
			int dividerCount = tabCount - 1;
			// Inflated from the container's own context and not attached, so addView below alone
			// places each divider.
			LayoutInflater dividerInflater = LayoutInflater.from(tabs.getContext());
			for (int i = 0; i < dividerCount; i++) {
				// Inserted at index i + 1, which assumes the first tab's indicator sits at child
				// 0; with two tabs the divider lands at index 1, between them.
				tabs.addView(dividerInflater.inflate(R.layout.tab_divider_appointment, tabs, false), i + 1);
			}
		}

		return rootView;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Cleared on detach as well as attach, and never set to true in this class.
		this.attached = false;

		//have the tab layout do it's cleanup
		if(this.tabContainer != null)
		{
			// Called directly so the container releases its tab state when this fragment goes
			// away, even while its window stays.
			this.tabContainer.onDetachedFromWindow();
		}

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Taken again on attach because a new activity may bring a new fragment manager.
		this.fragmentManager = this.getChildFragmentManager();
		this.context = activity;
		this.attached = false;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set on every view creation, once the view exists.
		this.setTitleResId(R.string.title_my_appointments);
	}

	/**
	 * The lists open the detail screen through this fragment: the shown list hears of its result.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first. Then every visible child list gets the same result, so a list that did
		// not start the request still receives it and has to check requestCode itself.
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			if (fragment.isVisible()) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	
	
	@Override
	public final void onHide() {
		
	}

	

	/**
	 * Lets the list of the tab brought to the front know it is shown.
	 */
	static final class MyAppointmentsTabListener implements FragmentTabContainer.TabListener {
		private final MyAppointmentsFragment fragment;

		MyAppointmentsTabListener(MyAppointmentsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTabChanged(String tag, android.support.v4.app.Fragment shown) {
			// Only lists that are ControllingFragments are told, and a switch while this fragment
			// is not added is ignored.
			if (fragment.isAdded() && shown instanceof ControllingFragment) {
				((ControllingFragment) shown).onShow();
			}
		}
	}
}
