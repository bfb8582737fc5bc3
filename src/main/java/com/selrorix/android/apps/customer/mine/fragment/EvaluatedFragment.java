/*
 * Shows a paged list of jobs fetched from the server, with pull-to-refresh and load-more. Each
 * fetch goes through getWaitService, which sends a page request. The response is parsed in
 * getWaitServiceListJsonAnalytic, which hands the jobs to mHandler as a message, and the handler
 * then updates the shared mList, the adapter and the list view's loading state. mCount is the page
 * number shared by all fetches: refresh and onResume reset it to 1, and load-more raises it. Views
 * must be bound in onCreateView before any fetch, because the fetch touches them directly.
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
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.OrderEvaluateDAdapter;
import com.selrorix.android.apps.customer.mine.bean.WaitServiceBean;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 用户界面
 *
 */
public class EvaluatedFragment extends FKBaseFragment {

    private final static String TAG = "EvaluatedFragment";
    /**
     * Message codes for mHandler. For one response, LOAD_DATA_ALL is always sent after the data
     * message, so the list is marked complete only after its refresh or load indicator has been
     * stopped.
     */
    private static final int LOAD_DATA_FINISH = 10;        //下拉加载更多
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_DATA_ALL = 12;        //已经加载完全部数据

    @Bind(R.id.listView)
    LRCustomListView mListView;
    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;
    @Bind(R.id.ll_empty_order)
    LinearLayout llEmpty;

    private OrderEvaluateDAdapter mAdapter;

    private View view;

    private List<WaitServiceBean.JobsBean> mList = new ArrayList<WaitServiceBean.JobsBean>();

    /**
     * Page number sent as pageNumber. It starts at 1, so after two load-more pulls it is 3.
     */
    private int mCount = 1;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment, and all changes to mList and the adapter happen here. The
     * mListView checks cover messages that arrive after onDestroyView has unbound the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (mAdapter != null) {
                        // Load-more appends, so page 2's ten items follow page 1's in the same
                        // list.
                        mList.addAll((List<WaitServiceBean.JobsBean>) msg.obj);
                        mAdapter.setJobs(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null)
                        mListView.stopLoadMore();
                    break;
                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        // Refresh replaces the list reference with the received list, so later
                        // load-more pages are appended to that new list and the previous one is
                        // dropped.
                        mList = (List<WaitServiceBean.JobsBean>) msg.obj;
                        mAdapter.setJobs(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null)
                        mListView.stopRefresh();
                    break;
                case LOAD_DATA_ALL:
                    if (mListView != null)
                        mListView.setLoadAll();
                    break;

            }
        }
    };

    @Override
    public void initViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_waitevaluate, null);
        // Binding must happen before initView, which uses mListView right away.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }


    private void initView(View view) {
        // The adapter starts with the same list object, but after a refresh mList points
        // elsewhere, so the handler always passes the current list through setJobs.
        mAdapter = new OrderEvaluateDAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        //下拉加载
        mListView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
                // Refresh restarts paging before the request, so the response replaces the whole
                // list with page 1.
                mCount = 1;
                getWaitService(0);
            }
        });
        //加载更多
        mListView.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.e(TAG, "onLoad");
                // Raised before the request so getWaitService asks for the next page, for example
                // 1 becomes 2.
                mCount++;
                getWaitService(1);
            }
        });
        //点击item
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Log.e(TAG, "click position:" + pos);
            }
        });
    }

    @Override
    public void findViews() {

    }


    @Override
    public void setListeners() {

    }


    @Override
    public void initData() {

    }

    /**
     * order 0 means refresh and 1 means load-more. It decides whether the full-screen loading
     * layout is shown, how the result is merged into mList, and which list-view indicator is
     * stopped on error. It reads mCount at call time, so callers set the page before calling.
     */
    void getWaitService(final int order) {
        if (order == 0)
            llShowLoading.setVisibility(View.VISIBLE);
        String url = ApiConfig.WORK_ORDER_LIST_PATH;
        Map<String, String> map = new HashMap<>();
        // Fixed query values: only pageNumber changes between calls, with ten items per page.
        map.put("type", String.valueOf(2));
        map.put("companyType", String.valueOf(0));
        map.put("pageNumber", String.valueOf(mCount));
        map.put("pageSize", String.valueOf(10));
        HttpClient2.request(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.debug("获取数据getHourUrl", s);
                getWaitServiceListJsonAnalytic(order, s);
                // Hidden after parsing. The null check covers a response that arrives after the
                // views were unbound.
                if (llShowLoading != null)
                    llShowLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a 400 response shows a message: the body's msg field if the body parses as
                // JSON, otherwise the raw body. Other HTTP codes show nothing, and non-HTTP
                // failures show a network-error toast.
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject err = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(getActivity(), err.getString("msg"));
                        } catch (Exception e) {
                            throwable.printStackTrace();
                            ToastUtil.showToast(getActivity(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "网络异常");
                }
                // Undoes the increment from load-more. A failed refresh keeps the page number at 1.
                if (order == 1)
                    mCount--;
                if (llShowLoading != null)
                    llShowLoading.setVisibility(View.GONE);
                if (mListView != null) {
                    if (order == 0)
                        mListView.stopRefresh();
                    else
                        mListView.stopLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 解析列表数据
     *
     * @param command 0: refresh 1: load
     * @param json    json
     */
    public void getWaitServiceListJsonAnalytic(int command, String json) {
        // Parses the whole response with Gson. Any exception, such as malformed JSON or a null
        // jobs list, is logged and swallowed, and in that case no message reaches mHandler.
        try {
            WaitServiceBean waitServiceBean = new Gson().fromJson(json, WaitServiceBean.class);
            Message msg1;
            if (command == 0) {
                msg1 = mHandler.obtainMessage(REFRESH_DATA_FINISH, waitServiceBean.getJobs());
                // Only a refresh toggles the empty layout: an empty first page shows it, and any
                // non-empty page hides it.
                if (waitServiceBean.getJobs().size()>0){
                    llEmpty.setVisibility(View.GONE);
                }else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else
                msg1 = mHandler.obtainMessage(LOAD_DATA_FINISH, waitServiceBean.getJobs());

            mHandler.sendMessage(msg1);
            // When the server reports no next page, LOAD_DATA_ALL is queued behind the data
            // message, so the list view stops loading first and is then marked complete.
            if (!waitServiceBean.isHas_next_page()) {
                Message msg = mHandler.obtainMessage(LOAD_DATA_ALL);
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, which is also where the fragment's first load happens,
        // since onCreateView sends no request.
        mCount = 1;
        getWaitService(0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. Later network callbacks and handler messages depend on the null
        // checks above to avoid touching them.
        ButterKnife.unbind(this);
    }
}
