/*
 * Shows a paged list of service jobs fetched from the work-order endpoint. onResume and
 * pull-to-refresh reset mCount to page 1 and call getWaitService(0); load-more raises mCount and
 * calls getWaitService(1). On success, getWaitServiceListJsonAnalytic parses the body with Gson
 * and posts messages to mHandler: a refresh replaces mList, a load appends to it, and a missing
 * next page marks the list as complete. On errors the code shows a toast and ends the list's
 * refresh or load state directly. Views come from ButterKnife and are unbound in onDestroyView, so
 * later callbacks test them for null.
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
import com.selrorix.android.apps.customer.mine.adapter.OrderServiceAdapter;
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
 * 自定义待预约的fragment
 */
public class WaitServiceFragment extends FKBaseFragment {

    private static final String TAG = "WaitAppointentFragment";
    @Bind(R.id.listView)
    LRCustomListView mListView;
    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;
    @Bind(R.id.ll_empty_order)
    LinearLayout llEmpty;

    private View view;
    private OrderServiceAdapter mAdapter;
    /**
     * Backing list handed to the adapter. A refresh replaces this reference with the parsed list,
     * and later loads append to that replacement.
     */
    private List<WaitServiceBean.JobsBean> mList = new ArrayList<>();
    /**
     * Message codes handled by mHandler. A refresh sends REFRESH_DATA_FINISH, a load sends
     * LOAD_DATA_FINISH, and LOAD_DATA_ALL follows either when there is no next page.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_DATA_ALL = 12;
    /**
     * One-based page number sent as pageNumber. For example, after pages 1 and 2 are shown, a
     * load-more raises it to 3. If that request fails, onError lowers it back to 2, so the next
     * attempt asks for page 3 again.
     */
    private int mCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_waitservice, null);
        // Must run before initView, which dereferences mListView.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void initViews() {
    }

    private void initView(View view) {
        mAdapter = new OrderServiceAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        //设置刷新回调
        mListView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
                // A refresh starts again from page 1 and passes 0, so the loading layout shows and
                // the result replaces the list.
                mCount = 1;
                getWaitService(0);
            }
        });
        //设置加载更多的回调
        mListView.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.e(TAG, "onLoad");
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

    /**
     * 请求网络数据
     */
    void getWaitService(final int isLoad) {
        if (isLoad == 0) {
            llShowLoading.setVisibility(View.VISIBLE);
        }
        String url = ApiConfig.WORK_ORDER_LIST_PATH;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(0));
        params.put("companyType", String.valueOf(0));
        params.put("pageNumber", String.valueOf(mCount));
        params.put("pageSize", String.valueOf(10));
        HttpClient2.request(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HTTP 400 shows server text: the JSON "msg" field, or the raw body if
                // that parse throws. Other HTTP codes show no toast, and non-HTTP failures show a
                // generic network message.
                if (ex instanceof HttpException) {
                    HttpException e = (HttpException) ex;
                    if (e.getCode() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(e.getResult());
                            ToastUtil.show(getActivity(), jsonObject.getString("msg"));
                        } catch (Exception ex1) {
                            ex.printStackTrace();
                            ToastUtil.show(getActivity(), e.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), "网络异常");
                }
                // Rolls back the page raised by onLoad; a failed refresh keeps mCount at 1.
                if (isLoad == 1)
                    mCount--;
                // The callback can arrive after onDestroyView has nulled the bound views.
                if (llShowLoading != null)
                    llShowLoading.setVisibility(View.GONE);
                if (mListView != null) {
                    if (isLoad == 0) {
                        mListView.finishRefresh();
                    } else {
                        mListView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            // Parsing only posts messages to mHandler, so the list changes on a later pass of the
            // message loop, after the loading layout is hidden here.
            public void handleResponse(String result) {
                LogUtil.d("获取数据getHourUrl", result);
                getWaitServiceListJsonAnalytic(isLoad, result);
                if (llShowLoading != null)
                    llShowLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 解析 获取预约订单的数据
     */
    public void getWaitServiceListJsonAnalytic(int isLoad, String result) {
        // Any exception from parsing or from the llEmpty update is logged and swallowed. In that
        // case no message is sent.
        try {
            WaitServiceBean waitService = new Gson().fromJson(result, WaitServiceBean.class);
            Message msg = null;
            // Only a refresh decides the empty view. For example, zero jobs on page 1 shows
            // llEmpty, and one or more hides it.
            if (isLoad == 0) {
                msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, waitService.getJobs());
                if (waitService.getJobs().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                msg = mHandler.obtainMessage(LOAD_DATA_FINISH, waitService.getJobs());
            }
            mHandler.sendMessage(msg);
            // Sent after the data message, so the handler processes it second. setNoMoreData
            // therefore comes after finishRefresh or finishLoadMore.
            if (!waitService.isHas_next_page()) {
                msg = mHandler.obtainMessage(LOAD_DATA_ALL);
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
    }

    /**
     * Each case checks the adapter and list view for null, because messages can outlive the bound
     * views. LOAD_DATA_FINISH adds into the current mList, while REFRESH_DATA_FINISH swaps in the
     * parsed list object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (mAdapter != null) {
                        mList.addAll((List) msg.obj);
                        mAdapter.setJobs(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null)
                        mListView.finishLoadMore();
                    break;
                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        mList = (List<WaitServiceBean.JobsBean>) msg.obj;
                        mAdapter.setJobs(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null)
                        mListView.finishRefresh();
                    break;
                case LOAD_DATA_ALL:
                    if (mListView != null)
                        mListView.setNoMoreData();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1 and replaces whatever was loaded before.
        mCount = 1;
        getWaitService(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void findViews() {
    }
}
