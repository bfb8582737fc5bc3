/*
 * Lays out a horizontal row of equal-width text tabs built from CustomTabEntity items, colours the
 * selected tab, gives it its selected icon and draws a thin bar under it. setTabData rebuilds
 * every tab view and gives each one a click listener. A click either moves the selection and
 * reports onTabSelect, or reports onTabReselect when the tab is already selected. updateTabStyles
 * reapplies colours and icons whenever the selection or the data changes, and dispatchDraw paints
 * the bar under the child at currentTab.
 */
package com.selrorix.android.apps.customer.view.indicatorlan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

import java.util.ArrayList;

/**
 * 横排等分的标签栏, 选中的标签文字变色并在下方画指示线
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * Kept parallel to the child views: child i is the tab for entry i, which updateTabStyles
     * relies on.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentTab;
    private OnTabSelectListener listener;
    private final int selectedColor;
    private final int unselectedColor = Color.parseColor("#666666");
    /**
     * 2 dp in pixels: the bar's thickness along the bottom edge.
     */
    private final float indicatorHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        selectedColor = getResources().getColor(R.color.tab_indicator_selected);
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        tabEntities.clear();
        // Copies the entries, so later changes to the caller's list do not reach the tabs.
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(tabEntities.get(i).getTabTitle());
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Zero width with weight 1 shares the row equally between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the selection valid when the new data has fewer tabs; otherwise the current index
        // is kept.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    public void setCurrentTab(int currentTab) {
        // No range check here; an index with no child gets no bar and leaves every tab styled as
        // unselected.
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            tab.setTextColor(selected ? selectedColor : unselectedColor);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // The icon goes above the text; a resource id of 0 leaves that side without a
            // drawable.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the bar sits on top of them.
        super.dispatchDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab != null) {
            // Spans the selected tab's left and right edges across the bottom indicatorHeight
            // pixels of the layout.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
