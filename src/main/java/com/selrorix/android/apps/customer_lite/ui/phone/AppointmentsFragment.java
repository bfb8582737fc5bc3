/*
 * Lists the appointments of one kind, reading them from the presenter owned by the host activity.
 * The presenter loads pages and reports back through onLoaded, onNoData and onLoadError. These
 * refresh the adapter, stop the refresh spinner and crossfade between the list and a tip view.
 * Pull-to-refresh reloads the page, the endless list calls loadMore while canLoadMore holds, and a
 * row tap opens the appointment detail, whose result updates or removes that row.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AppointmentKind;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.appointment.model.Appointment;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentListChunk;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.widget.google.CanScrollUpCallback;
import com.selrorix.android.apps.customer_lite.ui.widget.google.MultiSwipeRefreshLayout;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AppointmentPresenter;
import com.selrorix.android.apps.customer_lite.util.AppointmentsCallback;
import com.selrorix.android.apps.customer_lite.util.EmptyStateView;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.pt.widget.EndlessLoadListener;
import com.selrorix.android.pt.widget.EndlessRecyclerView;

public class AppointmentsFragment
    extends
      BaseAuthorizedSingleFragment
    implements
      SwipeRefreshLayout.OnRefreshListener,
      AdapterView.OnItemClickListener,
      CanScrollUpCallback,
      AppointmentsCallback,
      EndlessLoadListener {

  /**
   * The same key AppointmentsActivity stores the kind under.
   */
  private static final String PARAM_KIND = "KIND";

  private MultiSwipeRefreshLayout swipeRefresh;
  private View rootView;
  EndlessRecyclerView recyclerView;
  private View tipContainer;
  private LinearLayoutManager layoutManager;
  private TextView tabTitleView;
  private SelrorixActivity hostActivity;
  AppointmentPresenter presenter;
  AppointmentsAdapter adapter;
  /**
   * Set true and false by ItemAnimationListener as an item animation starts and ends.
   */
  boolean animating;

  AppointmentKind kind = null;
  /**
   * Copied from every onLoaded call and returned by canLoadMore.
   */
  private boolean hasMore = false;
  private boolean showingEmptyTip = false;
  private Animation.AnimationListener itemAnimationListener = new ItemAnimationListener(this);

  /**
   * Clears the presenter's page for this kind, then either tells the adapter or, with no adapter,
   * drops the list's views directly.
   */
  private void resetList() {
    presenter.getPage(kind).clear();

    if (adapter != null)
    { adapter.notifyDataSetChanged(); }
    else if (recyclerView != null)
    { recyclerView.removeAllViewsInLayout(); }
  }

  static boolean clearAnimating(AppointmentsFragment fragment) {
    fragment.animating = false;
    return false;
  }

  @Override
  public final void onShow() {
    // nop
  }

  @Override
  public final boolean canLoadMore() {
    return hasMore;
  }

  /**
   * Asks the presenter for more of this kind; results come back through the AppointmentsCallback
   * methods of this fragment.
   */
  @Override
  public final void loadMore() {
    presenter.loadPage(kind, true, this);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView =
        inflater.inflate(R.layout.fragment_appointments, container, false);

    recyclerView = (EndlessRecyclerView)rootView.findViewById(R.id.list);
    tipContainer = rootView.findViewById(R.id.tip_container);
    swipeRefresh =
        (MultiSwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh);

    recyclerView.setHasFixedSize(false);

    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    adapter = new AppointmentsAdapter(this);

    Resources res = getResources();

    // All four item animations use the platform's long animation time.
    RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
    animator.setAddDuration(res.getInteger(android.R.integer.config_longAnimTime));
    animator.setChangeDuration(res.getInteger(android.R.integer.config_longAnimTime));
    animator.setMoveDuration(res.getInteger(android.R.integer.config_longAnimTime));
    animator.setRemoveDuration(res.getInteger(android.R.integer.config_longAnimTime));

    // The list reaches canLoadMore and loadMore through this listener.
    recyclerView.listener = this;
    recyclerView.setAdapter(adapter);

    ViewUtil.setupSwipeRefresh(swipeRefresh, this);

    // A pull distance of 72dp converted to pixels, e.g. 144 at a density of 2.0.
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    swipeRefresh.setDistanceToTriggerSync(
      (int) (metrics.density * 72.0F));
    swipeRefresh.canScrollUpCallback = this;

    return rootView;
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK is handled, and every case relies on selectedPosition from the row that was
    // tapped.
    if (Activity.RESULT_OK == resultCode) {
      switch (requestCode) {
      case 1:
        boolean timeUpdated;

        Appointment appt = adapter.getItem(selectedPosition);

        // An appointment whose date is "待定" and a result with UPDATE_SERVICE_TIME take the new
        // SERVICE_TIME as the date and stay in the list. Any other OK result removes the row and
        // lowers the page's totalCount by one.
        if ("待定".equals(appt.date)
            && data != null
            && data.hasExtra("UPDATE_SERVICE_TIME")) {
          appt.date = data.getStringExtra("SERVICE_TIME");
          timeUpdated = true;
        } else {
          timeUpdated = false;
        }

        if (timeUpdated) {
          adapter.notifyItemChanged(selectedPosition);
        } else {
          int pos = selectedPosition;
          adapter.removeItem(pos);
          adapter.notifyItemRemoved(pos);
        }

        break;
      case 2:
        int pos = selectedPosition;
        // Code 2 comes from a completed, unreviewed row, which now shows as reviewed.
        adapter.getItem(pos).reviewed = true;
        adapter.notifyItemChanged(pos);

        break;
      case 3:
        // Code 3 only redraws the row.
        adapter.notifyItemChanged(selectedPosition);

        break;
      }
    }
  }

  int selectedPosition;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();

    // Without arguments there is no kind, so creation fails at once.
    if (null == args) { throw new IllegalArgumentException("Illegal kind code"); }

    kind = (AppointmentKind) args.getSerializable(PARAM_KIND);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Finds this kind's tab indicator in the activity: child 0 for awaiting service, child 2 for
    // completed, and 0 for any other kind. onLoaded writes counts into its title.
    View tabx = getActivity().findViewById(R.id.tabx);

    int pos = 0;
    switch (kind) {
    case AWAITING_SERVICE:
      pos = 0;
      break;
    case COMPLETED:
      pos = 2;
      break;
    }

    View child = ((ViewGroup)tabx).getChildAt(pos);
    tabTitleView = (TextView)child.findViewById(android.R.id.title);
    // The host must be a SelrorixActivity; its regionHolder supplies the shared presenter.
    hostActivity = (SelrorixActivity) getActivity();

    presenter = hostActivity.appointmentPresenter;
    updateAuthorized();

    // Only an authorized user loads. Otherwise the list is emptied and the no-account tip is
    // shown, and taps on the tip are consumed by onClick.
    if (authorized) {
      showingEmptyTip = false;
      presenter.loadPage(kind, false, this);
    } else {
      showingEmptyTip = true;
      resetList();
      EmptyStateView.show(
          tipContainer,
          R.drawable.emoticon_smily,
          getString(R.string.tip_no_account));
      ViewSwitcher2.crossfade(getActivity(), tipContainer);
      tipContainer.setOnClickListener(this);
    }
  }

  @Override
  public final void onNoData(boolean force) {
    // With force, the empty tip is shown and, when rows are loaded, replaces the list, which is
    // then cleared. Without force, the tip appears only if the list is already empty, so loaded
    // rows stay.
    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
    }

    if (force) {
      EmptyStateView.show(
          tipContainer,
          getString(R.string.tip_orders_empty));

      if (tipContainer.isShown()) {
        ViewSwitcher2.crossfade(getActivity(), tipContainer);
      } else if (adapter != null && adapter.getItemCount() != 0) {
        ViewSwitcher2.crossfade(getActivity(), recyclerView, tipContainer);
        resetList();
      }
    } else if (adapter == null || adapter.getItemCount() == 0) {
      EmptyStateView.show(
          tipContainer,
          getString(R.string.tip_orders_empty));
      ViewSwitcher2.crossfade(getActivity(), tipContainer);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onLoadError(boolean force, AppointmentListChunk updated) {
    // True when a pull-to-refresh was running as the error came in.
    final boolean partialLoading;

    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
      partialLoading = true;
    } else { partialLoading = false; }

    // A missing account clears the list and shows the no-account tip; force crossfades from the
    // list, otherwise only the tip is faded in.
    if (ResponseChecker.isAccountMissing(updated)) { // 没有Account
      EmptyStateView.show(
          tipContainer,
          R.drawable.emoticon_smily,
          getString(R.string.tip_no_account));

      if (force) {
        ViewSwitcher2.crossfade(getActivity(), recyclerView, tipContainer);
      } else {
        ViewSwitcher2.crossfade(getActivity(), tipContainer);
      }

      resetList();
    } else {
      // For other errors, an empty list shows the empty tip. A loaded list stays, and the tip is
      // swapped back to the list only after a pull refresh.
      if (adapter == null || adapter.getItemCount() == 0) {
        EmptyStateView.show(
            tipContainer,
            getString(R.string.tip_orders_empty));
        ViewSwitcher2.crossfade(getActivity(), tipContainer);
      } else {
        if (tipContainer.isShown() && partialLoading) {
          ViewSwitcher2.crossfade(getActivity(), tipContainer, recyclerView);
        }
      }
    }
  }

  @Override
  public final void onLoaded(boolean force, boolean more) {
    final boolean partialLoading;
    // Read before the adapter is notified below.
    boolean emptyData = adapter == null || adapter.getItemCount() == 0;
    hasMore = more;

    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
      partialLoading = true;
    } else { partialLoading = false; }

    // A forced load clears the list's loading flag.
    if (force) {
      recyclerView.loading = false;
    }

    // View work runs only while the fragment is attached; the tab count below is updated either
    // way.
    if (isAdded()) {
      if (adapter == null) {
        adapter = new AppointmentsAdapter(this);
        recyclerView.listener = this;
        recyclerView.setAdapter(adapter);
      }

      adapter.notifyDataSetChanged();

      // Switches from the tip to the list when rows exist or a pull refresh just ended.
      if (tipContainer.isShown()
          && (!emptyData || partialLoading)) { // 切换出tipView
        ViewSwitcher2.crossfade(getActivity(), tipContainer, recyclerView);
      }
    }

    // The tab label shows the page's totalCount, not the loaded rows: totalCount 5 for COMPLETED
    // gives "已完成(5)".
    int itemCount = presenter.getPage(kind).totalCount;

    String before = null;
    switch (kind) {
    case AWAITING_SERVICE:
      before = String.format("等待服务(%s)", itemCount);
      break;
    case COMPLETED:
      before = String.format("已完成(%s)", itemCount);
      break;
    }

    if (before != null) {
      tabTitleView.setText(before);
    }
  }

  @Override
  public final void onRefresh() {
    // Pull-to-refresh calls the page's load directly with this fragment as the callback, while the
    // first load and loadMore go through the presenter.
    presenter.getPage(kind).load(true, false, this);
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(final View view) {
    // Taps on the no-account tip are consumed; other views go to the base class.
    switch (view.getId()) {
    case R.id.tip_container:
      break;
    default:
      super.onClick(view);
      break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Stored for onActivityResult, which maps the result back to this row.
    selectedPosition = position;

    switch (kind) {
    case AWAITING_SERVICE:
      Appointment appt = adapter.getItem(position);
      // Awaiting-service rows start the detail from the parent fragment with request code 1.
      ApiClientProvider.startAppointmentDetail(getParentFragment(), false, 1, appt.id);
      break;
    case COMPLETED:
      boolean partOfEval;
      appt = adapter.getItem(position);

      if (!appt.reviewed) {
        partOfEval = true;
      } else {
        partOfEval = false;
      }

      // Completed rows use code 2 when not yet reviewed and 0 when reviewed, so only an unreviewed
      // row can come back as case 2.
      ApiClientProvider.startAppointmentDetail(this, true, partOfEval ? 2 : 0, appt.id);

      break;
    }
  }

  @Override
  public final boolean canScrollUp() {
    // atTop ends true when the list can still scroll up, and false when it is at the top or empty.
    boolean atTop = false;

    if (recyclerView != null && adapter != null && adapter.getItemCount() != 0) {
      if (Build.VERSION.SDK_INT >= 14) {
        atTop = ViewCompat.canScrollVertically(recyclerView, -1);
      } else {
        if (recyclerView.getChildCount() > 0) {
          // Before API 14 the list counts as scrolled if the first visible item is past 0 or the
          // first child's top is above the top padding, e.g. a top of -10 with padding 0.
          atTop = (layoutManager.findFirstVisibleItemPosition() > 0
                   || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());
        }
      }
    }

    return atTop;
  }

  @Override
  public final void stopRefreshing() {
    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
    }
  }

  @Override
  public final void onHide() {
    // nop
  }

  /**
   * Lets a new item animation start once the last one is over.
   */
  static final class ItemAnimationListener implements Animation.AnimationListener {
    private final AppointmentsFragment fragment;

    ItemAnimationListener(AppointmentsFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
      fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      clearAnimating(fragment);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  /**
   * The appointments of the fragment's kind that the presenter has loaded; a tap on a row goes
   * to the fragment's onItemClick.
   */
  static final class AppointmentsAdapter extends RecyclerView.Adapter<AppointmentsAdapter.Holder> {
    private final AppointmentsFragment fragment;

    AppointmentsAdapter(AppointmentsFragment fragment) {
      this.fragment = fragment;
    }

    private java.util.List<Appointment> items() {
      return fragment.presenter.getPage(fragment.kind).items;
    }

    Appointment getItem(int position) {
      return items().get(position);
    }

    void removeItem(int position) {
      items().remove(position);
      fragment.presenter.getPage(fragment.kind).totalCount--;
    }

    @Override
    public int getItemCount() {
      // Returns 0 until onViewCreated sets the presenter; afterwards it reads the presenter's live
      // list for this kind.
      return fragment.presenter == null ? 0 : items().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);
      return new Holder(this, view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
      // Completed rows show their review state, and other kinds show their acceptance state.
      Appointment appointment = getItem(position);
      holder.title.setText(appointment.service);
      holder.date.setText(appointment.date);
      String state;
      if (fragment.kind == AppointmentKind.COMPLETED) {
        state = appointment.reviewed ? "已评价" : "待评价";
      } else {
        state = appointment.accepted ? "已接单" : "待接单";
      }
      holder.state.setText(state);
    }

    static final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private final AppointmentsAdapter adapter;
      final TextView title;
      final TextView date;
      final TextView state;

      Holder(AppointmentsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = (TextView) view.findViewById(android.R.id.title);
        date = (TextView) view.findViewById(android.R.id.text1);
        state = (TextView) view.findViewById(android.R.id.text2);
        view.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        // NO_POSITION while the row is being removed or the data changed without a new layout;
        // such taps are dropped.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
          // Passes a null AdapterView; onItemClick reads only the position.
          adapter.fragment.onItemClick(null, v, position, getItemId());
        }
      }
    }
  }
}
