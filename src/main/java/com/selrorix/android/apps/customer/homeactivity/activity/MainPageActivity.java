/*
 * Shows a home page built from one JSON document, first from a cached copy and then from the
 * network. The JSON is parsed with Gson into a Homebean and handed in a fixed order to four
 * fillers, each scanning the sections list for its xtype: banner images for the pager, a category
 * grid, and two groups of image views set up in findViews. A successful network reply is parsed
 * and then saved as the new cache, so the next launch starts from it. Scroll events fade the
 * toolbar in over the first 20 units of vertical scroll, and a tap on the city selector opens a
 * city chooser.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.homeactivity.adapter.CategoryGridAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.http.client.CacheStore;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.spusku.ServiceListActivity;
import com.selrorix.android.apps.customer.view.LRGridView;
import com.selrorix.android.apps.customer.view.LRCustomListView;
import com.selrorix.android.apps.customer.view.LRViewPager;
import com.selrorix.android.apps.customer.view.MainObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class MainPageActivity extends FKBaseActivity implements MainObservableScrollView.ScrollListener {

    private LRCustomListView listView_main;
    private LRViewPager viewPager_main;
    private LRGridView gridView_main;
    private ImageView imageView_1,imageView_2,imageView_3,imageView_4,imageView_1_b,imageView_2_b,imageView_3_b,imageView_4_b;

     List<Homebean> data = new ArrayList<>();
    private MainObservableScrollView mainObservableScrollView;
    private View toolBar;
    private View selectCity;
    /***
     * 说明 先去拿缓存数据 然后再请求网络数据
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the read returns null, only the network request below fills the page.
        String jsonFile = CacheStore.read(this,"homepage.text");
        if(jsonFile != null){
            homeJsonAnalytic(jsonFile);

        }
        // Runs even when the cache was shown, so fresh data replaces the cached content once it
        // arrives.
        getHomePageInfo();

    }

    /**
     * The four steps run in order inside one try. An exception in any step, such as a missing
     * section or too few items, skips the remaining steps and is only logged.
     */
    void homeJsonAnalytic(String  jsonFile){
        try {
            Homebean homebean = new Gson().fromJson(jsonFile, Homebean.class);
            getViewPageData(homebean);
            getGridViewData(homebean);
            getFLEX_A_1_1_1_2(homebean);
            getFLEX_B_1_1_3_1(homebean);

        } catch (Exception e) {
            LogUtil.error("数据解析失败",e.getMessage()+e.getCause());
        }
    }

    void getHomePageInfo(){
        HttpClient2.get(ApiConfig.THEME_UI_PATH, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                onHomeDataReceived((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors with code 400 show the server message; other HTTP codes show no
                // toast, and any non-HTTP failure shows a generic network message.
                if(ex instanceof HttpException){
                    HttpException httpEx = ((HttpException) ex);
                    if(httpEx.getCode() == 400){
                        try{
                            // The 400 body is expected to be JSON with a msg field; if it is not,
                            // the catch below shows the raw body instead.
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.show(MainPageActivity.this,jsonObject.getString("msg"));
                        }catch (Exception e){
                            ex.printStackTrace();
                            ToastUtil.show(MainPageActivity.this,httpEx.getResult());
                        }

                    }
                }else{
                    ToastUtil.show(MainPageActivity.this,"网络异常");
                }

                // Printed for every failure, after any toast.
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Parses before saving; because homeJsonAnalytic catches its own errors, the reply is
            // saved to the cache even when parsing fails.
            public void onHomeDataReceived(String result){
                LogUtil.debug("获取数据",result);
                homeJsonAnalytic(result);

                CacheStore.save(MainPageActivity.this, "homepage.text", result);
            }
        });
    }

    @Override
    public void dealLogicBeforeFindView() {
        this.setFullScreen(false);
        this.setContentView(R.layout.actiivity_homeactivity_main);
        // Binds the @OnClick handler for ll_select_city through the generated ViewBinder.
        ButterKnife.bind(this);

    }

    @Override
    public void findViews() {
        listView_main  = (LRCustomListView) findViewById(R.id.listView_main);
        viewPager_main = (LRViewPager) findViewById(R.id.viewPager_main);
        gridView_main = (LRGridView) findViewById(R.id.gridView_main);
        imageView_1 =(ImageView)findViewById(R.id.imageView_1);
        imageView_2 =(ImageView)findViewById(R.id.imageView_2);
        imageView_3 =(ImageView) findViewById(R.id.imageView_3);
        imageView_4 =(ImageView)findViewById(R.id.imageView_4);
        imageView_1_b =(ImageView) findViewById(R.id.imageView_1_b);
        imageView_2_b =(ImageView)findViewById(R.id.imageView_2_b);
        imageView_3_b =(ImageView)findViewById(R.id.imageView_3_b);
        imageView_4_b =(ImageView)findViewById(R.id.imageView_4_b);
        mainObservableScrollView = (MainObservableScrollView) findViewById(R.id.my_scrollview);
        toolBar = findViewById(R.id.toolbar);
        selectCity = findViewById(R.id.ll_select_city);
        // Starts transparent, the same value onScrollChanged gives at y = 0.
        toolBar.setAlpha(0);
        mainObservableScrollView.setScrollViewListener(this);


    }

    @Override
    public void initData() {



    }

    private void getViewPageData(Homebean data){
        // Stays null when no BANNER section exists, and null is then passed to the pager.
        String[] imageUrls = null;

        for(int i = 0; i < data.getSections().size(); i++){
            if(data.getSections().get(i).getXtype().equals("BANNER")){
                List<String> stringList = new ArrayList<String>();
                for(int j = 0; j < data.getSections().get(i).getData_set().size(); j++){
                stringList.add(data.getSections().get(i).getData_set().get(j).getImg());
                    // Rebuilt on every item, so after the loop it holds the images of the last
                    // BANNER section with at least one item; for example, two banners with 3 and 2
                    // images yield the 2 images of the second.
                    imageUrls = stringList.toArray(new String[stringList.size()]);

                }
            }
        }
        viewPager_main.setData(imageUrls,imageUrls,null);
    }

    /**
     * 从数据里面提取 GridView 的数据
     */
    private void getGridViewData(Homebean data){
        List<Homebean.SectionsBean.DataSetBean> setBeanList = null;

        for(int i = 0; i < data.getSections().size(); i++){
            // If several CATEGORES sections exist, the last one wins; if there are none, the
            // adapter gets null.
            if(data.getSections().get(i).getXtype().equals("CATEGORES")){
                setBeanList = data.getSections().get(i).getData_set();
            }
        }

        CategoryGridAdapter adapter = new CategoryGridAdapter(fkApplication,setBeanList,-1);
        gridView_main.setAdapter(adapter);
        gridView_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainPageActivity.this,ServiceListActivity.class);
                MainPageActivity.this.startActivity(intent);

            }
        });


    }

    /**
     * 取 "FLEX_A_1_1_1_2" 区块的前四张图片
     */
    private void getFLEX_A_1_1_1_2(Homebean data){
        List<Homebean.SectionsBean.DataSetBean> setBeanList = null;

        for(int i = 0; i < data.getSections().size(); i++){
            // The last matching section wins, as in the other fillers.
            if(data.getSections().get(i).getXtype().equals("FLEX_A_1_1_1_2")){
                setBeanList = data.getSections().get(i).getData_set();
            }
        }
        // Needs at least four items; fewer items, or no such section, throws here, and
        // homeJsonAnalytic then logs it and skips the FLEX_B step.
        FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(0).getImg()),imageView_1);
        FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(1).getImg()),imageView_2);
        FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(2).getImg()),imageView_3);
        FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(3).getImg()),imageView_4);


    }

    private void getFLEX_B_1_1_3_1(Homebean data){
        List<Homebean.SectionsBean.DataSetBean> setBeanList ;

        // Unlike the other fillers, each FLEX_B_1_1_3_1 section is applied as soon as it is found,
        // so later sections can overwrite images set by earlier ones.
        for(int i = 0; i < data.getSections().size(); i++){
            if(data.getSections().get(i).getXtype().equals("FLEX_B_1_1_3_1")){
                setBeanList = data.getSections().get(i).getData_set();
                LogUtil.error("databean",setBeanList.toString());
                // A section with exactly three items fills the three small views; any other count
                // shows only its first item in imageView_4_b, for example the single image of a
                // one-item section.
                if(setBeanList.size() == 3){
                    FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(0).getImg()),imageView_1_b);
                    FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(1).getImg()),imageView_2_b);
                    FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(2).getImg()),imageView_3_b);
                }else{
                    FKApplication.mImageLoader.displayImage(String.valueOf(setBeanList.get(0).getImg()),imageView_4_b);
                }

            }
        }

    }


    @Override
    public void setListeners() {

    }


    @Override
    public void onScrollChanged(MainObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // Within 0 to 20 the alpha grows linearly: y = 5 gives 0.25 and y = 20 gives 1.0; beyond
        // 20 it stays fully opaque, and a negative y leaves the alpha unchanged.
        if (y <= 20 && y >= 0) {
            toolBar.setAlpha((float) y / 20 * 1.0f);
        } else if(y > 20) {
            toolBar.setAlpha(1.0f);
        }
    }

    @OnClick(R.id.ll_select_city)
    public void onClick(View view) {
        // Only ll_select_city is wired to this handler, by the ViewBinder; any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.ll_select_city:
                Intent intent = new Intent(MainPageActivity.this,CityChooseActivity.class);
                MainPageActivity.this.startActivity(intent);
                break;

        }
    }
}
