/*
 * Lists bills for invoicing, grouped by month, and lets the user tick them. Each row shows the
 * first seven characters of timeStr as a month header, plus the title, the full time text and the
 * amount after a ￥ sign. Only the first row of each month shows the header and divider; getView
 * decides this by comparing with the previous bill, so bills of the same month must be next to
 * each other in the list. Tapping a row flips that bill's isChecked flag in the shared list, swaps
 * the checkbox image and posts one reused Message on the default EventBus. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine_new.bean.IssueInvoicesBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 开发票列表的适配器
 */
public class IssueAdapter extends BaseAdapter {
    private final Context context;
    private final List<IssueInvoicesBean.BillsBean> bills;
    /**
     * One Message is created with the adapter, and its what value is set once in the constructor.
     * Every tap posts that same object, so a subscriber learns only that some selection changed,
     * not which bill changed.
     */
    private  final Message message=new Message();
    public IssueAdapter(Context context, List<IssueInvoicesBean.BillsBean> bills) {
        message.what=955555;
        this.context = context;
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.issue_invoice_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final IssueInvoicesBean.BillsBean bill = bills.get(i);
        String time = bill.timeStr;
        // The month key is the first seven characters of timeStr. A timeStr shorter than seven
        // characters makes substring throw.
        String substring = time.substring(0, 7);
        viewHolder.tvItemMonth.setText(substring);
        viewHolder.tvContentItem.setText(bill.title);
        viewHolder.tvTimeItem.setText(bill.timeStr);
        viewHolder.tvMoneySum.setText(String.valueOf("￥"+bill.amount));


        //分组的逻辑(显示月份和隐藏月份),分割线的隐藏和显示
        if (i==0){
            // Row 0 always starts a group, so its header and divider are shown.
            viewHolder.tvItemMonth.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }else {
            // The row compares its seven-character prefix with the previous bill's, ignoring case.
            // A match hides the header and divider; otherwise they are shown. Both branches set
            // visibility, because a recycled row may still carry the state of its earlier bill.
            if (bills.get(i-1).timeStr.substring(0,7).equalsIgnoreCase(substring)){
                viewHolder.tvItemMonth.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
            }else{
                viewHolder.tvItemMonth.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
        //ListView中item的点击事件
        viewHolder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored on the bill itself, so the choice survives scrolling and is
                // read back when the row is bound again.
                bill.isChecked=!bill.isChecked;
                if (bill.isChecked){
                    viewHolder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_selected);
                }else{
                    viewHolder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_normal);
                }
                // Posted after each toggle. Subscribers must scan the bills' isChecked flags to
                // find the current selection.
                EventBus.getDefault().post(message);

            }
        });

        // The checkbox image is set from the flag on every bind, because a recycled row may still
        // show the previous bill's state.
        if (bill.isChecked){
            viewHolder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_selected);
        }else{
            viewHolder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_normal);
        }
        return view;
    }

    /**
     * Holds the seven views of one bill row. ButterKnife binds them from the row view in the
     * constructor.
     */
    static class ViewHolder {
        @Bind(R.id.tv_item_month)
        TextView tvItemMonth;
        @Bind(R.id.iv_checkbox_item)
        ImageView ivCheckboxItem;
        @Bind(R.id.tv_content_item)
        TextView tvContentItem;
        @Bind(R.id.tv_time_item)
        TextView tvTimeItem;
        @Bind(R.id.tv_money_sum)
        TextView tvMoneySum;
        @Bind(R.id.rl_all_content)
        RelativeLayout rlAll;
        @Bind(R.id.divider_space)
        View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
