/*
 * A vertical layout with a row of tabs on top, a divider below it, and a frame that stacks the
 * caller's content view, a translucent mask and a popup frame holding one view per tab. setupMenu
 * must be called with equal-sized lists before any tab works. Tapping a tab shows its popup and
 * the mask, and tapping that tab again or the mask closes it. Tab-row children alternate between
 * tab and divider, so the tab at child index i uses popup i / 2. currentTab stores that child
 * index, or -1 when nothing is open.
 */
package com.selrorix.android.apps.customer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.util.ScreenUtils;

import java.util.List;

/**
 * 筛选
 */

public class LRDropDownMenu extends LinearLayout {
    //顶部菜单布局
    private LinearLayout tabContainer;
    //底部容器，包含popupMenuViews，maskView
    private FrameLayout contentContainer;
    //弹出菜单父布局
    private FrameLayout popupContainer;
    //遮罩半透明View，点击可关闭DropDownMenu
    private View maskView;

    //tabTitle的颜色
    private int textSelectedColor = 0xff890c85;
    /**
     * Colors are ARGB integers; each can be overridden by a styled attribute in the constructor.
     */
    private int textUnselectedColor = 0xff111111;
    //分割线颜色
    private int dividerColor = 0xffcccccc;
    //遮罩颜色
    private int maskColor = 0x88888888;
    //menu中Tab字体大小
    private int textSize = 14;
    //menu选中时icon
    private int menuSeletedIcon = R.mipmap.up_clickedx;
    //menu未选中icon
    private int menuUnselectedIcon = R.mipmap.xiala_gray;

    /**
     * Child index in tabContainer, always even because dividers sit between tabs, and not the
     * tab's ordinal; -1 means no menu is open.
     */
    private int currentTab = -1;

    public LRDropDownMenu(Context context) {
        // Delegates through the two-argument constructor, which passes defStyleAttr 0.
        this(context, null);
    }

    /**
     * The three-argument LinearLayout constructor is used here, marked for API level 11 and above.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LRDropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        this.setOrientation(VERTICAL);

        // 自定义属性，分割线颜色，字体颜色，字体大小，等
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        // Attributes are read by their position in R.styleable.DropDownMenu, so reordering that
        // styleable changes which value lands in which field.
        dividerColor = ta.getColor(1, dividerColor);

        int topDividerColor = ta.getColor(0, 0XFFCCCCCC);
        textSelectedColor = ta.getColor(2, textSelectedColor);
        textUnselectedColor = ta.getColor(3, textUnselectedColor);
        int menuBackgroundColor = ta.getColor(4, 0xffffffff);
        maskColor = ta.getColor(5, maskColor);
        // The default of 14 is treated as pixels, and addTab also applies textSize in pixels.
        textSize = ta.getDimensionPixelSize(6, textSize);
        menuSeletedIcon = ta.getResourceId(7, menuSeletedIcon);
        menuUnselectedIcon = ta.getResourceId(8, menuUnselectedIcon);

        // The TypedArray is recycled as soon as all values are read.
        ta.recycle();

        // tab
        tabContainer = new LinearLayout(context);
        // The tab row is a fixed 34 dp high.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(34));
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        tabContainer.setBackgroundColor(menuBackgroundColor);
        tabContainer.setLayoutParams(params);
        // Children are inserted at fixed indexes 0, 1 and 2, so the order is tab row, divider,
        // then content.
        addView(tabContainer, 0);

        View topDivider = new View(getContext());
        topDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));
        topDivider.setBackgroundColor(topDividerColor);
        addView(topDivider, 1);
        //content
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentContainer, 2);
    }

    public LRDropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化菜单
     */
    public void setupMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews, @NonNull View contentView) {
        // Each tab needs exactly one popup, otherwise this throws before anything is added.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }
        // Stacking order in the frame: the content view at the bottom, the mask above it, and the
        // popups on top.
        contentContainer.addView(contentView, 0);

        //mask
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        contentContainer.addView(maskView, 1);
        // The mask stays hidden until toggleMenu opens a tab.
        maskView.setVisibility(GONE);

        // popupMenuViews
        popupContainer = new FrameLayout(getContext());
        popupContainer.setVisibility(View.GONE);
        contentContainer.addView(popupContainer, 2);
        for (int i = 0; i < popupViews.size(); i++) {
            // Every popup is two thirds of the screen height, e.g. 1280 px on a 1920 px screen.
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getInstance(getContext()).getScreenHeight() * 2 / 3));
            // Popup index i matches tab i, which toggleMenu reaches as child index 2 * i.
            popupContainer.addView(popupViews.get(i), i);
        }
    }

    /**
     * Tabs get weight 1 for equal widths. A divider follows every tab except the last, so three
     * tabs give children tab, divider, tab, divider, tab at indexes 0 to 4.
     */
    private void addTab(List<String> tabTexts, final int i) {
        final LRGymTextView tab = new LRGymTextView(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tab.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        tab.setTextColor(textUnselectedColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
        tab.setCompoundDrawablePadding(10);
        tab.setText(tabTexts.get(i));
        tab.setPadding(dpToPx(5), dpToPx(7), dpToPx(5), dpToPx(7));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(tab);
            }
        });
        tabContainer.addView(tab);
        //添加分割线
        if (i < tabTexts.size() - 1) {
            LinearLayout divider = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(0.5f), dpToPx(15));
            divider.setLayoutParams(layoutParams);
            divider.setGravity(Gravity.CENTER_VERTICAL);
            divider.setBackgroundColor(dividerColor);
            tabContainer.addView(divider);
        }
    }

    /**
     * Renames the open tab; does nothing when no menu is open.
     */
    public void setTabText(String text) {
        if (currentTab != -1) {
            ((TextView) tabContainer.getChildAt(currentTab)).setText(text);
        }
    }

    public void setTabClickable(boolean clickable) {
        // Stepping by 2 visits only tabs and skips the dividers.
        for (int i = 0; i < tabContainer.getChildCount(); i = i + 2) {
            tabContainer.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Expects a tab to be open: it reads the tab at currentTab to reset its color and icon, and
     * only then sets currentTab to -1.
     */
    public void closeMenu() {
        ((TextView) tabContainer.getChildAt(currentTab)).setTextColor(textUnselectedColor);
        ((TextView) tabContainer.getChildAt(currentTab)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
        popupContainer.setVisibility(View.GONE);
        popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
        maskView.setVisibility(GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
        currentTab = -1;
    }

    /**
     * call this method to judge DropDownMenu状态
     */
    public boolean isMenuShowing() {
        return currentTab != -1;
    }

    /**
     * 切换菜单
     */
    private void toggleMenu(View target) {
        System.out.println(currentTab);
        // The tapped tab toggles, and the container and mask animate in only when nothing was
        // open. Every other tab is reset and its popup hidden. Example: tapping child 2 shows
        // popup 1 and hides popups 0 and 2.
        for (int i = 0; i < tabContainer.getChildCount(); i = i + 2) {
            if (target == tabContainer.getChildAt(i)) {
                if (currentTab == i) {
                    closeMenu();
                } else {
                    if (currentTab == -1) {
                        popupContainer.setVisibility(View.VISIBLE);
                        popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    currentTab = i;
                    //更改tab字的颜色
                    ((TextView) tabContainer.getChildAt(i)).setTextColor(textSelectedColor);
                    ((TextView) tabContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuSeletedIcon), null);
                }
            } else {
                ((TextView) tabContainer.getChildAt(i)).setTextColor(textUnselectedColor);
                ((TextView) tabContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
                popupContainer.getChildAt(i / 2).setVisibility(View.GONE);

            }
        }
    }

    /**
     * dp转px
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 0.5 dp at density
        // 1.5 gives 0.75 + 0.5, which truncates to 1, so thin dividers do not vanish.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
    }

}
