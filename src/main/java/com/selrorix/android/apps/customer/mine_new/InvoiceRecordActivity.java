/*
 * Lists the user's invoice records page by page from the invoices endpoint. getData requests one
 * page, appends its items to data and updates paging on the list. initData loads page 1, and each
 * onLoadMore from the list requests currentIndex. After every request, onFinished shows the list
 * when data holds anything and the empty-state text otherwise.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine_new.adapter.InvoiceListAdapter;
import com.selrorix.android.apps.customer.mine_new.bean.InvoiceListBean;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRCustomListViewHideFoot;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * @Description :  发票记录
 */
public class InvoiceRecordActivity extends FKBaseActivity implements LRCustomListViewHideFoot.LoadMoreListener {
    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Bind(R.id.rv_invoice_record)
    LRCustomListViewHideFoot rvRecord;
    @Bind(R.id.tips_no_content)
    TextView noContent;

    private InvoiceListAdapter adapter;
    private List<InvoiceListBean.InvoicesBean> data;
    /**
     * Next page to request; it starts at 1 and goes up only after a page that reports more pages
     * and carries items.
     */
    private int  currentIndex=1;

    @Override
    public void dealLogicBeforeFindView() {
        data = new ArrayList<>();
        setContentView(R.layout.activity_invoice_record);
        setTranslucentStatus(true);
    }

    @Override
    public void initData() {

        // Page 1 is requested directly, so currentIndex still reads 1 until this reply moves it
        // on.
        getData(1);
    }

    /**
     * Each call appends to data; nothing is cleared, so calling it twice for one page would show
     * those items twice.
     */
    private void getData(int pageNo) {

        HttpClient2.get("/v5plus/account/invoices?page_no="+pageNo, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            public void handleResult(String result) {
                // Ends the list's loading state first, even if the body turns out empty.
                rvRecord.onLoadComplete();
                if (!TextUtils.isEmpty(result)) {
                    InvoiceListBean invoiceListBean = new Gson().fromJson(result, InvoiceListBean.class);

                    if (invoiceListBean.invoices!=null&&invoiceListBean.invoices.size()>0) {
                        // data is the list passed to the adapter in findViews, so appending here
                        // and notifying refreshes what the list shows.
                        data.addAll(invoiceListBean.invoices);
                        adapter.notifyDataSetChanged();
                    }
                    // Worked example: page 1 with items and has_next_page sets currentIndex to 2,
                    // so the next onLoadMore asks for page 2; a reply without has_next_page turns
                    // loading more off.
                    if (invoiceListBean.has_next_page) {
                        // A has_next_page reply with no items leaves the index unchanged, so the
                        // same page is asked for again. A null invoices list counts as no
                        // items.
                        if (invoiceListBean.invoices!=null&&invoiceListBean.invoices.size()>0){
                            currentIndex++;
                        }
                        rvRecord.setCanLoadMore(true);
                        rvRecord.setAutoLoadMore(true);

                    } else {
                        rvRecord.setCanLoadMore(false);
                        rvRecord.setAutoLoadMore(false);
                    }

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error toasts use ContextUtil.getContext() rather than the activity, with the
                // same 400-only message rule as the request's success path.
                rvRecord.onLoadComplete();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(httpEx.getResult());
                            ToastUtil.showMsg(ContextUtil.getContext(), json.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showMsg(ContextUtil.getContext(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showMsg(ContextUtil.getContext(), "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows both success and error, so a failed first load with no items
                // shows the empty-state text.
                if (data.size()==0){
                    noContent.setVisibility(View.VISIBLE);
                    rvRecord.setVisibility(View.GONE);
                }else {
                    noContent.setVisibility(View.GONE);
                    rvRecord.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void findViews() {
        DisplayUtils.setStatusBarPadding(topStatusBar);
        // Must run before any reply arrives, since handleResult calls notifyDataSetChanged on this
        // adapter.
        adapter=new InvoiceListAdapter(this,data);
        rvRecord.setAdapter(adapter);
        rvRecord.setOnLoadListener(this);
        noContent.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Asks for currentIndex, which the last reply has already advanced past the pages loaded
        // so far.
        getData(currentIndex);

    }
}
