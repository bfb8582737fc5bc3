/*
 * Post-registration ad overlay that binds its views in dealLogicBeforeFindView, so they are ready
 * when findViews sizes the ad container and wires the close button. Closing simply finishes
 * without an exit animation. The "go see" button sets a static flag, opens the home screen and
 * finishes this one.
 */
package com.selrorix.android.apps.customer.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.homeactivity.view.ClipGroupView;

/**
 * 注册成功后弹出的广告提示界面
 *
 */

public class RigistSuccessActivity extends FKBaseActivity {
    @Bind(R.id.img_ad_view)
    ImageView imgAdView;
    @Bind(R.id.ll_ad_circle_view)
    ClipGroupView llAdCircleView;
    @Bind(R.id.img_close_ad)
    ImageView imgCloseAd;
    @Bind(R.id.ll_close_ad)
    LinearLayout llCloseAd;
    @Bind(R.id.rl_ad_view)
    RelativeLayout rlAdView;
    @Bind(R.id.ll_goto_see)
    LinearLayout llGotoSee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void dealLogicBeforeFindView() {
        setContentView(R.layout.rigist_success_activity);
        ButterKnife.bind(this);

    }

    @Override
    public void findViews() {

        // The cast assumes the container's parent is a RelativeLayout; any other parent layout
        // would throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llAdCircleView.getLayoutParams();
        //规定具体的长宽比，以便在测量所有的内容区域的时候更好的使用其放置其它view
        float ratio = (float) 0.7;
        // For example, on a 1080-px-wide screen the container is 756 px wide and (int)(1.5624 *
        // 756) = 1181 px tall.
        params.width = (int) (DisplayUtils.screenWidth * ratio);
        params.height = (int) (1.5624 * params.width);
        llAdCircleView.setLayoutParams(params);
        // requestLayout and invalidate make the new size apply on the next layout and draw pass.
        llAdCircleView.requestLayout();
        llAdCircleView.invalidate();
        llCloseAd.setOnClickListener(new View.OnClickListener() {//关闭该页面
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish, (0, 0) suppresses the exit transition animation.
                overridePendingTransition(0, 0);
            }
        });

        //4.4以上支持  透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void initData() {


    }

    @Override
    public void setListeners() {

        llGotoSee.setOnClickListener(new View.OnClickListener() {//跳转到主界面

            @Override
            public void onClick(View v) {
                // A static flag makes the home screen open on its home tab.
                DisplayUtils.flagM = true;
                Intent intent = new Intent(RigistSuccessActivity.this, CHomeActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so back from home does not return to the ad.
                RigistSuccessActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
