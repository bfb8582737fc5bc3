/*
 * Shows the user's appointments in two tabs, awaiting service and completed, each page an
 * AppointmentsFragment that receives its AppointmentKind under "KIND". A FragmentTabHost holds the
 * tab indicators and a ViewPager holds the pages. TabPagerAdapter serves the pages from its tab
 * list and keeps the current tab and the current page in step in both directions.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AppointmentKind;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.ui.widget.DummyTabFactory;
import com.selrorix.android.apps.customer_lite.ui.widget.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面，包含分页界面
 */
public class AppointmentsActivity extends BaseAuthorizedActivity {
  private FragmentTabHost tabHost;
  private ViewPager viewPager;
  private TabPagerAdapter tabsAdapter;
  private boolean initialized = false;

  /**
   * Adds the TabInfo to the adapter's list and the spec to the tab host in the same call, so tab
   * index and page index stay equal; the first call becomes tab and page 0.
   */
  private void addTab(String tag, String indicator, int iconResId, AppointmentKind kind) {
    Bundle args = new Bundle();
    args.putSerializable("KIND", kind);
    TabPagerAdapter adapter = tabsAdapter;
    // Inflated without a parent, since setIndicator hands it to the tab host.
    View indicatorView = LayoutInflater.from(this).inflate(R.layout.tab_icon_label_indicator, null, false);
    ImageView iconView = (ImageView) indicatorView.findViewById(android.R.id.icon);
    TextView titleView = (TextView) indicatorView.findViewById(android.R.id.title);
    iconView.setImageResource(iconResId);
    titleView.setText(indicator);
    TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(indicatorView);
    spec.setContent(new DummyTabFactory(adapter.context));
    String specTag = spec.getTag();
    TabInfo info = new TabInfo(specTag, AppointmentsFragment.class, args);
    adapter.tabs.add(info);
    adapter.tabHost.addTab(spec, AppointmentsFragment.class, args);
    // Tells the pager that its page count grew.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_my_appointments);

    bindUpButton();

    setTitleResId(R.string.title_my_appointments);

    tabHost = (FragmentTabHost)findViewById(R.id.appointments_tabhost);
    tabHost.setup(this, getSupportFragmentManager());

    viewPager = (ViewPager)findViewById(R.id.pager);

    // The adapter constructor wires itself to the tab host and the pager, so it must exist before
    // addTab runs.
    tabsAdapter = new TabPagerAdapter(this, tabHost, viewPager);
    addTab(
      "TAG_AWAITING_SERVICE",
      "等待服务",
      R.drawable.ic_awaiting_service,
        AppointmentKind.AWAITING_SERVICE);
    addTab(
      "TAG_COMPLETED",
      "已完成",
      R.drawable.ic_completed,
        AppointmentKind.COMPLETED);

    // 预加载页数的缓存
    ViewPager pager = viewPager;
    // A limit of 2 keeps both of the two pages alive while swiping; the getter check skips a
    // redundant set.
    if (2 != pager.getOffscreenPageLimit()) {
      pager.setOffscreenPageLimit(2);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * The pages behind the tabs: swiping the pager selects the tab, and picking a tab turns the
   * page.
   */
  static final class TabPagerAdapter extends FragmentPagerAdapter
      implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    final Context context;
    final FragmentTabHost tabHost;
    private final ViewPager viewPager;
    /**
     * The list order is the page order; getItem and getCount read it.
     */
    final List<TabInfo> tabs = new ArrayList<TabInfo>();

    TabPagerAdapter(FragmentActivity activity, FragmentTabHost tabHost, ViewPager viewPager) {
      super(activity.getSupportFragmentManager());
      this.context = activity;
      this.tabHost = tabHost;
      this.viewPager = viewPager;
      tabHost.setOnTabChangedListener(this);
      viewPager.setAdapter(this);
      viewPager.addOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
      TabInfo info = tabs.get(position);
      // Builds a new fragment from the tab's class and args; FragmentPagerAdapter calls this only
      // when no fragment exists yet for the position.
      return Fragment.instantiate(context, info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
      return tabs.size();
    }

    @Override
    public void onTabChanged(String tabId) {
      // The tab host's index is used as the page index. Turning the page calls onPageSelected,
      // which sets the same tab again; that tab is already current, so the round trip ends there.
      viewPager.setCurrentItem(tabHost.getCurrentTab());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }
}
