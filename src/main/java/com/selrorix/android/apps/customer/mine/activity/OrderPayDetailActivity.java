/*
 * Drives the screen built from the activity_order_pay_detail layout: it loads the layout, binds
 * the view fields and attaches a CleaningCategoryAdapter to the embedded list. The back button
 * closes the screen, and resume and pause events go to the Baidu statistics service. Every bound
 * field stays null until dealLogicBeforeFindView has run.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.mine.adapter.CleaningCategoryAdapter;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

public class OrderPayDetailActivity extends FKBaseActivity {
    /**
     * Created in dealLogicBeforeFindView with this activity as context and installed on
     * ItemListview.
     */
    public CleaningCategoryAdapter mAdapter;

    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.subtitle)
    TextView subtitle;
    @Bind(R.id.ItemStatus)
    TextView ItemStatus;
    @Bind(R.id.ItemForNum)
    TextView ItemForNum;
    @Bind(R.id.ItemForTime)
    TextView ItemForTime;
    @Bind(R.id.activity_order_pay_detail)
    RelativeLayout activityOrderPayDetail;
    @Bind(R.id.UserName)
    TextView UserName;
    @Bind(R.id.Item_user_phone)
    TextView ItemUserPhone;
    @Bind(R.id.Item_user_adress)
    TextView ItemUserAdress;
    @Bind(R.id.ItemType)
    TextView ItemType;
    @Bind(R.id.Item_listview)
    MineExpListVeiw ItemListview;
    @Bind(R.id.Total_Number)
    TextView TotalNumber;
    @Bind(R.id.ItemAdresslayout)
    RelativeLayout ItemAdresslayout;
    @Bind(R.id.Item_InfoNun)
    TextView ItemInfoNun;
    @Bind(R.id.Item_InfoTime)
    TextView ItemInfoTime;
    @Bind(R.id.Item_InfoPayTime)
    TextView ItemInfoPayTime;
    @Bind(R.id.quyuyue)
    TextView quyuyue;
    @Bind(R.id.Default)
    TextView Default;
    @Bind(R.id.userAway)
    TextView userAway;


    @Override
    public void dealLogicBeforeFindView() {
        setContentView(R.layout.activity_order_pay_detail);
        // Binding must follow setContentView, because the lookups search the view tree it creates;
        // before this line every @Bind field is null.
        ButterKnife.bind(this);
        mAdapter = new CleaningCategoryAdapter(this);

        // Depends on the bind above, otherwise ItemListview is still null here.
        ItemListview.setAdapter(mAdapter);
    }

    @Override
    public void findViews() {

        // Back just finishes the activity, with no result set.
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }
        );


    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page as shown; this pairs with StatService.onPause so the statistics library
        // sees each visit open and close.
        StatService.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
