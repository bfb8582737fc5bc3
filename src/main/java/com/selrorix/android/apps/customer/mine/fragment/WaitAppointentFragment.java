/*
 * Shows the customer's orders that are waiting for an appointment as a paged list, and lets the
 * user book or request refunds for entries selected in the adapter. onResume and pull-to-refresh
 * load page 1, and load-more asks for the next page. The HTTP callbacks parse the JSON with Gson
 * and post messages to mHandler, which replaces or extends mList and updates the list's refresh,
 * load and no-more state. loadType travels from the request through the parser into the message,
 * so the handler knows whether to replace or append. Booking and refund both read the selection
 * from each entry's currentNum. A successful refund reloads page 1.
 */
package com.selrorix.android.apps.customer.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.fragment.FKBaseFragment;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.OrderAdapter;
import com.selrorix.android.apps.customer.mine.bean.WaitAppointRes;
import com.selrorix.android.apps.customer.shopcartactivity.activity.BookServiceActivity;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 待预约tab页
 */
public class WaitAppointentFragment extends FKBaseFragment {
    /**
     * Message codes for mHandler: append a page, replace the list, no further pages, and request
     * failed.
     */
    private static final String TAG = "WaitAppointentFragment";
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_DATA_ALL = 12;
    private static final int LOAD_ERROR = 13;

    @Bind(R.id.listView)
    LRCustomListView mListView;
    @Bind(R.id.ll_top)
    RelativeLayout llTop;
    @Bind(R.id.ll_bottom_buttons)
    LinearLayout llBottomButtons;
    @Bind(R.id.tv_book_now)
    TextView tvBookNow;
    @Bind(R.id.ll_more_info)
    LinearLayout llMoreInfo;
    @Bind(R.id.ll_more_info_bg)
    LinearLayout llMoreInfoBg;
    @Bind(R.id.tv_request_refound)
    TextView tvRequestRefound;
    @Bind(R.id.progressWheel)
    ProgressBar progressWheel;
    @Bind(R.id.img_up_set_and_down)
    ImageView imgUpSetAndDown;
    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;
    @Bind(R.id.ll_empty_order)
    LinearLayout llEmpty;

    private View view;
    private ArrayList<WaitAppointRes.TransBean> mList = new ArrayList<>();
    private OrderAdapter mAdapter;
    /**
     * 1-based page number sent as pageNumber. Refresh resets it to 1 and load-more raises it
     * before the request, so the second page is requested with 2.
     */
    private int mCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before initView runs, because initView uses mListView straight
        // away.
        view = inflater.inflate(R.layout.fragment_waitappointent, null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    /**
     * The adapter and the fragment share mList at first, but a refresh later gives both a new list
     * object from the response.
     */
    private void initView(View view) {
        mAdapter = new OrderAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);

        // 设置下拉刷新与上拉加载的监听器
        mListView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
                // A refresh always restarts at page 1, so pages loaded earlier are discarded when
                // the response replaces mList.
                mCount = 1;
                getWaitforApoointment(0);
            }
        });
        mListView.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.e(TAG, "onLoad");
                // Incremented before the request. onError undoes it for loadType 1, so a failed
                // page is asked for again.
                mCount++;
                getWaitforApoointment(1);

            }
        });

    }


    @Override
    public void findViews() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the callbacks and the handler check
        // views for null before using them.
        ButterKnife.unbind(this);
    }

    /**
     * 获取待预约列表
     */
    void getWaitforApoointment(final int loadType) {
        // loadType 0 is a refresh, 1 loads more, and 2 is the reload after a successful refund.
        // Only 0 shows the full loading overlay; 2 reloads silently.
        if (loadType == 0)
            llShowLoading.setVisibility(View.VISIBLE);
        String url = ApiConfig.ASSET_LIST_PATH;
        Map<String, String> params = new HashMap<>();
        // The page size is fixed at 30 items; mCount picks which page.
        params.put("companyType", String.valueOf(0));
        params.put("pageNumber", String.valueOf(mCount));
        params.put("pageSize", String.valueOf(30));
        HttpClient2.post(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 400 response carries a JSON body whose msg is shown. If that body cannot be
                // parsed, the raw text is shown instead. Any other kind of failure shows a generic
                // network message.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject body = new JSONObject(httpEx.getResult());
                            ToastUtil.show(getActivity(), body.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(getActivity(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), "网络异常");
                }
                // Undoes the page increment made before a failed load-more, so the next attempt
                // asks for the same page again. A failed refresh keeps mCount at 1.
                if (loadType == 1)
                    mCount--;
                // The response can arrive after onDestroyView has nulled the views, hence the null
                // check.
                if (llShowLoading!=null)
                    llShowLoading.setVisibility(View.GONE);

                //更新UI
                Message msg = mHandler.obtainMessage(LOAD_ERROR, loadType, 0);
                // arg1 carries loadType so the handler can close whichever indicator was opened,
                // either the refresh or the load-more one.
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.d("获取数据getHourUrl", result);
                // Parsing runs before the overlay is hidden. Any parse failure is caught inside,
                // so the overlay is still hidden afterwards.
                getWaitAppontLIstJsonAnalytic(loadType, result);
                if (llShowLoading != null)
                    llShowLoading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 获取待预约列表解析
     */
    public void getWaitAppontLIstJsonAnalytic(int type, String json) {
        // type 0 and 2 replace the list, and any other value appends. For example, a load-more
        // result with 30 items is appended to the 30 already shown, giving 60.
        try {
            final Gson gson = new Gson();
            WaitAppointRes response = gson.fromJson(json, WaitAppointRes.class);
            //更新UI
            Message msg;
            //加载更多不需要全部更新
            if (type == 0 || type == 2) {
                // The empty-state view tracks only full reloads. An empty load-more page leaves it
                // unchanged.
                msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, response.getTrans());
                if (response.getTrans().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else
                msg = mHandler.obtainMessage(LOAD_DATA_FINISH, response.getTrans());
            mHandler.sendMessage(msg);
            // Sent after the data message, and the handler processes messages in order, so the
            // last page is shown before load-more is disabled.
            if (!response.isHas_next_page()) {
                Message allMsg = mHandler.obtainMessage(LOAD_DATA_ALL);
                mHandler.sendMessage(allMsg);
            }
        } catch (Exception e) {
            // Any exception, including a null trans list in the response, is only logged. The list
            // then keeps its current content and receives no finish message.
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }

    }

    /**
     * Created on the thread that constructs the fragment, normally the main thread, so all list
     * and adapter changes happen there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:  //加载更多
                    if (mAdapter != null) {
                        // Appends to whatever list mList refers to now, which after a refresh is
                        // the list object from the last response.
                        mList.addAll((List<WaitAppointRes.TransBean>) msg.obj);
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();

                    }
                    if (mListView != null) {
                        mListView.finishLoadMore();
                    }
                    break;
                case REFRESH_DATA_FINISH:  //刷新数据
                    if (mAdapter != null) {
                        // Replaces the list with the response's own list, so later appends grow
                        // that object.
                        mList = (ArrayList<WaitAppointRes.TransBean>) msg.obj;
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null) {
                        mListView.finishRefresh();
                    }
                    break;
                case LOAD_DATA_ALL:
                    if (mListView != null) {
                        // Stops further load-more requests until the list view is reset by its own
                        // refresh handling.
                        mListView.setNoMoreData();
                    }
                    break;
                case LOAD_ERROR:
                    if (mListView != null) {
                        // arg1 equal to 1 means the failed request was a load-more; any other
                        // value means a refresh.
                        if (msg.arg1 == 1) {
                            mListView.finishLoadMore();
                        } else {
                            mListView.finishRefresh();
                        }
                        // After any failure, load-more is disabled too, which blocks further page
                        // requests on this list view.
                        mListView.setNoMoreData();
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.tv_book_now, R.id.ll_more_info, R.id.tv_request_refound})
    public void onClick(View view) {
        // The ids here match the three ids the view binder wires to this method.
        switch (view.getId()) {
            case R.id.tv_book_now:
                //立即预约
                List<WaitAppointRes.TransBean.GroupsBean.EntriesBean> data = new ArrayList<>();
                // Reads the adapter's current data rather than mList, since the adapter holds the
                // list that was last set on it.
                List<WaitAppointRes.TransBean> bigList = mAdapter.getData();
                //遍历3Bean，查询选中的项目
                for (int i = 0; i < bigList.size(); i++) {
                    for (int j = 0; j < bigList.get(i).getGroups().size(); j++) {
                        for (int k = 0; k < bigList.get(i).getGroups().get(j).getEntries().size(); k++) {
                            // Every entry with currentNum above 0 counts as selected, across all
                            // orders and groups. For example, one entry with 2 and another with 1
                            // gives two selected entries.
                            if (bigList.get(i).getGroups().get(j).getEntries().get(k).getCurrentNum() > 0)
                                data.add(bigList.get(i).getGroups().get(j).getEntries().get(k));
                        }
                    }
                }
                for (int i = 0; i < data.size(); i++)
                    System.out.println(data.get(i).getPrimary_text() + "----->" + data.get(i).getCurrentNum());
                // With nothing selected, booking is refused with a prompt.
                if (data.size() < 1) {
                    ToastUtil.show(getActivity(), "请您选择服务数量后进行预约");
                } else {
                    Intent intent = new Intent(context, BookServiceActivity.class);
                    // The selected entries are passed to BookServiceActivity under the key entrys.
                    // The cast relies on ArrayList being Serializable.
                    intent.putExtra("entrys", (Serializable) data);
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_more_info:
                // Toggles refund mode. The visibility of the refund button serves as the mode
                // flag, and the adapter is told to redraw rows to match.
                if (tvRequestRefound.getVisibility() == View.VISIBLE) {
                    tvRequestRefound.setVisibility(View.GONE);
                    llMoreInfoBg.setBackgroundColor(0xffffa800);
                    mAdapter.setRefundMode(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    tvRequestRefound.setVisibility(View.VISIBLE);
                    llMoreInfoBg.setBackgroundColor(0xffce0a18);
                    mAdapter.setRefundMode(true);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_request_refound:
                //申请退款
                raiseRefundRequest();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, replacing whatever pages were shown.
        mCount = 1;
        getWaitforApoointment(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Collects the selected entries and the orders they belong to, then sends one refund request
     * for exactly one order.
     */
    void raiseRefundRequest() {
        List<WaitAppointRes.TransBean.GroupsBean.EntriesBean> data = new ArrayList<>();
        List<WaitAppointRes.TransBean> bigList = mAdapter.getData();
        List<WaitAppointRes.TransBean> transBeans = new ArrayList<>();
        for (int i = 0; i < bigList.size(); i++) {
            boolean hasSelected = false;
            for (int j = 0; j < bigList.get(i).getGroups().size(); j++) {
                for (int k = 0; k < bigList.get(i).getGroups().get(j).getEntries().size(); k++) {
                    if (bigList.get(i).getGroups().get(j).getEntries().get(k).getCurrentNum() > 0) {
                        data.add(bigList.get(i).getGroups().get(j).getEntries().get(k));
                        hasSelected = true;
                    }
                }
            }
            // An order is recorded once, however many of its entries are selected.
            if (hasSelected) {
                transBeans.add(bigList.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++)
            System.out.println(data.get(i).getPrimary_text() + "----->" + data.get(i).getCurrentNum());
        // Requires at least one selected entry. The next check rejects selections that span more
        // than one order.
        if (data.size() < 1 || transBeans.size() < 1) {
            ToastUtil.show(getActivity(), "请选择申请退款的项目");
            return;
        } else if (transBeans.size() > 1) {
            ToastUtil.show(getActivity(), "不同订单下项目不可同时取消");
            return;
        }
        String url = ApiConfig.ASSET_REFUND_REQUEST_PATH;
        Map<String, String> params = new IdentityHashMap<>();
        // IdentityHashMap compares keys by reference, so each new String key is a separate entry.
        // This lets tradeItemId_num appear once per selected entry without overwriting earlier
        // ones.
        params.put(new String("flag"), "0");
        for (int i = 0; i < transBeans.size(); i++) {
            // The earlier check leaves exactly one order here, so this adds a single tradeNo.
            params.put(new String("tradeNo"), "" + transBeans.get(i).getTrans_no());
        }
        for (int n = 0; n < data.size(); n++) {
            // Service-card entries ask to refund all remaining uses, total minus used; other
            // entries use the chosen currentNum. For example, a card with 10 total and 3 used
            // sends item-7.
            if ("EX_SERVICES_CARD".equals(data.get(n).getKind()) || "SERVICES_CARD".equals(data.get(n).getKind()))
                params.put(new String("tradeItemId_num"), data.get(n).getItem_id() + "-" + (data.get(n).getTotal_amount() - data.get(n).getUsed_amount()));
            else
                params.put(new String("tradeItemId_num"), data.get(n).getItem_id() + "-" + data.get(n).getCurrentNum());
        }
        HttpClient2.post(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject body = new JSONObject(httpEx.getResult());
                            ToastUtil.show(getActivity(), body.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(getActivity(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), "网络异常");
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.d("获取数据getHourUrl", result);
                try {
                    JSONObject resobj = new JSONObject(result);
                    ToastUtil.show(getActivity(), resobj.optString("msg"));
                    // On success, reload page 1 as loadType 2, which replaces the list without
                    // showing the loading overlay.
                    if (resobj.optBoolean("success")) {
                        mCount = 1;
                        getWaitforApoointment(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "数据异常");
                }

            }
        });
    }
}
