/*
 * Splash screen that sends first-time users to the guide and everyone else to the home screen
 * after a fixed delay. onCreate binds views, runs checkFirstRun, then starts requestLaunchImage.
 * The first-run branch finishes at once; the other branch schedules homeTask on a Timer and shows
 * a bundled launch image, which is overridden by a cover URL cached from an earlier launch. The
 * server response is parsed into launchImgBean and its cover image is shown by loadCoverImage; on
 * a successful load the URL is stored in AppPrefs so later launches show it immediately.
 */
package com.selrorix.android.apps.customer.login.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.login.bean.LauchImgBean;
import com.selrorix.android.apps.customer.util.DensityUtil2;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.Navigator;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.SharedPrefUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.StatusBarTint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 启动页
 */
public class LaunchActivity extends Activity {

    @Bind(R.id.launchImg)
    ImageView launchImg;
    @Bind(R.id.img_shoufa_logo)
    ImageView imgShoufaLogo;
    private SharedPrefUtil sharedPrefs;
    private long initialDelay = 1000;
    /**
     * Milliseconds between scheduling homeTask in checkFirstRun and navigating home.
     */
    private long splashDuration = 2500;
    private Timer timer;

    /**
     * Set by handleResponse from the server reply and read by loadCoverImage and its load
     * listener.
     */
    public LauchImgBean launchImgBean;

    protected StatusBarTint loadingDialog;


    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Caches images in memory and on disk and honours EXIF orientation, so a cover URL shown
     * before can come from cache.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; Android throws if content is
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_launch);
        // Views must be bound before checkFirstRun, which sets the image on launchImg.
        ButterKnife.bind(this);


        checkFirstRun();
        // Runs on both branches, including the first-run one that has already called finish.
        requestLaunchImage();

        try {
            // Hides the navigation bar; any failure is only printed, so the splash still shows.
            this.launchImg.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.imgShoufaLogo.setVisibility(View.GONE);
    }


    /**
     * 检测是否第一次登录
     */
    protected void checkFirstRun() {

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DensityUtil2.adjustDensity(this);

        timer = new Timer();
        sharedPrefs = SharedPrefUtil.getInstance(this);
        // The default true means a fresh install with nothing stored counts as a first run;
        // GuideActivity writes false once the user leaves it for home.
        Boolean res = (Boolean) sharedPrefs.getValue("User", "is_First", true);

        if (res) {//is_First为true表示第一次运行该程序
            //如果是第一次运行则跳到导航页
            Navigator.getInstance(this).navigateTo(GuideActivity.class);
            // Finishing removes the splash from the back stack, so back from the guide does not
            // return here.
            this.finish();

        } else {
            //非第一次运行跳到主界面,启动我们的定时器
            timer.schedule(homeTask, splashDuration);
            // Same 1.6 height-to-width threshold as GuideActivity: 1280x800 is exactly 1.6 and
            // gets the small image, while 1920x1080 (1.78) gets the large one.
            if ((DisplayUtils.screenHeight/(DisplayUtils.screenWidth*1.0))<=1.6){
                launchImg.setImageResource(R.drawable.lauch_small);
            }else {
                launchImg.setImageResource(R.drawable.lauch_large);
            }

            // URL saved by loadCoverImage after an earlier successful load; an empty value keeps
            // the bundled image.
            String paths=AppPrefs.getInstance(this).getLaunchUrl();
            if (!TextUtils.isEmpty(paths)){
                imageLoader.displayImage(paths, launchImg,
                        displayOptions);
            }
        }

    }

    //跳到主界面的timerTask
    TimerTask homeTask = new TimerTask() {
        // Runs on the Timer's own background thread once splashDuration has passed, then finishes
        // the splash so it is not left under home.
        @Override
        public void run() {


            Navigator.getInstance(LaunchActivity.this).navigateTo(CHomeActivity.class);
            LaunchActivity.this.finish();
        }
    };


    public void loadCoverImage() {

        // TextUtils.isEmpty is true for null as well, so a missing or blank cover URL leaves the
        // current image in place.
        if (TextUtils.isEmpty(this.launchImgBean.getCover_story().getImg()))
            return;

        imageLoader.displayImage(this.launchImgBean.getCover_story().getImg(), launchImg,
                displayOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {

                        if (LaunchActivity.this==null) {
                            return;
                        }//图片缓存

                        // The URL is stored only after the image actually loaded, so a failed load
                        // never replaces the cached launch URL.
                        AppPrefs.getInstance(LaunchActivity.this).setLaunchUrl(launchImgBean.getCover_story().getImg());

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                });

    }

    /**
     * 请求服务器取得启动页图片数据
     */
    private void requestLaunchImage() {

        HttpClient2.request(ApiConfig.COVER_STORY_ALT_PATH,

                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only HTTP 400 shows a server message: the body's "msg" field, or the raw
                        // body if it is not JSON or lacks that key. Other HTTP codes show nothing,
                        // and non-HTTP failures show a generic network-error toast.
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            if (httpEx.getCode() == 400) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(
                                            httpEx.getResult());
                                    ToastUtil.showToast(LaunchActivity.this,
                                            jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil
                                            .showToast(LaunchActivity.this, httpEx.getResult());
                                }
                            }

                        } else {
                            ToastUtil.showToast(LaunchActivity.this, "网络异常");
                        }
                        ex.printStackTrace();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    public void handleResponse(String response) {
                        LogUtil.logInfo("获取数据", response);
                        try {
                            // Malformed JSON throws and is only logged; Gson returns null for an
                            // empty response, which skips loading.
                            launchImgBean = new Gson().fromJson(response, LauchImgBean.class);
                            if (launchImgBean != null) {
                                loadCoverImage();
                            }
                        } catch (Exception e) {
                            LogUtil.logInfo("数据解析失败", e.getMessage() + e.getCause());
                        }
                    }
                });
    }
}
