/*
 * Rebuilds a horizontal strip of images, each one third of the screen width, loading each through
 * the application's shared image loader; a tap passes the action with the same index to the deep
 * link router. Calling loadImages again replaces all previous images.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;

import java.util.List;

/**
 * 首页横向滚动的图片栏, 一屏三张, 点击按图片的动作跳转
 */
public class ColumnHorizontalScrollViewForHomePage extends HorizontalScrollView {

    public ColumnHorizontalScrollViewForHomePage(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollViewForHomePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImages(final Context context, LinearLayout content, RelativeLayout columnLayout,
                           List<String> imageUrls, final List<String> imageActions) {
        // Old images are removed first so a repeated load does not append to them.
        content.removeAllViews();
        // Integer division of the screen width: 1080 px gives 360 per image, so three fill the
        // screen and a fourth is reached by scrolling.
        int itemWidth = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(imageView, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            FKApplication.mImageLoader.displayImage(imageUrls.get(i), imageView);
            // The index is copied into a final local so each listener keeps its own position.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There may be fewer actions than images; an image without an action does
                    // nothing when tapped.
                    if (position < imageActions.size()) {
                        DeepLinkRouter.getInstance(context).handleUri(imageActions.get(position));
                    }
                }
            });
        }
        // Each reload starts at the first image.
        scrollTo(0, 0);
    }
}
