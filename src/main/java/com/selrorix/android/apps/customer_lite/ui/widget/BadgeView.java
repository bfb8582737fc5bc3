/*
 * Renders a small count badge as a bold, white-text TextView. Unless a style or attribute supplies
 * a background, it is drawn on a white-outlined oval filled with badgeColor. The constructor does
 * all of the work: it applies typeface, padding and colours, then builds the two fade animations.
 * It then picks FrameLayout gravity and margins from badgePosition and shows the badge at once,
 * setting the visible flag that isShown reports. Offsets and padding go through dipToPx, so the
 * badge keeps the same physical size across screen densities.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView
{


  private Context context;
  private View anchorView;
  private int tabIndex;
  /**
   * Holds one of the POSITION_* constants, which the constructor's switch turns into a gravity and
   * margins.
   */
  private int badgePosition;
  private int horizontalOffset;
  private int verticalOffset;
  /**
   * ARGB colour used to fill the default oval background.
   */
  private int badgeColor;
  /**
   * Flag reported by isShown instead of the view hierarchy's own check; DashboardActionButton
   * writes it directly when it hides the badge.
   */
  boolean visible;

  /**
   * Both animation fields are static, so every BadgeView construction replaces the pair that all
   * instances share.
   */
  private static Animation fadeInAnimation;
  private static Animation fadeOutAnimation;

  private GradientDrawable backgroundDrawable;

  public BadgeView(final Context context)
  {
    this(context, null, android.R.attr.textViewStyle);
  }

  public BadgeView(final Context context, final AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public BadgeView(
      final Context context, final AttributeSet attrs, final int defStyle)
  {
    super(context, attrs, defStyle);

    this.context = context;
    this.anchorView = null; // [this.anchorView != null] => use anchor view mojo
    this.tabIndex = 0;
    this.badgePosition = POSITION_TOP_RIGHT; // = 2;
    // Vertical offset reuses this value, so both margins are equal; at density 2.0, 5 dip gives 10
    // px.
    this.horizontalOffset = dipToPx( 5 );
    this.verticalOffset = horizontalOffset;
    // Alpha 0xCC is 204 of 255, about 80% opaque red.
    this.badgeColor = 0xCCFF0000;

    setTypeface( Typeface.DEFAULT_BOLD );
    int paddingPixels = dipToPx( 6 );
    // Only left and right padding is added, which widens the oval around short text such as a
    // single digit.
    setPadding(paddingPixels, 0, paddingPixels, 0);
    setTextColor( Color.WHITE );

    // Set up the animation.
    fadeInAnimation = new AlphaAnimation(0, 1);
    fadeInAnimation.setInterpolator( new DecelerateInterpolator() );
    fadeInAnimation.setDuration( 200 );
    // Both fades last 200 ms: fade-in decelerates from alpha 0 to 1 and fade-out accelerates from
    // 1 to 0; no code here starts them.
    fadeOutAnimation = new AlphaAnimation(1, 0);
    fadeOutAnimation.setInterpolator( new AccelerateInterpolator() );
    fadeOutAnimation.setDuration( 200 );

    this.visible = false;

    if ( this.anchorView != null )
    {
      View target = anchorView;
      ViewGroup.LayoutParams lp = target.getLayoutParams();
      ViewParent container = target.getParent();
      FrameLayout badgeContainer = new FrameLayout( this.context );

      //  the target view is a TabWidget (need to use different or special API)
      if ( target instanceof TabWidget )
      {
        TabWidget tabWidget = (TabWidget)target;
        target = tabWidget.getChildTabViewAt( this.tabIndex );
        this.anchorView = target;
        ((ViewGroup)target).addView(
            badgeContainer,
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setVisibility( View.GONE );
        badgeContainer.addView( this );
      }
      //  the target view is a regular view
      else
      {
        ViewGroup parent = (ViewGroup)container;
        int index = parent.indexOfChild( target );
        parent.removeView( target );
        parent.addView( badgeContainer, index, lp );
        badgeContainer.addView( target );
        this.setVisibility( View.GONE );
        badgeContainer.addView(this);
        parent.invalidate();
      }
    }
    else
    {
      // A background that comes from the style or attributes is kept; the oval is built only when
      // none is set.
      if ( this.getBackground() == null )
      {
        // Set the default background as an oval.
        if ( this.backgroundDrawable == null )
        {
          this.backgroundDrawable = new GradientDrawable();
          this.backgroundDrawable.setShape( GradientDrawable.OVAL );
          this.backgroundDrawable.setStroke(2, Color.WHITE);
          this.backgroundDrawable.setColor( this.badgeColor );
        }
        setBackgroundDrawable( this.backgroundDrawable );
      }

      // FrameLayout params let a FrameLayout parent place the badge by gravity;
      // DashboardActionButton reuses these params and keeps their margins.
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT);
      // For example, POSITION_TOP_RIGHT gives RIGHT|TOP gravity, a top margin of verticalOffset
      // and a right margin of horizontalOffset. Any value outside 1 to 5 leaves default gravity
      // and zero margins.
      switch ( this.badgePosition )
      {
        case POSITION_TOP_LEFT:
          lp.gravity = Gravity.LEFT | Gravity.TOP;
          lp.setMargins(
          this.horizontalOffset, this.verticalOffset, 0, 0 );
          break;
        case POSITION_TOP_RIGHT:
          lp.gravity = Gravity.RIGHT | Gravity.TOP;
          lp.setMargins(
          0, this.verticalOffset, this.horizontalOffset, 0 );
          break;
        case POSITION_BOTTOM_LEFT:
          lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
          lp.setMargins(
          this.horizontalOffset, 0, 0, this.verticalOffset );
          break;
        case POSITION_BOTTOM_RIGHT:
          lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
          lp.setMargins(
          0, 0, this.horizontalOffset, this.verticalOffset );
          break;
        case POSITION_CENTER:
          lp.gravity = Gravity.CENTER;
          lp.setMargins( 0, 0, 0, 0 );
          break;
      }

      this.setLayoutParams( lp );

      // The badge starts shown; a caller that wants it hidden must reset both the view visibility
      // and the visible flag.
      this.setVisibility( View.VISIBLE );
      this.visible = true;
    }
  }

  /**
   *  Returns a value indicating whether this {@code BadgeView} is displayed.
   *
   * @see  android.view.View#isShown()
   */
  @Override
  public boolean isShown()
  {
    //  the easiest way...
    return this.visible;
  }

  /**
   * Converts a density independent pixel value to a pixel value.
   *
   * @param  pixel the density independent pixel value.
   * @return the pixel value.
   */
  private int dipToPx(final int pixel)
  {
    Resources resources = getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    float dip = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,pixel, metrics);
    // applyDimension multiplies by display density and the cast truncates: 5 dip at density 1.5 is
    // 7.5, returned as 7.
    return (int)dip;
  }

  /**
   * Badge placement values matched by the constructor's switch.
   */
  public static final int POSITION_TOP_LEFT     = 1;
  public static final int POSITION_TOP_RIGHT    = 2;
  public static final int POSITION_BOTTOM_LEFT  = 3;
  public static final int POSITION_BOTTOM_RIGHT = 4;
  public static final int POSITION_CENTER       = 5;

  /**
   * Overrides TextView's text-change hook with an empty body, so text changes run no extra code
   * here.
   */
  @Override
  public void onTextChanged(
      final CharSequence text,
      final int start,
      final int before,
      final int count)
  {
    return;
  }
}
