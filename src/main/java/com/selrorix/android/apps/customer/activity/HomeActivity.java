/*
 * Hosts the app's main screen as an ActivityGroup: a bottom bar of four tabs sits under a content
 * container, and tapping a tab clears that container and may embed a child activity's window in it
 * through the LocalActivityManager. onCreate binds views with ButterKnife, colours the bar, wires
 * the tab listeners, selects tab 0 and embeds the main page. selectTab keeps the bar's selected
 * state, and its labels and icons when homeInfo is set, in step with the chosen position. Each
 * listener also reapplies status bar translucency and tint, and finish is redirected to moving the
 * task to the back.
 */
package com.selrorix.android.apps.customer.activity;

import android.annotation.TargetApi;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.common.Constants;
import com.selrorix.android.apps.customer.homeactivity.activity.MainPageActivity;
import com.selrorix.android.apps.customer.http.netBean.HomeInfoResponse;
import com.selrorix.android.apps.customer.shopcartactivity.activity.CartActivity;
import com.selrorix.android.apps.customer.view.StatusBarTint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeActivity extends ActivityGroup {

    /**
     * Refers to the activity itself so the anonymous click listeners can pass it to StatusBarTint,
     * where plain this would mean the listener.
     */
    private HomeActivity activity = this;

    @Bind(R.id.homeContent)
    RelativeLayout homeContent;
    @Bind(R.id.bottom_divide_line)
    View bottomDivideLine;
    @Bind(R.id.home_bottom_image)
    ImageView homeBottomImage;
    @Bind(R.id.home_bottom_tv)
    TextView homeBottomTv;
    @Bind(R.id.bottom_home)
    LinearLayout bottomHome;
    @Bind(R.id.vip_bottom_image)
    ImageView vipBottomImage;
    @Bind(R.id.vip_bottom_tv)
    TextView vipBottomTv;
    @Bind(R.id.bottom_vip)
    LinearLayout bottomVip;
    @Bind(R.id.cart_bottom_image)
    ImageView cartBottomImage;
    @Bind(R.id.cart_bottom_tv)
    TextView cartBottomTv;
    @Bind(R.id.bottom_cart)
    LinearLayout bottomCart;
    @Bind(R.id.mine_bottom_image)
    ImageView mineBottomImage;
    @Bind(R.id.mine_bottom_tv)
    TextView mineBottomTv;
    @Bind(R.id.bottom_mine)
    LinearLayout bottomMine;
    @Bind(R.id.bottom_buttons)
    LinearLayout bottomButtons;
    /**
     * Chooses between the dark and white bottom bar palettes in updateBottomBarColors; onCreate
     * sets it to false before the first colour pass.
     */
    private boolean darkBottomBar;
    /**
     * Navigation data whose nav data set supplies the four tab labels and icons; while it is null,
     * selectTab leaves texts and images untouched and only updates selection.
     */
    HomeInfoResponse homeInfo;

    /**
     * One ImageLoader instance shared by every HomeActivity, used by selectTab to load tab icons.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();



    /**
     * Last position passed to selectTab, from 0 to 3 in this class.
     */
    private int currentTab;
    /**
     * Icons loaded with these options are cached in memory and on disk and oriented according to
     * their EXIF data.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hone);
        // Binding has to follow setContentView so the ids resolve; every later step dereferences
        // the bound fields.
        ButterKnife.bind(this);

        //初始化navbar控件
        this.darkBottomBar = false;
        // With darkBottomBar false, this paints the four tabs white.
        updateBottomBarColors();

        bindTabClickListeners();
        // Marks the home tab selected before its page is embedded, so bar state and content agree
        // from the start.
        selectTab(0);
        homeContent.removeAllViews();
        Intent intent = new Intent(this, MainPageActivity.class);
        // Runs MainPageActivity inside this group under the id "main"; its window's decor view
        // becomes the visible content, and the home tab listener uses the same id.
        Window w = getLocalActivityManager().startActivity("main", intent);
        View wd = w.getDecorView();
        homeContent.addView(wd);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
        }
        //设置状态栏颜色
        StatusBarTint tintManager = new StatusBarTint(this);

        tintManager.setStatusBarTintEnabled(true);
        // onCreate tints with statusbar_bg, whereas each tab listener switches to
        // common_bright_red, so the status bar colour changes after the first tab tap.
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
        readCommonConfig();

    }

    /**
     * Reads the window attributes, sets or clears the one translucent-status bit and writes them
     * back with setAttributes so the window applies it. Example: on true the bit is ORed in; on
     * false, & ~bits clears only that bit and keeps every other flag. TargetApi quiets the API
     * level check because all callers guard with SDK_INT >= KITKAT.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Paints all four tab containers and the divider according to darkBottomBar; called from
     * onCreate and again in onResume so the bar reflects the flag whenever the screen returns.
     */
    public void updateBottomBarColors() {
        if (this.darkBottomBar) {
            bottomHome.setBackgroundColor(getResources().getColor(R.color.mainblack));
            bottomVip.setBackgroundColor(getResources().getColor(R.color.mainblack));
            bottomMine.setBackgroundColor(getResources().getColor(R.color.mainblack));
            bottomCart.setBackgroundColor(getResources().getColor(R.color.mainblack));

            // The divider takes literal ARGB colours rather than colour resources, unlike the
            // tabs.
            this.bottomDivideLine.setBackgroundColor(0xFF121212);
        } else {
            bottomHome.setBackgroundColor(getResources().getColor(R.color.white));
            bottomVip.setBackgroundColor(getResources().getColor(R.color.white));
            bottomMine.setBackgroundColor(getResources().getColor(R.color.white));
            bottomCart.setBackgroundColor(getResources().getColor(R.color.white));
            this.bottomDivideLine.setBackgroundColor(0xFFC8C8C8);
        }
    }

    /**
     * Gives each of the four tab containers its own listener; must run after binding, since it
     * dereferences the bound layouts.
     */
    public void bindTabClickListeners() {
        bottomHome.setOnClickListener(homeClickListener);
        bottomVip.setOnClickListener(vipClickListener);
        bottomMine.setOnClickListener(mineClickListener);
        bottomCart.setOnClickListener(cartClickListener);
    }

    /**
     * Home tab: selects position 0, clears the container and embeds MainPageActivity's window
     * again under id "main", then reapplies translucency and the red tint.
     */
    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(0);


            // Removing the old views first keeps a single child window in the container; without
            // it each tap would stack another decor view.
            homeContent.removeAllViews();

            Intent intent = new Intent(HomeActivity.this, MainPageActivity.class);
            Window w = getLocalActivityManager().startActivity("main", intent);
            View wd = w.getDecorView();
            homeContent.addView(wd);


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                setTranslucentStatus(true);
            }
            //设置状态栏颜色
            StatusBarTint tintManager = new StatusBarTint(activity);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.common_bright_red);
        }
    };

    /**
     * VIP tab: selects position 1, empties the container and resets status bar translucency and
     * tint.
     */
    private View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(1);

            homeContent.removeAllViews();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                setTranslucentStatus(true);
            }
            //设置状态栏颜色
            StatusBarTint tintManager = new StatusBarTint(activity);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.common_bright_red);
        }
    };


    /**
     * Cart tab: selects position 2 and shows CartActivity, run under id "cart", in place of
     * whatever the container held.
     */
    private View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(2);

            homeContent.removeAllViews();

            Intent intent = new Intent(HomeActivity.this, CartActivity.class);
            Window w = getLocalActivityManager().startActivity("cart", intent);
            View wd = w.getDecorView();
            homeContent.addView(wd);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                setTranslucentStatus(true);
            }
            //设置状态栏颜色
            StatusBarTint tintManager = new StatusBarTint(activity);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.common_bright_red);
        }
    };

    /**
     * "我"
     */
    private View.OnClickListener mineClickListener = new View.OnClickListener() {
        // Selects position 3, empties the container and resets the status bar the same way as the
        // other tabs.
        @Override
        public void onClick(View v) {
            selectTab(3);

            homeContent.removeAllViews();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                setTranslucentStatus(true);
            }
            //设置状态栏颜色
            StatusBarTint tintManager = new StatusBarTint(activity);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.common_bright_red);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the bar colours each time the activity comes to the foreground.
        updateBottomBarColors();

    }

    /**
     * Overridden so any call to finish, including the default back handling, sends the whole task
     * to the background and keeps this activity and its embedded children alive.
     */
    @Override
    public void finish() {
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * 需要读取的数据
     */
    private void readCommonConfig() {
        String themeUiPath = Constants.THEME_UI_PATH;
    }
    /**
     * Records the position and sets selected on exactly one of the four containers; a position
     * outside 0 to 3 matches no case and changes only currentTab.
     */
    public void selectTab(int position) {
        currentTab=position;
        switch (position) {
            case 0:
                if (homeInfo!=null){
                    homeBottomTv.setText(homeInfo.getNav().getData_set().get(0).getLabel());
                    // Data set entries 0 to 3 give the home, VIP, cart and mine labels, and each
                    // entry's icon list is read at index 1 for the selected tab and index 0 for
                    // the rest. For position 2, the cart image loads getIcon().get(1) while the
                    // other three load get(0). The data set therefore needs four entries, and each
                    // icon list needs two.
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(0).getIcon().get(1), homeBottomImage, displayOptions);
                    vipBottomTv.setText(homeInfo.getNav().getData_set().get(1).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(1).getIcon().get(0), vipBottomImage, displayOptions);
                    cartBottomTv.setText(homeInfo.getNav().getData_set().get(2).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(2).getIcon().get(0), cartBottomImage, displayOptions);
                    mineBottomTv.setText(homeInfo.getNav().getData_set().get(3).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(3).getIcon().get(0), mineBottomImage, displayOptions);
                }


                bottomHome.setSelected(true);
                bottomCart.setSelected(false);
                bottomVip.setSelected(false);
                bottomMine.setSelected(false);

                break;
            case 1:
                if (homeInfo!=null){
                    homeBottomTv.setText(homeInfo.getNav().getData_set().get(0).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(0).getIcon().get(0), homeBottomImage, displayOptions);
                    vipBottomTv.setText(homeInfo.getNav().getData_set().get(1).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(1).getIcon().get(1), vipBottomImage, displayOptions);
                    cartBottomTv.setText(homeInfo.getNav().getData_set().get(2).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(2).getIcon().get(0), cartBottomImage, displayOptions);
                    mineBottomTv.setText(homeInfo.getNav().getData_set().get(3).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(3).getIcon().get(0), mineBottomImage, displayOptions);
                }
                bottomHome.setSelected(false);
                bottomVip.setSelected(true);
                bottomCart.setSelected(false);
                bottomMine.setSelected(false);
                break;

            case 2:
                if (homeInfo!=null){
                    homeBottomTv.setText(homeInfo.getNav().getData_set().get(0).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(0).getIcon().get(0), homeBottomImage, displayOptions);
                    vipBottomTv.setText(homeInfo.getNav().getData_set().get(1).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(1).getIcon().get(0), vipBottomImage, displayOptions);
                    cartBottomTv.setText(homeInfo.getNav().getData_set().get(2).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(2).getIcon().get(1), cartBottomImage, displayOptions);
                    mineBottomTv.setText(homeInfo.getNav().getData_set().get(3).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(3).getIcon().get(0), mineBottomImage, displayOptions);
                }
                bottomHome.setSelected(false);
                bottomVip.setSelected(false);
                bottomCart.setSelected(true);
                bottomMine.setSelected(false);


                break;
            case 3:
                if (homeInfo!=null){
                    homeBottomTv.setText(homeInfo.getNav().getData_set().get(0).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(0).getIcon().get(0), homeBottomImage, displayOptions);
                    vipBottomTv.setText(homeInfo.getNav().getData_set().get(1).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(1).getIcon().get(0), vipBottomImage, displayOptions);
                    cartBottomTv.setText(homeInfo.getNav().getData_set().get(2).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(2).getIcon().get(0), cartBottomImage, displayOptions);
                    mineBottomTv.setText(homeInfo.getNav().getData_set().get(3).getLabel());
                    imageLoader.displayImage(homeInfo.getNav().getData_set().get(3).getIcon().get(1), mineBottomImage, displayOptions);
                }
                bottomHome.setSelected(false);
                bottomVip.setSelected(false);
                bottomMine.setSelected(true);
                bottomCart.setSelected(false);

                break;
        }
    }

}
