/*
 * Shows one invoice fetched by the id passed in the launching intent. The base activity's
 * lifecycle hooks set the layout and status bar padding, create the expand helper and start the
 * request. On success dealResult parses the JSON reply with Gson into header fields and per-order
 * rows, and it sums the order amounts for the total. Three sections each switch between a compact
 * and a large view through ExpandUtils when the user clicks. mContext and showUtils are set in the
 * hooks and later read by the network callback and the click handler.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine_new.bean.InvoiceDetailBean;
import com.selrorix.android.apps.customer.util.DateUtils;
import com.selrorix.android.apps.customer.util.ExpandUtils;
import com.selrorix.android.apps.customer.util.ToastUtil;

import org.json.JSONObject;

import java.math.BigDecimal;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * The base activity drives the screen through the overridden hooks. Views come from the generated
 * binder.
 */
public class InvoiceDetailActivity extends FKBaseActivity {

    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Bind(R.id.iv_back)
    FrameLayout ivBack;
    @Bind(R.id.invoice_title)
    TextView invoiceTitle;
    @Bind(R.id.invoice_amount)
    TextView invoiceAmount;
    @Bind(R.id.invoice_date)
    TextView invoiceDate;
    @Bind(R.id.invoice_xiM)
    TextView invoiceXiM;
    @Bind(R.id.invoice_person_numb)
    TextView invoicePersonNumb;
    @Bind(R.id.invoice_daima)
    TextView invoiceDaima;
    @Bind(R.id.invoice_haoma)
    TextView invoiceHaoma;
    @Bind(R.id.invoice_jiaoyan)
    TextView invoiceJiaoyan;
    @Bind(R.id.iv_expand_top)
    ImageView ivExpandTop;
    @Bind(R.id.invoice_address)
    TextView invoiceAddress;
    @Bind(R.id.invoice_name)
    TextView invoiceName;
    @Bind(R.id.invoice_tips)
    TextView invoiceTips;
    @Bind(R.id.iv_expand_middle)
    ImageView ivExpandBottom;
    @Bind(R.id.rl_expand_top)
    RelativeLayout topRlExpand;
    @Bind(R.id.rl_expand_middle)
    RelativeLayout bottomRlExpand;
    @Bind(R.id.middle_little_view)
    LinearLayout middleLittleView;
    @Bind(R.id.middle_large_view)
    LinearLayout middleLargeView;
    @Bind(R.id.top_large_view)
    LinearLayout topLargeView;
    @Bind(R.id.top_little_view)
    LinearLayout topLittleView;
    @Bind(R.id.bottom_large_view)
    LinearLayout bottomLargeView;
    @Bind(R.id.bottom_little_view)
    LinearLayout bottomLittleView;
    /**
     * dealResult adds one inflated row to this container for each non-null order item.
     */
    @Bind(R.id.ll_container_invoice)
    LinearLayout llcontainer;//存放文字
    /**
     * Receives the order count text in dealResult, the same text as invoiceTips.
     */
    @Bind(R.id.tv_total_info)
    TextView tvToatalInfo;
    @Bind(R.id.little_order_amount)
    TextView little_order_amount;

    /**
     * Tag for the raw reply logged in dealResult.
     */
    private static final String TAG = "InvoiceDetailActivity";
    /**
     * Holds the activity so the anonymous network callback can show toasts without referring to
     * the outer class.
     */
    private Context mContext;
    /**
     * Created in setListeners and used only by onViewClicked to expand and collapse sections.
     */
    private ExpandUtils showUtils;
    /**
     * Sets the content view here so the ids bound to the fields exist in the view tree. The status
     * bar is made translucent before inflation, and topStatusBar later gets padding to make room
     * for it.
     */
    @Override
    public void dealLogicBeforeFindView() {
        mContext=this;
        setTranslucentStatus(true);
        setContentView(R.layout.activity_invoice_detail);
    }

    @Override
    public void findViews() {
        // Pads the placeholder view so the header content sits below the translucent status bar.
        DisplayUtils.setStatusBarPadding(topStatusBar);
    }

    @Override
    public void initData() {
        // A missing or empty "id" extra skips the request, so the screen keeps the layout's
        // default texts.
        String id=  getIntent().getStringExtra("id");
        if(!TextUtils.isEmpty(id)){
            // The id is appended unencoded as the query value. The callback's methods run when the
            // request completes, and the views are filled only from onSuccess.
            HttpClient2.request("/v5plus/account/invoice?id=" + id, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String o) {
                    dealResult(o);

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                    // Only HTTP 400 replies show a server message; any other HTTP status shows
                    // nothing. Errors that are not HttpException get a fixed network error toast.
                    if (throwable instanceof HttpException) {
                        HttpException ex = (HttpException) throwable;
                        if (ex.getCode() == 400) {
                            try {
                                // A 400 body is expected to be JSON with a "msg" key. For example
                                // {"msg":"x"} shows "x".
                                JSONObject object = new JSONObject(ex.getResult());
                                ToastUtil.show(mContext, object.getString("msg"));

                            } catch (Exception e) {
                                throwable.printStackTrace();
                                ToastUtil.show(mContext, ex.getResult());
                            }
                        }
                    } else {
                        ToastUtil.show(mContext, "网络异常");
                    }
                }

                // Cancellation and completion need no work, since no loading state is shown.
                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    @Override
    public void setListeners() {
        // Creating the helper here means click handling depends on this hook having run.
        showUtils = new ExpandUtils();
    }

    /**
     * Fills the screen from the JSON string. Gson maps the reply onto InvoiceDetailBean fields by
     * name.
     */
    private void dealResult(String o) {
        // Logs the whole reply at error level so it appears under default log filters.
        Log.e(TAG, "dealResult: "+o);
        InvoiceDetailBean bean = new Gson().fromJson(o,InvoiceDetailBean.class);
        // Gson returns null for an empty reply, and then nothing is filled in.
        if (null==bean)return;
        invoiceTitle.setText(bean.title);
        // The shown total is summed on the client from the items, not taken from the reply. For
        // example, items of 10.5 and 20 show "￥ 30.5". The sum is kept as a decimal, so tenths
        // add up exactly.
        BigDecimal amount=BigDecimal.ZERO;
        for (InvoiceDetailBean.ItemsBean item : bean.items) {
            // Null items add no amount and no row. They still count in the items.size() totals
            // shown below.
            if (null!=item){
                amount=amount.add(BigDecimal.valueOf(item.amount));
             // Each row is inflated without a parent and then appended, so rows appear in reply
             // order.
             View view= View.inflate(this, R.layout.item_invoice_detail_activity, null);
                TextView view_timestamp=(TextView)view.findViewById(R.id.item_time);
                TextView view_project=(TextView)view.findViewById(R.id.item_project);
                TextView view_number=(TextView)view.findViewById(R.id.item_money);
                view_timestamp.setText(DateUtils.formatDate(item.timeline));
                view_project.setText(item.title);
                // The row shows the raw number form of the amount, while the header total uses the
                // BigDecimal plain string.
                view_number.setText(String.valueOf(item.amount));
                llcontainer.addView(view);
            }
        }
//订单金额
        invoiceAmount.setText("￥ "+amount.toPlainString());
        invoiceDaima.setText(bean.code);
        invoiceHaoma.setText(bean.no);
        invoiceJiaoyan.setText(bean.check_code);
        // With three items the text reads "订单信息 (共3个订单)". The same count feeds the two lines after
        // it.
        tvToatalInfo.setText("订单信息 (共"+bean.items.size()+"个订单)");
        invoiceTips.setText("订单信息 (共"+bean.items.size()+"个订单)");
        little_order_amount.setText("(共"+bean.items.size()+"个订单)");
        // The numeric timestamp is turned into a string because DateUtils.formatDate takes the
        // same string form used for item.timeline.
        String date = DateUtils.formatDate(String.valueOf(bean.invoiced_at));
        invoiceDate.setText(date);
        invoiceXiM.setText(bean.invoice_for);
        invoicePersonNumb.setText(bean.tin);
        invoiceAddress.setText(bean.ship_info.address);
        // Recipient and phone are separated by three spaces on one line.
        invoiceName.setText(bean.ship_info.recipient+"   "+bean.ship_info.phone);
    }

    /**
     * The seven ids match the listeners that the generated binder attaches, and each of them calls
     * this method.
     */
    @OnClick({R.id.iv_back, R.id.bottom_little_view, R.id.rl_expand_bottom, R.id.middle_little_view, R.id.rl_expand_middle, R.id.top_little_view, R.id.rl_expand_top})
    public void onViewClicked(View view) {
        // Each section pairs a compact view with a large one. A click on the compact view passes
        // the pair to showLarge, and a click on the section's expand row passes it to showLittle.
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_little_view:
                showUtils.showLarge(topLargeView,topLittleView);
                break;
            case R.id.rl_expand_top:
                showUtils.showLittle(topLargeView,topLittleView);
                break;
            case R.id.middle_little_view:
                showUtils.showLarge(middleLargeView,middleLittleView);
                break;
            case R.id.rl_expand_middle:
                showUtils.showLittle(middleLargeView,middleLittleView);
                break;
            case R.id.bottom_little_view:
                showUtils.showLarge(bottomLargeView,bottomLittleView);
                break;
            case R.id.rl_expand_bottom:
                showUtils.showLittle(bottomLargeView,bottomLittleView);
                break;
        }
    }
}
