package com.selrorix.android.pt.widget;

/**
 * How a TickMarksWidget paints its marks when it uses no drawables.
 */
public enum TickMarkShape {
    CIRCLE,
    SQUARE
}
