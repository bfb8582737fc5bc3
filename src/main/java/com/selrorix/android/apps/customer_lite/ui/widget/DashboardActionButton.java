/*
 * Builds a dashboard tile as a FrameLayout holding a Button with an icon above its label, plus a
 * hidden BadgeView at the top-right. Label and icon come from styled attributes when the view is
 * inflated. The children are created lazily on inflation or first measure. When the parent is a
 * DashboardLayout, onMeasure fills the cell exactly and takes the layout's iconSize. It then
 * computes the icon bounds and the padding that places the label in the free space below the icon.
 * The tile listens to its own touches to dim the icon while pressed.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.Styleable;

public class DashboardActionButton extends FrameLayout
    implements
    View.OnTouchListener
{

  /**
   * Read from styled attribute index 1; it reaches the button text only once, when the children
   * are created.
   */
  public String label;
  /**
   * Read from styled attribute index 0. Its bounds are set in onMeasure and its colour filter is
   * changed in onTouch.
   */
  private Drawable icon;
  private AttributeSet attrs;
  private int offsetX = 0;
  private int offsetY = 0;
  private Button button;
  private BadgeView badge;
  private boolean pressed = false;

  public DashboardActionButton(final Context context, final AttributeSet attrs){
    this(context, attrs, 0);
  }

  public DashboardActionButton(
      final Context context, final AttributeSet attrs, final int defStyle){
      super(context, attrs, defStyle);
      // The tile is its own touch listener, so onTouch sees each touch on this view.
      setOnTouchListener(this);
      TypedArray ss;
      if (attrs != null){
        // The defStyle argument is passed as the default style resource, with no default style
        // attribute; the TypedArray is recycled once both values are read.
        ss = context.obtainStyledAttributes(attrs, Styleable.DashboardActionButton, 0, defStyle);
        this.label = ss.getString(1);
        this.icon  = ss.getDrawable(0);
        this.attrs = attrs;
        ss.recycle();
      }
      return;
  }

  private void createChildViews(){
    // The null check on button makes child creation run once, whether onFinishInflate or onMeasure
    // gets there first.
    if (button == null){
      button = new Button(getContext(), null, R.attr.dashboardButtonStyle);
      final LayoutParams flp = this.generateDefaultLayoutParams();
      this.badge = new BadgeView(getContext());
      final LayoutParams badgeLayoutParams;
      ViewGroup.LayoutParams tlp = this.badge.getLayoutParams();
      // The BadgeView constructor already set FrameLayout.LayoutParams, so checkLayoutParams
      // passes and those params, margins included, are reused; only their gravity is replaced
      // below.
      if (tlp == null || !checkLayoutParams(tlp))
        tlp = this.generateDefaultLayoutParams();
      badgeLayoutParams = (LayoutParams)tlp;
      flp.gravity         = Gravity.CENTER;
      badgeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
      badge.setText("1");
      // Hiding the badge and clearing its flag makes BadgeView.isShown report false, although the
      // badge's constructor had shown it.
      badge.setVisibility(INVISIBLE);
      badge.visible = false;
      this.addView(button, flp);
      this.addView(badge,  badgeLayoutParams);
      this.button.setText(this.label);


      // Places the icon above the text; setCompoundDrawables uses the drawable's current bounds,
      // which onMeasure sets.
      this.button.setCompoundDrawables(null, this.icon, null, null);
    }
  }

  /**
   * Only replaces the field. The button receives the icon only in createChildViews, so it must be
   * called before then to show on the button; onMeasure and onTouch use the new drawable.
   */
  public final void setIconResource(final int resource){
    this.icon = this.getResources().getDrawable(resource);
  }

  /**
   * @see android.widget.FrameLayout#generateDefaultLayoutParams()
   */
  @Override
  protected LayoutParams generateDefaultLayoutParams(){
    // Children get WRAP_CONTENT params unless they supply their own.
    return new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  }

  /**
   * @see android.view.ViewGroup#measureChild(View, int, int)
   */
  @Override
  protected void measureChild(
      final View child,
      final int parentWidthMeasureSpec,
      final int parentHeightMeasureSpec)
  {
    super.measureChild( child, parentWidthMeasureSpec, parentHeightMeasureSpec );
  }

  /**
   * @see android.view.ViewGroup#measureChildWithMargins(View, int, int, int,
   * int)
   */
  @Override
  protected void measureChildWithMargins(
      final View child,
      final int parentWidthMeasureSpec,
      final int widthUsed,
      final int parentHeightMeasureSpec,
      final int heightUsed)
  {
    super.measureChildWithMargins(
        child,
        parentWidthMeasureSpec,
        widthUsed,
        parentHeightMeasureSpec,
        heightUsed);
  }

  /**
   * @see android.view.ViewGroup#measureChildren(int, int)
   */
  @Override
  protected void measureChildren(
      final int widthMeasureSpec,
      final int heightMeasureSpec)
  {
    super.measureChildren( widthMeasureSpec, heightMeasureSpec );
  }

  @Override
  protected void onFinishInflate(){
    this.createChildViews();
    return;
  }

  @Override
  protected void onMeasure(
      final int widthMeasureSpec,
      final int heightMeasureSpec)
  {
    // Calling super first makes sure a measured size is set even when the early return below is
    // taken.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width_ = MeasureSpec.getSize(widthMeasureSpec);
    int height_ = MeasureSpec.getSize(heightMeasureSpec);

    Class<?> vgrp = DashboardLayout.class;
    ViewGroup prnt = (ViewGroup)getParent();
    // Custom sizing applies only inside a DashboardLayout, because iconSize comes from that
    // parent.
    if (!vgrp.isInstance( prnt ))
      return;
    this.createChildViews();

    DashboardLayout dl = (DashboardLayout)prnt;

    // Takes the full spec sizes, which DashboardLayout passes as exact cell sizes.
    this.setMeasuredDimension(width_, height_);

    final int iconSize = dl.iconSize;

    this.button.setGravity(
        Gravity.CENTER_HORIZONTAL);
    this.button.measure(
        MeasureSpec.makeMeasureSpec(width_, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height_, MeasureSpec.EXACTLY));

    // With width 175 and iconSize 105: (175 - 105) / 4 = 17, so left = -51, top = 35, right = 54
    // and bottom = 140; integer division drops the remainders.
    int left   = (0) -
          ((width_ - iconSize)/4) * 3;
    int top    = (width_ - iconSize)/2;
    int right  = left + iconSize;
    int bottom = top  + iconSize;

    String lbl = this.button.getText().toString();
    Rect tbounds = new Rect();
    TextPaint tp = this.button.getPaint();
    // Measures the label's drawn bounds with the button's own paint; that height centres the text
    // below.
    tp.getTextBounds(lbl, 0, lbl.length(), tbounds);
    /*
     * Compute amount of vertical drawable-to-text
     * space to center the text.
     */
    int paddingReal = ((height_ - iconSize - top )/2
        // Vertical center of free area, minus...
        - tbounds.height()/2
        // half the label's text height ...
        - (this.button.getLineHeight() - tbounds.height()))
        // minus the line height beyond the text bounds.
        +
        // Plus...
        (iconSize + top);
        // bottom of the drawable.

    this.icon.setBounds( left, top, right, bottom );
    // Example with height 210, iconSize 105, top 35, text height 20 and line height 26: (210 - 105
    // - 35) / 2 = 35, then 35 - 10 - 6 = 19, plus 140 gives a padding of 159.
    this.button.setCompoundDrawablePadding( paddingReal );
    return;
  }

  /**
   * @see android.view.View.OnTouchListener#onTouch(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  public boolean onTouch(final View v, final MotionEvent event){
    ColorMatrixColorFilter dim = null;

    // DOWN dims the icon, UP and CANCEL restore it, and other actions such as MOVE leave it as it
    // is.
    switch (event.getAction()){
      case MotionEvent.ACTION_DOWN: {
          // The colour matrix halves red, green and blue and scales alpha to 0.4.
          dim = new ColorMatrixColorFilter(new float[] {
            0.5f, 0, 0, 0, 0,
            0, 0.5f, 0, 0, 0,
            0, 0, 0.5f, 0, 0,
            0, 0, 0, 0.4f, 0
            });
          this.icon.setColorFilter(dim);

          this.button.invalidate();
          break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
          this.icon.clearColorFilter();
          this.button.invalidate();
          break;
      }
    }
    // Returning false leaves the event unconsumed, so the view's normal touch handling still runs.
    return false;
  }
}
