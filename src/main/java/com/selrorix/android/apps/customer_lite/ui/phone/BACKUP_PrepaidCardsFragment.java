/*
 * Lists prepaid cards for top-up and opens the card the user taps. onAttach takes the card loader
 * from the host SelrorixActivity, and onCreateView finds the list view. onViewCreated then builds
 * the adapter, hooks up clicks and asks the loader for the cards, registering this fragment as the
 * listener. When onCardsLoaded is called back, the list is refreshed and its height adjusted, but
 * only while the fragment is still added and its activity is not finishing. onStart puts the
 * current region's name in the title.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.util.AppointmentPresenter;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.CardLoadListener;
import com.selrorix.android.platform.util.GridUtil;
import com.selrorix.android.platform.util.LogUtil;

/**
 * 充值界面
 *
 */
public class BACKUP_PrepaidCardsFragment extends BaseAuthorizedSingleFragment
implements ViewTreeObserver.OnGlobalLayoutListener
, AdapterView.OnItemClickListener
, CardLoadListener
{

	/**
	 * the full class name of this
	 */
	public final static String className = BACKUP_PrepaidCardsFragment.class.getName();

	private final static String logTag = LogUtil.makeLogTag(className);

	private View contentView;

	private SelrorixActivity activity;

	/**
	 * the {@link Context} bound to this
	 */
	Context context;

	/**
	 * {@link View} of this
	 */
	private View rootView;

	ListView listView;

	AppointmentPresenter cardLoader;

	PremiumsLoader refreshListener;

	private PrepaidCardsAdapter adapter;


	@Override
	public final void onShow()
	{
		
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing the container with attachToRoot false lets the fragment manager do the
		// attaching.
		rootView = inflater.inflate(R.layout.v2_fragment_top_up_balance, container, false);
		context = rootView.getContext();

		listView = (ListView) rootView.findViewById(android.R.id.list);

		return rootView;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SelrorixActivity) activity;
		// Assumes the host is a SelrorixActivity; any other activity throws ClassCastException here.
		cardLoader = this.activity.regionHolder;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs after onAttach and onCreateView, so cardLoader, context and listView are
		// already set.
		refreshListener = new PremiumsLoader(this);
		adapter = new PrepaidCardsAdapter(this, context);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		//load the "listing"
		cardLoader.loadCards(false, this);
	}

	@Override
	public final void onStart() {
		super.onStart();

		Location location = this.getApp().getLocation(true);

		// With a top-up title of "Top Up" and a regionName of "East", the title becomes "Top Up -
		// East".
		this.setTitle(String.format("%s - %s", this.getString(R.string.title_top_up_balance), location.regionName));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed before the refresh, so one registration refreshes the list only
		// once.
		GridUtil.removeOnGlobalLayoutListener(this.contentView, this);

		//refresh the "listing"
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(
			AdapterView<?> adapter			
			,View view
			,int position
			,long id
	) {
		// The parameter named adapter hides the field, so this.adapter is needed to map the tapped
		// position to its card.
		ApiClientProvider.openCard(getActivity(), this.adapter.getCard(position));
	}

	@Override
	public final void onCardsLoaded() {
		// The load can finish after the fragment is detached. Because the || stops at the first
		// true test, getActivity() is only called once isAdded() is true.
		if( ! this.isAdded() || getActivity().isFinishing() )
			return;

		this.adapter.notifyDataSetChanged();

		// Runs after notifyDataSetChanged so the height is fixed against the updated data.
		GridUtil.fixListHeight(this.listView);

	}

	@Override
	public final void onHide() {
		
	}

	
}
