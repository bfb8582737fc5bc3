/*
 * Drives the home screen: the current region, a banner slider with tick marks, a panel of service
 * buttons, and shortcuts to appointments, activities and a phone service. A cursor loader reads
 * the region's service categories, saves them and appends one button per category with an icon to
 * the panel, after its fixed children. reloadActions clears those buttons and loads again whenever
 * the region changes, whether from the location screen's result, the location broadcast or a name
 * mismatch found in onResume. refreshData and onRefresh ask the activity's AppointmentPresenter to
 * load with this fragment as its DataChangeListener, and onDataChanged applies the banners and
 * slide interval it holds. The root view is kept across view recreation, so the panel and banners
 * survive it.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.broadcast.AppBroadcasts;
import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.provider.ServiceUris;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.widget.DashboardActionButton;
import com.selrorix.android.apps.customer_lite.ui.widget.DashboardLayout;
import com.selrorix.android.apps.customer_lite.ui.widget.google.CanScrollUpCallback;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AppointmentPresenter;
import com.selrorix.android.apps.customer_lite.util.AppointmentUtil;
import com.selrorix.android.apps.customer_lite.util.CategoryProjection;
import com.selrorix.android.apps.customer_lite.util.DataChangeListener;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.util.NumberUtil;
import com.selrorix.android.platform.util.image.AsyncImageLoader;
import com.selrorix.android.pt.widget.SlideWidget;
import com.selrorix.android.pt.widget.TickMarksWidget;

public class HomeFragment extends BaseAuthorizedSingleFragment implements LoaderManager.LoaderCallbacks,
    SwipeRefreshLayout.OnRefreshListener, NavigationDrawerCallbacks, CanScrollUpCallback, DataChangeListener {

  static final String className = HomeFragment.class.getName();

  public static final String tag = HomeFragment.className;
  /**
   * Ids passed to the loader manager; onCreateLoader and onLoadFinished tell the two queries apart
   * by them.
   */
  private static final int LOADER_CATEGORIES = 1;
  private static final int LOADER_STATS = 0;

  private MainHost host;

  AsyncImageLoader callback;
  private View rootView, scrollView;
  private boolean viewCreated, paused = false;
  Category[] categories;
  BannerAdapter bannerAdapter;

  // service count hint
  private SparseIntArray actionCounts;

  /**
   * Taken from the hosting SelrorixActivity in onCreate; null checks guard its use in refreshData
   * and in the location updates.
   */
  AppointmentPresenter dataManager;

  SlideWidget slideWidget;

  TickMarksWidget tickMarks;


  private TextView locationName;

  /**
   * 响应地址修改的广播接收者
   */
  private final BroadcastReceiver locationReceiver = new LocationChangeReceiver(this);
  /**
   * Added to the slide widget's view tree when the root view is first built; it removes itself
   * after sizing the banner once.
   */
  ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(this);

  // The entry point for selecting service
  DashboardLayout actionsPanel;

  private final View.OnClickListener categoryClickListener = new CategoryClickListener(this);
  boolean pendingRefresh;
  /**
   * Set by resizeBanner, and 0 until the widget has a width.
   */
  int bannerHeight = 0;


  /**
   * The panel's first three children are the fixed ones and stay; everything after them is a
   * category button added by onLoadFinished. With three fixed children and five buttons, five
   * views are removed starting at index 3, and restartLoader then queries the categories afresh
   * for the current region.
   */
  private void reloadActions() {
    int childCount = actionsPanel.getChildCount();
    if (childCount > 3) {
      actionsPanel.removeViews(3, childCount - 3);
    }
    getLoaderManager().restartLoader(LOADER_CATEGORIES, null, this);
  }

  /**
   * Nothing loads before onCreate has taken the presenter from the activity.
   */
  private void refreshData() {
    if (dataManager != null) {
      dataManager.load(false, this);
    }
  }

  /**
   * Places the phone call with the number URI from resources. Starting it needs an attached
   * activity, otherwise it throws. The request code -1 asks for no result.
   */
  static void callVoiceService(HomeFragment fragment) {
    Intent intent = new Intent("android.intent.action.CALL",
        Uri.parse(fragment.getString(R.string.uri_400_voice_service)));
    if (fragment.getActivity() == null) {
      throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
    }
    fragment.getActivity().startActivityFromFragment(fragment, intent, -1);
  }

  static void updateTickMark(HomeFragment fragment, int position) {
    fragment.tickMarks.setSelectedIndex(position);
  }

  private boolean matchesCategory(int resId, String category) {
    return getString(resId).equals(category);
  }

  // Scales the banner height to the given width using the baseline aspect ratio
  static void resizeBanner(HomeFragment fragment, int width) {
    Resources resources = fragment.getResources();
    int baselineWidth = resources.getInteger(R.integer.baseline_banner_width);
    // The height is NumberUtil.ratio of the baseline height and width, times the real width, cut
    // to an int. If the ratio were 0.5 and the width 1080 px, the banner would be 540 px high.
    fragment.bannerHeight = (int) (NumberUtil.ratio(resources.getInteger(R.integer.baseline_banner_height),
        baselineWidth) * width);
    ViewGroup.LayoutParams layoutParams = fragment.slideWidget.getLayoutParams();
    // Changes the height on the widget's own params object, then sets that object back so the
    // widget lays out again.
    fragment.slideWidget.getLayoutParams().height = fragment.bannerHeight;
    fragment.slideWidget.setLayoutParams(layoutParams);
  }

  private void bindClick(int id) {
    rootView.findViewById(id).setOnClickListener(this);
  }

  /**
   * A null slot in categories is skipped silently.
   */
  static void openCategoryAt(HomeFragment fragment, int index) {
    Category category = fragment.categories[index];
    if (category != null) {
      ApiClientProvider.openServiceCategory(fragment.getActivity(), category);
    }
  }

  static void openFanFestival(HomeFragment fragment) {
    ApiClientProvider.openWebPage(fragment.getActivity(), "星海粉丝节测试",
        "http://promo.example/m/promotion/fanFestivalCarnival");
  }

  @Override
  public final void onShow() {
    refreshData();
  }

  /**
   * Returns the root view kept from an earlier call when there is one, first detaching it from its
   * old parent, because a view can have only one parent. viewCreated records this reuse, so
   * onViewCreated does not load again.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    viewCreated = rootView != null;
    if (viewCreated) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    } else {
      rootView = inflater.inflate(R.layout.v2_fragment_home, container, false);
      scrollView = rootView.findViewById(R.id.scrollView);
      locationName = ViewUtil.findTextView(rootView, R.id.location_name);
      actionsPanel = (DashboardLayout) rootView.findViewById(R.id.actions_pan);

      slideWidget = (SlideWidget) rootView.findViewById(R.id.slide_widget);

      ViewTreeObserver vto = slideWidget.getViewTreeObserver();
      // A listener can only be added to a live observer.
      if (vto.isAlive()) {
        vto.addOnGlobalLayoutListener(layoutListener);
      }
      bannerAdapter = new BannerAdapter(this, getActivity().getApplicationContext());

      // tick marks
      tickMarks = (TickMarksWidget) rootView.findViewById(R.id.tick_mark);
      // The widget may have no adapter yet; onDataChanged sets the tick count once banners arrive.
      if (slideWidget.getAdapter() != null) {
        tickMarks.setCount(slideWidget.getAdapter().getCount());
      }

      slideWidget.setOnPageChangeListener(new SlideListener(this));

      // actions
      bindClick(R.id.location);
      bindClick(R.id.voice_service);
      bindClick(R.id.action_appointments);
      bindClick(R.id.action_activities);
    }

    return rootView;
  }

  /**
   * Request code 10 is the location screen started from onClick. On success it shows the chosen
   * region, rebuilds the category buttons and refreshes the presenter's region data.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10:
        if (Activity.RESULT_OK == resultCode) {
          final Location location = data.getParcelableExtra("RESULT_LOCATION");
          locationName.setText(location.regionName);
          reloadActions();

          if (dataManager != null) {
            dataManager.getRegion().refresh();
          }
        }
        break;
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity has to implement MainHost, otherwise the cast throws.
    host = (MainHost) activity;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The hosting activity must be a SelrorixActivity; its presenter is used rather than a new one
    // made here.
    dataManager = ((SelrorixActivity) getActivity()).appointmentPresenter;
    // initLoader reuses an existing categories loader with this id if there is one.
    getLoaderManager().initLoader(LOADER_CATEGORIES, null, this);
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;
    switch (loader.getId()) {
      case LOADER_STATS:
        // Results arriving after the fragment has left its activity are ignored.
        if (getActivity() != null) {
          int count = cursor.getCount();
          if (count != 0) {
            // Maps each row's category name (column 2) to one of the three fixed action buttons
            // and stores its count (column 1) under that button's id. Rows matching none of the
            // three names are skipped. For example, a row naming the cleaning category with count
            // 4 gives action_cleaning → 4.
            actionCounts = new SparseIntArray(count);
            while (cursor.moveToNext()) {
              String categoryName = cursor.getString(2);
              int value;
              if (matchesCategory(R.string.service_category_cleaning, categoryName)) {
                value = R.id.action_cleaning;
              } else if (matchesCategory(R.string.service_category_home_fixtures, categoryName)) {
                value = R.id.action_home_fixtures;
              } else if (matchesCategory(R.string.service_category_care, categoryName)) {
                value = R.id.action_caregiver_care;
              } else {
                continue;
              }

              actionCounts.put(value, cursor.getInt(1));
            }
          }
        }
        break;
      case LOADER_CATEGORIES:
        // After one delivery the loader is destroyed, so later changes to the data do not append a
        // second set of buttons; reloadActions starts a new load instead.
        if (getActivity() != null) {
          int count = cursor.getCount();
          if (count != 0) {
            categories = AppointmentUtil.fromCursor(cursor);
            FragmentActivity activity = getActivity();
            for (Category category : categories) {
              AppointmentUtil.saveCategory(activity, category);
            }


            // Categories without an icon are saved but get no button. Buttons are added in cursor
            // order, which for the region query is ascending ordering.
            for (Category category : categories) {
              if (category._iconResid == 0) {
                continue;
              }
              DashboardActionButton actionButton = new DashboardActionButton(getActivity(), null);
              actionButton.setIconResource(category._iconResid);
              actionButton.label = category.name.intern();
              actionButton.setOnClickListener(categoryClickListener);
              actionsPanel.addView(actionButton);
            }
          }

          // select actions
          getLoaderManager().destroyLoader(loader.getId());
        }
        break;
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Only a freshly inflated view shows the loading indicator and asks the presenter for data.
    if (!viewCreated) {
      LoadingUtils.show(getActivity());
      refreshData();
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    return super.onOptionsItemSelected(item);
  }

  /**
   * 加载服务列表
   */
  @Override
  public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The region query needs a current location; without one, a toast is shown and null is
    // returned.
    CursorLoader loader = null;
    switch (id) {
      case LOADER_STATS:
        loader = new CursorLoader(getActivity(), ServiceUris.all(), CategoryProjection.PROJECTION, null, null, null);
        break;
      case LOADER_CATEGORIES:
        Location location = getApp().getLocation(true);
        if (location == null) {
          ToastUtil.show(getActivity(), "城市选择有误");
          break;
        }
        loader = new CursorLoader(getActivity(), ServiceUris.byRegion(location.regionId),
            CategoryProjection.PROJECTION, null, null, "ordering ASC");
        break;
    }

    return loader;
  }

  @Override
  public final void onActivityCreated(Bundle outState) {
    super.onActivityCreated(outState);
  }

  @Override
  public final void onRefresh() {
    // Pull to refresh asks the presenter to load with true, where refreshData passes false.
    dataManager.load(true, this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    paused = false;
    Location location = getApp().getLocation(true);

    // The category buttons are reloaded only when the stored region name differs from the one on
    // screen, for example after the region was changed while this fragment was paused.
    boolean needRefresh = !location.regionName.equals(locationName.getText().toString());

    locationName.setText(location.regionName);
    // refresh services data
    if (needRefresh) {
      reloadActions();
    }

    // The receiver is registered while resumed and unregistered in onPause().
    AppBroadcasts.register(getActivity(), locationReceiver);
  }

  @Override
  public final void onPause() {
    super.onPause();
    paused = true;
    AppBroadcasts.unregister(getActivity(), locationReceiver);
  }

  @Override
  public void onClick(View v) {
    boolean ignored = false;
    // The location button is handled before the fast-click check; every other button is dropped
    // when isFastClick reports the tap too soon. Setting ignored to true marks a tap as handled
    // here, so the base fragment's onClick is skipped.
    switch (v.getId()) {
      case R.id.location:
        startActivityForResult(new Intent(getActivity(), SelectLocationActivity.class), 10);
        break;
      default:
        int actionId = v.getId();
        if (ViewUtil.isFastClick(v)) {
          break;
        }
        switch (actionId) {
          case R.id.action_appointments:
            // updateAuthorized refreshes the authorized flag checked on the next line.
            updateAuthorized();
            if (!authorized) {
              // A user who is not signed in is sent to sign in first.
              ApiClientProvider.openSignIn(getActivity());
              ignored = true;
              break;
            }
            ApiClientProvider.openAppointments(getActivity());
            ignored = true;
            break;
          case R.id.action_activities:
            ApiClientProvider.openActivities(getActivity());
            ignored = true;
            break;
          case R.id.voice_service:
            DialogUtil.showAlertDialog(getActivity(), "通过 400 电话为您服务",
                "暂不", new VoiceServiceCancelListener(this),
                "是的", new VoiceServiceConfirmListener(this));
            ignored = true;
            break;
          case R.id.action_cleaning:
          case R.id.action_home_fixtures:
          case R.id.action_caregiver_care:
            // A fixed service button opens its category only when the stats loader stored a count
            // for it. get returns -1 for a missing id, so with no cleaning row a cleaning tap does
            // nothing. These taps are never passed on to the base handler.
            if (actionCounts != null) {
              int count = actionCounts.get(actionId, -1);
              if (-1 != count) {
                switch (actionId) {
                  case R.id.action_cleaning:
                  case R.id.action_home_fixtures:
                  case R.id.action_caregiver_care:
                    ignored = true;
                    break;
                }

                if (ignored) {
                  ApiClientProvider.openCategory(getActivity(), actionId, count);
                }
              }
            }
            ignored = true;
            break;
          default:
            break;
        }
        if (!ignored) {
          super.onClick(v);
        }
        break;
    }
  }

  @Override
  public final boolean canScrollUp() {
    // API 14 and later ask the scroll view whether it can still scroll up (direction -1); earlier
    // versions always report true.
    return Build.VERSION.SDK_INT >= 14 ? ViewCompat.canScrollVertically(scrollView, -1) : true;
  }

  @Override
  public final void onDataChanged() {
    // An interval of 0 leaves the widget's own interval unchanged.
    int interval = dataManager.getConfig().interval;
    if (interval != 0) {
      slideWidget.intervalMs = dataManager.getConfig().interval;
    }
    // Without banners the slider keeps whatever adapter it had. Otherwise, setting the adapter and
    // notifying rebuilds the pages, and the tick marks follow the new count.
    if (dataManager.hasBanners()) {
      slideWidget.setAdapter(bannerAdapter);
      bannerAdapter.notifyDataSetChanged();
      if (bannerAdapter != null) {
        tickMarks.setCount(bannerAdapter.getCount());
      }
    }
  }

  @Override
  public final void onHide() {
  }



    @Override
    public void onLoaderReset(Loader loader) {
    }

  /**
   * The current location changed elsewhere: show it and load its categories.
   */
  static final class LocationChangeReceiver extends BroadcastReceiver {
    private final HomeFragment fragment;

    LocationChangeReceiver(HomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // Repeats the steps of a location result: show the region name, rebuild the category buttons
      // and refresh the presenter's region.
      Location location = fragment.getApp().getLocation(true);
      fragment.locationName.setText(location.regionName);
      fragment.reloadActions();
      if (fragment.dataManager != null) {
        fragment.dataManager.getRegion().refresh();
      }
    }
  }

  /**
   * Sizes the banner once the layout has given the widget its width.
   */
  static final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HomeFragment fragment;

    LayoutListener(HomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
      int width = fragment.slideWidget.getWidth();
      // Layout passes before the widget has a width are skipped. The first pass with a positive
      // width removes the listener and sizes the banner, so resizing happens once.
      if (width > 0) {
        fragment.slideWidget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        resizeBanner(fragment, width);
      }
    }
  }

  /**
   * A category button opens the booking of its category; buttons follow the fixed children of
   * the panel in category order.
   */
  static final class CategoryClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    CategoryClickListener(HomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
      if (fragment.categories == null) {
        return;
      }
      // Finds the category by the button's label. The first category with an icon and the same
      // name is opened, and a label with no match does nothing.
      String label = ((DashboardActionButton) v).label;
      for (int i = 0; i < fragment.categories.length; i++) {
        Category category = fragment.categories[i];
        if (category != null && category._iconResid != 0 && category.name.equals(label)) {
          openCategoryAt(fragment, i);
          return;
        }
      }
    }
  }

  /**
   * The banners of the region; a banner with a link opens it.
   */
  static final class BannerAdapter extends PagerAdapter {
    private final HomeFragment fragment;
    private final AsyncImageLoader imageLoader;

    BannerAdapter(HomeFragment fragment, Context context) {
      this.fragment = fragment;
      this.imageLoader = new AsyncImageLoader(context);
    }

    private AppointmentPresenter.Banner[] banners() {
      AppointmentPresenter.Banner[] banners = fragment.dataManager == null ? null
          : fragment.dataManager.getConfig().banners;
      // An absent presenter or banner list counts as zero banners instead of null.
      return banners == null ? new AppointmentPresenter.Banner[0] : banners;
    }

    @Override
    public int getCount() {
      return banners().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      final AppointmentPresenter.Banner banner = banners()[position];
      ImageView view = new ImageView(container.getContext());
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      view.setImageResource(R.drawable.banner_placeholder);
      view.setContentDescription(banner.title);
      imageLoader.load(banner.imageUrl, view);
      // Only banners with a link are clickable; the page opens under the banner's title.
      if (!TextUtils.isEmpty(banner.link)) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ApiClientProvider.openWebPage(fragment.getActivity(), banner.title, banner.link);
          }
        });
      }
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
      // changed banners are shown.
      return POSITION_NONE;
    }
  }

  /**
   * Moves the tick mark with the banner shown.
   */
  static final class SlideListener extends ViewPager.SimpleOnPageChangeListener {
    private final HomeFragment fragment;

    SlideListener(HomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
      updateTickMark(fragment, position);
    }
  }

  /**
   * Dismisses the phone service prompt without calling.
   */
  static final class VoiceServiceCancelListener implements DialogInterface.OnClickListener {
    private final HomeFragment fragment;

    VoiceServiceCancelListener(HomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

  /**
   * Dismisses the prompt and then places the phone service call.
   */
  static final class VoiceServiceConfirmListener implements DialogInterface.OnClickListener {
    private final HomeFragment fragment;

    VoiceServiceConfirmListener(HomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      callVoiceService(fragment);
    }
  }
}
