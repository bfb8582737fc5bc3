/*
 * Shows a paged list of withdrawal applications with pull-to-refresh and load-more. The base hooks
 * set the layout, build the title bar and attach the adapter to a shared list, then initData
 * fetches the first page. Refresh resets pageNumber to 1 and load-more increments it, and both
 * call getWithdrawalsListData. pageNumber is the state that tells the response callback whether to
 * replace the rows or append to them. The warning text stands in for the list when it ends up
 * empty or a request fails.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.WithdrawalsListAdapter;
import com.selrorix.android.apps.customer.mine.bean.WithdrawalsListBean;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 提现申请列表
 */
public class WithdrawalsRecordActivity extends FKBaseActivity {

    @Bind(R.id.wthdrawals_record_listview)
    LRCustomListView wthdrawalsRecordListview;
    @Bind(R.id.wthdrawals_record_warn)
    TextView wthdrawalsRecordWarn;
    Context context;
    /**
     * The one list the adapter was built with; it is changed in place and never replaced, so
     * notifyDataSetChanged is enough to redraw.
     */
    List<WithdrawalsListBean> list;
    WithdrawalsListAdapter withdrawalsListAdapter;
    /**
     * 页数
     */
    private int pageNumber = 1;
    /**
     * 数量
     */
    private int pageSize = 8;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_wthdrawals_record);
    }

    @Override
    public void findViews() {
        context = this;
        builder.setBackEnabled(true).setTitle("提现申请列表").build();
        list = new ArrayList<>();
        withdrawalsListAdapter = new WithdrawalsListAdapter(context, list);
        wthdrawalsRecordListview.setAdapter(withdrawalsListAdapter);
    }

    @Override
    public void initData() {
        getWithdrawalsListData();
    }

    @Override
    public void setListeners() {
        wthdrawalsRecordListview.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getWithdrawalsListData();
            }
        });
        wthdrawalsRecordListview.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Page numbers start at 1. With pageSize 8, the third load-more after a refresh
                // asks for page 4, items 25 to 32, which are appended after the first 24.
                pageNumber = pageNumber + 1;
                getWithdrawalsListData();
            }
        });
    }

    private void getWithdrawalsListData() {
        Map map = new HashMap();
        map.put("pageNumber", "" + pageNumber);
        map.put("pageSize", "" + pageSize);
        HttpClient2.request(ApiConfig.WITHDRAW_APPLY_LIST_PATH, map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            private void handleResponse(String result) {
                Log.d("hxx", "" + result);
                try {
                    // Page 1 means a refresh or the first load, so old rows are dropped before
                    // parsing; any other page keeps them and only ends the load-more state.
                    if (pageNumber == 1) {
                        list.clear();
                        wthdrawalsRecordListview.onRefreshComplete();
                    } else {
                        wthdrawalsRecordListview.onLoadComplete();
                    }
                    // The body must be a top-level JSON array; each element is turned back into a
                    // string and mapped by Gson into a bean, in server order.
                    JSONArray jsonData = new JSONArray(result);
                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject obj = jsonData.getJSONObject(i);
                        WithdrawalsListBean listBean = new Gson().fromJson(obj.toString(), WithdrawalsListBean.class);
                        list.add(listBean);
                    }
                    withdrawalsListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every parsing outcome, so a first page that yields zero rows shows
                // the warning.
                if (list.size() == 0) {
                    wthdrawalsRecordWarn.setVisibility(View.VISIBLE);
                } else {
                    wthdrawalsRecordWarn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For an HTTP error, only status 400 gives a toast: the body's msg field, or the
                // raw body if it is not JSON with that key. Other status codes show no message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.show(context, jsonObject.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(context, httpEx.getResult());
                        }
                    }
                } else { // 其他错误
                    ToastUtil.show(context, "网络异常");
                }
                ex.printStackTrace();
                // The warning is shown on every failure. For page 1 the list is also emptied and
                // redrawn; for later pages the loaded rows stay and only the load-more state ends.
                wthdrawalsRecordWarn.setVisibility(View.VISIBLE);
                if (pageNumber == 1) {
                    list.clear();
                    withdrawalsListAdapter.notifyDataSetChanged();
                    wthdrawalsRecordListview.onRefreshComplete(); // 刷新失败
                } else {
                    wthdrawalsRecordListview.onLoadComplete();// 加载失败
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated ViewBinder; the layout must already be set
        // for the required views to be found.
        ButterKnife.bind(this);
    }
}
