/*
 * Shows the pending-payment transactions for the zip code held in AppPrefs, as one refreshable,
 * unpaged list. getWaitForPayData requests the cart endpoint on resume and on pull-to-refresh. Its
 * callback passes the JSON to getWaitPayListJson, which parses it with Gson, toggles the empty
 * view and posts REFRESH_DATA_FINISH to mHandler. The handler swaps the parsed list into the
 * adapter and ends the refresh, so each fetch replaces the whole list.
 */
package com.selrorix.android.apps.customer.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.fragment.FKBaseFragment;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.WaitPayAdapter;
import com.selrorix.android.apps.customer.mine.bean.WaitPayBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 待支付界面
 */
public class WaitPayFragment extends FKBaseFragment {

    private static final String TAG = "WaitPayFragment";
    @Bind(R.id.listView)
    LRCustomListView listView;
    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;
    @Bind(R.id.ll_empty_order)
    LinearLayout llEmpty;
    private static final int LOAD_DATA_FINISH = 10;
    /**
     * The message code that getWaitPayListJson posts, which makes mHandler replace the list with
     * the parsed transactions.
     */
    private static final int REFRESH_DATA_FINISH = 11;
    private View view;
    private WaitPayAdapter mAdapter;
    /**
     * Given to the adapter at creation, but each refresh replaces this reference, and the handler
     * hands the new list over with setTransactions.
     */
    private List<WaitPayBean.TransBean> mList = new ArrayList<WaitPayBean.TransBean>();
    private int mCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_waitpay, null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mAdapter = new WaitPayAdapter(getActivity(), mList, this);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
                // Pull-to-refresh repeats the same full fetch that onResume does.
                getWaitForPayData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the list again, so it reflects changes made on other screens.
        getWaitForPayData();
    }

    public void getWaitForPayData() {
        // The loading layout is shown on every fetch, including pull-to-refresh. This line has no
        // null check, so the method must only run while the views are bound.
        llShowLoading.setVisibility(View.VISIBLE);
        String getHourUrl = ApiConfig.CART_PENDING_PAYMENT_PATH;
        // The zip code is appended to the query string exactly as AppPrefs returns it.
        getHourUrl += "?zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode();
        HttpClient2.request(getHourUrl, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                onResult((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 400 response shows its JSON msg, or the raw body if the JSON parse fails.
                // Other HTTP codes show nothing, and non-HTTP failures show a generic toast.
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
                // The callback may run after onDestroyView has unbound the views, leaving these
                // fields null.
                if (llShowLoading != null) {
                    llShowLoading.setVisibility(View.GONE);
                }
                if (listView != null) {
                    listView.refreshComplete();
                }
            }

            // Not an override; onSuccess calls it after casting the result to String.
            public void onResult(String arg0) {
                LogUtil.debug("获取数据getHourUrl", arg0);
                getWaitPayListJson(arg0);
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
     * Shows the empty view when the response holds zero transactions. A parse failure or a missing
     * trans list is caught and logged, and then no message is posted to the handler.
     */
    public void getWaitPayListJson(String jsonString) {
        try {
            Gson gson = new Gson();
            WaitPayBean bean = gson.fromJson(jsonString, WaitPayBean.class);

            //刷新
            Message message = mHandler.obtainMessage(REFRESH_DATA_FINISH, bean.getTrans());

            if (bean.getTrans().size()>0){
                llEmpty.setVisibility(View.GONE);
            }else {
                llEmpty.setVisibility(View.VISIBLE);
            }
            mHandler.sendMessage(message);
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * The no-argument Handler runs on the looper of the thread that creates the fragment, so
     * adapter updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (mAdapter != null) {
                        mList.addAll((ArrayList<WaitPayBean.TransBean>) msg.obj);
                        mAdapter.setTransactions(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (listView != null) {
                        listView.loadMoreComplete();
                    }
                    break;

                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        // Replaces the list reference with the freshly parsed transactions rather
                        // than merging them into the old ones.
                        mList = (ArrayList<WaitPayBean.TransBean>) msg.obj;
                        mAdapter.setTransactions(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (listView != null) {
                        listView.refreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The base-class hooks stay empty; the views are set up in onCreateView and initView.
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
