/*
 * Lays out child views evenly around a circle centred in the content area and clips everything the
 * children draw to a rounded rectangle the size of the view. The two-argument constructor reads
 * the circle radius in pixels and the start angle from the CircleLayout styleable. onMeasure gives
 * the view exactly its spec sizes and measures the children. onLayout then places the children.
 * dispatchDraw clips the canvas before the children draw. The same radius value sets both the
 * circle's size and the corner rounding.
 */
package com.selrorix.android.apps.customer.homeactivity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrorix.android.apps.customer.R;

public class ClipGroupView extends RelativeLayout {

    /**
     * Degrees between neighbouring children, recomputed on every layout by integer division; 7
     * children give 51 rather than 51.43, so 357 of the 360 degrees are used.
     */
    private int angle;

    private float radius;// 半径

    private int startAngle;// 初始角度

    /**
     * This constructor and the one-argument one read no attributes and keep the default layer, so
     * radius and startAngle stay 0.
     */
    public ClipGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClipGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip their own drawing by default; this turns drawing back on.
        setWillNotDraw(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleLayout);// 获取自定义属性和默认值
        // getDimension returns pixels already converted from the attribute's unit; the default 20
        // is used as raw pixels.
        radius = ta.getDimension(0, 20);// px
        startAngle = ta.getInteger(1, 0);
        System.out.println("radius:"+radius);
        ta.recycle();

    }

    public ClipGroupView(Context context) {
        super(context);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        angle = childCount > 0 ? 360 / childCount : 0;// 两个子控件之间的夹角
        int mPadding = this.getPaddingLeft();// 考虑到padding的值
        // l and t are subtracted, so the bounds are in the view's own coordinates rather than the
        // parent's.
        int layoutRight = r - l - this.getPaddingRight();// 控件右边到父控件左边的距离
        int paddingTop = this.getPaddingTop();// 控件上面的padding
        int layoutBottom = b - t - this.getPaddingBottom();// 控件底边到父控件上边的距离
        if (childCount >= 1) {
            double cos = Math.cos(0);
            System.out.println(cos);
            // The angle slot is chosen by child index among all children, so GONE children still
            // take up a slot and leave a gap on the circle.
            for (int i = 0; i < childCount; i++) {
                View v = this.getChildAt(i);
                if (v.getVisibility() != View.GONE) {
                    int widthV = v.getMeasuredWidth();
                    int heightV = v.getMeasuredHeight();
                    if (childCount == 1) {// 子view为一个时
                        // A single child is centred, and the radius and start angle are ignored.
                        int childLeft = mPadding + (layoutRight - mPadding - widthV) / 2;// 单个子控件距离其父控件左边的距离
                        int childTop = paddingTop + (layoutBottom - paddingTop - heightV) / 2;// 单个子控件距离父控件上边的距离
                        v.layout(childLeft, childTop, childLeft + widthV, childTop + heightV);// 布局子控件
                    } else {
                        // Each child starts from the centred position and moves by radius*sin left
                        // and radius*cos up. With startAngle 0, four children and radius 100,
                        // child 0 (0°) sits 100 above centre. Child 1 (90°) sits 100 left of
                        // centre, child 2 (180°) 100 below, and child 3 (270°) 100 right, so on
                        // screen the order runs counter-clockwise from the top.
                        int childLeft = (int) (mPadding + (layoutRight - mPadding - widthV) / 2 - radius * Math.sin((angle * i + startAngle) * Math.PI / 180));
                        int childTop = (int) (paddingTop + (layoutBottom - paddingTop - heightV) / 2 - radius * Math.cos((angle * i + startAngle) * Math.PI / 180));
                        v.layout(childLeft, childTop, childLeft + widthV, childTop + heightV);// 布局子控件
                    }
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored, so wrap_content under an AT_MOST spec still takes the whole
        // offered size.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rounded rectangle covers the full measured bounds. REPLACE swaps out any earlier
        // clip, so children cannot draw past the rounded corners.
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath, Region.Op.REPLACE);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
