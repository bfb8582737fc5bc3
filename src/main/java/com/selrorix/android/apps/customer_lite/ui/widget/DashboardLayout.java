/*
 * Lays out visible children in a fixed grid of columnCount columns, in row-major order, with
 * optional equal gutters. The first measure with a nonzero width fixes the gutter, cell width,
 * cell height and iconSize, and later passes reuse them. Cell height is 1.2 times cell width and
 * iconSize is 0.6 times, read by DashboardActionButton. onMeasure sizes each child exactly to one
 * cell and reports a height of rows times cellHeight plus gutters. onLayout places children by
 * visible index, and dispatchDraw can draw grey divider lines over them. Attributes read at
 * construction set the gutter, the divider flag and a packed flags value.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.Styleable;

import java.math.BigDecimal;

public class DashboardLayout extends ViewGroup {

    /**
     * Cell sizes in pixels, fixed by the first onMeasure with a defined width.
     */
    private int cellHeight;
    private int cellWidth;
    /**
     * Copied from the static columnCount at construction and used for layout and dividers;
     * cellWidth uses columnCount directly.
     */
    private int columns;
    private boolean layModeEnabled;
    /**
     * Packed settings: the low two bits hold the mode value and bit 0x10 is set when styled
     * attribute index 2 is false.
     */
    private int flags;
    /**
     * Package-visible so DashboardActionButton can size its icon; 0.6 of cellWidth.
     */
    int iconSize;
    /**
     * Zero until a measure pass supplies a nonzero width, then latched.
     */
    private int  initialWidth;
    private int  maxChildWidth = 0;
    private int  maxChildHeight = 0;
    private boolean showDividers;
    private int  baselineWidth;
    private int  gutter;

    private static final String attrNamespace = null;
    /**
     * Looked up as a raw attribute with a null namespace before the styled attributes are read.
     */
    private static final String layModeAttr = "layMode";

    /**
     * Public and static, so a change affects every DashboardLayout measured afterwards.
     */
    public static int columnCount = 3;
    /**
     * Indexed by the mode attribute, so a mode value must be 0, 1 or 2.
     */
    static final int[] flagValues =
        {0x00000000, 0x00000001, 0x00000002};

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int gutterSetting;
    public DashboardLayout(final Context context) {
        this(context, null);
    }

    public DashboardLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardLayout(
        final Context context,
        final AttributeSet attrs,
        final int defStyle)
    {
        super(context, attrs, defStyle);

        // Registered in onFinishInflate; its callback returns at once.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                return;
            }
        };
        // The gutter stays zero unless styled attribute index 3 is nonzero.
        this.gutterSetting = 0;
        this.columns = columnCount;

        // Clears the default ViewGroup flag that skips the view's own drawing.
        this.setWillNotDraw(false);
        this.readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(
        final Context context, final AttributeSet attrs, final int defStyle
    ){
        // The raw value is read first; a styled value at index 1 below overrides it.
        this.layModeEnabled = attrs.getAttributeBooleanValue(
            attrNamespace, layModeAttr, false);

        int attr, i, attrCount, newFlags, flagMask;
        attrCount = i = newFlags = flagMask = 0;

        TypedArray a = context.obtainStyledAttributes(
                attrs, Styleable.DashboardLayout, defStyle, 0);

        // getIndexCount covers only the attributes actually present, so defaults apply only
        // through the checks after the loop.
        attrCount = a.getIndexCount();
        for (i = 0; i < attrCount; ++i){
            attr = a.getIndex(i);
            switch (attr){
            case 0: {
                // mode value, stored in the two lowest flag bits
                int mode = a.getInt(attr, 1);
                // A mode outside 0 to 2 would index past flagValues and throw.
                newFlags  |= flagValues[mode];
                flagMask |= 3;
                break;
            }
            case 1:
                this.layModeEnabled = a.getBoolean(attr, false);
                break;
            case 2:
                // The bit is set only when the attribute is false; true leaves that bit out of the
                // mask.
                if (!a.getBoolean(attr, true)){
                    newFlags |= 0x10;
                    flagMask |= 0x10;
                }
                break;
            case 3:
                this.gutterSetting = a.getInt(attr, 0);
                break;
            case 4:
                this.showDividers = a.getBoolean(attr, false);
                break;
            default:
                break;
            }
        }

        // no mode given: fall back to the default mode
        if (flagMask == 0){
            // Runs only when neither mode nor bit 0x10 was given; if only index 2 was false, the
            // mask is 0x10, and the low bits keep their previous value.
            newFlags |= flagValues[1];
            flagMask |= 3;
        }

        // Bits in flagMask take newFlags and all others keep the current flags; from flags 0 with
        // the default mode, mask 3 and newFlags 1 give 1.
        this.flags = flagMask & newFlags |
            this.flags & ~flagMask;
        a.recycle();
    }


    /**
     * Draws the current {@link DashboardLayout} to the supplied {@code Canvas}.
     * <p>
     * If {@link #showDividers} is {@code true} they are rendered as solid
     * one-pixel lines.
     * <p>
     * {@inheritDoc}
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(final Canvas canvas){
        // Children are drawn first, so the dividers appear on top of them.
        super.dispatchDraw(canvas);
        int children = this.getChildCount();
        if (!this.showDividers || children == 0)
            return;

        float xCurrent = 0.0f,
              xStart   = xCurrent,
              xEnd     = 0.0f,
              yCurrent = 0.0f,
              yStart   = yCurrent,
              yEnd     = 0.0f;

        // Ceiling division: 7 children in 3 columns gives 2 + 1 = 3 rows.
        int rowCount = children/this.columns + ((children % this.columns > 0) ? 1 : 0);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setShader(null);
        borderPaint.setColor(0xFFDDDDDD);

        yEnd = this.getHeight();
        int index = columns-1;
        // Draws columns - 1 full-height lines at multiples of cellWidth; with 3 columns they sit
        // at cellWidth and 2 * cellWidth.
        while (index-- != 0){
            xCurrent += this.cellWidth;
            xStart = xCurrent;
            canvas.drawLine(xStart, 0, xCurrent, yEnd, borderPaint);
        }
        // End of vertical dividers

        xEnd = this.getWidth();
        for (int row = 0; row < rowCount; ++row){
            yCurrent += this.cellHeight;
            yStart = yCurrent;
            // The last line moves up one pixel, so a line at y = getHeight() falls on the view's
            // final pixel row rather than below it.
            if (row == rowCount - 1) // i.e. if last row...
                yStart -= 1;
            canvas.drawLine(0, yStart, xEnd, yStart, borderPaint);
        }
        // End of horizontal dividers
       return;
    }

    /**
     * Registers the global layout listener once inflation of the current
     * {@code DashboardLayout View} has finished.
     * <p>{@inheritDoc}
     *
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate(){
        ViewTreeObserver vto = this.getViewTreeObserver();

        // A dead observer cannot take listeners, so registration is skipped.
        if (!vto.isAlive())
            return;

        vto.addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Determine the offsets for child {@code View}s, and set child {@code View}
     * layout dimensions.
     * <p>{@inheritDoc}
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(
            final boolean isViewPortChanged,
            final int     left,
            final int     top,
            final int     right,
            final int     bottom)
    {
        int
            children     = this.getChildCount(),
            childrenShown = 0,
            indexOfCol,
            indexOfRow,
            view_indexOfCol,
            view_indexOfRow;

        // GONE children take no cell; with none left visible there is nothing to place.
        for (int index = 0; index < children; ++index)
            if (View.GONE != this.getChildAt(index)
                .getVisibility())
            {
                ++childrenShown;
            }

        if (childrenShown == 0)
            return;

        int gutter       = this.gutter;
        int indexVisible = 0;

        int nextCellLeft;
        int nextCellTop;
        int nextCellRight;
        int nextCellBottom;

        for (int index = 0; index < children; ++index){
            View child = this.getChildAt(index);

            if (View.GONE == child.getVisibility())
                continue;

            // Example with gutter 45, cellWidth 180 and cellHeight 216: visible index 4 is row 1,
            // column 1, so left = 2*45 + 180 = 270 and top = 2*45 + 216 = 306. Right is 450 and
            // bottom is 522.
            indexOfRow = indexVisible / this.columns;
            indexOfCol = indexVisible % this.columns;
            view_indexOfCol = indexOfCol + 1;
            view_indexOfRow = indexOfRow + 1;

            // One gutter precedes each column and row, so the first cell starts one gutter in from
            // the layout's top-left.
            nextCellLeft = 0 + (view_indexOfCol * gutter + this.cellWidth * indexOfCol);
            nextCellTop  = 0 + (view_indexOfRow * gutter + this.cellHeight * indexOfRow);
            nextCellRight = nextCellLeft + this.cellWidth;
            nextCellBottom = nextCellTop + this.cellHeight;

            child.layout(nextCellLeft, nextCellTop, nextCellRight, nextCellBottom);

            ++indexVisible;
        }
        return;
    }

    /**
     * Acquire a starting reference for determining the available viewport size,
     * which is not yet known when instantiation occurs ({@link #initialWidth}),
     * then set {@code ViewGroup} and child {@code View} dimension specifications.
     * <p>{@inheritDoc}
     * @see android.view.ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(
        final int widthMeasureSpec,
        final int heightMeasureSpec)
    {
        int viewChildrenCount  = 0,
            childrenCount      = 0,
            measureWidth       = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewPortWidth;
        int viewPortHeight;

        final int viewPortWidthSpec, viewPortHeightSpec;

        // A width spec size of zero counts as having no viewport yet.
        final boolean isViewPortDefined = (measureWidth != 0);

        //  is this a new viewport/measure event?
        if (isViewPortDefined && (this.initialWidth == 0)){
            // Sizes are computed only once, so a later measure with a different width reuses these
            // values.
            this.initialWidth      = measureWidth;
            this.baselineWidth     = this.getResources()
                .getInteger(R.integer.baseline_phone_portrait_width);
            /*
             * no gutter unless one is configured
             */
            if (this.gutterSetting == 0){
                this.gutter = 0;
            } else {
                // BigDecimal.divide with no rounding mode throws ArithmeticException when the
                // quotient does not terminate, so baselineWidth must give an exact 20/baseline.
                // For example, 320 gives 0.0625, and at width 720 the gutter is 45.
                this.gutter = (int) (new BigDecimal(20)
                .divide(new BigDecimal(this.baselineWidth)).doubleValue()*this.initialWidth);
            }
            /*
             * compute the cell sizes given the intrinsic layout size
             */
            this.cellWidth  = (this.initialWidth -
                (this.gutter * (DashboardLayout.columnCount+1)))/DashboardLayout.columnCount;
            // With width 720 and gutter 45: cellWidth = (720 - 180) / 3 = 180, cellHeight = 1.2 *
            // 180 = 216 and iconSize = 0.6 * 180 = 108. Without a gutter, the results are 240, 288
            // and 144.
            this.cellHeight = (int) (new BigDecimal(210)
                .divide(new BigDecimal(175)).doubleValue()*this.cellWidth);
            this.iconSize   = (int) (new BigDecimal(105)
                .divide(new BigDecimal(175)).doubleValue()*this.cellWidth);
        }
        this.maxChildWidth  = this.maxChildHeight = 0;
        // Once a viewport exists, every child is measured to exactly one cell.
        viewPortWidthSpec   = isViewPortDefined
                                 ? MeasureSpec.makeMeasureSpec(
                                     this.cellWidth,
                                     MeasureSpec.EXACTLY)
                                 : MeasureSpec.makeMeasureSpec(
                                     MeasureSpec.getSize(widthMeasureSpec),
                                     MeasureSpec.AT_MOST);
        viewPortHeightSpec  = isViewPortDefined
                                 ? MeasureSpec.makeMeasureSpec(
                                     this.cellHeight,
                                     MeasureSpec.EXACTLY)
                                 : MeasureSpec.makeMeasureSpec(
                                     MeasureSpec.getSize(widthMeasureSpec),
                                     MeasureSpec.AT_MOST);
        childrenCount = this.getChildCount();
        // Without a viewport, each visible child is measured once, then all are measured again,
        // exactly at the largest width and height found.
        if (!isViewPortDefined) {
            for (int index = 0; index < childrenCount; ++index){
                View child = this.getChildAt(index);
                if (View.GONE == child.getVisibility())
                    continue;

                child.measure(viewPortWidthSpec, viewPortHeightSpec);
                final int maximumWidth_
                    = Math.max(this.maxChildWidth, child.getMeasuredWidth());
                final int maximumHeight_
                    = Math.max(this.maxChildHeight, child.getMeasuredHeight());

                this.maxChildWidth  = maximumWidth_;
                this.maxChildHeight = maximumHeight_;
            }

            viewPortWidth  = View.MeasureSpec.makeMeasureSpec(
                                    this.maxChildWidth,
                                    MeasureSpec.EXACTLY);
            viewPortHeight = View.MeasureSpec.makeMeasureSpec(
                                    this.maxChildHeight,
                                    MeasureSpec.EXACTLY);
        } else {
            viewPortWidth  = viewPortWidthSpec;
            viewPortHeight = viewPortHeightSpec;
        }

        for (int index = 0; index < childrenCount; ++index){
            View child = this.getChildAt(index);
            if (View.GONE == child.getVisibility())
                continue;

            // Only visible children are measured and counted; that count sets the row count below.
            child.measure(viewPortWidth, viewPortHeight);
            ++viewChildrenCount;
        }

        int defMeasWdth = View.MeasureSpec.getSize(widthMeasureSpec),
            measuredHeight;

        int rowCount;
        int accumulatedHeight;

        accumulatedHeight = 0;
        rowCount          = 0;

        // Example: 7 visible children, 3 rows, cellHeight 216 and gutter 45 give 3*216 + 4*45 =
        // 828.
        if (isViewPortDefined){
            rowCount          = viewChildrenCount/this.columns +
                         ((viewChildrenCount % this.columns != 0) ? 1 : 0);
            accumulatedHeight = rowCount*this.cellHeight + (rowCount + 1)*this.gutter;
            measuredHeight    = accumulatedHeight;
        } else {
            // Without a viewport, the height comes straight from the height spec.
            measuredHeight    = View.MeasureSpec.getSize(heightMeasureSpec);
        }

        // Width is always the spec size, whatever the grid occupies.
        this.setMeasuredDimension(defMeasWdth, measuredHeight);
        return;
    }
}
