/*
 * Base ListView adapter that holds a data list, the context and a LayoutInflater. It answers
 * count, item and id from the list and leaves getView to subclasses.
 */
package com.selrorix.android.apps.customer.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
    protected List<E> dataList;
    protected LayoutInflater inflater;
    protected Context context;


	public BaseListAdapter(Context context,List<E> datas) {
        initContext(context);
        dataList = datas;
    }
    /**
     * This constructor leaves dataList null; a subclass must assign it before the list view asks
     * for the count.
     */
    public BaseListAdapter(Context context) {
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list fails fast with a RuntimeException instead of showing an empty list; an
        // empty list gives a count of zero.
        if(dataList == null){
            throw new RuntimeException("填充数据datalist不能为null");
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        if(dataList == null){
            throw new RuntimeException("填充数据datalist不能为null");
        }else {
            return dataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids are not stable across changes to the data.
        return position;
    }

}
