/*
 * Shows a full-screen swipeable intro, taking slides from image URLs passed in the intent's
 * "bundle" extra or, failing that, from four bundled drawables picked by screen aspect ratio.
 * Setup runs from onCreate through initDataLater, which needs viewPager and indicator already
 * bound by the layout set in dealLogicBeforeFindView. Taps reported by the adapter land in
 * onClick, which either just closes the screen or marks the first run done and opens home.
 */
package com.selrorix.android.apps.customer.login.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.login.adapter.GuideAdapter;
import com.selrorix.android.apps.customer.util.Navigator;
import com.selrorix.android.apps.customer.util.SharedPrefUtil;
import com.selrorix.android.apps.customer.view.indicator.CirclePageIndicator;

import java.util.ArrayList;

public class GuideActivity extends FKBaseActivity implements View.OnClickListener {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    private GuideAdapter adapter;
    private SharedPrefUtil instance;
    /**
     * When 1, a tap only closes the guide; any other value, including the default 0 when the extra
     * is absent, marks the first run finished and opens home.
     */
    private int startId;


    /**
     * Remote slide URLs from the bundle's "images" list; this stays null when no bundle is passed.
     */
    ArrayList<String> imageList;
    private int images[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataLater();
        startId = getIntent().getIntExtra("startId", 0);


    }


    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(true);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {


    }

    @Override
    public void initData() {


    }

    @Override
    public void setListeners() {

    }



    protected void initDataLater() {

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getIntent().getBundleExtra("bundle") != null) {
            imageList =getIntent().getBundleExtra("bundle").getStringArrayList("images");
        }

        instance = SharedPrefUtil.getInstance(this);
        adapter = new GuideAdapter(this);

        // A missing or empty URL list falls back to the bundled drawables.
        if (imageList == null || imageList.size() == 0) {

            images = new int[4];

            // Multiplying by 1.0 makes the division floating-point. For example, 1920x1080 gives
            // 1.78 and picks the large set, while 1280x800 gives exactly 1.6 and picks the small
            // set.
            double ratio = DisplayUtils.screenHeight/(DisplayUtils.screenWidth*1.0);

            if (ratio <=1.6){

                images[0] = R.drawable.guide_01_img_s;
                images[1] = R.drawable.guide_2_img_s;
                images[2] = R.drawable.guide_03_img_s;
                images[3] = R.drawable.guide_04_img_s;
            } else {
                images[0] = R.drawable.guide_01_img;
                images[1] = R.drawable.guide_2_img;
                images[2] = R.drawable.guide_03_img;
                images[3] = R.drawable.guide_04_img;
            }

            adapter.setList(images);
        } else {
            System.out.println("IAMGES-->" + imageList);
            adapter.setImageUrls(imageList);
        }


        adapter.setListener(this);

        viewPager.setAdapter(adapter);

        indicator.setFillColor(  getResources().getColor(R.color.white) );
        indicator.setViewPager(viewPager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gotomain://点击屏幕跳进主页面


                if (startId ==1){

                    finish();
                }else {
                    // LaunchActivity reads this flag and skips the guide on later launches once it
                    // is false.
                    instance.putValue("User", "is_First", false);
                    Navigator.getInstance(this).navigateTo(CHomeActivity.class);
                    finish();
                }

                break;
        }
    }
}
