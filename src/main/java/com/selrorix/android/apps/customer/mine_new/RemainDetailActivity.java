/*
 * Shows a two-tab page of account records, top-ups and consumption, each in its own paged list,
 * and shows one list's container at a time for the selected tab. initData requests page 1 of both
 * lists. Each successful response is parsed with Gson and appended to that list's accumulated
 * records. The whole list is then regrouped by month through BillGrouper and copied into the map
 * the adapter was built on, and the adapter is notified. Pull-up load-more requests the page held
 * in a per-list counter, which advances only when the server reports a further page.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.mine_new.adapter.ChargeAdapter;
import com.selrorix.android.apps.customer.mine_new.adapter.ConsumeAdapter;
import com.selrorix.android.apps.customer.mine_new.bean.ChargeListBean;
import com.selrorix.android.apps.customer.mine_new.bean.ConsumeListBean;
import com.selrorix.android.apps.customer.view.LRCustomListView;
import com.selrorix.android.apps.customer.view.indicatorlan.CommonTabLayout;
import com.selrorix.android.apps.customer.view.indicatorlan.CustomTabEntity;
import com.selrorix.android.apps.customer.view.indicatorlan.OnTabSelectListener;
import com.selrorix.android.apps.customer.view.indicatorlan.TabEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 余额明细页
 */

public class RemainDetailActivity extends FKBaseActivity implements OnTabSelectListener {
    /**
     * Fields filled by the view binder. The two FrameLayouts are the per-tab containers, and the
     * TextViews are the empty-state tips shown in place of each list.
     */
    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Bind(R.id.indicator_my_order)
    CommonTabLayout indicatorMyOrder;
    @Bind(R.id.rv_charge)
    LRCustomListView rvCharge;
    @Bind(R.id.rv_consume)
    LRCustomListView rvConsume;
    @Bind(R.id.fl_charge)
    FrameLayout flCharge;
    @Bind(R.id.fl_consume)
    FrameLayout flConsume;
    @Bind(R.id.tips_charge)
    TextView tipsCharge;
    @Bind(R.id.tips_consume)
    TextView tipsConsume;
    /**
     * Tab order matters: index 0 is top-up records and index 1 is consumption records, and
     * hideShowView's cases rely on this order.
     */
    private final String[] mTitles = {
            "充值记录", "消费记录"};
    private ArrayList<CustomTabEntity> mTabEntities;
    private ChargeAdapter chargeAdapter;
    private ConsumeAdapter consumeAdapter;
    /**
     * Page number that the next top-up load-more will request. It starts at 1 to match the page
     * initData loads, and dealChargeData increments it only when has_next_page is true. For
     * example, page 1 arriving with more pages sets it to 2, so the next pull-up asks for page 2.
     */
    private int chargeIndex = 1;
    private int consumeIndex = 1;

    @Override
    public void dealLogicBeforeFindView() {
        // The record lists and maps must exist before findViews, because the adapters are built on
        // these map instances. The maps are later cleared and refilled in place rather than
        // replaced, so the adapters always read the current data.
        chargeRecords = new ArrayList<>();
        consumeRecords = new ArrayList<>();
        chargeMapData = new LinkedHashMap<>();
        consumeMapData = new LinkedHashMap<>();
        setTranslucentStatus(true);
        setContentView(R.layout.activity_remain_detail);
    }

    @Override
    public void findViews() {
        DisplayUtils.setStatusBarPadding(topStatusBar);
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        indicatorMyOrder.setTabData(mTabEntities);
        // The listener is registered after setCurrentTab, so this initial selection never reaches
        // onTabSelect. Container visibility for the starting tab is applied in onResume instead.
        indicatorMyOrder.setCurrentTab(0);
        indicatorMyOrder.setOnTabSelectListener(this);
        // Each adapter keeps the map reference it receives here. This is why the deal methods must
        // mutate chargeMapData and consumeMapData rather than assign new maps.
        chargeAdapter = new ChargeAdapter(this, chargeMapData);
        rvCharge.setAdapter(chargeAdapter);
        consumeAdapter = new ConsumeAdapter(this, consumeMapData);
        rvConsume.setAdapter(consumeAdapter);
        setLoadMore();
    }

    /**
     * All records loaded so far for each list, across every page. Each new page is appended and
     * the whole list is regrouped, and onFinished checks these sizes to decide on the empty state.
     */
    List<ChargeListBean.RecordsBean> chargeRecords;
    List<ConsumeListBean.RecordsBean> consumeRecords;

    //监听上拉加载
    private void setLoadMore() {
        // Both lists start with load-more enabled. Each listener reads its counter when it fires,
        // so it requests whatever page the last successful response advanced to.
        rvConsume.setCanLoadMore(true);
        rvConsume.setAutoLoadMore(true);
        rvConsume.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                getBillData(consumeIndex);
            }
        });
        rvCharge.setCanLoadMore(true);
        rvCharge.setAutoLoadMore(true);
        rvCharge.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                getChargeData(chargeIndex);
            }
        });

    }

    @Override
    public void initData() {
        // The first page of both lists is requested at once. Each callback touches only its own
        // list, so the two can complete in either order.
        getChargeData(1);
        getBillData(1);
    }

    //获取消费记录
    private void getBillData(final int pageNo) {
        final String url = "/v5plus/account/bill-records?page_no=" + pageNo;
        HttpClient2.request(url, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            public void handleSuccess(String result) {
                dealConsumeData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Clears the loading footer state after a failure so the list can trigger
                // load-more again.
                rvConsume.loadMoreComplete();
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    // Only a 400 response shows a message. The error body is parsed as JSON and
                    // its "msg" value is toasted, or the raw body is toasted if parsing or the
                    // lookup fails. Other HTTP codes show nothing, and non-HTTP failures show a
                    // generic network-error toast.
                    if (error.getCode() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(error.getResult());
                            ToastUtil.show(ContextUtil.getContext(), jsonObject.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(ContextUtil.getContext(), error.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(ContextUtil.getContext(), "网络异常");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after both success and error, so the empty-state check
                // always reflects the accumulated records. With zero records the list is hidden
                // and the tip shown; otherwise the reverse.
                if (consumeRecords.size() == 0) {
                    rvConsume.setVisibility(View.GONE);
                    tipsConsume.setVisibility(View.VISIBLE);
                } else {
                    rvConsume.setVisibility(View.VISIBLE);
                    tipsConsume.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取充值记录
    private void getChargeData(final int pageNo) {
        final String url = "/v5plus/account/top-up-records?page_no=" + pageNo;
        HttpClient2.request(url, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            public void handleSuccess(String result) {
                // An empty body is skipped. Gson returns null for empty input, and reading
                // has_next_page in dealChargeData would then throw.
                if (!TextUtils.isEmpty(result)) {
                    dealChargeData(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rvCharge.loadMoreComplete();
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    if (error.getCode() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(error.getResult());
                            ToastUtil.show(ContextUtil.getContext(), jsonObject.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(ContextUtil.getContext(), error.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(ContextUtil.getContext(), "网络异常");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (chargeRecords.size() == 0) {
                    rvCharge.setVisibility(View.GONE);
                    tipsCharge.setVisibility(View.VISIBLE);
                } else {
                    rvCharge.setVisibility(View.VISIBLE);
                    tipsCharge.setVisibility(View.GONE);
                }
            }
        });
    }

    //处理充值记录数据
    private void dealChargeData(String json) {
        ChargeListBean chargeListBean = new Gson().fromJson(json, ChargeListBean.class);

        // When the server reports a further page, the counter advances and load-more is re-armed.
        // Otherwise the list shows its no-more-data footer and stops auto-loading. For example,
        // page 1 with has_next_page true and page 2 with false leave the counter at 3, which is
        // never requested.
        if (chargeListBean.has_next_page) {
            chargeIndex++;
            rvCharge.setCanLoadMore(true);
            rvCharge.loadMoreComplete();
            rvCharge.setAutoLoadMore(true);
        } else {
            rvCharge.noMoreData();
            rvCharge.setCanLoadMore(false);
            rvCharge.setAutoLoadMore(false);
        }

        // All accumulated records are regrouped, not only the new page, so a month split across
        // two pages ends up in one group. For example, if page 1 ends and page 2 begins in the
        // same month, those records merge into a single list.
        chargeRecords.addAll(chargeListBean.records);
        Map<String, List<ChargeListBean.RecordsBean>> mapData = BillGrouper.groupChargeByMonth(chargeRecords);
        chargeMapData.clear();
        chargeMapData.putAll(mapData);
        chargeAdapter.notifyDataSetChanged();
    }

    //处理消费记录数据
    private void dealConsumeData(String json) {
        ConsumeListBean consumeListBean = new Gson().fromJson(json, ConsumeListBean.class);
        if (consumeListBean.has_next_page) {
            consumeIndex++;
            rvConsume.setCanLoadMore(true);
            rvConsume.setAutoLoadMore(true);
            rvConsume.loadMoreComplete();
        } else {
            rvConsume.setCanLoadMore(false);
            rvConsume.setAutoLoadMore(false);
            rvConsume.noMoreData();
        }

        // Same append, regroup and in-place replace as the top-up flow. The consumption adapter
        // depends on consumeMapData keeping its identity.
        consumeRecords.addAll(consumeListBean.records);
        Map<String, List<ConsumeListBean.RecordsBean>> mapData = BillGrouper.groupConsumeByMonth(consumeRecords);
        consumeMapData.clear();
        consumeMapData.putAll(mapData);

        consumeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onTabSelect(int position) {
        hideShowView(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

    //隐藏或显示对应的列表
    private void hideShowView(int position) {
        // Positions follow the mTitles order. Each call logs an analytics event through
        // MobclickAgent, then shows one tab's container and hides the other, and any other
        // position changes nothing.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(RemainDetailActivity.this, "click23");
                flCharge.setVisibility(View.VISIBLE);
                flConsume.setVisibility(View.GONE);
                break;
            case 1:
                MobclickAgent.onEvent(RemainDetailActivity.this, "click24");
                flCharge.setVisibility(View.GONE);
                flConsume.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.apply_invoice})
    public void onViewClicked(View view) {
        // Both ids come through the single debounced handler: back finishes this screen, and the
        // invoice button opens ApplyInvoiceActivity on top of it.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.apply_invoice:
                startActivity(new Intent(this, ApplyInvoiceActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The maps the adapters display. Keys are the seven-character month prefixes from BillGrouper,
     * in the order each month first appears among the loaded records.
     */
    Map<String, List<ChargeListBean.RecordsBean>> chargeMapData;
    Map<String, List<ConsumeListBean.RecordsBean>> consumeMapData;

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies container visibility for the current tab on every resume, which also sets the
        // initial state skipped in findViews. The tab's analytics event is logged again each time.
        hideShowView(indicatorMyOrder.getCurrentTab());
    }
}
