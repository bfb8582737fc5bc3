/*
 * Shows a paged list of jobs awaiting evaluation, with pull-to-refresh and load-more. Each fetch
 * goes through getWaitService, whose callback hands the JSON to getWaitServiceListJsonAnalytic.
 * That method parses the response with Gson and posts a message to mHandler, which replaces or
 * extends mList and closes the list's refresh or load indicator. mCount is the page number shared
 * by the refresh listener, the load listener and onResume. Mode 0 means a refresh from page 1, and
 * mode 1 means appending the next page.
 */
package com.selrorix.android.apps.customer.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.fragment.FKBaseFragment;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.OrderEvaluateAdapter;
import com.selrorix.android.apps.customer.mine.bean.WaitServiceBean;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 待评价界面
 */
public class WaitEvaluateFragment extends FKBaseFragment {

    private static final String TAG = "WaitEvaluateFragment";
    /**
     * Handler message codes: 11 replaces the list after a refresh, 10 appends a page and 12 tells
     * the list there is no more data.
     */
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_DATA_FINISH = 10;
    private static final int LOAD_DATA_ALL = 12;
    @Bind(R.id.listView)
    LRCustomListView mListView;
    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;
    @Bind(R.id.ll_empty_order)
    LinearLayout llEmpty;
    private View view;

    /**
     * Backs the adapter, but a refresh swaps in the parsed list as a new reference, so later
     * appends go into that list.
     */
    private List<WaitServiceBean.JobsBean> mList = new ArrayList<WaitServiceBean.JobsBean>();
    private OrderEvaluateAdapter mAdapter;
    /**
     * Page number sent as pageNumber; it starts at 1, a refresh resets it to 1 and a load-more
     * increments it before the request.
     */
    private int mCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView dereferences mListView.
        view = inflater.inflate(R.layout.fragment_waitevaluate, null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initView(View view) {
        mAdapter = new OrderEvaluateAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
                // Resetting before the request makes a refresh ask for page 1 again; for example,
                // mCount 4 after three loads goes back to 1.
                mCount = 1;
                getWaitService(0);
            }
        });
        mListView.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.e(TAG, "onLoad");
                // Incremented before the request, so with mCount at 2 the next call sends
                // pageNumber 3.
                mCount++;
                getWaitService(1);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "click position:" + position);
            }
        });
    }

    //加载待提供服务
    void getWaitService(final int mode) {
        // Only a refresh shows the loading layout; a load-more leaves it hidden.
        if (mode == 0) {
            llShowLoading.setVisibility(View.VISIBLE);
        }
        String getHourUrl = ApiConfig.WORK_ORDER_LIST_PATH;
        Map<String, String> params = new HashMap<>();
        // type and companyType are fixed filters. The page size of 10 matters because a refresh
        // returning fewer than 10 jobs marks the list as fully loaded in the parser.
        params.put("type", String.valueOf(1));
        params.put("companyType", String.valueOf(0));
        params.put("pageNumber", String.valueOf(mCount));
        params.put("pageSize", String.valueOf(10));

        HttpClient2.requestWithParams(getHourUrl, params, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                onResult((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 400 response has its body parsed as JSON and its msg shown, or the raw body
                // shown if that parse fails. Other HTTP codes show nothing, and non-HTTP failures
                // show a generic toast.
                if (ex instanceof HttpException) {
                    HttpException de = (HttpException) ex;
                    if (de.getCode() == 400) {
                        try {
                            JSONObject ofs = new JSONObject(de.getResult());
                            ToastUtil.show(getActivity(), ofs.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(getActivity(), de.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), "网络异常");
                }
                // Undoes the increment so that a failed load-more retries the same page: mCount 3
                // falls back to 2, and the next onLoad asks for 3 again.
                --mCount;
                // The callback can arrive after onDestroyView has unbound the views and set these
                // fields to null.
                if (llShowLoading != null) {
                    llShowLoading.setVisibility(View.GONE);
                }
                if (mListView != null) {
                    // Closes whichever indicator this request's mode started.
                    if (mode == 0) {
                        mListView.refreshComplete();
                    } else {
                        mListView.loadMoreComplete();
                    }
                }
            }

            // Not an override; it is called from onSuccess, which casts the result to String.
            public void onResult(String arg0) {
                LogUtil.debug("获取数据getHourUrl", arg0);
                getWaitServiceListJsonAnalytic(mode, arg0);
                if (llShowLoading != null) {
                    llShowLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * On a refresh this also toggles the empty view from the job count. Any exception, such as
     * malformed JSON or a missing jobs list, is caught and logged, and then no message is posted.
     */
    public void getWaitServiceListJsonAnalytic(int mode, String jsonString) {
        try {
            Gson gson = new Gson();
            WaitServiceBean bean = gson.fromJson(jsonString, WaitServiceBean.class);

            //刷新
            Message message;
            if (mode == 0) {
                message = mHandler.obtainMessage(REFRESH_DATA_FINISH, bean.getJobs());
                if (bean.getJobs().size()>0){
                    llEmpty.setVisibility(View.GONE);
                }else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }else{
             //加载更多
             message = mHandler.obtainMessage(LOAD_DATA_FINISH, bean.getJobs());
            }
            mHandler.sendMessage(message);


            // A refresh with fewer than 10 jobs means everything fits on one page; for example, 7
            // jobs posts LOAD_DATA_ALL right after REFRESH_DATA_FINISH, and the handler processes
            // them in that order.
            if (mode == 0 && bean.getJobs().size()<10){//刷新后的数据小于10禁掉上拉
                message = mHandler.obtainMessage(LOAD_DATA_ALL);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so list and
     * adapter updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (mAdapter != null) {
                        // Appends the new page to the current list and hands it to the adapter
                        // again before notifying it.
                        mList.addAll((List<WaitServiceBean.JobsBean>) msg.obj);
                        mAdapter.setJobs(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null) {
                        mListView.loadMoreComplete();
                    }
                    break;

                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        // Replaces the whole list reference with the first page just parsed.
                        mList = (List<WaitServiceBean.JobsBean>) msg.obj;
                        mAdapter.setJobs(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null) {
                        mListView.refreshComplete();
                    }
                    break;
                case LOAD_DATA_ALL:
                    if (mListView != null)
                        mListView.showNoMoreData();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so pages loaded before leaving the screen are replaced.
        mCount = 1;
        getWaitService(0);
    }

    /**
     * The base-class hooks are left empty; setup happens in onCreateView and initView.
     */
    @Override
    public void findViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
    }
}
