/*
 * A ListView subclass with only the two standard constructors. The nested PinnedHeaderListener
 * declares no methods, so an adapter implementing it takes on no obligations.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分组头部悬浮在顶部的ListView; 适配器通过 PinnedHeaderListener 配置悬浮头部
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PinnedHeaderListener {
    }
}
