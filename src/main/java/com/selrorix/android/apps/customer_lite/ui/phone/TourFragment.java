/*
 * Shows a four-page swipeable tour with a row of tick marks that follows the current page and
 * hides on the last page. The host activity must implement TourInteractionListener: onAttach casts
 * it and onDetach drops it. Pages are TourPage fragments made by the pager adapter through the
 * child fragment manager, which makes this fragment their parent. That lets the last page's
 * experience_now button send its click to onClick here, which calls listener.onExperienceNow.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;
import com.selrorix.android.pt.widget.TickMarksWidget;

/**
 * 指引
 * 
 */
public class TourFragment extends BaseSingleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private String label;

	private boolean autoStart;
	private View rootView;

	private ViewPager slidePager;

	private TickMarksWidget tickMarks;

	private TourInteractionListener listener;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of fragment TourFragment.
	 */
	public static TourFragment newInstance(boolean autoStart) {
		final TourFragment fragment = new TourFragment();
		Bundle args = new Bundle();
		args.putBoolean("param1", autoStart);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onShow() {
		
	}

	@Override
	public final void onHide() {}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tour, container, false);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement TourInteractionListener fails here with a
		// ClassCastException naming the activity.
		try {
			listener = (TourInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTourInteractionListener");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			autoStart = getArguments().getBoolean("param1");
			label = getArguments().getString("param2");
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		rootView = view;
		slidePager = (ViewPager) rootView.findViewById(R.id.slide);
		tickMarks = (TickMarksWidget) rootView.findViewById(R.id.tick_mark);
		// Using the child fragment manager makes getParentFragment in each TourPage return this
		// fragment.
		TourPageListener tourPageListener = new TourPageListener(this, getChildFragmentManager());
		slidePager.setAdapter(tourPageListener);

		tickMarks.useDrawables = true;
		tickMarks.activeResId = R.drawable.indicator_tour_activited;
		tickMarks.inactiveResId = R.drawable.indicator_tour_inactivited;
		tickMarks.activeDrawable = null;
		tickMarks.inactiveDrawable = null;
		tickMarks.loadDrawables();
		// The count of four matches TourPageListener.getCount and the four page labels.
		final short tabCount = 4;
		tickMarks.setCount(tabCount);
		slidePager.setOnPageChangeListener(this);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageSelected(int pageIndex) {
		// Index 3 is the last page: for example, selecting index 1 shows the marks and highlights
		// the second one, while index 3 hides them.
		boolean experienceButtonPage = 3 == pageIndex;
		if (experienceButtonPage) {
			tickMarks.setVisibility(View.INVISIBLE);
		} else {
			if (tickMarks.getVisibility() != View.VISIBLE) {
				tickMarks.setVisibility(View.VISIBLE);
			}
			tickMarks.setSelectedIndex(pageIndex);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.experience_now:
			listener.onExperienceNow();
			break;

		default:
			break;
		}
	}


	/**
	 * The four pages of the tour.
	 */
	static final class TourPageListener extends FragmentPagerAdapter {
		private final TourFragment fragment;

		TourPageListener(TourFragment fragment, FragmentManager fm) {
			super(fm);
			this.fragment = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			return TourPage.newInstance(position);
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	/**
	 * One page of the tour; the last holds the experience_now button.
	 */
	public static final class TourPage extends Fragment {
		static TourPage newInstance(int index) {
			TourPage page = new TourPage();
			Bundle args = new Bundle();
			args.putInt("index", index);
			page.setArguments(args);
			return page;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Pages come from newInstance, which always sets index; for example, index 0 shows 1 /
			// 4.
			int index = getArguments().getInt("index");
			View view = inflater.inflate(R.layout.tour_page, container, false);
			((android.widget.TextView) view.findViewById(android.R.id.text1)).setText((index + 1) + " / 4");
			View button = view.findViewById(R.id.experience_now);
			if (index == 3) {
				// The cast relies on the page living inside a TourFragment, which the adapter's
				// child fragment manager guarantees.
				button.setOnClickListener((TourFragment) getParentFragment());
			} else {
				button.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
