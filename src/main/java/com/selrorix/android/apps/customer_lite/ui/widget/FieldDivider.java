/*
 * Adds no behaviour to View: each constructor passes straight to the matching superclass
 * constructor, so the divider's look and size come wholly from its layout attributes and style.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class FieldDivider extends View{

    public FieldDivider(final Context context){
        super( context );
    }

    public FieldDivider(final Context context, final AttributeSet attrs){
        super( context, attrs );
    }

    public FieldDivider(
        final Context context,
        final AttributeSet attrs,
        final int defStyle) {super( context, attrs, defStyle );}

    /**
     * View's four-argument constructor exists from API level 21, so this one is marked for
     * LOLLIPOP.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FieldDivider(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr,
        final int defStyleRes) {super( context, attrs, defStyleAttr, defStyleRes );}
}
