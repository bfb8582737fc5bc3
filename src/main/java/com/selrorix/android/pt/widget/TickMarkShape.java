/*
 * The two shapes a tick mark can be drawn with: round or square.
 */
package com.selrorix.android.pt.widget;

/**
 * 页码标记的形状
 */
public enum TickMarkShape {
    CIRCLE,
    SQUARE
}
