/*
 * Presents one order detail as an expandable list, with one group per order plus a trailing group,
 * and each group holding exactly one child. getGroupView draws a header with the visit time, a
 * status label colored by status, and an arrow that tracks expansion. getChildView fills the
 * matching card and chooses its rows, buttons and click codes by status index. It then calls
 * bindDetailRows to write four shared rows in either cycle or single-visit form. The trailing
 * group shows only a warning layout. Both row kinds reuse recycled views through tagged holders,
 * and all click and call bindings go through one OrderActions helper.
 */
package com.selrorix.android.apps.customer.orders.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.orders.actions.OrderActions;
import com.selrorix.android.apps.customer.orders.actions.OrderDateUtils;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;
import com.selrorix.android.apps.customer.orders.actions.OrderStatus;
import com.selrorix.android.apps.customer.orders.bean.CyclingTableBean;
import com.selrorix.android.apps.customer.orders.bean.OrderDetailBean;
import com.selrorix.android.apps.customer.orders.bean.OrdersBean;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.view.LRCircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the list returned by the detail bean. Its size n sets the group count to n + 1, and
     * index n marks the trailing group, which has no order and shows only the warning layout.
     */
    List<OrdersBean> orders;
    Context context;
    OrderActions actionHelper;
    /**
     * Whole-detail data read next to each OrdersBean: the server time for the phone rule, the paid
     * time, the cycle table, the frequency and the week count used in bindDetailRows.
     */
    OrderDetailBean orderDetail;

    /**
     * Read only when a pending-payment card is bound, where it chooses the action code for the pay
     * button. A change reaches only cards bound afterwards.
     */
    boolean payEnabled = false;

    /**
     * Keeps the activity as the Context for inflating rows. Builds one OrderActions on rootLayout
     * and activity, which every card's buttons and phone rows share, and hands it the listener
     * once here.
     */
    public ExpandableListAdapter(OrderDetailBean bean, Activity activity, LinearLayout rootLayout, OrderActions.ActionListener listener) {
        orderDetail = bean;
        orders = bean.getOrders();
        this.context = activity;

        actionHelper = new OrderActions(rootLayout, activity);
        actionHelper.setActionListener(listener);
    }

    public void setPayEnabled(boolean enabled) {
        this.payEnabled = enabled;
    }

    @Override
    public int getGroupCount() {
        // The extra group sits at index orders.size(). For 3 orders, groups 0, 1 and 2 are orders
        // and group 3 is the trailing one. With no orders, group 0 is the trailing group.
        return orders.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group, the trailing one included, has a single child, which getChildView fills
        // with either the order's card or the warning layout.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0, and with hasStableIds false the ids are not promised to identify
        // items across data changes.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row only when none is recycled and stores its holder as the view tag. A
        // recycled row reuses that tag, so the cast relies on every group row coming from this
        // method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_item_main_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Picks which header parts show: the first and trailing groups hide both, group 1 shows
        // both, and later groups show only part2. With one order, group 1 is also the trailing
        // group and the first test wins, so the group-1 branch is reached only with two or more
        // orders.
        if (groupPosition == 0 || groupPosition == orders.size()) {
            holder.part1.setVisibility(View.GONE);
            holder.part2.setVisibility(View.GONE);
        } else if (groupPosition == 1) {
            holder.part1.setVisibility(View.VISIBLE);
            holder.part2.setVisibility(View.VISIBLE);
        } else {
            holder.part1.setVisibility(View.GONE);
            holder.part2.setVisibility(View.VISIBLE);
        }

        // Skips the text and icon for the trailing group, which has no order to index.
        if (groupPosition < orders.size()) {
            /**
             * 显示 顶部的时间
             */
            holder.time.setText("服务时间：" + OrderDateUtils.formatDateTime(OrderNumberUtil.toEpochSeconds(orders.get(groupPosition).getVisit_time()) * 1000L));

            // Finished, cancelled and expired orders get the dark text color, and every other
            // status index gets red. The label text itself comes from the order's status object.
            int status = OrderStatus.statusToIndex(orders.get(groupPosition).getStatus().getString_code());
            if (OrderStatus.STATUS_FINISHED == status ||
                    OrderStatus.STATUS_CANCELLED == status ||
                    OrderStatus.STATUS_EXPIRED == status) {
                holder.status.setTextColor(context.getResources().getColor(R.color.v6_black_33));

            } else {
                holder.status.setTextColor(context.getResources().getColor(R.color.v6_red));
            }
            holder.status.setText(orders.get(groupPosition).getStatus().getLabel());

            // The arrow icon is set from isExpanded on every call, so a recycled row never keeps
            // the previous group's arrow.
            if (isExpanded) {
                holder.logo.setImageResource(R.mipmap.sj_top_gray);
            } else {
                holder.logo.setImageResource(R.mipmap.sj_bottom_gray);
            }
        }

        return convertView;
    }

    /**
     * Holder for a group row. ButterKnife fills its fields in the constructor, and they must stay
     * non-private for that binding.
     */
    static class ViewHolder {
        @Bind(R.id.part1)
        TextView part1;
        @Bind(R.id.part2)
        LinearLayout part2;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.logo)
        ImageView logo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChildHolder holder;
        // Same recycle pattern as the group row: inflate and tag only when there is no
        // convertView, otherwise take the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_cycle_detail_item_layout, parent, false);
            holder = new ViewChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewChildHolder) convertView.getTag();
        }

        // A fresh LayoutParams is set on each bind so a recycled card never carries over earlier
        // margins. Only the first card of a single-order list gets a 12 dp top gap; every other
        // card gets 0.5 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (groupPosition == 0 && orders.size() == 1) {
            layoutParams.setMargins(0, DensityUtils.dipToPx(12), 0, 0);
        } else {
            layoutParams.setMargins(0, DensityUtils.dipToPx(0.5f), 0, 0);
        }
        holder.contentLayout.setLayoutParams(layoutParams);

        // The trailing group's child hides the card and the bottom buttons and shows only the
        // warning layout. Nothing else is written, so no order is indexed.
        if (groupPosition == orders.size()) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.orderBottomGroupButtons.setVisibility(View.GONE);
            holder.warnLayout.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.warnLayout.setVisibility(View.GONE);

            /**
             * 显示 专业人员或者 联系电话
             */
            OrdersBean bean = orders.get(groupPosition);
            // A null or empty professional list hides both the head and phone sections. Otherwise
            // the head container is emptied before one inflated view per professional is added,
            // because a recycled card still holds the previous order's entries.
            if (bean.getProfessionals() != null && bean.getProfessionals().size() != 0) {
                holder.orderHeadLayout.setVisibility(View.VISIBLE);
                holder.orderHeadContent.removeAllViews();

                for (OrdersBean.ProfessionalsBean b : bean.getProfessionals()) {
                    View v = LayoutInflater.from(context).inflate(R.layout.order_item_head_layout, null, false);
                    TextView name = (TextView) v.findViewById(R.id.name);
                    LRCircleImageView logo = (LRCircleImageView) v.findViewById(R.id.logo);

                    name.setText(b.getName());
                    // Avatars load through the application-wide image loader, with the avatar
                    // string as the source.
                    FKApplication.mImageLoader.displayImage(b.getAvatar(), logo);
                    holder.orderHeadContent.addView(v);
                }

                /**
                 * 按上门时间和订单状态 决定是否显示 联系电话
                 */
                if (OrderNumberUtil.toEpochSeconds(orders.get(groupPosition).getVisit_time())
                        - OrderNumberUtil.toEpochSeconds(orderDetail.getServer_time()) <= 2 * 3600
                        && OrderStatus.statusToIndex(bean.getStatus().getString_code()) == OrderStatus.STATUS_AWAITING_SERVICE
                        || OrderStatus.statusToIndex(bean.getStatus().getString_code()) == OrderStatus.STATUS_SERVING) {
                    // The test above groups as (time gap of at most 7200 s and awaiting service)
                    // or serving, because && binds tighter than ||. For example, a visit at 10:00
                    // and a server time of 08:30 give a gap of 5400 s, so an awaiting-service
                    // order shows phones; at 07:30 the gap is 9000 s and it does not. A serving
                    // order shows them at any gap, and a past visit time gives a negative gap,
                    // which also passes.
                    holder.orderPhoneLayout.setVisibility(View.VISIBLE);
                    holder.orderPhoneContentLayout.removeAllViews();

                    for (OrdersBean.ProfessionalsBean b : bean.getProfessionals()) {
                        View v = LayoutInflater.from(context).inflate(R.layout.order_item_phone_layout, null, false);
                        TextView name = (TextView) v.findViewById(R.id.name);

                        name.setText(b.getMobile());
                        // Each phone row gets its own call binding with that professional's mobile
                        // string.
                        actionHelper.bindPhoneCall(v, b.getMobile());
                        holder.orderPhoneContentLayout.addView(v);
                    }
                } else {
                    holder.orderPhoneLayout.setVisibility(View.GONE);
                }
            } else {
                holder.orderHeadLayout.setVisibility(View.GONE);
                holder.orderPhoneLayout.setVisibility(View.GONE);
            }

            /**
             * 每种状态都重新设置各控件的可见性
             */
            int status = OrderStatus.statusToIndex(orders.get(groupPosition).getStatus().getString_code());
            // Each case sets every button and every row layout again, because views are recycled.
            // button1 and button2 keep their last visibility in cases 6 and 7 apart from the
            // explicit sets. An index outside 0 to 7 changes nothing
            // here.
            switch (status) {
                // Pending payment: button2 cancels with code 129 and button3 pays, with payEnabled
                // choosing code 0 over 128. Only this case and the finished, cancelled and expired
                // cases pass groupPosition == 0 to bindDetailRows, so only their first card shows
                // the cycle layout.
                case OrderStatus.STATUS_PENDING_PAYMENT: {
                    holder.button2.setText("取消订单");
                    holder.button3.setText("立即支付");
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button3.setVisibility(View.VISIBLE);

                    actionHelper.bindActionClick(holder.button2, bean, 129);
                    if (payEnabled) {
                        actionHelper.bindActionClick(holder.button3, bean, 0);
                    } else {
                        actionHelper.bindActionClick(holder.button3, bean, 128);
                    }

                    holder.orderBottomGroupButtons.setVisibility(View.GONE);
                    holder.llOrderIdLayout.setVisibility(View.VISIBLE);
                    holder.llServiceIdLayout.setVisibility(View.VISIBLE);
                    holder.llPayTimeLayout.setVisibility(View.GONE);
                    holder.llTotalPriceLayout.setVisibility(View.VISIBLE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.GONE);

                    bindDetailRows(groupPosition == 0, holder, bean);
                    break;
                }

                // Paid: only the cancel button shows, bound to 129, and the rows always use the
                // single-visit layout, even for group 0.
                case OrderStatus.STATUS_PAID: {
                    holder.button2.setText("取消订单");
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button3.setVisibility(View.GONE);

                    actionHelper.bindActionClick(holder.button2, bean, 129);
                    holder.orderBottomGroupButtons.setVisibility(View.GONE);
                    holder.llOrderIdLayout.setVisibility(View.VISIBLE);
                    holder.llServiceIdLayout.setVisibility(View.VISIBLE);
                    holder.llPayTimeLayout.setVisibility(View.GONE);
                    holder.llTotalPriceLayout.setVisibility(View.VISIBLE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.GONE);
                    bindDetailRows(false, holder, bean);
                    break;
                }

                // Awaiting service: button2 is shown and bound to 129, while button3 gets text but
                // stays hidden. The rows use the single-visit layout.
                case OrderStatus.STATUS_AWAITING_SERVICE: {
                    holder.button3.setText("取消订单");
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button3.setVisibility(View.GONE);
                    actionHelper.bindActionClick(holder.button2, bean, 129);
                    holder.orderBottomGroupButtons.setVisibility(View.GONE);
                    holder.llOrderIdLayout.setVisibility(View.VISIBLE);
                    holder.llServiceIdLayout.setVisibility(View.VISIBLE);
                    holder.llPayTimeLayout.setVisibility(View.GONE);
                    holder.llTotalPriceLayout.setVisibility(View.VISIBLE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.GONE);
                    bindDetailRows(false, holder, bean);
                    break;
                }

                // Serving: all three buttons get new text on each bind, and button2 and button3
                // are shown.
                case OrderStatus.STATUS_SERVING: {
                    holder.button1.setText("技师迟到");
                    holder.button2.setText("取消订单");
                    holder.button3.setText("服务完成");
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button3.setVisibility(View.VISIBLE);
                    // button1 is bound to 132 but stays hidden. button3 is bound to 130 and shown.
                    actionHelper.bindActionClick(holder.button1, bean, 132);
                    actionHelper.bindActionClick(holder.button2, bean, 129);
                    actionHelper.bindActionClick(holder.button3, bean, 130);
                    holder.orderBottomGroupButtons.setVisibility(View.GONE);
                    holder.llOrderIdLayout.setVisibility(View.VISIBLE);
                    holder.llServiceIdLayout.setVisibility(View.VISIBLE);
                    holder.llPayTimeLayout.setVisibility(View.GONE);
                    holder.llTotalPriceLayout.setVisibility(View.VISIBLE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.GONE);
                    bindDetailRows(false, holder, bean);
                    break;
                }

                // Awaiting review: only button3 shows, bound to 131.
                case OrderStatus.STATUS_AWAITING_REVIEW: {
                    holder.button3.setText("去评价");
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.GONE);
                    holder.button3.setVisibility(View.VISIBLE);
                    actionHelper.bindActionClick(holder.button3, bean, 131);
                    holder.orderBottomGroupButtons.setVisibility(View.GONE);
                    holder.llOrderIdLayout.setVisibility(View.VISIBLE);
                    holder.llServiceIdLayout.setVisibility(View.VISIBLE);
                    holder.llPayTimeLayout.setVisibility(View.GONE);
                    holder.llTotalPriceLayout.setVisibility(View.VISIBLE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.GONE);
                    bindDetailRows(false, holder, bean);
                    break;
                }

                // Finished: no buttons. This is the only case that shows the pay time row.
                case OrderStatus.STATUS_FINISHED: {
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.GONE);
                    holder.button3.setVisibility(View.GONE);
                    holder.orderBottomGroupButtons.setVisibility(View.GONE);
                    holder.llOrderIdLayout.setVisibility(View.VISIBLE);
                    holder.llServiceIdLayout.setVisibility(View.VISIBLE);
                    holder.llPayTimeLayout.setVisibility(View.VISIBLE);
                    holder.llTotalPriceLayout.setVisibility(View.VISIBLE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.GONE);
                    bindDetailRows(groupPosition == 0, holder, bean);
                    break;
                }

                // Cancelled: the only case that hides the order id, service id and total rows and
                // shows the bottom button group and the refund row. No click action is bound here.
                case OrderStatus.STATUS_CANCELLED: {
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.GONE);
                    holder.button3.setVisibility(View.GONE);
                    holder.llOrderIdLayout.setVisibility(View.GONE);
                    holder.llServiceIdLayout.setVisibility(View.GONE);
                    holder.orderBottomGroupButtons.setVisibility(View.VISIBLE);
                    holder.llPayTimeLayout.setVisibility(View.GONE);
                    holder.llTotalPriceLayout.setVisibility(View.GONE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.VISIBLE);
                    bindDetailRows(groupPosition == 0, holder, bean);
                    break;
                }
                // Expired: button3 gets text and code 133 but stays GONE like the other two
                // buttons.
                case OrderStatus.STATUS_EXPIRED: {
                    holder.button3.setText("再次购买");
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.GONE);
                    holder.button3.setVisibility(View.GONE);
                    actionHelper.bindActionClick(holder.button3, bean, 133);
                    holder.llOrderIdLayout.setVisibility(View.VISIBLE);
                    holder.llServiceIdLayout.setVisibility(View.VISIBLE);
                    holder.orderBottomGroupButtons.setVisibility(View.GONE);
                    holder.llPayTimeLayout.setVisibility(View.GONE);
                    holder.llTotalPriceLayout.setVisibility(View.VISIBLE);
                    holder.llServicePriceRefoundLayout.setVisibility(View.GONE);
                    bindDetailRows(groupPosition == 0, holder, bean);
                    break;
                }
            }

            /**
             * 用于绑定id 等   以及 格式化的时间日期
             */
            holder.llPayTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(new Date(OrderNumberUtil.toEpochSeconds(orderDetail.getPaid_at()) * 1000L)));
            // The values below are written for every status, and the switch above decides which
            // rows show them. The pay time comes from the whole detail's paid_at, not from this
            // order. Multiplying seconds by 1000 gives the milliseconds Date expects, and the
            // result is formatted in the device's default time zone.
            holder.llServiceObject.setText(bean.getTitle());

            holder.llServiceNumb.setText(bean.getService_description());
            // Concatenating with an empty string turns the id into its decimal text, and the same
            // value goes to two views.
            holder.llOrderId.setText(bean.getId() + "");
            holder.llOrderId1.setText(bean.getId() + "");
            holder.llOrderPlaceAtTime.setText(OrderDateUtils.formatDateTime(OrderNumberUtil.toEpochSeconds(bean.getPlaced_at()) * 1000L));

            // llServiceId1 receives the cancellation time, and llOrderPayTime receives the reason
            // for cancelling.
            holder.llServiceId1.setText(OrderDateUtils.formatDateTime(OrderNumberUtil.toEpochSeconds(bean.getCancelled_at()) * 1000L));
            holder.llOrderPayTime.setText(bean.getReason_for_cancelled());
            /**
             * 显示退款金额  以及 各种费用
             */
            holder.llTotalPrice.setText(bean.getGrand_total_amount() + "元");
            // The price title is reset on every bind. Amounts are appended with the currency unit
            // in whatever string form the amount values give.
            holder.llServicePriceTitle.setText("订单金额：");
            holder.llServicePrice.setText(bean.getTotal_amount() + "元");
            holder.llServicePriceRefound.setText(bean.getCancel_money() + "元");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so interaction in a card goes through the click and call
        // bindings set in getChildView.
        return false;
    }

    /**
     * 用于绑定不同类型的label  以及 value
     */
    private void bindDetailRows(boolean isOnceBuyingType, ViewChildHolder holder, OrdersBean bean) {

        // true draws the cycle form. The time container is emptied, then one TextView per
        // cycle-table entry reads every (weekday) time and frequency label, and the four rows
        // become first service time, cycle length in weeks, address and placed time. false hides
        // the cycle container and shows address, visit time, remark and job number. The same four
        // row views carry both meanings, and only their titles tell them apart.
        if (isOnceBuyingType) {
            holder.orderServiceTimeLayout.removeAllViews();
            for (int i = 0; i < orderDetail.getCycling_table().size(); i++) {
                CyclingTableBean c = (CyclingTableBean) orderDetail.getCycling_table().get(i);

                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(context.getResources().getColor(R.color.v6_black_33));
                // setTextSize(float) takes scaled pixels, so the size follows the user's font
                // scale.
                tv.setTextSize(14);
                StringBuilder sb = new StringBuilder();
                sb.append("每").append(" (")
                        .append(OrderDateUtils.getWeekdayLabel(OrderNumberUtil.toInt(c.getWeek())))
                        .append(") ")
                        .append(OrderDateUtils.formatHalfDayTime(OrderNumberUtil.toHalfDayHours(c.getTime()))).append(" ")
                        .append(OrderDateUtils.getCycleLabel(OrderNumberUtil.toInt(orderDetail.getFrequency())));
                tv.setText(sb.toString());

                // Every entry after the first gets an 8 dp top padding as spacing. With three
                // entries, rows 1 and 2 are padded and row 0 sits flush.
                if (i != 0) {
                    tv.setPadding(0, DensityUtils.dipToPx(8), 0, 0);
                }

                holder.orderServiceTimeLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            holder.orderCycleServiceTimeLayout.setVisibility(View.VISIBLE);

            holder.llServiceAddrsTitle.setText("首次服务：");
            holder.llServiceAddrs.setText(OrderDateUtils.formatDateTime(OrderNumberUtil.toEpochSeconds(bean.getVisit_time()) * 1000L));
            holder.llServiceTimeTitle.setText("服务周期：");
            holder.llServiceTime.setText(orderDetail.getDuration_week() + " 周");

            holder.llServiceRemarkTitle.setText("服务地址：");
            // The landmark and line are joined with no separator.
            holder.llServiceRemark.setText(bean.getAddress().getLand_mark() + bean.getAddress().getLine());

            holder.llServiceIdTitle.setText("下单时间：");
            // Uses the same yyyy/MM/dd HH:mm:ss pattern and default time zone as the pay time. The
            // other dates here go through OrderDateUtils instead.
            holder.llServiceId.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(new Date(OrderNumberUtil.toEpochSeconds(bean.getPlaced_at()) * 1000L)));

        } else {
            // Only the outer cycle container is hidden. The TextViews added earlier stay inside it
            // until the next true call empties it.
            holder.orderCycleServiceTimeLayout.setVisibility(View.GONE);

            holder.llServiceAddrsTitle.setText("服务地址：");
            holder.llServiceAddrs.setText(bean.getAddress().getLand_mark() + bean.getAddress().getLine());
            holder.llServiceTimeTitle.setText("服务时间：");
            holder.llServiceTime.setText(OrderDateUtils.formatDateTime(OrderNumberUtil.toEpochSeconds(bean.getVisit_time()) * 1000L));

            holder.llServiceRemarkTitle.setText("备        注：");
            holder.llServiceRemark.setText(bean.getRemark());

            holder.llServiceIdTitle.setText("工单编号：");
            holder.llServiceId.setText(bean.getJob_no());
        }


    }

    /**
     * Holder for a child card. Each field maps to one id in the card layout and is filled in the
     * constructor, so the layout must contain all of them.
     */
    static class ViewChildHolder {
        @Bind(R.id.order_head_content)
        LinearLayout orderHeadContent;
        @Bind(R.id.order_head_layout)
        LinearLayout orderHeadLayout;
        @Bind(R.id.order_phone_layout)
        LinearLayout orderPhoneLayout;
        @Bind(R.id.order_phone_content_layout)
        LinearLayout orderPhoneContentLayout;

        @Bind(R.id.content_layout)
        LinearLayout contentLayout;
        @Bind(R.id.ll_service_object)
        TextView llServiceObject;
        @Bind(R.id.order_service_time_layout)
        LinearLayout orderServiceTimeLayout;
        @Bind(R.id.order_cycle_service_time_layout)
        LinearLayout orderCycleServiceTimeLayout;
        @Bind(R.id.ll_service_numb)
        TextView llServiceNumb;
        @Bind(R.id.ll_service_addrs_title)
        TextView llServiceAddrsTitle;
        @Bind(R.id.ll_service_addrs)
        TextView llServiceAddrs;
        @Bind(R.id.ll_service_time_title)
        TextView llServiceTimeTitle;
        @Bind(R.id.ll_service_time)
        TextView llServiceTime;
        @Bind(R.id.ll_service_remark)
        TextView llServiceRemark;
        @Bind(R.id.ll_service_remark_title)
        TextView llServiceRemarkTitle;
        @Bind(R.id.ll_service_remark_layout)
        LinearLayout llServiceRemarkLayout;
        @Bind(R.id.ll_service_price_title)
        TextView llServicePriceTitle;
        @Bind(R.id.ll_service_price)
        TextView llServicePrice;
        @Bind(R.id.ll_total_price)
        TextView llTotalPrice;

        @Bind(R.id.ll_total_price_layout)
        LinearLayout llTotalPriceLayout;
        @Bind(R.id.ll_order_id_layout)
        LinearLayout llOrderIdLayout;
        @Bind(R.id.ll_order_id)
        TextView llOrderId;

        @Bind(R.id.ll_service_id_title)
        TextView llServiceIdTitle;
        @Bind(R.id.ll_service_id)
        TextView llServiceId;
        @Bind(R.id.ll_service_id_layout)
        LinearLayout llServiceIdLayout;
        @Bind(R.id.ll_pay_time_title)
        TextView llPayTimeTitle;
        @Bind(R.id.ll_service_price_refound_layout)
        LinearLayout llServicePriceRefoundLayout;
        @Bind(R.id.ll_service_price_refound)
        TextView llServicePriceRefound;
        @Bind(R.id.lll_pay_time)
        TextView llPayTime;
        @Bind(R.id.ll_pay_time_layout)
        LinearLayout llPayTimeLayout;
        @Bind(R.id.button1)
        TextView button1;
        @Bind(R.id.button2)
        TextView button2;
        @Bind(R.id.button3)
        TextView button3;
        @Bind(R.id.ll_order_id1)
        TextView llOrderId1;
        @Bind(R.id.ll_service_id1)
        TextView llServiceId1;
        @Bind(R.id.ll_order_place_at_time)
        TextView llOrderPlaceAtTime;
        @Bind(R.id.ll_order_pay_time)
        TextView llOrderPayTime;
        @Bind(R.id.order_bottom_group_buttons)
        LinearLayout orderBottomGroupButtons;
        @Bind(R.id.warn_layout)
        LinearLayout warnLayout;

        ViewChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
