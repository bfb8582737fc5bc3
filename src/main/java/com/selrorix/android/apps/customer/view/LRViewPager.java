/*
 * Shows a looping image banner: setData builds one ImageView per URL, plus a copy of the last
 * image before the first and a copy of the first after the last. Swiping or auto-playing past
 * either end lands on a duplicate, which the page listener then swaps, without animation, for the
 * matching real page. A handler-driven runnable advances the pager every three seconds while
 * autoPlay is true; dragging clears that flag, and settling or idling sets it again after 1.5
 * seconds. The dot indicators and an optional per-page color, posted on the default EventBus,
 * follow the selected page, and each tap is routed through DeepLinkRouter with that page's link
 * URL.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.bean.PageColorChangeEvent;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LRViewPager extends FrameLayout {
    /**
     * Steps currentPosition through 1..pageCount+1 and wraps; with pageCount 3 it goes 1, 2, 3, 4,
     * then back to 1. Landing on 1 means it has wrapped from the trailing duplicate, so it jumps
     * there without animation and re-posts at once, letting the next tick animate on to page 2.
     * Other steps animate and wait 3000 ms. While autoPlay is false it only re-checks every 5000
     * ms, so the loop keeps polling until the handler's callbacks are removed.
     */
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlay) {
                currentPosition = currentPosition % (pageCount + 1) + 1;
                if (currentPosition == 1) {
                    viewPager.setCurrentItem(currentPosition, false);
                    handler.post(autoPlayRunnable);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(autoPlayRunnable, 3000);
                }

            } else {
                handler.postDelayed(autoPlayRunnable, 5000);
            }
        }
    };
    /**
     * Number of real images. When it is above 1 the pager holds pageCount + 2 pages, and getCount
     * reports this value, not the page total.
     */
    private int pageCount;
    private Context context;
    private List<ImageView> imageViews;
    private int interval;
    private boolean autoPlay;
    /**
     * Pager index the auto-play runnable last moved to, or the index the listener read once
     * scrolling went idle.
     */
    private int currentPosition;
    /**
     * Bound to the looper of the thread that builds the view, so the posted runnables run there
     * alongside the view code.
     */
    private Handler handler = new Handler();

    private DecoratorViewPager viewPager;
    private ImageLoader imageLoader;

    /**
     * Caches each banner image in memory and on disk and applies its EXIF orientation.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).build();

    private List<ImageView> dots;
    private LinearLayout dotContainer;
    /**
     * Colors parallel to the real pages; entry i belongs to real page i + 1.
     */
    private List<String> colors = new ArrayList<>();

    public LRViewPager(Context context) {
        this(context, null);
    }

    public LRViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initImageLoader(context);
        init2();
    }

    private void init2() {
        imageViews = new ArrayList<>();
        dots = new ArrayList<>();
        interval = 5000;
    }

    /**
     * Order matters: inflateViews supplies the dot container that buildViews fills, and
     * setupViewPager hands the built pages to a new adapter. imageUrls needs at least one entry,
     * and linkUrls at least as many as imageUrls, since the click handlers index it by image
     * position. Colors are copied last because they are only read when a page is selected.
     */
    public void setData(final String[] imageUrls, final String[] linkUrls, List<String> colorList) {
        inflateViews();
        buildViews(imageUrls, linkUrls);
        setupViewPager();
        colors.clear();
        if (colorList != null) {
            colors.addAll(colorList);
        }
    }

    private void inflateViews() {
        imageViews.clear();
        // Replaces any earlier copy of the layout, so calling setData again leaves only one
        // pager and one page listener.
        removeAllViews();
        // With attachToRoot true, inflate returns this FrameLayout itself, so the lookups search
        // the freshly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.kanner_layout, this, true);
        viewPager = (DecoratorViewPager) view.findViewById(R.id.vp);
        dotContainer = (LinearLayout) view.findViewById(R.id.ll_dot);
        dotContainer.removeAllViews();
    }

    /**
     * With pageCount 3 and images A, B, C, the pages are C, A, B, C, A. Pages 0 and 4 are the
     * duplicates and open the links of C and A. A single image gets one page, no dots and no
     * duplicates.
     */
    private void buildViews(final String[] imageUrls, final String[] linkUrls) {

        dots.clear();
        imageViews.clear();
        pageCount = imageUrls.length;
        //多于1条
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(context);
                // Each dot is 12 by 4 dp with 3 dp on each side; the first starts selected.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dipToPx(12.0F), DensityUtils.dipToPx(4.0F));
                layoutParams.leftMargin = DensityUtils.dipToPx(3.0F);
                layoutParams.rightMargin = DensityUtils.dipToPx(3.0F);
                imageView.setImageResource(R.mipmap.banner_icon_nor);
                dotContainer.addView(imageView, layoutParams);
                dots.add(imageView);
            }
            dots.get(0).setImageResource(R.mipmap.banner_icon_sele);
            for (int i = 0; i <= pageCount + 1; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (i == 0) { //第一页
                    imageLoader.displayImage(imageUrls[pageCount - 1], imageView, displayOptions);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeepLinkRouter.getInstance(context).handleUri(linkUrls[pageCount - 1]);
                        }
                    });
                } else if (i == pageCount + 1) { //最后一页
                    imageLoader.displayImage(imageUrls[0], imageView, displayOptions);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeepLinkRouter.getInstance(context).handleUri(linkUrls[0]);

                        }
                    });
                } else {
                    imageLoader.displayImage(imageUrls[i - 1], imageView, displayOptions);
                    // Copied to a final local so the click listener opens the link of this page's
                    // own image.
                    final int finalI = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeepLinkRouter.getInstance(context).handleUri(linkUrls[finalI - 1]);

                        }
                    });
                }
                imageViews.add(imageView);
            }
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(imageUrls[0], imageView, displayOptions);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkRouter.getInstance(context).handleUri(linkUrls[0]);
                    // Only the single-image banner logs this analytics event on tap.
                    MobclickAgent.onEvent(context, "click1");
                }
            });
            imageViews.add(imageView);
        }
    }

    /**
     * Page 1, the first real image, is selected before the listener is added, so that initial jump
     * updates no color or dot. Each call adds the listener to a freshly inflated pager, because
     * inflateViews replaced the old one.
     */
    private void setupViewPager() {
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setNestedpParent((ViewGroup) viewPager.getParent());
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
        currentPosition = 1;
        viewPager.addOnPageChangeListener(new PageChangeListener());
        if (pageCount > 1) {
            startAutoPlay();
        }
    }

    /**
     * Removing the pending runnable first keeps a single loop alive when both setData and
     * onAttachedToWindow start it; the first step comes after 3000 ms.
     */
    private void startAutoPlay() {
        autoPlay = true;
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop cleared in onDetachedFromWindow, but only once setData has built a
        // multi-page banner.
        if (viewPager != null && pageCount > 1) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the auto-play runnable and any pending posts that set autoPlay back to true, so
        // none of them runs after detachment.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Configures the shared Universal Image Loader singleton with low-priority threads, MD5 disk
     * file names, newest-request-first loading and debug logs, then keeps a reference to it. Every
     * constructor path calls this.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Where the current gesture began and where its latest event was; if they are equal at
     * ACTION_UP, the finger never moved.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
                notifySingleTouch();
            } else {
                return super.onTouchEvent(ev);
            }
        } else {
            return super.onTouchEvent(ev);
        }

        return true;
    }

    OnSingleTouchListener singleTouchListener;

    public void notifySingleTouch() {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch();
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.singleTouchListener = onSingleTouchListener;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The states follow ViewPager's constants: 1 is dragging, 2 is settling and 0 is idle.
         * Settling and idling each re-enable auto-play after 1500 ms, and the runnable picks the
         * flag up on a later poll.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 1: // 手势滑动
                    autoPlay = false;
                    break;
                case 2://释放手
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoPlay = true;
                        }
                    }, 1500);
                    break;
                case 0: // 滚动已完成
                    // 停在首尾的衔接页时，无动画跳到对应的真实页

                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(pageCount, false);
                    } else if (viewPager.getCurrentItem() == pageCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    // Syncing here lets the next auto-play step continue from wherever the user
                    // left the pager.
                    currentPosition = viewPager.getCurrentItem();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoPlay = true;
                        }
                    }, 1500);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int cur) {
            try {
                // 将页面位置换算为从1开始的小圆点位置
                if (cur == pageCount)
                    cur = pageCount;
                else if (cur == 0)
                    cur = pageCount;
                else
                    cur = cur % pageCount;

                // With pageCount 3, pages 0 to 4 map to dots 3, 1, 2, 3, 1. An index past the end
                // of colors throws inside the try, so a missing color only prints a stack trace
                // and the dots below still update. An empty color posts no event.
                String color = colors.get(cur - 1);
                if (!TextUtils.isEmpty(color)) {
                    de.greenrobot.event.EventBus.getDefault().post(new PageColorChangeEvent(colors.get(cur - 1)));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dot cur - 1 gets the selected image and every other dot gets the normal one.
            for (int i = 0; i < dots.size(); i++) {
                if (i == cur - 1) {
                    dots.get(i).setImageResource(R.mipmap.banner_icon_sele);
                } else {
                    dots.get(i).setImageResource(R.mipmap.banner_icon_nor);
                }
            }
        }
    }

    /**
     * The pages are the prebuilt ImageViews themselves: each is added on instantiate, removed on
     * destroy and matched by identity, and none is ever recreated.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }


    /**
     * Real image count, without the two duplicate pages.
     */
    public int getCount() {
        return pageCount;
    }

    /**
     * Changes only the count that the loop and the page mapping use; the built pages stay as they
     * are.
     */
    public void setCount(int count) {
        this.pageCount = count;
    }

}
