/*
 * Loads bills page by page over HTTP into one list that is re-sorted after every page and shared
 * with IssueAdapter. Ticks in the rows reach this screen as event bus messages and trigger a
 * recount with BigDecimal, whose plain string is shown and later sent on. Registration on the
 * event bus happens before the views exist and ends in onDestroy. A successful return from the
 * invoice form clears the list, the page counter and the sum, then loads from page 1 again.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine_new.adapter.IssueAdapter;
import com.selrorix.android.apps.customer.mine_new.bean.IssueInvoicesBean;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;

/**
 * Bills that can still be invoiced (BILLS_FOR_INVOICE_PATH), newest first under month headings.
 * Ticking bills sums their amounts; "下一步" opens InvoiceInputActivity with the sum ("money") and
 * the ticked bill numbers ("orders").
 */
public class IssueInvoiceActivity extends FKBaseActivity {

    LRCustomListView lvBills;
    TextView tvMoney;
    IssueAdapter adapter;
    /**
     * Grows with each page and is re-sorted in place; the adapter holds this same instance.
     */
    List<IssueInvoicesBean.BillsBean> bills = new ArrayList<>();
    /**
     * The next page to request; it starts at 1 and only moves on when the server reports another
     * page.
     */
    int pageNo = 1;
    /**
     * The ticked total as a plain decimal string, "0" until a bill is ticked.
     */
    String moneySum = "0";

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_issue_invoice);
        // Registered before the rows exist so no tick message is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void findViews() {
        builder.showBack(true).setTitle("按订单开票").build();
        lvBills = (LRCustomListView) findViewById(R.id.lv_bills);
        tvMoney = (TextView) findViewById(R.id.tv_invoice_money);
        adapter = new IssueAdapter(this, bills);
        lvBills.setAdapter(adapter);
        // Load-more stays off until the first response reports another page.
        lvBills.setCanRefresh(false);
        lvBills.setCanLoadMore(false);
        // With nothing loaded the text starts as 合计：￥0.
        showSum();
    }

    @Override
    public void initData() {
        getBills();
    }

    @Override
    public void setListeners() {
        lvBills.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                getBills();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the numbers in the list's sorted order, skipping unticked bills.
                ArrayList<String> orders = new ArrayList<>();
                for (IssueInvoicesBean.BillsBean bill : bills) {
                    if (bill.isChecked) {
                        orders.add(bill.no);
                    }
                }
                if (orders.isEmpty()) {
                    ToastUtil.show(IssueInvoiceActivity.this, "请选择需要开票的订单");
                    return;
                }
                Intent intent = new Intent(IssueInvoiceActivity.this, InvoiceInputActivity.class);
                intent.putExtra("money", moneySum);
                intent.putStringArrayListExtra("orders", orders);
                startActivityForResult(intent, RequestCodes.REQUEST_CODE);
            }
        });
    }

    /** Back from InvoiceInputActivity: the bills again, as the server now gives them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; clearing the list and sum first means ticks on bills from before
        // no longer count.
        if (requestCode == RequestCodes.REQUEST_CODE && resultCode == RESULT_OK) {
            bills.clear();
            pageNo = 1;
            showSum();
            getBills();
        }
    }

    private void getBills() {
        // The page number is appended as a query string, so the path constant must not already
        // carry one.
        HttpClient2.get(ApiConfig.BILLS_FOR_INVOICE_PATH + "?page_no=" + pageNo, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                IssueInvoicesBean bean = new Gson().fromJson(result, IssueInvoicesBean.class);
                // A null body or bill list leaves everything as it was; onFinished still ends the
                // loading footer.
                if (bean == null || bean.bills == null) {
                    return;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (IssueInvoicesBean.BillsBean bill : bean.bills) {
                    // timeline is in seconds and Date takes milliseconds, hence the factor of
                    // 1000.
                    bill.timeStr = format.format(new Date(bill.timeline * 1000));
                }
                bills.addAll(bean.bills);
                // Sorts the whole list, not just the new page, so bills of a later page take their
                // place among earlier ones by BillsBean's own ordering.
                Collections.sort(bills);
                adapter.notifyDataSetChanged();
                // The page counter only advances when more exist, so a repeat call asks for the
                // same last page again.
                if (bean.has_next_page) {
                    pageNo++;
                }
                lvBills.setCanLoadMore(bean.has_next_page);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(IssueInvoiceActivity.this, "网络异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success and after error alike, so the load-more footer is always
                // reset.
                lvBills.onLoadMoreComplete();
            }
        });
    }

    /**
     * Adds up ticked bills only. BigDecimal keeps the sum exact, and toPlainString keeps it out of
     * exponent notation; with nothing ticked the total is "0".
     */
    private void showSum() {
        BigDecimal sum = BigDecimal.ZERO;
        for (IssueInvoicesBean.BillsBean bill : bills) {
            if (bill.isChecked) {
                sum = sum.add(new BigDecimal(bill.amount));
            }
        }
        moneySum = sum.toPlainString();
        tvMoney.setText("合计：￥" + moneySum);
    }

    /**
     * The bill rows post what=955555 on every tick.
     */
    public void onEventMainThread(Message message) {
        // Only the value 955555 triggers a recount; other messages on the bus are ignored here.
        if (message.what == 955555) {
            showSum();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no message is delivered once teardown has begun.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
