/*
 * Renders each category entry as a grid cell with an icon above a label, reusing cells through a
 * ViewHolder kept in the view's tag. Every bind sets the cell height to DisplayUtils.width260 and
 * makes the icon a square 1.6/3 of that height. It then loads the icon through the
 * application-wide image loader, sets the label text and colour, and attaches a click that passes
 * the entry's action to DeepLinkRouter.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 首页分类宫格适配器
 */
public class CategoryGridAdapter extends BaseListAdapter {
    /**
     * The same list handed to the superclass; getView indexes it by position, so any position
     * asked for must exist in it.
     */
    private List<Homebean.SectionsBean.DataSetBean> items;
    private int textColor;
    private LayoutInflater inflater2;
    /**
     * Built once per adapter and shared by every cell: loaded icons are cached in memory and on
     * disk, and EXIF orientation is applied when decoding.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    public CategoryGridAdapter(Context context, List<Homebean.SectionsBean.DataSetBean> items, int textColor) {
        super(context, items);
        this.items = items;
        this.textColor = textColor;
        inflater2 = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled cell is available, so inflate one and look up its children once; reused
        // cells get them from the holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater2.inflate(R.layout.item_gridview_main, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_gridView_main);
            holder.label = (TextView) convertView.findViewById(R.id.textView_gridView_main);
            holder.rootView = convertView.findViewById(R.id.item_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes are reapplied on every bind, recycled or not. The cast needs item_root's parent to
        // be a LinearLayout, because getLayoutParams returns the parent's params type.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.rootView.getLayoutParams();
        layoutParams.height = DisplayUtils.width260;
        holder.rootView.setLayoutParams(layoutParams);
        // 图标边长为条目高度的 1.6/3
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)holder.icon.getLayoutParams();
        // Example: with width260 = 300, the side is (int)(300*1.6/3) = 160; the cast truncates, so
        // 301 also gives 160.
        layoutParams1.height=(int)(DisplayUtils.width260*1.6/3);
        layoutParams1.width=(int)(DisplayUtils.width260*1.6/3);
        holder.icon.setLayoutParams(layoutParams1);
        // When the entry is null the block is skipped, and a recycled cell keeps the icon, label
        // and listener from its last bind.
        final Homebean.SectionsBean.DataSetBean item = items.get(position);
        if (item != null) {
            FKApplication.mImageLoader.displayImage(String.valueOf(item.getIcon()), holder.icon,imageOptions);
            holder.label.setText(item.getLabel());
            holder.label.setTextColor(textColor);
            // A new listener replaces the old one on each bind, so a reused cell opens the entry
            // it shows now; item is final so the anonymous class can capture it.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is not declared here, so it comes from BaseListAdapter.
                    DeepLinkRouter.getInstance(context).handleUri(item.getAction());
                }
            });
        }
        return convertView;
    }

    /**
     * Filled once when a cell is inflated, stored as that cell's tag and read back when ListView
     * offers the cell for reuse.
     */
    private class ViewHolder {
        private ImageView icon;
        private TextView label;
        private View rootView;
    }
}
