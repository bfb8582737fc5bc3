/*
 * Renders coupons as list rows and handles taps on them. getView inflates a row only when no
 * recycled view is given, keeps a ViewHolder in its tag, then fills it from the coupon at that
 * position. Free-trial coupons get a separate look. A tap has two outcomes set by selectMode. When
 * it is 2, the coupon goes back to the coupon screen through EventBus and that screen closes.
 * Otherwise the tap follows the coupon's deep-link action.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.mine.activity.CouponActivity;
import com.selrorix.android.apps.customer.mine.bean.CouponDetailBean;
import com.selrorix.android.apps.customer.mine.bean.CouponSelect;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    /**
     * getView never reads these adapter-level bindings; rows use the ViewHolder fields instead.
     */
    @Bind(R.id.coupon_card_name)
    TextView couponCardName;
    @Bind(R.id.coupon_card_type_detail)
    TextView couponCardTypeDetail;
    @Bind(R.id.coupon_card_unit)
    TextView couponCardUnit;
    @Bind(R.id.coupon_textView_type)
    TextView couponTextViewType;
    @Bind(R.id.give_textView_term2)
    TextView giveTextViewTerm2;
    private Context context;
    private List<CouponDetailBean.CouponsBean> data;
    private int selectMode;

    public CouponAdapter(Context context, List<CouponDetailBean.CouponsBean> data, int selectMode) {
        this.context = context;
        this.data = data;
        this.selectMode = selectMode;
    }
    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the caller must do that to
     * redraw.
     */
    public void setData(List<CouponDetailBean.CouponsBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // data must not be null, because getCount and getView read it directly.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // stored as the tag; a recycled view reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_coupon, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener captures this row's coupon rather than whatever the
        // holder shows later.
        final CouponDetailBean.CouponsBean coupon = data.get(i);
        // 优惠券
        if (!coupon.isIs_free_trial()) {
            holder.ivMiandan.setImageResource(R.mipmap.yhq_content_bg_4);
            holder.couponCardUnit.setVisibility(View.VISIBLE);
            // The amount string is parsed and cast to int, which truncates, so 25.80 shows as 25.
            // A non-numeric amount throws NumberFormatException.
            holder.couponCardName.setText("" + ((int) Double.parseDouble(coupon.getAmount())));
            holder.couponCardNameLimit.setText(coupon.getValid_limit() + " ");
        } else {
            // 免单券
            holder.ivMiandan.setImageResource(R.mipmap.yhq_content_bg_2);
            // Free-trial coupons hide the unit and clear the limit text, because a recycled row
            // may still carry them from a regular coupon.
            holder.couponCardUnit.setVisibility(View.GONE);
            holder.couponCardName.setText("免单");
            holder.couponCardNameLimit.setText("");
        }
        holder.couponTextViewType.setText(coupon.getKind_name());

        holder.couponCardTypeDetail.setText(coupon.getDesign_name());
        // 添加优惠券有效日期
        holder.giveTextViewTerm2.setText("有效期" + coupon.getValid_from() + "至" + coupon.getValid_to());
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择模式下回传所选优惠券，否则进行deeplink跳转
                if (selectMode == 2) {
                    CouponSelect couponSelect = new CouponSelect();
                    couponSelect.setCouponId("" + coupon.getId());
                    couponSelect.setCouponName(coupon.getKind_name() + " " + coupon.getAmount());
                    couponSelect.setAmouont(Double.parseDouble(coupon.getAmount()));
                    EventBus.getDefault().post(couponSelect);
                    ((CouponActivity) context).finish();
                } else {
                    String action = coupon.getAction();
                    Log.e("tag", " "+action);
                    // Deep links are followed only for a non-empty action other than the literal
                    // string null.
                    if (!TextUtils.isEmpty(action) &&!"null".equals(action)) {
                        DeepLinkRouter.getInstance(context).handleUri(action);
                    }
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.coupon_textView_type)
        TextView couponTextViewType;
        @Bind(R.id.coupon_card_unit)
        TextView couponCardUnit;
        @Bind(R.id.coupon_card_name)
        TextView couponCardName;
        @Bind(R.id.coupon_card_name_limit)
        TextView couponCardNameLimit;
        @Bind(R.id.coupon_card_type_detail)
        TextView couponCardTypeDetail;
        @Bind(R.id.give_textView_term2)
        TextView giveTextViewTerm2;
        @Bind(R.id.iv_miandan)
        ImageView ivMiandan;
        @Bind(R.id.rootview)
        RelativeLayout rootview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
