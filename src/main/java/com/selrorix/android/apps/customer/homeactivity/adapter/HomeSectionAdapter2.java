/*
 * Builds the home list, where row 0 is an image carousel and row 1 a category grid, each read from
 * the Homebean at that position. getItemViewType maps the two positions to recyclable types, and
 * getView inflates or recovers the matching holder, then binds it. For the carousel it gathers the
 * image of each entry in a section whose xtype is "BANNER" and passes them to LRViewPager.setData.
 * For the grid it takes the data set of a "CATEGORES" section and shows it through a
 * CategoryGridAdapter with white text. Later rows become bare Views.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.view.LRViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表适配器：第一项为轮播图，第二项为分类宫格
 */
public class HomeSectionAdapter2 extends BaseListAdapter {

    /**
     * getView reads homes.get(position) for every row, even rows drawn as empty Views, so the list
     * needs an entry at each position shown.
     */
    private List<Homebean> homes;
    private LayoutInflater inflater4;


    public HomeSectionAdapter2(Context context, List<Homebean> homes) {
        super(context, homes);
        this.homes = homes;
        inflater4 = LayoutInflater.from(context);
    }

    /**
     * ListView needs this count to cover every non-ignored value getItemViewType returns, here
     * TYPE_BANNER and TYPE_CATEGORY.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past 1 are not recycled and get an empty placeholder view from getView.
        int type = Adapter.IGNORE_ITEM_VIEW_TYPE;
        switch (position) {
            case 0:
                type = TYPE_BANNER;
                break;
            case 1:
                type = TYPE_CATEGORY;
                break;
            default:
                break;
        }
        return type;
    }
    /**
     * View type ids have to fall in 0..getViewTypeCount()-1, which 0 and 1 do.
     */
    private static final int TYPE_BANNER = 0x00;
    private static final int TYPE_CATEGORY = 0x01;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final Homebean homebean = homes.get(position);
        ViewPagerHolder vpHolder = null;
        GridViewHolder gridHolder = null;
        // For a fresh row, inflate the layout for its type and tag it with the holder; ignored
        // positions get a plain View with no tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_BANNER:
                    gridHolder = null;
                    vpHolder = new ViewPagerHolder();
                    convertView = inflater4.inflate(R.layout.item_list_viewpager_main, null);
                    vpHolder.viewPager = (LRViewPager) convertView.findViewById(R.id.viewPager_main);
                    convertView.setTag(vpHolder);
                    break;
                case TYPE_CATEGORY:
                    vpHolder = null;
                    gridHolder = new GridViewHolder();
                    convertView = inflater4.inflate(R.layout.item_list_gridview_main, null);
                    gridHolder.gridView = (GridView) convertView.findViewById(R.id.gridView_main);
                    convertView.setTag(gridHolder);
                    break;
                default:
                    convertView = new View(context);
                    break;
            }
        } else {
            // ListView hands back only a view of the same type, so the tag can be cast straight to
            // that type's holder.
            switch (type) {
                case TYPE_BANNER:
                    gridHolder = null;
                    vpHolder = (ViewPagerHolder) convertView.getTag();
                    break;
                case TYPE_CATEGORY:
                    vpHolder = null;
                    gridHolder = (GridViewHolder) convertView.getTag();
                    break;
                default:
                    gridHolder = null;
                    vpHolder = null;
                    break;
            }
        }
        switch (type) {
            case TYPE_BANNER:

                // Each BANNER section's images are copied into a new list and turned into an
                // array. If several match, the last non-empty one wins; if none has entries,
                // banner_imgs stays null. Example: one BANNER section with 3 entries yields a
                // 3-element array of their img strings.
                String[] banner_imgs = null;
                for (int i = 0;i<homebean.getSections().size();i++){
                    // The match on the xtype string is exact and case-sensitive.
                    if (homebean.getSections().get(i).getXtype().equals("BANNER")) {
                        List<String> list = new ArrayList<>();
                        for (int j = 0;j<homebean.getSections().get(i).getData_set().size();j++) {
                            list.add(homebean.getSections().get(i).getData_set().get(j).getImg());
                            banner_imgs = list.toArray(new String[list.size()]);
                        }
                    }
                }
                String[] top_titles = banner_imgs;
                List<String> top_subtitles = null;
                // The image array is passed as the titles argument too, and subtitles are null.
                vpHolder.viewPager.setData(banner_imgs, top_titles, top_subtitles);
                break;
            case TYPE_CATEGORY:
                List<Homebean.SectionsBean.DataSetBean> cates = null;
                // If several sections match, the last one's data set is used; with no match cates
                // stays null and is handed to the adapter as is.
                for (int i = 0;i<homebean.getSections().size();i++) {
                    if (homebean.getSections().get(i).getXtype().equals("CATEGORES")) {
                        cates= homebean.getSections().get(i).getData_set();
                    }
                }
                // A new grid adapter is made and set on each bind of row 1, including when the row
                // view is reused.
                CategoryGridAdapter adapter = new CategoryGridAdapter(context, cates, Color.WHITE);
                gridHolder.gridView.setAdapter(adapter);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Tag object for the carousel row, holding its LRViewPager.
     */
    private class ViewPagerHolder {
        private LRViewPager viewPager;
    }

    /**
     * Tag object for the category row, holding its GridView.
     */
    private class GridViewHolder {
        private GridView gridView;
    }
}
