/*
 * Runs a search screen that shows saved search history, server recommendations and keyword
 * results, switching which panels are visible. On creation it requests recommendations with an
 * empty keyword. Pressing Enter with non-blank text, or calling searchHistoryKeywords, sends a
 * keyword request; Enter also stores the term in AppPrefs. Each HTTP callback hands its JSON, or
 * an empty string on error, to doSearchQuery or doRecommondQuery, which parse it with Gson into
 * shared lists, pick a panel through a show method, and then size the adapters from screen height.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.ListViewUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.homeactivity.adapter.SearchResListAdapter;
import com.selrorix.android.apps.customer.homeactivity.adapter.TuijianListAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.SearchResBean;
import com.selrorix.android.apps.customer.view.LRCustomListView;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class SearchServiceActivity extends FKBaseActivity implements TextWatcher {
    private static final String TAG = "GiftCardActivity";
    SearchServiceActivity activity;
    TuijianListAdapter searchHistoryListAdapter;
    SearchResListAdapter searchResListAdapter;
    private Activity context;
    private int mCount = 10;
    @Bind(R.id.keyWord)
    AutoCompleteTextView keyWordView;
    @Bind(R.id.tv_cancle_search)
    TextView tvCancleSearch;
    @Bind(R.id.tv_search_res)
    TextView tvSearchRes;
    @Bind(R.id.mListView)
    LRCustomListView mListView;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    @Bind(R.id.lv_search_history)
    ListViewForScrollView lvSearchHistory;
    @Bind(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @Bind(R.id.ll_search_recommend)
    LinearLayout llSearchRecommend;
    @Bind(R.id.lv_search_recommend)
    ListView lvSearchRecommend;
    @Bind(R.id.rl_search_res_no)
    View rlSearchResNo;
    TuijianListAdapter tuijianListAdapter;
    /**
     * Refreshes the result adapter, then tells mListView which load state finished: load-more
     * done, refresh done, or everything loaded. The null check lets a message arrive before
     * initView has created the adapter.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (searchResListAdapter != null)
                        searchResListAdapter.notifyDataSetChanged();
                    mListView.onLoadMoreComplete();
                    break;
                case REFRESH_DATA_FINISH:
                    if (searchResListAdapter != null)
                        searchResListAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;
                case LOAD_DATA_ALL:
                    if (searchResListAdapter != null)
                        searchResListAdapter.notifyDataSetChanged();
                    mListView.onLoadAllComplete();
                    break;
            }
        }
    };
    /**
     * Filled by the parse methods; the show methods read their sizes to decide which panels
     * appear.
     */
    List<SearchResBean.ResultBean> recommendList = new ArrayList<>();
    List<SearchResBean.ResultBean> searchHistoryList = new ArrayList<>();
    /**
     * The same list object is cleared and refilled on every search response rather than replaced.
     */
    private List<SearchResBean.ResultBean> msearchResList = new ArrayList<SearchResBean.ResultBean>();

    /**
     * Message codes for mHandler; as compile-time constants they are valid as case labels above
     * their declaration.
     */
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_DATA_FINISH = 10;
    private static final int LOAD_DATA_ALL = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        FKApplication.undesAddresslist.add(this);

        // Both list gestures are switched off before initView attaches the adapter; the bound
        // views must already exist at this point.
        mListView.setCanRefresh(false);
        mListView.setCanLoadMore(false);
        initView();
        // Requests with an empty keyword; doRecommondQuery keeps only the recommended entries of
        // the reply.
        searchServiceRecommod("");
    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        // The layout must be set before ButterKnife.bind, because every lookup in the binder is a
        // required one that fails when the view is absent.
        setContentView(R.layout.activity_search_service);
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    public void findViews() {

    }

    /**
     * Rebuilds the history panel from the stored string on every call, so it also serves as the
     * refresh after the field is reset or history is cleared.
     */
    @Override
    public void initData() {
        String str = AppPrefs.getInstance(this).getSearchHistory();
        // stored history entries are separated by "$~$"
        String[] arr = str.split("[$]~[$]");
        searchHistoryList.clear();
        // Walks the pieces backwards so the last stored entry comes first, and skips empty pieces;
        // a stored "a$~$b" becomes b, then a.
        for (int i = arr.length - 1; i >= 0; i--) {
            SearchResBean.ResultBean bean = new SearchResBean.ResultBean();
            bean.setTitle(arr[i]);
            if (!TextUtils.isEmpty(bean.getTitle()))
                searchHistoryList.add(bean);
        }
        // A fresh adapter is made on each call; getRecommedCont later reads its count.
        searchHistoryListAdapter = new TuijianListAdapter(this, 1);
        searchHistoryListAdapter.setItems(searchHistoryList);
        lvSearchHistory.setAdapter(searchHistoryListAdapter);
        showSearchHistory();
    }

    /**
     * Returns how many recommendation rows to reserve: screen height minus fixed dip amounts,
     * divided with integer truncation. If dipToPx gives 198, 441 and 132 for 66, 147 and 44 on a
     * 1920 px screen, the not-found case yields 1281/132 = 9, minus 1 = 8. Otherwise a history of
     * 3 counts as 4, giving (1920-198-528)/132 = 9, minus 2 = 7. Needs initData to have set
     * searchHistoryListAdapter; the result can be zero or negative on short screens.
     */
    public int getRecommedCont() {
        int size;
        if (rlSearchResNo.getVisibility() == View.VISIBLE) {
            size = ((DisplayUtils.screenHeight - DensityUtils.dipToPx(66.0F) -
                    DensityUtils.dipToPx(147.0F)) / DensityUtils.dipToPx(44.0F)) - 1;
        } else {
            int historySize = searchHistoryListAdapter.getCount();
            // A non-empty history takes one extra unit on top of its rows; an empty one takes
            // none.
            if (historySize != 0)
                historySize++;
            size = (DisplayUtils.screenHeight - DensityUtils.dipToPx(66.0F)
                    - historySize * DensityUtils.dipToPx(44.0F)) / DensityUtils.dipToPx(44.0F) - 2;
        }
        return size;
    }

    /**
     * Same measure for the result adapter, keyed on the same visibility. With the numbers above,
     * the not-found case gives 8, and otherwise (1920-198)/132 = 13, minus 1 = 12.
     */
    public int getSearchListCount() {
        int cout;
        if (rlSearchResNo.getVisibility() == View.VISIBLE) {
            cout = (DisplayUtils.screenHeight - DensityUtils.dipToPx(66.0F) -
                    DensityUtils.dipToPx(147.0F)) / DensityUtils.dipToPx(44.0F) - 1;
        } else {
            cout = (DisplayUtils.screenHeight - DensityUtils.dipToPx(66.0F)) / DensityUtils.dipToPx(44.0F) - 1;
        }
        return cout;
    }

    @Override
    public void setListeners() {
        keyWordView.addTextChangedListener(this);
    }

    private void initView() {
        searchResListAdapter = new SearchResListAdapter(context);
        mListView.setAdapter(searchResListAdapter);
        // Enter with non-blank trimmed text hides the keyboard, starts a search, then saves the
        // term to history; blank text does nothing.
        keyWordView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String s = keyWordView.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        searchService(s);
                        AppPrefs.getInstance(SearchServiceActivity.this).addSearchHistory(s);
                    }
                }
                // Returning false leaves the key event unconsumed, so the view's own handling
                // still runs.
                return false;
            }
        });
    }


    @OnClick({R.id.resume_search, R.id.tv_cancle_search, R.id.ll_clear_history
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resume_search:
                // Clearing the field and calling initData returns the screen to the history panel
                // with a freshly loaded list.
                keyWordView.setText("");
                initData();
                InputMethodManager imm2 = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, opening it when hidden and closing it
                // when shown.
                if (imm2.isActive()) {
                    imm2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // tuijianListAdapter is only assigned in doRecommondQuery, so this is skipped until
                // the first recommendation request has finished.
                if (tuijianListAdapter != null) {
                    tuijianListAdapter.setMinCount(getRecommedCont());
                    tuijianListAdapter.notifyDataSetChanged();
                    ListViewUtil.setListViewHeight(lvSearchRecommend);
                }
                break;
            case R.id.tv_cancle_search:
                finish();
                break;
            case R.id.ll_clear_history:
                // Prefs are cleared first so the following initData reads an empty history and
                // hides that panel.
                AppPrefs.getInstance(this).clearSearchHistory();
                initData();
                break;
            default:
                break;
        }

    }

    /**
     * All three TextWatcher callbacks are empty, so typing alone sends no request.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Parses a search reply into msearchResList and chooses a panel. An empty string, as passed on
     * error, parses to null under Gson, leaving the list empty. A parse exception is only logged;
     * the panel and sizing steps below still run with the list as it stood.
     */
    public void doSearchQuery(String keyWord, String result) {
        try {
            SearchResBean bean = new Gson().fromJson(result, SearchResBean.class);
            msearchResList.clear();
            if (bean != null)
                if (bean.getResult() != null) {
                    msearchResList.addAll(bean.getResult());
                }
            searchResListAdapter.setItems(msearchResList);
            searchResListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }

        // An empty keyword returns to history whatever the results; a keyword with no results
        // shows the not-found panel.
        if (TextUtils.isEmpty(keyWord)) {
            showSearchHistory();
        } else {
            if (msearchResList.size() == 0
                    ) {
                // 搜索不到
                String str = "找不到任何与“" + keyWord + "”匹配的内容";
                SpannableString stringSpan = new SpannableString(str);
                // The message's prefix before the keyword is seven characters, so the span runs
                // from 7 to 7 plus the keyword length; for "abc" it colours indices 7 to 10 black.
                stringSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 7,
                        7 + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSearchRes.setText(stringSpan);
                showSearchResEmpty();
            } else {
                showSearchRes();
            }
        }
        // Sizing comes after the show call because getSearchListCount reads the rlSearchResNo
        // visibility set there.
        searchResListAdapter.setMinCount(getSearchListCount());
        searchResListAdapter.notifyDataSetChanged();
    }

    /**
     * Parses recommended entries into recommendList and installs a new recommendation adapter on
     * each call. The list height is set once for the new items, then again after setMinCount so it
     * matches the final count.
     */
    public void doRecommondQuery(String keyWord, String result) {
        try {
            SearchResBean bean = new Gson().fromJson(result, SearchResBean.class);
            recommendList.clear();
            if (bean != null) {
                if (bean.getRecommended() != null) {
                    recommendList.addAll(bean.getRecommended());
                }
            }
            tuijianListAdapter = new TuijianListAdapter(this, 2);
            tuijianListAdapter.setItems(recommendList);
            lvSearchRecommend.setAdapter(tuijianListAdapter);
            ListViewUtil.setListViewHeight(lvSearchRecommend);
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }

        // showSearchHistory hides rlSearchResNo first, so getRecommedCont takes its history-based
        // branch.
        showSearchHistory();
        tuijianListAdapter.setMinCount(getRecommedCont());
        tuijianListAdapter.notifyDataSetChanged();
        ListViewUtil.setListViewHeight(lvSearchRecommend);
    }


    /**
     * Shows results and hides the not-found panel; history appears only when it has entries.
     * Recommendations are made visible here when present, never hidden.
     */
    public void showSearchRes() {
        mListView.setVisibility(View.VISIBLE);
        rlSearchResNo.setVisibility(View.GONE);
        if (searchHistoryList.size() == 0) {
            llSearchHistory.setVisibility(View.GONE);
        } else {
            llSearchHistory.setVisibility(View.VISIBLE);
        }
        if (recommendList.size() != 0) {
            llSearchRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides results and history, leaving the not-found panel and any recommendations.
     */
    public void showSearchResEmpty() {
        mListView.setVisibility(View.GONE);
        llSearchHistory.setVisibility(View.GONE);
        rlSearchResNo.setVisibility(View.VISIBLE);
        if (recommendList.size() != 0) {
            llSearchRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides results and not-found; the if/else below, not the line before it, decides history
     * visibility by whether the list has entries.
     */
    public void showSearchHistory() {
        mListView.setVisibility(View.GONE);
        rlSearchResNo.setVisibility(View.GONE);
        llSearchHistory.setVisibility(View.VISIBLE);

        if (searchHistoryList.size() == 0) {
            llSearchHistory.setVisibility(View.GONE);
        } else {
            llSearchHistory.setVisibility(View.VISIBLE);
        }
        if (recommendList.size() != 0) {
            llSearchRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the search before updating the field; setText starts no second request because the
     * TextWatcher callbacks are empty, and the cursor goes after the last character.
     */
    public void searchHistoryKeywords(String keywords) {
        searchService(keywords);
        keyWordView.setText(keywords);
        keyWordView.setSelection(keyWordView.getText().length());
    }


    /**
     * Sends the keyword, appended to the URL as is, to the search hint endpoint and passes the
     * reply to doSearchQuery.
     */
    void searchService(final String keyWord) {
        String url = "/v5plus/searchhint?key_word=" + keyWord;
        HttpClient2.request(url, new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                handleResponse(json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 400 response toasts the server's msg field, or the raw body when that isn't
                // JSON with msg. Other HTTP codes show nothing, and non-HTTP failures show a
                // generic network message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException responseException = (HttpException) ex;
                    int code = responseException.getCode();
                    if (code == 400) {
                        try {
                            String responseErrorMsg = responseException.getResult();
                            JSONObject jsonObject = new JSONObject(responseErrorMsg);
                            ToastUtil.show(SearchServiceActivity.this, jsonObject.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(SearchServiceActivity.this, responseException.getResult());
                        }
                    }
                } else { // 其他错误
                    ToastUtil.show(SearchServiceActivity.this, "网络异常");
                }
                ex.printStackTrace();
                // Every failure ends in an empty reply, which doSearchQuery turns into the
                // not-found or history panel.
                doSearchQuery(keyWord, "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String json) {
                LogUtil.info("获取数据", json);
                doSearchQuery(keyWord, json);
            }
        });
    }

    /**
     * Same request pattern against the search endpoint, feeding doRecommondQuery; onCreate calls
     * it with an empty keyword.
     */
    void searchServiceRecommod(final String keyWord) {
        String url = "/v5plus/search?key_word=" + keyWord;
        HttpClient2.request(url, new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                handleResponse(json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException responseException = (HttpException) ex;
                    int code = responseException.getCode();
                    if (code == 400) {
                        try {
                            String responseErrorMsg = responseException.getResult();
                            JSONObject jsonObject = new JSONObject(responseErrorMsg);
                            ToastUtil.show(SearchServiceActivity.this, jsonObject.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(SearchServiceActivity.this, responseException.getResult());
                        }
                    }
                } else { // 其他错误
                    ToastUtil.show(SearchServiceActivity.this, "网络异常");
                }
                ex.printStackTrace();
                // An error still builds an empty recommendation adapter and shows history.
                doRecommondQuery(keyWord, "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String json) {
                LogUtil.info("获取数据", json);
                doRecommondQuery(keyWord, json);

            }
        });
    }

}
