/*
 * Login screen with account and SMS tabs driven by a radio group. Each switch recolours the
 * buttons, slides an underline cursor beneath the chosen tab and swaps the matching fragment into
 * loginLayout_content. findViews checks the SMS tab before setListeners registers the listener, so
 * initData performs the first SMS switch by hand after computing the cursor width. Fragments are
 * created once by class name and then hidden and shown by tag, with the current tag kept in a
 * static field shared by every instance.
 */
package com.selrorix.android.apps.customer.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.login.fragment.AccoutLoginFragment;
import com.selrorix.android.apps.customer.login.fragment.MessageLoginFragment;
import com.selrorix.android.apps.customer.util.ClassHelper;
import com.selrorix.android.apps.customer.util.ScreenUtils;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 登录页面
 */
public class LoginActivity extends FKBaseActivity  implements TextWatcher,
        View.OnClickListener
{

    private RadioGroup radioGroup_login;

    private RadioButton radio_account_login;

    private RadioButton radio_sms_login;

    private View cursor;

    /**
     * 当前fragment名称
     */
    private static String nowFragmentName;

    /**
     * Half the screen width in pixels, set in initData. It divides the animation durations, so it
     * must be set before any tab switch.
     */
    private int cursorLength = 0;

    /**
     * Despite its name, this is the cursor's current horizontal offset: 0 under the account tab,
     * cursorLength under the SMS tab.
     */
    private float translationY = 0;

    /**
     * Animation time in milliseconds for a move of one tab width.
     */
    private int duration = 200;

    public int startId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startId= getIntent().getIntExtra("startId",0);

    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_login);
    }

    /**
     * Skipping super keeps views and fragments out of the saved bundle, so nothing is restored
     * from it on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // 不调用super，不保存状态
    }

    @Override
    public void findViews() {
        radioGroup_login = (RadioGroup) findViewById(R.id.radioGroup_login);
        radio_account_login = (RadioButton) findViewById(R.id.radio_account_login);
        radio_sms_login = (RadioButton) findViewById(R.id.radio_sms_login);
        cursor = findViewById(R.id.cursor);
        // Checks the SMS tab before listeners are set, so this does not trigger the switch;
        // initData then shows the SMS fragment.
        radio_sms_login.setChecked(true);

        builder.setBackVisible(true).setTitle("登录").build();
    }

    @Override
    public void initData() {
        cursorLength = ScreenUtils.getInstance(fkApplication).getScreenWidth() / 2;
        hideKeyboard();
        radio_sms_login.setTextColor(Color.parseColor("#c9151e"));
        // With cursorLength 540 and translationY 0, (int)(0-540)/540 is -1, giving -200;
        // cursorAnimation uses 200 ms and slides from 0 to 540.
        cursorAnimation(((int) (translationY - cursorLength) / cursorLength) * duration, translationY, cursorLength);
        translationY = cursorLength;
        changeFragment(MessageLoginFragment.class.getName());
    }

    @Override
    public void setListeners() {
        radioGroup_login.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Both buttons go grey first, so only the selected one ends up highlighted.
                radio_account_login.setTextColor(Color.parseColor("#828282"));
                radio_sms_login.setTextColor(Color.parseColor("#828282"));
                switch (checkedId)
                {
                    case R.id.radio_account_login:
                        hideKeyboard();
                        radio_account_login.setTextColor(Color.parseColor("#c9151e"));
                        // The cast applies to translationY alone: from 540, 540/540 = 1, giving a
                        // 200 ms slide back to 0.
                        cursorAnimation(((int) translationY / cursorLength) * duration, translationY, 0);
                        translationY = 0;
                        changeFragment(AccoutLoginFragment.class.getName());
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                        break;

                    case R.id.radio_sms_login:
                        hideKeyboard();
                        radio_sms_login.setTextColor(Color.parseColor("#c9151e"));
                        cursorAnimation(((int) (translationY - cursorLength) / cursorLength) * duration, translationY, cursorLength);
                        translationY = cursorLength;
                        changeFragment(MessageLoginFragment.class.getName());
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                        break;
                }
            }
        });
    }

    private void cursorAnimation(int duration, float fromX, float toX)
    {
        int durationTime;
        // The duration formulas yield a negative value when the cursor moves right, so the
        // absolute value is used.
        if (duration < 0)
        {
            durationTime = -duration;
        }else {
            durationTime=duration;
        }
        // The local name shadows the field; the property animated is translationX on the cursor
        // view.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(cursor, "translationX", fromX, toX);
        translationY.setDuration(durationTime);
        translationY.start();
    }

    /**
     * 使用hide与show切换fragment
     *
     * @param aimFragmentName 要显示的fragment类名
     */
    private void changeFragment(String aimFragmentName)
    {


        // Each fragment is tagged with its class name, so the tag lookups below find earlier
        // instances.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        //将前一个fragment隐藏
        Fragment lastFragment = fm.findFragmentByTag(nowFragmentName);
        // Nothing is hidden when no fragment carries the stored tag, as on the first switch in a
        // fresh process.
        if (lastFragment != null)
        {
            transaction.hide(lastFragment);
        }

        //找到当前跳转的fragment
        Fragment aimFragment = fm.findFragmentByTag(aimFragmentName);

        if (aimFragment == null || !aimFragment.isAdded()) //尚未创建或尚未添加
        {
            //将aim添加上
            try
            {
                // If reflection fails, the exception is only printed and the transaction still
                // commits, hiding the old fragment with nothing added.
                aimFragment = (Fragment) ClassHelper.forName(aimFragmentName).newInstance();
                transaction.add(R.id.loginLayout_content, aimFragment, aimFragmentName);
            } catch (InstantiationException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        } else
        {
            //显示需要跳转的fragment并刷新当前的
            transaction.show(aimFragment);
            // onResume is called by hand so the re-shown fragment refreshes its content.
            aimFragment.onResume();
        }
        // commitAllowingStateLoss commits without throwing even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();
        // Recorded after commit so the next switch hides this fragment.
        nowFragmentName = aimFragmentName;
    }



    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
