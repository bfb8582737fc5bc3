/*
 * Lays out a horizontal row of tab indicators and switches fragments inside one container. Each
 * tab's fragment is created on its first selection and afterwards only hidden and shown. addTab
 * appends an indicator, wires click and focus listeners to it, and selects the first tab added.
 * setCurrentTab then runs a single fragment transaction and tells tabListener of the switch.
 * containerId, context and fragmentManager must be set before the first addTab, since that call
 * already begins a transaction. selectedIndex, currentTab and currentFragment track the front tab
 * between calls.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class FragmentTabContainer extends LinearLayout implements View.OnFocusChangeListener {

  public static TabSpec newTabSpec(String tag) {
    TabSpec spec = new TabSpec();
    spec.tag = tag;
    return spec;
  }


  final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
  int containerId;
  TabListener tabListener;
  Context context;
  FragmentManager fragmentManager;
  private Fragment currentFragment;

  private TabInfo currentTab;
  private int selectedIndex = -1;

  public FragmentTabContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  /**
   * Does nothing when the tab is already selected. Otherwise it deselects the old indicator and
   * selects and focuses the new one. Only if the tab object changed does it hide the old fragment
   * and either create and add the new one or show it again.
   */
  final void setCurrentTab(int index) {
    if (index == selectedIndex) {
      return;
    }

    final TabInfo newTab = tabs.get(index);
    if (newTab == null) {
      return;
    }

    final int oldIndex = selectedIndex;

    // Child views after the first one are offset by one position
    int childToSelect = index == 0 ? 0 : index + 1;

    // -1 means nothing is selected yet, as on the first call from addTab, so there is no old
    // indicator to deselect. A selectedIndex of 2 is looked up as child 3.
    if (-1 != selectedIndex) {
      View currentTabView = getChildAt(selectedIndex == 0 ? 0 : selectedIndex + 1);
      currentTabView.setSelected(false);
    }
    selectedIndex = index;


    View tabView = getChildAt(childToSelect);
    tabView.setSelected(true);

    if (oldIndex != index) {
      tabView.requestFocus();
    }

    FragmentTransaction ft = null;
    if (currentTab != newTab) {
      ft = fragmentManager.beginTransaction();
      if (currentTab != null) {
        if (currentTab.fragment != null) {
          ft.hide(currentTab.fragment);
        }
      }
      if (newTab.fragment == null) {
        // Created lazily from the tab's class and arguments, and added under the tab's tag.
        newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
        ft.add(containerId, newTab.fragment, newTab.tag);
      } else {
        ft.show(newTab.fragment);
        // A fragment shown again already went through an earlier add, and its view takes the
        // focus.
        newTab.fragment.getView().requestFocus();
      }
      currentFragment = newTab.fragment;
      currentTab = newTab;
    }

    // The listener runs before the commit, so for a newly created fragment the transaction has not
    // been committed yet.
    if (ft != null && tabListener != null) {
      tabListener.onTabChanged(newTab.tag, newTab.fragment);
    }

    if (ft != null) {
      ft.commit();

      // Runs the committed transaction at once, so the fragment is added or shown before
      // setCurrentTab returns.
      fragmentManager.executePendingTransactions();
    }
    if (!hasFocus()) {
      requestFocus();
    }
  }


  public final void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
    View indicator = tabSpec.indicator.createView();
    final String tag = tabSpec.tag;

    TabInfo info = new TabInfo(this, tag, clss, args);

    tabs.add(info);
    addView(indicator);
    // The click listener keeps the tab's position in tabs; for example, the third tab added gets
    // index 2.
    indicator.setOnClickListener(new TabClickListener(this, tabs.size() - 1, (byte) 0));
    indicator.setOnFocusChangeListener(this);
    // Only the first tab added is selected automatically.
    if (-1 == selectedIndex) {
      setCurrentTab(0);
    }

  }

  @Override
  public void addView(View child) {
    // An indicator without layout parameters gets zero width and weight 1, so all such indicators
    // share the row's width equally.
    if (child.getLayoutParams() == null) {
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
      params.setMargins(0, 0, 0, 0);
      child.setLayoutParams(params);
    }
    // Focusable so that onFocusChange can select a tab when focus moves onto its indicator.
    child.setFocusable(true);
    child.setClickable(true);

    super.addView(child);
  }

  private boolean attached = false;

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Only gaining focus selects a tab, and the loop stops at the first tab whose indicator is the
    // focused view.
    if (hasFocus) {
      final int tabCount = tabs.size();
      for (int i = 0; i < tabCount; i++) {
        // Maps tab i to its child the same way as setCurrentTab.
        if (getChildAt(i == 0 ? 0 : i + 1) == v) {
          setCurrentTab(i);
          break;
        }
      }
    }
  }

  /**
   * A tab to add: its tag and the indicator view that shows it.
   */
  public static final class TabSpec {
    String tag;
    Indicator indicator;

    public TabSpec setIndicator(View view) {
      indicator = new Indicator(view);
      return this;
    }
  }

  /**
   * Hands out the indicator view of a tab.
   */
  static final class Indicator {
    private final View view;

    Indicator(View view) {
      this.view = view;
    }

    View createView() {
      return view;
    }
  }

  /**
   * A tab and the fragment that shows it once it was selected.
   */
  static final class TabInfo {
    final FragmentTabContainer container;
    final String tag;
    final Class<?> clss;
    final Bundle args;
    /**
     * Null until the tab is first selected; after that the same instance is kept for later
     * switches.
     */
    Fragment fragment;

    TabInfo(FragmentTabContainer container, String tag, Class<?> clss, Bundle args) {
      this.container = container;
      this.tag = tag;
      this.clss = clss;
      this.args = args;
    }
  }

  /**
   * Told when another tab has been brought to the front.
   */
  interface TabListener {
    void onTabChanged(String tag, Fragment fragment);
  }

  /**
   * Selects its tab when the indicator is tapped.
   */
  static final class TabClickListener implements View.OnClickListener {
    private final FragmentTabContainer container;
    private final int index;

    TabClickListener(FragmentTabContainer container, int index, byte unused) {
      this.container = container;
      this.index = index;
    }

    @Override
    public void onClick(View v) {
      container.setCurrentTab(index);
    }
  }
}
