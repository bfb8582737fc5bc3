/*
 * Pages through a list of ServiceTimeBean.TimeslotsBean entries, one SelectServiceTimeFragment per
 * entry, built on demand from the entry and its position. The page count comes from
 * userChannelList. getItemPosition marks every page as changed, so notifyDataSetChanged after
 * setUserChannelList rebuilds all pages.
 */
package com.selrorix.android.apps.customer.bespeak.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.bespeak.fragment.SelectServiceTimeFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceDateTimeFragmentPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>(1);
    /**
     * Null after the one-argument constructor until setUserChannelList runs; getCount needs it.
     */
    private List<ServiceTimeBean.TimeslotsBean> userChannelList;
    private FragmentManager fm;

    public ServiceDateTimeFragmentPageAdapter(FragmentManager fm) {
        super(fm);
        this.fm=fm;
    }

    public ServiceDateTimeFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<ServiceTimeBean.TimeslotsBean> userChannelList) {
        super(fm);
        this.fm = fm;
        this.userChannelList = userChannelList;
        this.fragments = fragments;
    }

    /**
     * Swaps the reference only; call notifyDataSetChanged afterwards so the pager rebuilds its
     * pages.
     */
    public void setUserChannelList(ArrayList<ServiceTimeBean.TimeslotsBean> userChannelList){
        this.userChannelList=userChannelList;
    }
    @Override
    public int getCount() {
        return userChannelList.size();
    }
    @Override
    public Fragment getItem(int position){
        // FragmentStatePagerAdapter calls getItem only when a page has no live fragment, then
        // restores any state it saved for that position.
        SelectServiceTimeFragment orderRecieveByStatusFragment=new SelectServiceTimeFragment(userChannelList.get(position),position);
        // A retained fragment keeps its instance across activity recreation instead of being
        // rebuilt.
        orderRecieveByStatusFragment.setRetainInstance(true);
        return orderRecieveByStatusFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on each
        // notifyDataSetChanged, so pages follow the current list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
