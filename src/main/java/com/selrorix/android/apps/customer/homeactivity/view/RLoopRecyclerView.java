/*
 * Restricts a BetterRecycleView to LoopAdapter adapters: setAdapter rejects any other type with
 * IllegalArgumentException, and getAdapter casts the result back. LoopAdapter holds a list of
 * Homebean.SectionsBean.DataSetBean items and reports their count as the item count. Binding goes
 * through onBindLoopViewHolder, with the position reduced modulo that count.
 */
package com.selrorix.android.apps.customer.homeactivity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.view.BetterRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述：首页轮播自定义的RecyclerView，只接受LoopAdapter
 */

public class RLoopRecyclerView extends BetterRecycleView {

    private static final String TAG = "RLoop";

    public RLoopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RLoopRecyclerView(Context context) {
        super(context);
    }

    public RLoopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    @Override
    public LoopAdapter getAdapter() {
        // The cast matches whatever passed the type check in setAdapter.
        return (LoopAdapter) super.getAdapter();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // null fails instanceof as well, so this method cannot be used to clear the adapter.
        if (!(adapter instanceof LoopAdapter)) {
            throw new IllegalArgumentException("adapter must  instanceof LoopAdapter!");
        }
        super.setAdapter(adapter);
    }


    private void initView() {

    }

    public static abstract class LoopAdapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {
        /**
         * Starts empty; setDatas may store null, which getItemRawCount treats as zero items.
         */
        List<Homebean.SectionsBean.DataSetBean> datas =new ArrayList<>();

        public void setDatas(List<Homebean.SectionsBean.DataSetBean> datas) {
            // The reference is stored as given, and notifyDataSetChanged then rebinds every
            // visible item.
            this.datas = datas;
            notifyDataSetChanged();
        }

        public int getItemRawCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public final void onBindViewHolder(T holder, int position) {
            // With a raw count of 4, position 6 becomes 2; positions below the count pass through
            // unchanged.
            onBindLoopViewHolder(holder, position % getItemRawCount());
        }

        @Override
        public final int getItemCount() {
            return getItemRawCount();
        }

        public abstract void onBindLoopViewHolder(T holder, int loopPosition);

    }
}
