/*
 * Sets up a wallet-detail screen whose filter is a one-tab dropdown menu titled by headers.
 * getData fills list with three filter entries. initDropDown builds a ListView over that list,
 * registers it as the tab's popup and hands both to the dropdown. Tapping an entry puts its name
 * on the tab, marks it selected in the adapter and closes the menu.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.mine.adapter.ProjectAdapter;
import com.selrorix.android.apps.customer.mine.bean.XiangmuBean;
import com.selrorix.android.apps.customer.view.LRDropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyWalletDetailActivity extends FKBaseActivity implements View.OnClickListener {
    //标题
    private String[] headers = {"收支明细"};
    /**
     * Holds the popup views in the same order as headers, so entry i opens under tab i and both
     * lists must have equal length.
     */
    private List<View> popupViews = new ArrayList<>();
    private LRDropDownMenu dropDown;

    private ListView projectView;
    private List<XiangmuBean> list = new ArrayList<>();

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_mybalance_detail);
    }

    @Override
    public void findViews() {
    }

    private void initDropDown() {
        // The adapter reads list directly, so entries must be in it before the popup is shown.
        // dropDown must already refer to a menu, since both setupMenu and the click handler use
        // it.
        final ProjectAdapter adapter = new ProjectAdapter(fkApplication, list);
        projectView = new ListView(this);
        projectView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_e)));
        projectView.setDividerHeight(1);
        projectView.setAdapter(adapter);
        projectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list, which the adapter shows in order, so the tapped row's
                // name becomes the tab text.
                dropDown.setTabText(list.get(position).getXmName());
                adapter.setSelectedIndex(position);
                dropDown.closeMenu();
            }
        });
        // Added before setupMenu so the menu receives its one popup view.
        popupViews.add(projectView);

        //添加项目类型
        dropDown.setupMenu(Arrays.asList(headers), popupViews, new TextView(this));
    }

    @Override
    public void initData() {
    }


    void getData() {
        XiangmuBean xm1 = new XiangmuBean();
        xm1.setXmName("收入支出");

        XiangmuBean xm2 = new XiangmuBean();
        xm2.setXmName("收入");

        XiangmuBean xm3 = new XiangmuBean();
        xm3.setXmName("支出");

        // Appends rather than replaces, so each call adds another copy of the three entries.
        list.add(xm1);
        list.add(xm2);
        list.add(xm3);
    }

    @Override
    public void setListeners() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
