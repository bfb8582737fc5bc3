/*
 * Builds the pages of a swipeable guide, where each page shows one image, loaded by URL when the
 * URL list is non-empty and otherwise decoded from the int array of resource ids. Call the setters
 * before the pager asks for pages. Each page is inflated, added to the container and returned as
 * its own key, then removed again when destroyed. Only the last page shows the go-to-main button,
 * which calls the shared click listener.
 */
package com.selrorix.android.apps.customer.login.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {

    /** 上下文对象 */
    private Context context;
    /** 图片集合 */
    private int[] images;
    /** 界面填充器 */
    private LayoutInflater inflater;

    /** ImageLoader-加载网络图片 */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
            .build();
    /**
     * Starts as an empty list, so paging falls back to the int array until a non-empty URL list is
     * set.
     */
    private List<String> imageUrls = new ArrayList<>();
    /** 点击监听 */
    private View.OnClickListener listener;

    public GuideAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A non-empty list takes precedence over the resource ids, while a null or empty one sends
     * paging back to the int array.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setList(int[] images) {
        this.images = images;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // If the URL list is null or empty and no array has been set, reading images.length throws
        // a NullPointerException.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is not attached during inflation; it is added below so the same view can be
        // returned as the page key.
        View view = inflater.inflate(R.layout.item_guide, container, false);
        if(imageUrls != null && imageUrls.size() > 0){
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            FKApplication.mImageLoader.displayImage(imageUrls.get(position), imageView);
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setImageBitmap(readBitMap(context, images[position]));
        }
        LinearLayout ll_gotomain = (LinearLayout) view.findViewById(R.id.ll_gotomain);
        int screenHeight = DisplayUtils.screenHeight;
        int screenWidth = DisplayUtils.screenWidth;
        // Height over width, taken as a double to avoid integer division; for example, 1920 / 1080
        // gives about 1.78.
        double height_width = screenHeight / (screenWidth * 1.0);
        if (height_width <= 1.6) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) ll_gotomain.getLayoutParams();
            // Both branches size the button from the screen width alone; at 1080 px wide it is 416
            // wide, 194 tall, with a 172 bottom margin.
            rp.width = (int) (screenWidth * 0.386);
            rp.height = (int) (screenWidth * 0.180);
            rp.bottomMargin = (int) (screenWidth * 0.16);
            ll_gotomain.setLayoutParams(rp);
        } else {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) ll_gotomain.getLayoutParams();
            rp.width = (int) (screenWidth * 0.386);
            rp.height = (int) (screenWidth * 0.180);
            rp.bottomMargin = (int) (screenWidth * 0.16);
            ll_gotomain.setLayoutParams(rp);
        }
        // The button is visible only on the last index of whichever source getCount used.
        if(imageUrls != null && imageUrls.size() > 0){
            if (position == imageUrls.size() - 1) {
                ll_gotomain.setVisibility(View.VISIBLE);
            } else {
                ll_gotomain.setVisibility(View.GONE);
            }
        } else {
            if (position == images.length - 1) {
                ll_gotomain.setVisibility(View.VISIBLE);
            } else {
                ll_gotomain.setVisibility(View.GONE);
            }
        }
        ll_gotomain.setOnClickListener(listener);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the inflated view itself.
        return view == object;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

}
