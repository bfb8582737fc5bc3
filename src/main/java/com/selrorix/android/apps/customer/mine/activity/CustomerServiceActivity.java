/*
 * Shows a paged list of refund entries with a search box that queries a separate work-order
 * endpoint. Each request goes through HttpClient2, and its success callback parses the body with
 * Gson and posts the result to mHandler, which updates mList, the adapter and the list footer.
 * mCount is the page number shared by the first load, load-more and search, and it is reset to 1
 * on resume and after a confirmed refund. getWaitService's flag picks the mode: 0 is a first load
 * with the loading overlay, 1 appends the next page, and 2 is a silent reload.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.CustomerServiceAdapter;
import com.selrorix.android.apps.customer.mine.bean.RefoundListServiceBean;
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
 * 人工客服功能
 */
public class CustomerServiceActivity extends FKBaseActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = "CustomerServiceActivity";

    // 加载数据完成
    private final static int LOAD_DATA_FINISH = 10;

    // 刷新数据完成
    private final static int REFRESH_DATA_FINISH = 11;

    // 加载全部完成
    private final static int LOAD_DATA_ALL = 12;

    // 显示搜索结果
    private final static int SHOW_SEARCH_RES = 13;
    // 显示默认结果
    private final static int SHOW_DEFAULT_RES = 14;


    // 显示搜索结果空结果
    private final static int SHOW_SEARCH_EMPTY = 15;

    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;

    @Bind(R.id.ll_empty_order)
    LinearLayout llEmpty;

    @Bind(R.id.listView)
    LRCustomListView mListView;

    /**
     * Created in initView around mList; the handler hands it a new list reference whenever a
     * refresh replaces mList.
     */
    private CustomerServiceAdapter mAdapter;

    // 显示数据
    private List<RefoundListServiceBean.ListBean> mList = new ArrayList<>();

    // 页数计算
    private int mCount = 1;

    /**
     * Found in the inflated head_customer_service layout rather than bound by ButterKnife, so it
     * is null until initView runs, and onResume depends on it.
     */
    EditText searchText;
    /**
     * Visible only while the search box holds text; onTextChanged toggles it.
     */
    ImageView delButton;

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main looper, the thread allowed to touch the list and adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 加载数据
                case LOAD_DATA_FINISH:
                    // Appends the page to mList rather than replacing it, so 10 rows from page 1
                    // plus 10 from page 2 give 20; nothing changes before initView has created the
                    // adapter.
                    if (mAdapter != null) {
                        mList.addAll((List<RefoundListServiceBean.ListBean>) msg.obj);
                        mAdapter.setItems(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null) {
                        // Ends the load-more footer whether or not any rows were added.
                        mListView.onLoadMoreComplete();
                    }
                    break;
                // 刷新数据
                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        // Replaces mList with the parsed list itself, so later load-more appends
                        // grow this new list.
                        mList = (List<RefoundListServiceBean.ListBean>) msg.obj;
                        mAdapter.setItems(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mListView != null) {
                        mListView.onRefreshComplete();
                    }
                    break;
                // 加载全部
                case LOAD_DATA_ALL:
                    if (mListView != null) {
                        mListView.onLoadAll();
                    }
                    break;

                // Restores the last loaded list in the adapter; it is used when the search box is
                // cleared or an empty query is submitted.
                case SHOW_DEFAULT_RES:
                    mAdapter.setItems(mList);
                    mAdapter.notifyDataSetChanged();

                    break;

                case SHOW_SEARCH_EMPTY:
                    if (mListView != null) {
                        mListView.showSearchEmpty();
                    }
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * @describe 初始化listView
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.head_customer_service, null);
        searchText = (EditText) parent.findViewById(R.id.keyWord);
        searchText.addTextChangedListener(this);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key event; event can be
                // null for editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Message msg = null;
                    // A blank or whitespace-only query makes no request and just redisplays mList.
                    if (TextUtils.isEmpty(searchText.getText().toString().trim())) {

                        msg = mHandler.obtainMessage(SHOW_DEFAULT_RES);
                        mHandler.sendMessage(msg);
                    } else {
                        ToastUtil.showLong(CustomerServiceActivity.this, "searing..");
                        // The search uses the current mCount as its page number, so after several
                        // load-mores it asks for that later page.
                        searchCustomerService(searchText.getText().toString().trim());
                    }
                    // Returning true consumes the action so the editor does no default handling.
                    return true;
                }
                return false;
            }
        });
        delButton = (ImageView) parent.findViewById(R.id.img_del);
        delButton.setOnClickListener(this);
        mAdapter = new CustomerServiceAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        // Pull-to-refresh is switched off; new pages arrive only through the load-more listener.
        mListView.setCanRefresh(false);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the search box has focus, a touch on the list only dismisses the keyboard
                // and is consumed, so it neither scrolls nor selects a row.
                if (searchText.hasFocus()) {

                    hideKeyboard();
                    searchText.clearFocus();
                    return true;
                }
                return false;
            }
        });

        // 监听加载更多
        mListView.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.e(TAG, "onLoad");
                // For example, after page 2 has loaded, a failed request for page 3 brings mCount
                // back to 2, so the next load-more asks for page 3 again.
                mCount++;
                getWaitService(1);
            }
        });

        // 监听点击条目
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps only log the position; no detail screen is opened here.
                Log.e(TAG, "click position:" + position);
            }
        });
    }


    // 获取等待列表信息
    void getWaitService(final int flag) {
        // 显示加载
        if (flag == 0) {
            // Only the first load shows the overlay; load-more and refresh run without it.
            llShowLoading.setVisibility(View.VISIBLE);
        }
        String url = ApiConfig.ASSET_REFUND_LIST_PATH;
        Map<String, String> params = new HashMap<String, String>();
        // mCount starts at 1 for the first page, and the page size is fixed at 10.
        params.put("pageNumber", String.valueOf(mCount));
        params.put("pageSize", String.valueOf(10));
        HttpClient2.request(url, params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.debug("获取数据getHourUrl", result);

                        // Parsing posts the handler message before the overlay is hidden here; the
                        // list itself changes later, when the handler runs.
                        getWaitServiceListJsonAnalytic(flag, result);

                        llShowLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;

                            // Only a 400 response shows a message: the server's msg field if the
                            // body is JSON that has one, otherwise the raw body. Other HTTP codes
                            // show nothing.
                            if (httpEx.getCode() == 400) {

                                try {
                                    JSONObject jobj = new JSONObject(httpEx.getResult());
                                    ToastUtil.show(CustomerServiceActivity.this, jobj.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(CustomerServiceActivity.this, httpEx.getResult());
                                }
                            }
                        } else {
                            ToastUtil.show(CustomerServiceActivity.this, "网络异常");
                        }
                        // Undoes the increment from onLoad and ends its footer; an initial load
                        // keeps mCount at 1.
                        if (flag == 1) {
                            mCount--;
                            mListView.onLoadMoreComplete();
                        }
                        // Guarded against the field being null, which the binder's unbind sets.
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
     * Confirms the refund for one cancel schedule id, shows the server's msg whatever the outcome,
     * and reloads page 1 only when success is true.
     */
    public void agreeToRefound(String tradeItemCancelScheduleId) {
        String url = ApiConfig.ASSET_CONFIRM_REFUND_PATH;
        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf on a null id yields the text "null", which is then sent as the parameter.
        params.put("trade_item_cancel_schedule_id", String.valueOf(tradeItemCancelScheduleId));

        HttpClient2.request(url, params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jobj;
                        try {
                            jobj = new JSONObject(result);
                            // optString gives an empty string when msg is missing, so the toast
                            // may be blank.
                            ToastUtil.show(CustomerServiceActivity.this, "" + jobj.optString("msg"));
                            // A missing success field counts as false, so no reload happens.
                            boolean flag = jobj.optBoolean("success");
                            if (flag) {
                                // After a successful refund confirmation the list is reloaded
                                // from page 1 as a refresh (flag 2), replacing the list.
                                mCount = 1;
                                getWaitService(2);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON lands here and shows a generic data error.
                            e.printStackTrace();
                            ToastUtil.show(CustomerServiceActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;

                            if (httpEx.getCode() == 400) {

                                try {
                                    JSONObject jobj = new JSONObject(httpEx.getResult());
                                    ToastUtil.show(CustomerServiceActivity.this, jobj.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(CustomerServiceActivity.this, httpEx.getResult());
                                }
                            }
                        } else {
                            ToastUtil.show(CustomerServiceActivity.this, "网络异常");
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
     * @param flag 模式刷新 0:默认加载，1:加载更多，2，刷新
     * @describe 解析获取等待服务列表信息
     */
    public void getWaitServiceListJsonAnalytic(int flag, String json) {
        // Flags 0 and 2 post REFRESH_DATA_FINISH to replace the list; any other flag, in practice
        // 1, posts LOAD_DATA_FINISH to append.
        try {
            Gson gson = new Gson();
            RefoundListServiceBean waitServiceBean = gson.fromJson(json, RefoundListServiceBean.class);

            Message msg = null;

            if (flag == 0 || flag == 2) {
                msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, waitServiceBean.getList());

                // The empty view follows only replaced lists: an empty page 1 shows it, while an
                // empty load-more page leaves it as it was.
                if (waitServiceBean.getList().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                msg = mHandler.obtainMessage(LOAD_DATA_FINISH, waitServiceBean.getList());
            }
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.info("数据解析失败", e.getMessage() + e.getCause());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts over at page 1 with the overlay and discards any pages loaded by
        // scrolling.
        mCount = 1;
        getWaitService(0);
        searchText.clearFocus();
    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_customer_service);
        // Binding must come before initView, which uses mListView.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void findViews() {
        builder.setShowBack(true).setTitle(getString(R.string.customer_service)).build();
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
    }

    /**
     * Only the delete icon is handled: it empties the box, refocuses it and redisplays the loaded
     * list without making a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_del:
                // Setting empty text fires onTextChanged, which hides the delete icon.
                searchText.setText("");
                searchText.requestFocus();
                Message message = mHandler.obtainMessage(SHOW_DEFAULT_RES);
                mHandler.sendMessage(message);
                break;
        }
    }

    /*自定义editText的功能*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            delButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the header layout does not change as text comes
            // and goes.
            delButton.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     *  查询人工客服
     */
    void searchCustomerService(final String word) {
        // Searches the work-order endpoint with type and companyType fixed at 0 and the current
        // mCount as the page; analyticSearchServiceList parses the results.
        String url = ApiConfig.WORK_ORDER_LIST_PATH;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(0));
        params.put("companyType", String.valueOf(0));
        params.put("pageNumber", String.valueOf(mCount));
        params.put("pageSize", String.valueOf(10));
        params.put("keyWord", word);
        HttpClient2.request(url, params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.debug("获取数据getHourUrl", result);
                        analyticSearchServiceList(result);

                        llShowLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;

                            if (httpEx.getCode() == 400) {

                                try {
                                    JSONObject jobj = new JSONObject(httpEx.getResult());
                                    ToastUtil.show(CustomerServiceActivity.this, jobj.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(CustomerServiceActivity.this, httpEx.getResult());
                                }
                            }
                        } else {
                            ToastUtil.show(CustomerServiceActivity.this, "网络异常");
                        }
                        mCount--;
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
     * 解析搜索的相关信息
     *
     * @param json
     */
    public void analyticSearchServiceList(String json) {
        // Parses the search body as a WaitServiceBean and posts SHOW_SEARCH_RES with its jobs. An
        // empty result also shows the empty view and posts SHOW_SEARCH_EMPTY, which the handler
        // runs after the first message because both go to the same looper in order.
        try {
            Gson gson = new Gson();
            WaitServiceBean waitServiceBean = gson.fromJson(json, WaitServiceBean.class);

            Message msg = mHandler.obtainMessage(SHOW_SEARCH_RES, waitServiceBean.getJobs());

            if (waitServiceBean.getJobs().size() > 0) {
                llEmpty.setVisibility(View.GONE);
                mHandler.sendMessage(msg);
            } else {
                llEmpty.setVisibility(View.VISIBLE);
                mHandler.sendMessage(msg);
                Message msg2 = mHandler.obtainMessage(SHOW_SEARCH_EMPTY);
                mHandler.sendMessage(msg2);
            }
        } catch (Exception e) {
            // As with the list parser, a parse failure or a missing jobs list is only logged, and
            // no message is posted.
            LogUtil.info("数据解析失败", e.getMessage() + e.getCause());
        }
    }

}
