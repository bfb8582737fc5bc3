/*
 * Lets the user search for a service address with AMap POI search and shows the hits in a paged
 * list. On start it picks the search city and centre point, then runs an empty-keyword search near
 * that point. Each keystroke resets paging, clears the list and searches again; the list's
 * load-more callback fetches further pages. Replies arrive asynchronously in onPoiSearched, which
 * appends rows to mList (shared with the adapter) and posts to mHandler so the list view leaves
 * its loading state. query marks the latest search, and currentPage picks the page each search
 * requests.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.mine.adapter.MapAddressQueryListAdapter;
import com.selrorix.android.apps.customer.mine.bean.MapAddressListBean;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增服务地址（地点搜索）
 */
public class AddServiceAddressQueryActivity extends FKBaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "GiftCardActivity";
    //列表数据
    private List<MapAddressListBean> mList = new ArrayList<MapAddressListBean>();
    //建立适配器
    private MapAddressQueryListAdapter mAdapter;
    private int mCount = 10;

    /**
     * Message codes for mHandler, each naming which state the list view should leave: load-more
     * done, refresh done, or no more pages.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_DATA_ALL = 12;

    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.keyWord)
    AutoCompleteTextView keyWordView;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.ll_add_new_address)
    LinearLayout llAddNewAddress;
    @Bind(R.id.mListView)
    LRCustomListView mListView;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    AddServiceAddressQueryActivity activity;


    /**
     * Overwritten in onCreate by the intent extra or the cached city, so this initial value is not
     * what gets searched.
     */
    private String searchCity = "北京";//需要取传递过来的值

    private Activity context;

    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on that thread even when sent from loadData's worker thread. Every case refreshes
     * the adapter when it exists, then ends the matching list state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH://加载更多完成
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    mListView.onLoadComplete();
                    break;

                case REFRESH_DATA_FINISH://刷新完成
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;

                case LOAD_DATA_ALL://已全部加载
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    mListView.onNoMoreData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;


        // Adds this activity to the application-wide undesAddresslist held on FKApplication.
        FKApplication.undesAddresslist.add(this);

        // Pull-to-refresh is turned off for this list.
        mListView.setCanRefresh(false);
        initView();

        searchCity = getIntent().getStringExtra("searchCity");
        //缓存中的城市与传过来的城市不一致时，使用缓存中的城市
        String searchCityTem = AppPrefs.getInstance(context).getCityName();
        // Worked case: intent passes 上海 and the cache holds 北京, so the search runs in 北京; with no
        // cached city the intent value is kept, and that is null when the extra is absent.
        if (searchCityTem != null && !searchCityTem.equals(searchCity)) {
            searchCity = searchCityTem;
        }
        // Missing lat/lng extras default to 0, so the nearby search would then centre on latitude
        // 0, longitude 0.
        latLonPoint = new LatLonPoint(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));

        // The first search has no keyword, so doSearchQuery takes its nearby-search branch around
        // latLonPoint.
        doSearchQuery("");

    }


    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_add_new_service_query_address);
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initData() {


    }

    @Override
    public void setListeners() {
        // The activity itself is the TextWatcher, so every edit reaches onTextChanged and starts a
        // new search.
        keyWordView.addTextChangedListener(this);// 添加文本输入框监听事件
    }

    private void initView() {
        builder.setBackVisible(true).setTitle("新增服务地址").build();
        // mList is passed to the adapter, and later code only changes mList and calls
        // notifyDataSetChanged.
        mAdapter = new MapAddressQueryListAdapter(context, mList);
        mListView.setAdapter(mAdapter);
        //监听下拉刷新数据的接口
        mListView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
                // A refresh runs no new search; it only posts REFRESH_DATA_FINISH so the list
                // leaves its refreshing state.
                loadData(0);
            }
        });

        mListView.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                //加载数据
                Log.e(TAG, "onLoad");
                loadData(1);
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
     * currentWho picks the action: 0 reports a finished refresh, 1 requests the next result page.
     * Paging is capped: starting from page 0, three load-more calls fetch pages 1, 2 and 3 (at
     * most 40 rows at 10 per page), and a fourth posts LOAD_DATA_ALL instead.
     */
    public void loadData(final int currentWho) {
        new Thread() {
            @Override
            public void run() {
                switch (currentWho) {
                    case 0:
                        Message mes0 = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);
                        mHandler.sendMessage(mes0);
                        break;

                    case 1:
                        if (currentPage < 3) {
                            //查询下一页数据
                            currentPage++;
                            // The next page reuses the current keyword so it continues the same
                            // search, and onPoiSearched appends its rows below the earlier ones.
                            doSearchQuery(keyWordView.getText().toString().trim());
                        } else {
                            Message mes1 = mHandler.obtainMessage(LOAD_DATA_ALL);
                            mHandler.sendMessage(mes1);
                        }
                        break;
                }

            }
        }.start();
    }

    @OnClick({R.id.ll_nav_back, R.id.ll_add_new_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_back:
                finish();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String newText = charSequence.toString().trim();
        // Any edit restarts from page 0 and empties the list before searching, so rows from the
        // previous keyword are not mixed with the new ones.
        currentPage = 0;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        doSearchQuery(newText);

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    LatLonPoint latLonPoint;
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * query holds the most recent search; onPoiSearched compares each reply against it.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    private List<PoiItem> poiItems;// poi数据

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String newText) {
        // The empty second argument means no category filter, so only the keyword and searchCity
        // shape the query.
        query = new PoiSearch.Query(newText, "", searchCity);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码

        // The branch follows the text box, not newText: an empty box gives a search bounded to a
        // 20000-metre circle around latLonPoint, sorted by distance, and otherwise a keyword
        // search in searchCity.
        if (keyWordView.getText().toString().trim().length() == 0) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 20000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        } else {

            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索

            //在输入联想的时候，将地址限制在城市内
            query.setCityLimit(true);

        }

    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Only a successful reply whose query equals the current query is used, so replies
                // to searches overtaken by later keystrokes are dropped instead of adding stale
                // rows.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键词相关城市的信息

                    if (poiItems != null && poiItems.size() > 0) {
                        // Each POI becomes a row with the snippet as the address name and the
                        // title, city name and ad name as the area. Coordinates are stored as
                        // strings. Rows are appended, so load-more pages pile up below earlier
                        // ones.
                        for (int i = 0; i < poiItems.size(); ++i) {
                            MapAddressListBean mapAddressListBean = new MapAddressListBean();
                            mapAddressListBean.setAddressName(poiItems.get(i).getSnippet());
                            mapAddressListBean.setAddressArea(poiItems.get(i).getTitle() + " " + poiItems.get(i).getCityName() + poiItems.get(i).getAdName());
                            mapAddressListBean.setLat(poiItems.get(i).getLatLonPoint().getLatitude() + "");
                            mapAddressListBean.setLng(poiItems.get(i).getLatLonPoint().getLongitude() + "");
                            mList.add(mapAddressListBean);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    }
                }
            }
        }
        // Posted on every path, including errors and dropped replies, so the list view always
        // leaves its load-more state.
        Message mes0 = mHandler.obtainMessage(LOAD_DATA_FINISH);
        mHandler.sendMessage(mes0);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


}
