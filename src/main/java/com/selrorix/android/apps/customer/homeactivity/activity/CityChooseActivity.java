/*
 * Screen for choosing a city. It loads a region list from the server into a sectioned list, and it
 * uses AMap location to show the current city as a tappable shortcut. Data flows from the
 * getCityList response through Gson into mAdapter, while location results go to locationName.
 * Tapping the location name saves the matching region to AppPrefs and closes the screen. When
 * location fails, the shared isNeedCheck flag decides whether to request permissions or show the
 * settings dialog, and permission results and the dialog's cancel button both clear the flag so
 * the user is not prompted repeatedly.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.adapter.CityListAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.CityEntityC;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.MiuiUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRGridView;
import com.selrorix.android.apps.customer.view.LRSlideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class CityChooseActivity extends FKBaseActivity implements AMapLocationListener, LRSlideBar.OnTouchLetterChangeListener {
    private AMapLocationClient locationClient = null;
    /**
     * This client drives every location update. getCurLocation replaces it, and onDestroy releases
     * it.
     */
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * These are the location permissions that checkPermissions filters down to the ones not yet
     * granted.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * When true, a failed location result triggers a permission prompt. A tap on the location name
     * sets it back to true.
     */
    private boolean isNeedCheck = true;
    /**
     * This request code lets onRequestPermissionsResult recognise answers to the request made in
     * checkPermissions.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.toolbar)
    LinearLayout toolbar;
    @Bind(R.id.et_search_city)
    EditText etSearchCity;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.location_name)
    TextView locationName;
    @Bind(R.id.ll_location)
    LinearLayout llLocation;
    @Bind(R.id.ll_hot_city)
    LinearLayout llHotCity;
    @Bind(R.id.gridView_hot_city)
    LRGridView gridViewHotCity;
    @Bind(R.id.city_rv)
    ListView cityRv;

    @Bind(R.id.float_letter)
    TextView floatLetter;
    @Bind(R.id.slidebar)
    LRSlideBar slidebar;
    @Bind(R.id.city_loacal)
    FrameLayout cityLoacal;
    /**
     * The adapter supplies both the region list and the letter-to-position lookup used by the
     * slide bar.
     */
    CityListAdapter mAdapter;
    ListView cityList;
    TextView float_letter;
    LRSlideBar slideBar;
    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {
        setTitleColorforSelrorix(R.color.white);
        // The adapter must exist before the city list response arrives, because
        // cityListJsonAnalytic writes into it.
        mAdapter=new CityListAdapter(this);
        cityList = (ListView) findViewById(R.id.city_rv);
        float_letter = (TextView) findViewById(R.id.float_letter);
        slideBar = (LRSlideBar) findViewById(R.id.slidebar);
        cityList.setAdapter(mAdapter);
        // Registering this activity as the listener routes slide-bar touches to
        // onTouchLetterChange.
        slideBar.setOnTouchLetterChangeListenner(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onTouchLetterChange(boolean isTouched, final String s) {
        // The floating letter appears while the bar is touched and hides 100 ms after release, so
        // it does not vanish the instant the finger lifts.
        float_letter.setText(s);
        if (isTouched) {
            float_letter.setVisibility(View.VISIBLE);
        }else {
            float_letter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float_letter.setVisibility(View.GONE);
                }
            },100);
        }
        // Only the first character of s is used, so s must be non-empty. A negative index means no
        // section starts with that letter, and in that case the list is not moved.
        int idx = mAdapter.getPositionForSection(s.charAt(0));
        if (idx >= 0) {
            cityList.setSelectionFromTop(idx, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCityList starts the network request here, once per creation, and not on every resume.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        getCityList();
    }
    @OnClick({R.id.location_name, R.id.ll_nav_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_back: {
                finish();
            }
            break;
            case R.id.location_name: {
                // If the shown city name exactly equals a loaded region's name, that region's zip
                // code and name are saved and the screen closes. For example, if the text is "X"
                // and a region is named "X", the region is stored. Before the list has loaded, the
                // list is empty, so the tap falls through to a fresh location attempt.
                List<CityEntityC.RegionsBean> list=mAdapter.getRegions();
                for (int i = 0; i <list.size() ; i++) {
                    if(locationName.getText().toString().equals(list.get(i).getName())){
                        AppPrefs.getInstance(this).setZipCode(list.get(i).getZipcode());
                        AppPrefs.getInstance(this).setCityName(list.get(i).getName());
                        finish();
                        return;
                    }
                }
                // 设置是否需要显示权限被拒绝的提示
                isNeedCheck = true;
                getCurLocation();
            }break;
        }
    }
    /**
     * Each call destroys the client already held in mlocationClient before creating a new one.
     * Since onResume calls this, a resume or a tap replaces the older client, so only one client
     * reports to this listener.
     */
    public void getCurLocation() {
        // Destroying the previous client before replacing it stops two clients from delivering
        // results to the same listener.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks success. In that case only the city name is shown, and
            // nothing is saved until the user taps it.
            if (amapLocation.getErrorCode() == 0) {
                locationName.setText(amapLocation.getCity());


            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Because updates repeat every two seconds, this branch can run many times.
                // isNeedCheck and the reused dialog keep the prompts from stacking. On MIUI the
                // settings dialog is shown directly instead of asking through the system
                // permission request.
                if (isNeedCheck) {
                    if(MiuiUtil.isMiui()){
                        showMissingPermissionDialog();
                    }else {
                        checkPermissions(needPermissions);
                    }
                }
            }
        }
    }

    void getCityList(){
        HttpClient2.request(ApiConfig.CITY_LIST_PATH, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only an HTTP 400 produces a toast for an HttpException. The toast shows the
                // body's msg field, or the raw body if that is not JSON with msg. Other HTTP codes
                // are only printed, and non-HTTP errors show a fixed network-error toast.
                if(throwable instanceof HttpException){
                    HttpException exception=(HttpException) throwable;
                    if(exception.getCode()==400){
                        try{
                            JSONObject jsonObject=new JSONObject(exception.getResult());
                            ToastUtil.show(CityChooseActivity.this,jsonObject.getString("msg"));
                        }catch (Exception e){
                            throwable.printStackTrace();
                            ToastUtil.show(CityChooseActivity.this, exception.getResult());
                        }
                    }
                }else {
                    ToastUtil.show(CityChooseActivity.this,"网络异常");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
            public void handleResult(String result){
                LogUtil.info("获取数据", result);
                cityListJsonAnalytic(result);
            }
        });
    }

    /**
     * Any parse failure, including a null result from Gson that makes getRegions throw, is logged
     * and leaves the adapter unchanged. A null or empty region list also leaves the previous
     * contents in place.
     */
    void cityListJsonAnalytic(String content){
        try {
            CityEntityC cityList=new Gson().fromJson(content, CityEntityC.class);
            List<CityEntityC.RegionsBean> regions=cityList.getRegions();
            if(regions!=null&&regions.size()>0){
                mAdapter.setRegions(regions);
                mAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }
    /**
     * 销毁定位
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both clients are destroyed and set to null, so a late call cannot reach a released
        // client.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }
    /**
     * 开始定位
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 开始定位
        getCurLocation();
    }

    /**    * 检查是否拥有指定的所有权限    */
    private void checkPermissions(String... permissions) {
        // Only permissions not yet granted are requested, so if all are already granted no request
        // is made.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**     * 获取权限集中需要申请权限的列表 */
    private List<String> findDeniedPermissions(String[] permissions) {
        // This never returns null, and it returns an empty list when every permission is granted.
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**     * 检测是否说有的权限都已经授权  */
    private boolean verifyPermissions(int[] grantResults, String[] permissions) {
        // An empty grantResults array, as delivered when a request is interrupted, leaves this
        // true, so no dialog follows. The permissions argument does not affect the result.
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }
    /**
     * 系统请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // 系统请求权限回调
            isNeedCheck = false;
            if (!verifyPermissions(grantResults, permissions)) {
                showMissingPermissionDialog();
            }
        }
    }
    /**
     * The dialog is built once and then reused, so repeated failures show the same instance
     * instead of a new dialog each time.
     */
    AlertDialog dialog;
    /**    * 显示提示信息    */
    private void showMissingPermissionDialog() {
        // 提示信息
        if(dialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.notifyTitle);
            builder.setMessage(R.string.notifyMsg);
            // 拒绝后不再检查权限
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isNeedCheck = false;
                        }
                    });
            builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
            // Making the dialog non-cancelable forces a choice between cancel, which turns
            // prompting off, and opening the settings screen.
            builder.setCancelable(false);
            dialog = builder.create();
        }

        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**    * 启动应用的设置    */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the details screen at this app's own settings page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
