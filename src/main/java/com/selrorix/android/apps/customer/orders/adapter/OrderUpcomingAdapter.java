/*
 * Builds one list row per order. getView recycles the view through a ViewHolder and fills in text
 * and status colour. It then resets and re-shows the action buttons according to the status index
 * that OrderStatus derives from the server's string code. A single OrderActions instance, built
 * from the root layout, handles every button click and reports to the listener. For unpaid orders
 * the countdown text comes from the client-set count, and updatePayCount lets a timer redraw just
 * that text in a row that is already visible.
 */
package com.selrorix.android.apps.customer.orders.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.orders.actions.OrderActions;
import com.selrorix.android.apps.customer.orders.actions.OrderDateUtils;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;
import com.selrorix.android.apps.customer.orders.actions.OrderStatus;
import com.selrorix.android.apps.customer.orders.activity.OrdinaryOrderDetailActivity;
import com.selrorix.android.apps.customer.orders.bean.OrdersBean;

import java.util.List;

/**
 * Rows of the order tab: title, status, visit time, address and amount, with the buttons of the
 * order's status bound through OrderActions. A tap on a row opens the order detail.
 */
public class OrderUpcomingAdapter extends BaseAdapter {

    Activity activity;
    List<OrdersBean> orders;
    /**
     * One helper is shared by every row, and each visible button is bound again to the current
     * row's order whenever it is drawn.
     */
    OrderActions actionHelper;

    public OrderUpcomingAdapter(Activity activity, List<OrdersBean> orders, LinearLayout rootLayout, OrderActions.ActionListener listener) {
        this.activity = activity;
        this.orders = orders;
        actionHelper = new OrderActions(rootLayout, activity);
        actionHelper.setActionListener(listener);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the list order rather than the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrdersBean bean = orders.get(position);
        // The status colour, the buttons and the isCart extra all depend on this index, not on the
        // numeric code.
        int status = OrderStatus.statusToIndex(bean.getStatus().getString_code());
        holder.title.setText(bean.getTitle());
        holder.status.setText(bean.getStatus().getLabel());
        // Index 5 and above are drawn in grey, and every lower index in red.
        holder.status.setTextColor(activity.getResources().getColor(status >= 5 ? R.color.v6_black_33 : R.color.v6_red));
        // visit_time is in epoch seconds and is multiplied into milliseconds. Unreadable text
        // reads as 0, so it is formatted as the epoch.
        holder.time.setText("服务时间：" + OrderDateUtils.formatDateTime(OrderNumberUtil.toEpochSeconds(bean.getVisit_time()) * 1000L));
        holder.address.setText(bean.getAddress() == null ? "" : bean.getAddress().getLand_mark() + bean.getAddress().getLine());
        holder.price.setText("￥" + bean.getGrand_total_amount());

        // Recycled rows keep their earlier state, so both buttons and the countdown are hidden
        // first. Otherwise a row reused from an unpaid order would keep its pay button.
        holder.button2.setVisibility(View.GONE);
        holder.button3.setVisibility(View.GONE);
        holder.payCount.setVisibility(View.GONE);
        switch (status) {
            case OrderStatus.STATUS_PENDING_PAYMENT:
                holder.payCount.setVisibility(View.VISIBLE);
                showButton(holder.button2, "取消订单", bean, OrderActions.ACTION_CANCEL);
                showButton(holder.button3, "立即支付", bean, OrderActions.ACTION_PAY);
                // This must run after the two showButton calls. When the order has expired, it
                // rebinds both buttons to ACTION_EXPIRED, replacing the cancel and pay actions.
                // The buttons keep their labels.
                showPayCount(holder, bean);
                break;
            case OrderStatus.STATUS_PAID:
            case OrderStatus.STATUS_AWAITING_SERVICE:
                showButton(holder.button2, "取消订单", bean, OrderActions.ACTION_CANCEL);
                break;
            case OrderStatus.STATUS_SERVING:
                showButton(holder.button2, "取消订单", bean, OrderActions.ACTION_CANCEL);
                showButton(holder.button3, "服务完成", bean, OrderActions.ACTION_CONFIRM);
                break;
            case OrderStatus.STATUS_AWAITING_REVIEW:
                showButton(holder.button3, "去评价", bean, OrderActions.ACTION_REVIEW);
                break;
        }
        // The button bar is hidden when neither button is visible, as with any status not listed
        // in the switch above.
        holder.bottomButtons.setVisibility(holder.button2.getVisibility() == View.VISIBLE
                || holder.button3.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrdinaryOrderDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("orderStatus", bean.getStatus().getCode() + "");
                // The flag is true only for pending payment. It is recomputed from the bean at
                // click time, not taken from the row's status.
                intent.putExtra("isCart", OrderStatus.statusToIndex(bean.getStatus().getString_code()) == OrderStatus.STATUS_PENDING_PAYMENT);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    private void showButton(TextView button, String text, OrdersBean bean, int action) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        actionHelper.bindActionClick(button, bean, action);
    }

    private void showPayCount(ViewHolder holder, OrdersBean bean) {
        // The count is in seconds and set by the client. A bean that was never given one reads 0
        // and is shown as overdue.
        long count = bean.getCount();
        if (count <= 0) {
            holder.payCount.setText("订单支付逾期");
            actionHelper.bindActionClick(holder.button2, bean, OrderActions.ACTION_EXPIRED);
            actionHelper.bindActionClick(holder.button3, bean, OrderActions.ACTION_EXPIRED);
        } else {
            // For example, a count of 125 splits into 125 / 60 = 2 minutes and 125 % 60 = 5
            // seconds.
            holder.payCount.setText("剩余：" + OrderDateUtils.padTwoDigits(count / 60) + "分 " + OrderDateUtils.padTwoDigits(count % 60) + "秒");
        }
    }

    /**
     * Redraws the countdown of row i in a row view already on screen; a null view (a row off
     * screen) is skipped.
     */
    public void updatePayCount(View view, int i) {
        // The tag check rejects views this adapter did not inflate, and the bound check skips a
        // row whose index is past the current list.
        if (view == null || !(view.getTag() instanceof ViewHolder) || i >= orders.size()) {
            return;
        }
        showPayCount((ViewHolder) view.getTag(), orders.get(i));
    }

    /**
     * Holds the row's views, looked up once per inflated view instead of on every getView call.
     */
    static class ViewHolder {
        TextView title, status, time, address, price, payCount, button2, button3;
        View bottomButtons;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            status = (TextView) view.findViewById(R.id.status);
            time = (TextView) view.findViewById(R.id.time);
            address = (TextView) view.findViewById(R.id.address);
            price = (TextView) view.findViewById(R.id.price);
            payCount = (TextView) view.findViewById(R.id.order_pay_count);
            button2 = (TextView) view.findViewById(R.id.button2);
            button3 = (TextView) view.findViewById(R.id.button3);
            bottomButtons = view.findViewById(R.id.bottom_buttons_layout);
        }
    }
}
