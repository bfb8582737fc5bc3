/*
 * Binds cart entries to rows and keeps pick and quantity state on the entry objects themselves, so
 * the list handed in is changed in place. Row taps arrive through onItemClick, which flips an
 * entry's choose flag, redraws, and then asks the fragment to recheck whether every entry is
 * picked. In edit mode each row shows minus and plus buttons that change the quantity directly on
 * the entry. setEntries and setEditMode only store values, so the caller must call
 * notifyDataSetChanged before rows reflect them.
 */
package com.selrorix.android.apps.customer.shopcartactivity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.shopcartactivity.activity.CartFragment;
import com.selrorix.android.apps.customer.shopcartactivity.bean.CartListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart rows: a check box (entries picked for checkout or deletion), picture, title, price
 * and quantity; in edit mode the quantity has minus and plus buttons. Tapping a row toggles it.
 */
public class CartListAdapter extends BaseListAdapter<CartListBean.EntriesBean> implements AdapterView.OnItemClickListener {
    private final CartFragment fragment;
    /**
     * Read on every getView call; changing it leaves rows already drawn unchanged until the list
     * is refreshed.
     */
    private boolean editMode;

    public CartListAdapter(Activity activity, CartFragment fragment) {
        super(activity, new ArrayList<CartListBean.EntriesBean>());
        this.fragment = fragment;
    }

    public List<CartListBean.EntriesBean> getEntries() {
        // Returns the live list, so the caller sees the choose and quantity changes made by this
        // adapter.
        return dataList;
    }

    public void setEntries(List<CartListBean.EntriesBean> entries) {
        dataList = entries == null ? new ArrayList<CartListBean.EntriesBean>() : entries;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cart_list, parent, false);
        }
        final CartListBean.EntriesBean entry = dataList.get(position);
        CheckBox choose = (CheckBox) convertView.findViewById(R.id.cb_cart_choose);
        choose.setChecked(entry.isChoose());
        // The check box is made non-clickable so taps fall through to the row's item click, which
        // is the one place choose is flipped.
        choose.setClickable(false);
        FKApplication.mImageLoader.displayImage(String.valueOf(entry.getImg()), (ImageView) convertView.findViewById(R.id.img_product));
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(entry.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_product_price)).setText("￥" + entry.getPrice());
        final TextView num = (TextView) convertView.findViewById(R.id.tv_product_num);
        // Edit mode shows the bare number between the buttons, e.g. 3, and otherwise "x3".
        num.setText(editMode ? String.valueOf(entry.getQuantity()) : "x" + entry.getQuantity());
        View minus = convertView.findViewById(R.id.tv_num_minus);
        View plus = convertView.findViewById(R.id.tv_num_plus);
        minus.setVisibility(editMode ? View.VISIBLE : View.GONE);
        plus.setVisibility(editMode ? View.VISIBLE : View.GONE);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button never takes the quantity below 1: at 1, a tap does nothing.
                if (entry.getQuantity() > 1) {
                    entry.setQuantity(entry.getQuantity() - 1);
                    notifyDataSetChanged();
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds one to the entry and redraws the whole list.
                entry.setQuantity(entry.getQuantity() + 1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from a ListView include its header views, so they are subtracted. With one
        // header, a tap at position 1 picks entry 0.
        int index = position - (parent instanceof android.widget.ListView ? ((android.widget.ListView) parent).getHeaderViewsCount() : 0);
        // Taps on headers or footers give an index outside the list and are ignored.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        CartListBean.EntriesBean entry = dataList.get(index);
        entry.setChoose(!entry.isChoose());
        notifyDataSetChanged();
        // Called after the flip and redraw so the fragment's all-selected check sees the new
        // state.
        fragment.checkIsAllSelect();
    }
}
