/*
 * Builds a focusable bottom popup from the inflated layout and fills a single-choice list with
 * each reason's label, in input order. Cancel only dismisses. Confirm reads the checked row and
 * maps it back to the reason at the same index. Use show() to display it, because show anchors the
 * popup to the parent view passed in.
 */
package com.selrorix.android.apps.customer.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.orders.bean.DataCancleList;
import com.selrorix.android.apps.customer.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单时从底部弹出的原因列表: 选一个原因后确认, 把原因交给监听者
 */
public class PopupWindowCancleOrder extends PopupWindow {
    private final View parent;
    private final ListView listView;

    public PopupWindowCancleOrder(Activity activity, View parent, final List<DataCancleList.ReasonsBean> reasons,
                                  final OnReasonSelectedListener listener) {
        // The true argument makes the popup focusable, so its list and buttons take input.
        // MATCH_PARENT gives the popup full width.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_cancel_order, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.parent = parent;
        // A non-null background is set together with outside touch, so a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        View content = getContentView();
        listView = (ListView) content.findViewById(R.id.cancel_reason_list);
        // Labels are built in the same order as reasons, so list position i always matches
        // reasons.get(i).
        List<String> labels = new ArrayList<>();
        for (DataCancleList.ReasonsBean reason : reasons) {
            labels.add(reason.getLabel());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, labels));
        content.findViewById(R.id.cancel_reason_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.findViewById(R.id.cancel_reason_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVALID_POSITION means no row is checked, for example when confirm is pressed
                // straight away. A toast then asks for a choice and the popup stays open.
                int checked = listView.getCheckedItemPosition();
                if (checked == AdapterView.INVALID_POSITION) {
                    ToastUtil.show(v.getContext(), "请选择取消原因");
                    return;
                }
                dismiss();
                listener.onReasonSelected(reasons.get(checked));
            }
        });
    }

    public void show() {
        // The popup is placed at the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(DataCancleList.ReasonsBean reason);
    }
}
