/*
 * Shows the user's orders split across five tabs, each backed by its own fragment in the
 * myOrderContent container. The starting tab comes from the Intent's "position" extra.
 * setListeners installs the tab listener first and then checks that tab, so the listener at once
 * slides the cursor under it and swaps in the matching fragment. Fragments are created once by
 * reflection and tagged with their class name; after that they are hidden or shown rather than
 * replaced. translationY and nowFragmentName carry the cursor offset and the visible fragment from
 * one tab change to the next.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.mine.fragment.EvaluatedFragment;
import com.selrorix.android.apps.customer.mine.fragment.WaitAppointentFragment;
import com.selrorix.android.apps.customer.mine.fragment.WaitEvaluateFragment;
import com.selrorix.android.apps.customer.mine.fragment.WaitPayFragment;
import com.selrorix.android.apps.customer.mine.fragment.WaitServiceFragment;
import com.selrorix.android.apps.customer.util.ClassHelper;
import com.selrorix.android.apps.customer.util.ScreenUtils;

/**
 * 我的订单
 */
public class MyOrderActivity extends FKBaseActivity {

    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.cursor)
    View cursor;
    @Bind(R.id.myOrderlabel)
    RadioGroup myOrderlabel;

    @Bind(R.id.myOrderLabelPay)
    RadioButton myOrderLabelPay;
    @Bind(R.id.myOrderLabelAppInt)
    RadioButton myOrderLabelAppInt;
    @Bind(R.id.myOrderLabelReviced)
    RadioButton myOrderLabelReviced;
    @Bind(R.id.myOrderLabeleValuated)
    RadioButton myOrderLabeleValuated;
    @Bind(R.id.myOrderValuated)
    RadioButton myOrderValuated;
    /**
     * Width of one tab in pixels, a fifth of the screen width. It is set in initData and used both
     * as the cursor's step and as a divisor.
     */
    private int cursorLength = 0;
    /**
     * Tab index from 0 to 4 read from the Intent; any other value checks no tab and shows no
     * fragment.
     */
    private int position = 0;
    /**
     * Holds the cursor's current horizontal offset, despite its name, and is the start value of
     * the next slide.
     */
    private float translationY = 0;
    private int duration = 200;
    /**
     * Tag of the fragment currently shown. It is static, so its value outlives this activity
     * instance and is shared by all instances.
     */
    private static String nowFragmentName;//Fragment名称

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_myorder);
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("我的订单").build();

    }

    @Override
    public void initData() {
        // On a 1080-pixel-wide screen this gives 216, so the tabs sit at offsets 0, 216, 432, 648
        // and 864.
        cursorLength = ScreenUtils.getInstance(fkApplication).getScreenWidth() / 5;
    }

    @Override
    public void setListeners() {
        setLabelListener();
        setMoreAction();
    }


    /**
     * 顶部导航
     */
    protected void setLabelListener() {
        // Each case slides the cursor from the stored offset to index × cursorLength, records that
        // as the new offset, then shows the tab's fragment. The duration expression divides an int
        // by cursorLength, so cursorLength must be nonzero before any tab is checked, or the
        // division throws ArithmeticException.
        myOrderlabel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.myOrderLabelPay:
                        cursorAnimation((int) translationY / cursorLength * duration * 0, translationY, 0);
                        translationY = 0;
                        changeFragment(WaitPayFragment.class.getName());
                        break;
                    case R.id.myOrderLabelAppInt:
                        cursorAnimation((int) (translationY - cursorLength) / cursorLength * duration * 0, translationY, cursorLength);
                        translationY = cursorLength;
                        changeFragment(WaitAppointentFragment.class.getName());
                        break;
                    case R.id.myOrderLabelReviced:
                        cursorAnimation((int) (translationY - cursorLength * 2) / cursorLength * duration * 0, translationY, cursorLength * 2);
                        translationY = cursorLength * 2;
                        changeFragment(WaitServiceFragment.class.getName());
                        break;
                    case R.id.myOrderLabeleValuated:
                        cursorAnimation((int) (translationY - cursorLength * 3) / cursorLength * duration * 0, translationY, cursorLength * 3);
                        translationY = cursorLength * 3;
                        changeFragment(WaitEvaluateFragment.class.getName());
                        break;
                    case R.id.myOrderValuated:
                        cursorAnimation((int) (translationY - cursorLength * 4) / cursorLength * duration * 0, translationY, cursorLength * 4);
                        translationY = cursorLength * 4;
                        changeFragment(EvaluatedFragment.class.getName());
                        break;
                }
            }
        });
    }


    protected void setMoreAction() {
        // Checking a button inside the group fires the listener from setLabelListener, so this
        // must run after it, or the first fragment is never added.
        switch (position) {
            case 0:
                myOrderLabelPay.setChecked(true);
                break;
            case 1:
                myOrderLabelAppInt.setChecked(true);
                break;
            case 2:
                myOrderLabelReviced.setChecked(true);
                break;
            case 3:
                myOrderLabeleValuated.setChecked(true);
                break;
            case 4:
                myOrderValuated.setChecked(true);
                break;
        }

    }


    @OnClick(R.id.ll_nav_back)
    public void onClick() {
        finish();
    }


    /**
     * 光标移动动画
     */
    private void cursorAnimation(int time, float start, float end) {
        // ObjectAnimator rejects a negative duration, so the negative value produced by a leftward
        // move is flipped.
        if (time < 0) time = -time;
        // Animates the cursor's translationX from start to end; for example, 0 to 432 when jumping
        // from the first tab to the third on a 1080-pixel screen.
        ObjectAnimator object = ObjectAnimator.ofFloat(cursor, "translationX", start, end);
        object.setDuration(time);
        object.start();
    }

    /**
     * 添加fragment
     */
    private void changeFragment(String fragmentName) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // When no fragment has been shown yet, no fragment matches, so nothing is hidden.
        Fragment fg = manager.findFragmentByTag(nowFragmentName);
        if (fg != null) {
            transaction.hide(fg);
        }

        fg = manager.findFragmentByTag(fragmentName);
        // Reusing the tagged fragment keeps its state, and its onResume is invoked directly as it
        // becomes visible again.
        if (fg != null && fg.isAdded()) {
            transaction.show(fg);
            fg.onResume();
        } else {
            try {
                // Reflection needs a public no-argument constructor. The class name doubles as the
                // tag, so the next lookup finds this instance.
                Class<?> f = ClassHelper.loadClass(fragmentName);
                Fragment fragment = (Fragment) f.newInstance();
                transaction.add(R.id.myOrderContent, fragment, fragmentName);
            } catch (InstantiationException e) {
                // On any of these failures the error is only printed. The transaction still
                // commits with just the hide, and nowFragmentName still moves to the new name,
                // leaving the container with no visible fragment.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Commits even if the activity's state was already saved, accepting that this change may
        // be lost on restore.
        transaction.commitAllowingStateLoss();
        nowFragmentName = fragmentName;
    }

}
