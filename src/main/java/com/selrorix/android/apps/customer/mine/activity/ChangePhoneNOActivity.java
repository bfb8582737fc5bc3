/*
 * Sets up the change-phone-number screen. dealLogicBeforeFindView inflates the layout and binds
 * the annotated fields, and findViews builds a titled bar with a back button. Clicks on gain_code
 * and ll_save reach onClick through the binder, which picks a case by view id.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.view.ClearEditText;

public class ChangePhoneNOActivity extends FKBaseActivity
{

    /**
     * Set to this in dealLogicBeforeFindView, right after binding.
     */
    ChangePhoneNOActivity activity;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    @Bind(R.id.now_phone_num)
    TextView nowPhoneNum;
    @Bind(R.id.codeEditText)
    EditText codeEditText;
    @Bind(R.id.gain_code)
    TextView gainCode;
    @Bind(R.id.accountEditText)
    ClearEditText accountEditText;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.ll_save)
    LinearLayout llSave;

    @Override
    public void dealLogicBeforeFindView()
    {
        setFullScreen(false);  // false表示关闭全屏。
        setContentView(R.layout.activity_change_phoneno);
        // Must follow setContentView, because the binder looks each view up in the inflated
        // layout.
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    public void findViews()
    {
        // builder comes from FKBaseActivity; build is called last, after the back button and title
        // are set.
        builder.setShowBack(true).setTitle("更换手机号").build();
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void setListeners()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * The ids listed here are the same two the binder attaches listeners to.
     */
    @OnClick({R.id.gain_code, R.id.ll_save})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.gain_code:
                break;
            case R.id.ll_save:
                break;
        }
    }
}
