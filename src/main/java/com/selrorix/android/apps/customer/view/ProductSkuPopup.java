/*
 * Shows a full-width popup at the bottom of the screen, built from the product SKU layout, and
 * plays a short fly animation of the product icon when its close control is tapped. show()
 * inflates the layout, wires the click and dismiss listeners, tints the status bar with a
 * translucent white and makes anchorView visible before placing the window. The dismiss listener
 * restores a white tint and hides anchorView again. playFlyAnimation() reads productIcon and
 * dismissButton as show() sets them, so before the first show() they are null.
 */
package com.selrorix.android.apps.customer.view;

import android.annotation.TargetApi;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

public class ProductSkuPopup {
  private PopupWindow popupWindow;
  private View anchorView;
  private FKBaseActivity activity;
  private View popupView;
  private String label;
  private View headerView;
  private View footerView;
  ImageView productIcon;
  private View dismissButton;

  /**
   * Only stores references; nothing is inflated until show(), and show() uses anchorView without a
   * null check.
   */
  public ProductSkuPopup(FKBaseActivity activity, View anchorView, View headerView,
                         View footerView) {
    this.activity = activity;
    this.anchorView = anchorView;
    this.headerView = headerView;
    this.footerView = footerView;
  }

  public void show() {
    // A fresh layout is inflated on each call, which is why nulling popupView in onDismiss does
    // not break a later show().
    popupView = View.inflate(activity, R.layout.popup_product_sku, null);
    popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, true);
    productIcon = (ImageView) popupView.findViewById(R.id.product_icon);

    dismissButton = popupView.findViewById(R.id.btn_popupwindow_dimiss);
    popupWindow.setAnimationStyle(R.style.SearchViewStyle);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    // A non-null background is what lets outside touches and the back key dismiss the window on
    // older platform releases; the interceptor returns false so touches are handled normally.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });

    // The click only starts the fly animation and does not dismiss the popup, which closes on an
    // outside touch or the back key.
    popupView.findViewById(R.id.btn_popupwindow_dimiss).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        playFlyAnimation();
      }
    });
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        // The translucent flag is set again here, not cleared, and only the tint colour changes
        // back to white.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
          setTranslucentStatus(true);
        }
        StatusBarTint tintManager = new StatusBarTint(activity);
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.white);
        popupWindow.setFocusable(false);
        // Nulling popupView pairs with the re-inflation in show(); anchorView is hidden to undo
        // the VISIBLE set just before showing.
        popupView = null;
        if (anchorView != null) {
          anchorView.setVisibility(View.GONE);
        }
      }
    });
    if (android.os.Build.VERSION.SDK_INT >= 19) {
      setTranslucentStatus(true);
    }
    StatusBarTint tintManager = new StatusBarTint(activity);
    tintManager.setStatusBarTintEnabled(true);
    // 设置一个颜色给系统栏
    tintManager.setStatusBarTintResource(R.color.white_trans);
    // Replaces the SearchViewStyle set above, since only the style in place when showAtLocation
    // runs takes effect.
    popupWindow.setAnimationStyle(R.style.umeng_socialize_shareboard_animation);
    anchorView.setVisibility(View.VISIBLE);
    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
  }

  @TargetApi(19)
  private void setTranslucentStatus(boolean on) {
    Window win = activity.getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;    // 添加透明状态栏
    } else {
      winParams.flags &= ~bits;    // 清除透明状态栏
    }
    win.setAttributes(winParams);
  }


  class BezierEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float fraction, PointF startValue,
                           PointF endValue) {
      // 获取到当前点的坐标
      PointF point = bezierPoint(fraction, startValue, endValue);
      return point;
    }

    /**
     * Quadratic Bezier with its control point at the x midpoint, 150 units above start. For start
     * (0,300), end (200,300), t = 0.5: control is (100,150), x = 0.25*0 + 0.5*100 + 0.25*200 =
     * 100, y = 0.25*300 + 0.5*150 + 0.25*300 = 225.
     */
    public PointF bezierPoint(float t, PointF start, PointF end) {
      // 这里我选取的是一个固定的控制点
      int offsetY = 150;

      float f = 1.0f - t;
      PointF p = new PointF();
      PointF control = new PointF();
      control.set((start.x + end.x) / 2, start.y - offsetY);

      // 二阶贝塞尔曲线公式
      p.x = f * f * start.x + 2 * t * f * control.x + t * t * end.x;
      p.y = f * f * start.y + 2 * t * f * control.y + t * t * end.y;
      return p;
    }
  }

  public void playFlyAnimation() {
    // Made visible first because the previous run's delayed task leaves the icon INVISIBLE.
    productIcon.setVisibility(View.VISIBLE);
    productIcon.clearAnimation();
    int[] location = new int[2];
    productIcon.getLocationOnScreen(location);
    // 记录小球的初始位置
    int startX = location[0];
    int startY = location[1];

    int[] location2 = new int[2];
    dismissButton.getLocationOnScreen(location2);
    // end point
    int endX = location2[0];

    // use ValueAnimator to animate values of Object type

    ValueAnimator heartAnim = ValueAnimator.ofObject(new PointFEvaluator(),
        new PointF(-200, -300), new PointF(500, 600));

    // Together with the position animator from (-200,-300) to (500,600), these shrink the icon to
    // 0.2 and turn it 270 degrees. At fraction 0.5 it sits at (150,150), scaled 0.6, rotated 135
    // degrees.
    final ObjectAnimator scaleXFade = ObjectAnimator.ofFloat(productIcon, "scaleX",
        new float[]{1f, 0.2f});
    final ObjectAnimator scaleYFade = ObjectAnimator.ofFloat(productIcon, "scaleY",
        new float[]{1f, 0.2f});
    final ObjectAnimator rotationFade = ObjectAnimator.ofFloat(productIcon, "rotation",
        new float[]{0f, 270f});

    // The value animator animates no property, so this listener is what moves the icon, writing
    // each evaluated point into X and Y.
    heartAnim.addUpdateListener(new ValueAnimator.
        AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        PointF pointF = (PointF) animation.getAnimatedValue();
        productIcon.setX(pointF.x);
        productIcon.setY(pointF.y);
      }
    });
    heartAnim.setTarget(productIcon);


    AnimatorSet set = new AnimatorSet();
    // with() starts all four together, and the set's 800 ms duration overrides each child's so
    // they end together.
    set.play(heartAnim).with(scaleXFade).with(scaleYFade).with(rotationFade);
    set.setDuration(800);
    set.start();
    // Hides the icon after the same 800 ms on its own timer, independent of the set finishing.
    productIcon.postDelayed(new Runnable() {
      @Override
      public void run() {
        productIcon.clearAnimation();
        productIcon.setVisibility(View.INVISIBLE);
      }
    }, 800);

  }

  /**
   * Interpolates each coordinate linearly: from (-200,-300) to (500,600) at fraction 0.25 it
   * returns (-25,-75).
   */
  public class PointFEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue,
                           Object endValue) {
      PointF startPoint = (PointF) startValue;
      PointF endPoint = (PointF) endValue;
      float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
      float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
      return new PointF(x, y);
    }
  }
}
