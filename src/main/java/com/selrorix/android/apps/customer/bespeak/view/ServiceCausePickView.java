/*
 * Bottom pick view that lists service causes, given as a list of maps, through
 * ServiceCauseAdapter. Confirm notifies the CauseSelectListener if one is set and then dismisses,
 * while the close area only dismisses. The constructor fixes the list height to at most three rows
 * and turns on dismissal by outside touch.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.adapter.ServiceCauseAdapter;
import com.selrorix.android.apps.customer.pickview.view.BasePickView;

import java.util.List;
import java.util.Map;

/**
 * 服务原因选择弹窗
 */
public class ServiceCausePickView extends BasePickView {
    ListView listView;
    View contentView;
    TextView confirmButton;
    RelativeLayout closeLayout;
    ServiceCauseAdapter adapter;
    CauseSelectListener causeListener;
    List<Map<String, Object>> items;

    public ServiceCausePickView(Context context, List<Map<String, Object>> data) {
        super(context);
        // Inflated into the base class's contentContainer and attached to it, so the returned view
        // is that container.
        contentView = LayoutInflater.from(context).inflate(R.layout.service_cause_pickview, contentContainer);
        listView = (ListView) contentView.findViewById(R.id.listview);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm);
        closeLayout = (RelativeLayout) contentView.findViewById(R.id.close);
        adapter = new ServiceCauseAdapter(context, data);
        listView.setAdapter(adapter);
        //确认按钮处理
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(causeListener != null){
                    causeListener.onConfirm();
                }
                dismiss();
            }
        });
        //list 动态调整页边距 大于3项是高度是3项的高度
        int adapterCount = adapter.getCount() > 3 ? 3 : adapter.getCount();
        int listViewHeight = 0;
        for (int i = 0; i < adapterCount; i++) {
            View viewItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, giving each row's natural
            // height.
            viewItem.measure(0, 0);
            listViewHeight += viewItem.getMeasuredHeight();
        }
        //去除页边距
        if(adapterCount >= 2){
            listView.setPadding(0,0,0,0);
        }
        listView.getLayoutParams().height = listView.getPaddingTop() + listViewHeight + listView.getPaddingBottom();
        listView.requestLayout();
        //close处理
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(true);//设置外部点击弹窗消失
    }

    public ServiceCausePickView setCauseListener(CauseSelectListener causeListener){
        this.causeListener = causeListener;
        return this;
    }

    public interface CauseSelectListener{
        void onConfirm();
    }
}
