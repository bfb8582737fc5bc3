/*
 * Shows the services for the zip code stored in preferences. The layout is set first, and the
 * adapter is created and attached before the request starts, since onSuccess writes into it. One
 * GET request returns JSON whose items array becomes search-result objects for the adapter. A bad
 * body or a network error only shows a toast, and whatever the list already showed stays.
 */
package com.selrorix.android.apps.customer.spusku;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.adapter.SearchResListAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.SearchResBean;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.List;

/**
 * 全部服务: every service of the current city (SERVICE_ITEM_LIST_PATH); a tap opens the service.
 */
public class ServiceListActivity extends FKBaseActivity {

    private SearchResListAdapter adapter;

    @Override
    public void dealLogicBeforeFindView() {
        setContentView(R.layout.activity_service_list);
    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("全部服务").build();
        adapter = new SearchResListAdapter(this);
        ((ListView) findViewById(R.id.lv_services)).setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The zip code is appended as zipcode=<code> with no encoding. An unset zip code reads as
        // empty, so the request sends zipcode= with nothing after it.
        HttpClient2.get(ApiConfig.SERVICE_ITEM_LIST_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only the items array is read. It is cut out as text and parsed again by Gson
                    // into a typed list; the TypeToken subclass keeps the generic element type
                    // that a plain class literal would lose.
                    List<SearchResBean.ResultBean> items = new Gson().fromJson(new JSONObject(result).getJSONArray("items").toString(),
                            new TypeToken<List<SearchResBean.ResultBean>>() {
                            }.getType());
                    // The new list replaces the adapter's items first, and only then is the view
                    // told to redraw.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.show(ServiceListActivity.this, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(ServiceListActivity.this, "网络异常");
            }

            // Cancel and finish need no handling because no progress view or state is held here to
            // reset.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void setListeners() {
    }
}
