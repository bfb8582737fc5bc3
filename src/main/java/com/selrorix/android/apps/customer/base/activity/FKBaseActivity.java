/*
 * Base class for the app's activities: onCreate registers the instance in
 * FKApplication.unDestroyActivityList and then calls the four abstract hooks in a fixed order,
 * with ButterKnife binding between the first and second. onResume and onPause report each screen
 * to MobclickAgent under its local class name, and onResume also calls
 * ActivityUtils.applyStatusBar and sizes the optional topbar view to the status bar height.
 * Helpers cover full screen, status bar tint, hiding the keyboard, login state and clearing
 * ImageView drawables. The ViewUpdater and StatusListener callbacks are empty, so subclasses
 * override only the ones they need.
 */
package com.selrorix.android.apps.customer.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.entiy.FKResponseBaseEntity;
import com.selrorix.android.apps.customer.callback2.ViewUpdater;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.util.ActivityUtils;
import com.selrorix.android.apps.customer.util.TitleBar;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.view.MultiStateView;
import com.selrorix.android.apps.customer.view.StatusBarTint;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public abstract class FKBaseActivity extends FragmentActivity implements
        ViewUpdater, MultiStateView.StatusListener {
    protected FKApplication fkApplication;
    private InputMethodManager manager;
    /**
     * Created in onCreate only if still null after dealLogicBeforeFindView, so a subclass can
     * supply its own builder in that hook.
     */
    protected TitleBar.Builder builder;
    public boolean hasMenu;
    public boolean isAllowFullScreen;

    /**
     * Optional because not every layout has a topbar; it stays null then and initTopbar is
     * skipped.
     */
    @Nullable
    @Bind(R.id.topbar)
    View topbar;

    /**
     * 设置是否使用全屏模式
     */
    public void setFullScreen(boolean enableFullScreen) {
        // Android requires requestWindowFeature before the content view is set, so this must run
        // before setContentView, for example from dealLogicBeforeFindView. Both branches drop the
        // title bar; only the false branch also tints the status bar white.
        if (enableFullScreen) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setTitleColorforSelrorix(R.color.white);
        }
    }


    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not already
        // STATE_HIDDEN and some view has focus, since that view's window token is needed.
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly by the user.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getWindow().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void updateViews(Object params) {

    }

    @Override
    public void updateViews(String tag, Object params) {

    }

    @Override
    public void updateViews(String tag, FKResponseBaseEntity params) {

    }

    @Override
    public void updateView(Object params, int position) {

    }


    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and keeps every other window flag; for
        // example flags 0x0 with on=true becomes just FLAG_TRANSLUCENT_STATUS, and on=false masks
        // that bit back out.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 全局沉浸式状态栏
     */
    public void setTitleColorforSelrorix(int color) {
        // From API 23 the window draws the status bar itself, so translucency is cleared and the
        // resolved color is set directly. Below 23 a StatusBarTint view does the tinting, and
        // translucency is switched on first on API 19 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(color));
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                setTranslucentStatus(true);
            }
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(color);
        }
    }

    /**
     * 判断用户登陆状态
     *
     * @return true 已登陆 false 未登陆
     */
    public boolean isLogin() {
        // The answer comes entirely from AppPrefs; the false argument is passed through unchanged.
        return AppPrefs.getInstance(this).isLoggedIn(false);
    }

    /**
     * 处理一些在获取view之前需要处理的逻辑<br/>
     */
    public abstract void dealLogicBeforeFindView();

    /**
     * find相关的view<br/>
     */
    public abstract void findViews();

    /**
     * 初始化一些数据，这个函数在findViews之后、setListeners之前执行<br/>
     */
    public abstract void initData();

    /**
     * 设置监听<br/>
     */
    public abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the manifest's application class is FKApplication; any other class
        // throws ClassCastException here.
        fkApplication = (FKApplication) getApplicationContext();
        /**增加一个activity */
        FKApplication.unDestroyActivityList.add(this);

        // Order matters: the first hook runs before ButterKnife.bind, so a subclass must set its
        // content view there for topbar and its own bound fields to resolve. initData then sees
        // the bound views, and setListeners sees the prepared data.
        dealLogicBeforeFindView();
        if (builder == null)
            builder = new TitleBar.Builder(this);
        ButterKnife.bind(this);
        findViews();

        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 回收activity中每个视图所占有的资源
     */
    public void recyclesResources(View v) {
        // Walks the view tree depth-first. An ImageView has its drawable's callback detached
        // before the drawable is cleared, and a ViewGroup recurses into each child. Any other view
        // type is left unchanged.
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            Drawable d = iv.getDrawable();
            if (d != null)
                d.setCallback(null);
            iv.setImageDrawable(null);
        } else if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            for (int i = 0; i < vp.getChildCount(); i++) {
                recyclesResources(vp.getChildAt(i));
            }
        }
    }

    @Override
    public void setOnErrorClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a page-level analytics session named by the local class name; onPause ends the
        // session under the same name.
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
        ActivityUtils.applyStatusBar(this);
        // topbar is only resized on KitKat and later, which matches the API level where
        // setTranslucentStatus takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && topbar != null) {
            initTopbar();
        }

    }


    private void initTopbar() {
        // The cast requires topbar's parent to be a LinearLayout; any other parent throws
        // ClassCastException. The height comes from DisplayUtils.statusBarHeight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topbar.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtils.statusBarHeight;

        topbar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }

}
