/*
 * Shows a profile screen where the sex and birth date are picked from pop-up pickers and written
 * straight into their text views, and where the bind phone row opens ChangePhoneNOActivity.
 * dealLogicBeforeFindView sets the layout, binds the views and then builds both pickers, replacing
 * the click listeners the binder put on the sex and birth rows. A chosen value only changes the
 * displayed text. The back key closes an open picker before it can leave the screen.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.pickview.TimePickerView;
import com.selrorix.android.apps.customer.pickview.OptionsPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MineInfoActivity extends FKBaseActivity {


    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.tv_my_nickname)
    TextView tvMyNickname;
    @Bind(R.id.ll_my_nickname)
    LinearLayout llMyNickname;
    @Bind(R.id.tv_my_sex)
    TextView tvMySex;
    @Bind(R.id.ll_sex)
    LinearLayout llSex;
    @Bind(R.id.tv_my_birth)
    TextView tvMyBirth;
    @Bind(R.id.ll_birth)
    LinearLayout llBirth;
    @Bind(R.id.ll_change_pass)
    LinearLayout llChangePass;
    @Bind(R.id.tv_my_tel)
    TextView tvMyTel;
    @Bind(R.id.ll_bind_phone)
    LinearLayout llBindPhone;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.ll_save)
    LinearLayout llSave;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    MineInfoActivity activity;
    /**
     * Options for the sex picker. The selected index maps straight into this list, so its order
     * decides which entry the preselected index 0 shows.
     */
    ArrayList<String> sexList = new ArrayList<String>() {{
        add("男");
        add("女");
    }};
    OptionsPicker pvOptions;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_mine_info);
        ButterKnife.bind(this);
        activity = this;

        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker opens on the current day, its columns do not wrap around, and it is
        // cancelable.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {//选中事件回调
                // Writes the chosen date through getTime as yyyy-MM-dd.
                tvMyBirth.setText(getTime(date));
            }
        });
        // Replaces the listener that ButterKnife.bind put on llBirth above, so a click on the
        // birth row opens the picker and never reaches onClick.
        llBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();

            }
        });
        //性别选择器
        pvOptions = new OptionsPicker(MineInfoActivity.this);
        //选项1
        pvOptions.setPicker(sexList);
        pvOptions.setCancelable(true);
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0);
        // Only the first-level index is used, because the picker was given a single list. The
        // other two indexes are ignored.
        pvOptions.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                tvMySex.setText(sexList.get(options1));
            }
        });
        llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
    }


    /**
     * Declared after the method that assigns it. It is non-null once dealLogicBeforeFindView has
     * run, which onKeyDown relies on.
     */
    TimePickerView pvTime;



    @Override
    public void findViews() {

        builder.setShowBack(true).setTitle("个人资料").build();
    }


    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({

            R.id.ll_my_nickname,
            R.id.ll_sex,
            R.id.ll_birth,
            R.id.ll_change_pass,
            R.id.ll_bind_phone,
            R.id.ll_save

    })
    public void onClick(View view) {
        // Only ll_bind_phone has an action. The nickname, change password and save ids fall
        // through with no effect, and the sex and birth ids never arrive here because their
        // listeners were replaced.
        switch (view.getId()) {
            case R.id.ll_bind_phone:
                startActivity(new Intent(MineInfoActivity.this, ChangePhoneNOActivity.class));
                break;

        }
    }




    public static String getTime(Date date) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared. Month
        // and day are zero-padded, so day 5 of month 3 formats as the year followed by -03-05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when either picker is showing, and both pickers are dismissed
        // whichever one was open. Otherwise the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (pvOptions.isShowing() || pvTime.isShowing())) {
            pvOptions.dismiss();
            pvTime.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
