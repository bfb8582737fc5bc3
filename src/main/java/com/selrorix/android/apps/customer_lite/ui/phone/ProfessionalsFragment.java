/*
 * Shows a paged list of professionals for one service, day and hour, with four sort tabs.
 * onViewCreated calls refresh, which builds a request from the fragment arguments, the current
 * city and the presenter's sort key. ProvidersCallback passes each reply to onProvidersLoaded,
 * which either builds a new adapter for a first page or appends to the existing one for a later
 * page. EndlessListView calls canLoadMore and loadMore on scroll, and loadMore sets loadingMore so
 * requestProviders moves to the next page. When the presenter calls onCriteriaChanged on the
 * listener installed in onAttach, paging resets and the list loads again.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ProvidersPage;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.Service;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.net.RequestHandle;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.image.AsyncImageLoader;
import com.selrorix.android.pt.widget.EndlessListView;
import com.selrorix.android.pt.widget.EndlessLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement ProfessionalsCallbacks; onAttach throws ClassCastException
 * otherwise.
 */
public class ProfessionalsFragment extends BaseSingleFragment 
	implements View.OnClickListener, AdapterView.OnItemClickListener, EndlessLoadListener {
	
	/**
	 * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
	 * attached.
	 */
	private ProfessionalsCallbacks callbacks;
	/**
	 * Read from the arguments in onCreate and sent as siId, date and hour on every request.
	 */
	protected long serviceId;
	protected String day;
	protected String time;
	
	private PresenterListener presenterListener = new DefaultPresenterListener(this);
	
    private TextView sortRated;
	private TextView sortServiceTimes;
	private TextView sortExperience;
	private TextView sortRecommended;
    /**
     * The sort tab turned on most recently; onClick keeps at most one tab in the selected state.
     */
    private View selectedSortView;
    
	private TextView titleView;
	AsyncImageLoader imageLoader;
	
	EndlessListView listView;
	/**
	 * Paging state: hasNextPage comes from the last successful reply, page is the page last
	 * requested, and loadingMore is true only while a next-page request is in flight.
	 */
	boolean hasNextPage = false;
	EndlessAdapter adapter;
	boolean loadingMore = false;
	int page = 1;
    
	private View rootView;
    View progressBar;
    
    /**
     * Set once the spinner's fade-out ends.
     */
    boolean dataLoaded;
    
    private View sorterView;

	private RequestHandle pendingRequest;
	private boolean needsReload = false;
	
	Animation fadeInAnimation; 
	Animation fadeOutAnimation;
	/**
	 * Guards the fade animation so it runs only on the first successful full load, not on reloads
	 * after a sort change.
	 */
	boolean listShown = false;
	
	/**
	 * Does not reset page itself; DefaultPresenterListener calls resetPaging before this, and the
	 * first call from onViewCreated starts at the initial page 1.
	 */
	final void refresh() {
		needsReload = true;
		// A new callback per reload: replies to earlier requests (older sort or page) are ignored.
		providersCallback = new ProvidersCallback(this);
		// Clears the list's loading flag so the endless list may ask for more again once the new
		// first page arrives.
		listView.loading = false;
		requestProviders();
	}

	/**
	 * For example newInstance(12, day, time) stores 12 under ARG_SERVICE; onCreate copies the
	 * three values back into fields.
	 */
	public static ProfessionalsFragment newInstance(long service, String day, String time) {
		ProfessionalsFragment fragment = new ProfessionalsFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_SERVICE", service);
		args.putString("ARG_DAY", day);
		args.putString("ARG_TIME", time);
		fragment.setArguments(args);
		return fragment;
	}

	public ProfessionalsFragment() {
	}


	/**
	 * Replaced on each refresh; ProvidersCallback compares itself to this field to drop replies to
	 * older requests.
	 */
	private ResponseListener<ProvidersPage> providersCallback = new ProvidersCallback(this);

	/**
	 * Puts paging back at page 1 and leaves any next-page request marked as finished, so the next
	 * requestProviders does not increment page.
	 */
	static void resetPaging(ProfessionalsFragment fragment) {
		fragment.page = 1;
		fragment.loadingMore = false;
	}

	/**
	 * A failed reply for a first page leaves the current list untouched; a failed next page rolls
	 * page back, so if page 3 fails, page returns to 2 and the next scroll asks for 3 again.
	 */
	static void onProvidersLoaded(ProfessionalsFragment fragment, ProvidersPage result) {
		if (ResponseChecker.isSuccess(result)) {
			if (fragment.loadingMore) {
				// Append the next page to the existing list
				for (Service service : result.providers) {
					fragment.adapter.items.add(service);
				}
				fragment.adapter.notifyDataSetChanged();
				fragment.loadingMore = false;
				fragment.listView.loading = false;
			} else {
				List<Service> list = new ArrayList<>();
				for (Service service : result.providers) {
					list.add(service);
				}
				// A first page replaces the whole adapter, dropping rows from any earlier sort
				// order.
				fragment.adapter = new EndlessAdapter(fragment, fragment.getActivity(), list, fragment.imageLoader);
				fragment.listView.setAdapter(fragment.adapter);
				// Registers this fragment for the canLoadMore and loadMore calls the endless list
				// makes on scroll.
				fragment.listView.listener = fragment;
				fragment.listView.setOnItemClickListener(fragment);
				if (!fragment.listShown) {
					fragment.listShown = true;
					View list1 = fragment.listView;
					View progress = fragment.progressBar;
					list1.setVisibility(View.VISIBLE);
					// Only the fade-out carries a listener, so only its end hides the spinner and
					// marks data loaded.
					fragment.fadeInAnimation.setAnimationListener(null);
					list1.startAnimation(fragment.fadeInAnimation);
					fragment.fadeOutAnimation.setAnimationListener(fragment.animationListener);
					progress.startAnimation(fragment.fadeOutAnimation);
				}
			}
			// Read back by canLoadMore; false stops the endless list from asking for more pages.
			fragment.hasNextPage = result.hasNextPage;
		} else if (fragment.loadingMore) {
			fragment.page--;
			fragment.loadingMore = false;
			fragment.listView.loading = false;
		}
	}

	static boolean markDataLoaded(ProfessionalsFragment fragment) {
		fragment.dataLoaded = true;
		return true;
	}

	static void onLoadFinished() {
	}
	
	/**
	 * Increment happens here rather than in loadMore, so every request path shares one paging
	 * rule. The city id is -1 when no location is known.
	 */
	private void requestProviders() {
		if (loadingMore) {
			page++;
		}
		ProfessionalsPresenter presenter = callbacks.getPresenter();
		Location loc = getApp().getLocation(false);
		// Uses the last known location without forcing a new one; regionId is sent as the city id.
		int cityId = loc != null ? loc.regionId : -1;
		ApiClient apiClient = ApiClientProvider.get(getActivity()).getApiClient();
		// Arguments are alternating key and value strings; page is sent after requestProviders has
		// possibly incremented it.
		RequestParams params = 
			RequestParamsFactory.create(
				"cityId", 
				String.valueOf(cityId), 
				"siId", 
				String.valueOf(serviceId), 
				"date", 
				day, 
				"hour", 
				time, 
				"sortType", 
				presenter.sortOrder.key,
				"page", 
				String.valueOf(page)
				);
		// Only the latest handle is kept; an earlier request is not cancelled, its reply is ignored
		// by the callback check.
		pendingRequest =  apiClient.getServiceableSp(params, providersCallback);
	}
    
	@Override
	public final void onShow() {
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {				
		rootView = inflater.inflate(R.layout.fragment_services_providers, container, false);
		titleView = (TextView) rootView.findViewById(android.R.id.title);		
		progressBar = rootView.findViewById(R.id.progress_bar);
		listView = (EndlessListView) rootView.findViewById(android.R.id.list);		
		
		sorterView = rootView.findViewById(R.id.sorter);
		sortRated = (TextView) rootView.findViewById(R.id.sort_rated);
		sortServiceTimes = (TextView) rootView.findViewById(R.id.sort_service_times);
		sortExperience = (TextView) rootView.findViewById(R.id.sort_exp);
		sortRecommended = (TextView) rootView.findViewById(R.id.sort_recommended);
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow);
		fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		
		sortRated.setOnClickListener(this);
		sortServiceTimes.setOnClickListener(this);
		sortExperience.setOnClickListener(this);
		sortRecommended.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
		// Detaches the presenter from this fragment before callbacks is cleared, so later criteria
		// changes no longer trigger refresh here.
		callbacks.getPresenter().listener = null;
		callbacks = null;		
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (ProfessionalsCallbacks) activity;
			callbacks.getPresenter().listener = presenterListener;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ProfessionalsCallbacks");
		}
	}
	
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			this.serviceId = args.getLong("ARG_SERVICE");
			this.day = args.getString("ARG_DAY");
			this.time = args.getString("ARG_TIME");
		}
		// One loader per fragment, handed to each adapter created for a first page.
		imageLoader = new AsyncImageLoader(getActivity(), (byte) 0);
	}
    
	@Override
	public final void onViewCreated(View view, Bundle savedState) {
		super.onViewCreated(view, savedState);
		bindUpButton();
		setTitle("\u4e13\u4e1a\u4eba\u5458");
		// The list stays hidden behind the spinner until onProvidersLoaded fades it in.
		listView.setVisibility(View.GONE);
		refresh();
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override // EndlessLoadListener interface
	public final boolean canLoadMore() {
		return hasNextPage;		
	}
	
	@Override // EndlessLoadListener interface
	public final void loadMore() {
		// Must be set before requestProviders so it increments page and the reply is appended
		// rather than replacing the list.
		loadingMore = true;
		requestProviders();
	}
	
	Animation.AnimationListener animationListener = new FadeInListener(this);
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search:
			break;
		case R.id.sort_rated:
		case R.id.sort_service_times:
		case R.id.sort_exp:
		case R.id.sort_recommended:
			View selectedView = null;
			// The previous tab is only deselected when a different tab was tapped.
			if (view != selectedSortView) {
				selectedView = selectedSortView;
			}
			boolean checked;
			if (view.isSelected()) {
				view.setSelected(false);
				checked = false;
			} else {
				view.setSelected(true);
				if (selectedView != null) {
					selectedView.setSelected(false);
				}
				selectedSortView = view;
				checked = true;
			}				
			SortOrder order = SortOrder.NONE;
			switch(view.getId()) {
			case R.id.sort_rated:
				order = checked ? SortOrder.STAR_RATE_ASC : SortOrder.STAR_RATE_DESC;
				break;
			case R.id.sort_service_times:
				order = checked ? SortOrder.SERVICE_TIMES_ASC : SortOrder.SERVICE_TIMES_DESC;
				break;
			case R.id.sort_exp:
				order = checked ? SortOrder.EXP_ASC : SortOrder.EXP_DESC;
				break;
			case R.id.sort_recommended:
				order = checked ? SortOrder.RECOMMENDED_ASC : SortOrder.RECOMMENDED_DESC;
			}
			// The new order goes to the host activity; this fragment reloads only when the
			// presenter reports the change back through onCriteriaChanged.
			callbacks.onSortOrderChanged(order);
			break;
		default:
			super.onClick(view);
		}
		
	}		
	
	@Override
	public final void onHide() {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The position indexes the adapter's items, which hold the pages loaded so far in order.
        Service selectedService = adapter.getService(position);
        callbacks.onProfessionalSelected(selectedService);
		
	}

	/**
	 * A new sort order loads the list again from its first page.
	 */
	static final class DefaultPresenterListener implements PresenterListener {
		private final ProfessionalsFragment fragment;

		DefaultPresenterListener(ProfessionalsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCriteriaChanged() {
			resetPaging(fragment);
			fragment.refresh();
		}
	}

	static final class ProvidersCallback implements ResponseListener<ProvidersPage> {
		private final ProfessionalsFragment fragment;

		ProvidersCallback(ProfessionalsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResult(ProvidersPage result) {
			// A callback replaced by refresh is stale, so its reply is ignored even if it arrives
			// last.
			if (fragment.providersCallback != this) {
				return;
			}
			// Replies arriving after the fragment was removed change no fragment state.
			if (fragment.isAdded()) {
				onProvidersLoaded(fragment, result);
			}
			onLoadFinished();
		}

		@Override
		public void onError(Throwable error) {
			if (fragment.providersCallback != this) {
				return;
			}
			// Same rollback as a failed reply for a next page; a failed first page keeps the
			// current list as it is.
			if (fragment.loadingMore) {
				fragment.page--;
				fragment.loadingMore = false;
				fragment.listView.loading = false;
			}
			onLoadFinished();
		}
	}

	/**
	 * Hides the spinner once it has faded out.
	 */
	static final class FadeInListener implements Animation.AnimationListener {
		private final ProfessionalsFragment fragment;

		FadeInListener(ProfessionalsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Reached only through the fade-out set up on the first load.
			fragment.progressBar.setVisibility(View.GONE);
			markDataLoaded(fragment);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * The professionals found, one row each: avatar, name, stars and service count.
	 */
	static final class EndlessAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		final List<Service> items;
		private final AsyncImageLoader imageLoader;

		EndlessAdapter(ProfessionalsFragment fragment, Context context, List<Service> items, AsyncImageLoader imageLoader) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			this.imageLoader = imageLoader;
		}

		Service getService(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the provider ids, not positions.
			return items.get(position).providerId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered instead of inflating a new one.
			View view = convertView != null ? convertView : inflater.inflate(R.layout.item_provider, parent, false);
			Service service = items.get(position);
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			// Shows the placeholder first so a recycled row does not keep the previous provider's
			// avatar while the new one loads.
			avatar.setImageResource(R.drawable.person_avatar_empty);
			imageLoader.load(service.providerAvatar, avatar);
			((TextView) view.findViewById(android.R.id.title)).setText(service.name);
			((RatingBar) view.findViewById(R.id.star)).setRating(service.starRate);
			((TextView) view.findViewById(android.R.id.text1)).setText(String.format("服务%s次", service.times));
			return view;
		}
	}
}
