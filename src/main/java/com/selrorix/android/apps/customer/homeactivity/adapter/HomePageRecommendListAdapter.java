/*
 * Fills each row with a picture loaded through the shared image loader and the item's label. A tap
 * hands the item's action to DeepLinkRouter.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 首页推荐列表: one row a recommended service (picture and label); a tap follows its action.
 */
public class HomePageRecommendListAdapter extends BaseListAdapter<Homebean.SectionsBean.DataSetBean> {
    /**
     * One options object serves every row. It caches in memory and on disk and applies EXIF
     * orientation, so scrolling back reuses pictures already loaded.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    public HomePageRecommendListAdapter(Context context, List<Homebean.SectionsBean.DataSetBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_recommend, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img_recommend);
        TextView label = (TextView) convertView.findViewById(R.id.tv_recommend_label);
        final Homebean.SectionsBean.DataSetBean item = dataList.get(position);
        // The shared loader is set in FKApplication.onCreate, so it is ready before any list is
        // drawn.
        FKApplication.mImageLoader.displayImage(String.valueOf(item.getImg()), img, imageOptions);
        label.setText(item.getLabel());
        // The listener is replaced on each bind, so a recycled row acts on the item it now shows,
        // not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.getInstance(context).handleUri(item.getAction());
            }
        });
        return convertView;
    }
}
