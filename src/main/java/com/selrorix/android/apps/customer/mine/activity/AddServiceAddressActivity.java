/*
 * Locates the device, then searches for places within 2000 metres of that point in the located
 * city and lists the first page of up to 20. searchCity starts as the city stored in AppPrefs and
 * is replaced by the located one. It goes, with the latest coordinates, to the search screen when
 * the search bar is tapped. The activity sits in FKApplication.undesAddresslist from creation
 * until onDestroy, which also stops the location client.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.mine.adapter.MapAddressListAdapter;
import com.selrorix.android.apps.customer.mine.bean.MapAddressListBean;
import com.selrorix.android.apps.customer.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of adding a service address: places near the device's location, found with the map
 * place search. A place goes on to AddressDetailInfoActivity (through MapAddressListAdapter); the
 * search bar opens AddServiceAddressQueryActivity. The address screens close together once an
 * address is added.
 */
public class AddServiceAddressActivity extends FKBaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    ListView listView;
    TextView tvLocation;
    MapAddressListAdapter mAdapter;
    List<MapAddressListBean> mList = new ArrayList<>();
    AMapLocationClient locationClient;
    PoiSearch.Query query;
    String searchCity;
    double lat, lng;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_add_service_address);
        // Paired with the remove in onDestroy, so the list holds only screens that are still
        // alive.
        FKApplication.undesAddresslist.add(this);
        // The stored city serves the search screen until a location arrives, and for the rest of
        // the screen's life if locating fails.
        searchCity = AppPrefs.getInstance(this).getCityName();
    }

    @Override
    public void findViews() {
        builder.showBack(true).setTitle("新增服务地址").build();
        listView = (ListView) findViewById(R.id.lv_nearby);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        mAdapter = new MapAddressListAdapter(this, mList);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        tvLocation.setText("正在定位…");
        // onLocationChanged receives the result. Each location it gets starts a new place search.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void setListeners() {
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddServiceAddressActivity.this, AddServiceAddressQueryActivity.class);
                // lat and lng are still 0.0 if no location has arrived yet, and searchCity is
                // still the stored city then.
                intent.putExtra("searchCity", searchCity);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An AMap error code of 0 means success. On failure the city, the coordinates and the list
        // stay as they were.
        if (location == null || location.getErrorCode() != 0) {
            tvLocation.setText("定位失败，请搜索地址");
            return;
        }
        lat = location.getLatitude();
        lng = location.getLongitude();
        // A location without a city keeps the previous searchCity.
        if (location.getCity() != null) {
            searchCity = location.getCity();
        }
        tvLocation.setText("当前城市：" + searchCity);
        // Empty keyword and type with the city, so the bound set below is what limits the results
        // to nearby places.
        query = new PoiSearch.Query("", "", searchCity);
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // A circle of 2000 metres around the location. The last argument asks for results sorted
        // by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 2000, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // query is replaced on each location, so results for an older query are dropped. A failed
        // search also leaves the list as it was.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || !query.equals(result.getQuery())) {
            return;
        }
        // The list is cleared only on a successful, current search, so it always shows one whole
        // page from the latest search.
        mList.clear();
        for (PoiItem item : result.getPois()) {
            MapAddressListBean bean = new MapAddressListBean();
            bean.setAddressName(item.getSnippet());
            // The snippet becomes the name. The area is the title, a space, then city and district
            // with no space between them: title "X", city "C" and district "D" give "X CD".
            bean.setAddressArea(item.getTitle() + " " + item.getCityName() + item.getAdName());
            // Coordinates are stored as strings by appending "".
            bean.setLat(item.getLatLonPoint().getLatitude() + "");
            bean.setLng(item.getLatLonPoint().getLongitude() + "");
            mList.add(bean);
        }
        // The adapter was built on mList itself, so notifying it is enough to show the new items.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initData created the client.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        FKApplication.undesAddresslist.remove(this);
        super.onDestroy();
    }
}
