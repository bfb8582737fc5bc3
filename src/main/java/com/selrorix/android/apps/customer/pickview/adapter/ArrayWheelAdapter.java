/*
 * Wraps a list for WheelView, reporting its size and returning items by index, with null for any
 * index outside the list instead of throwing.
 */
package com.selrorix.android.apps.customer.pickview.adapter;

import java.util.List;

/**
 * WheelView 的数据: 一个列表
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
