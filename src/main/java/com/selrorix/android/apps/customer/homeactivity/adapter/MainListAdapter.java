/*
 * Feeds the home page list: each Homebean section becomes one row, and getItemViewType picks the
 * row's kind from the section's xtype string. That kind selects both the layout inflated and the
 * holder class kept in the row's tag. getView reuses a recycled row through that tag unless
 * needRefresh is set, then fills the row by kind, building nested adapters, tile grids, countdown
 * badges and scroll listeners. needRefresh stays on until the last position is bound. statsBean
 * and the countdown task come in through setters and are read during binding, while each section's
 * lastPosition and lastOffset carry scroll state across rebinds.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.homeactivity.activity.MainActivity;
import com.selrorix.android.apps.customer.homeactivity.adapter.countdown.CountDownTask;
import com.selrorix.android.apps.customer.homeactivity.adapter.countdown.callback.TimerCallback;
import com.selrorix.android.apps.customer.homeactivity.bean.DynamincBean;
import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.homeactivity.view.RLoopRecyclerView;
import com.selrorix.android.apps.customer.util.ColorUtils;
import com.selrorix.android.apps.customer.util.DateTimeUtils;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.view.ColumnHorizontalScrollViewForHomePage;
import com.selrorix.android.apps.customer.view.LRGridView;
import com.selrorix.android.apps.customer.view.LRCustomListView;
import com.selrorix.android.apps.customer.view.LRViewPager;
import com.selrorix.android.apps.customer.view.ObservableHorizontalScrollView;
import com.selrorix.android.apps.customer.view.RiseNumberTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的适配器类
 */
public class MainListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, because the constructor assigns it directly. Outside changes
     * to that list change what the adapter shows, and replaceSections edits that same list.
     */
    private List<Homebean.SectionsBean> sections = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * One option set for every image load in this adapter: results are cached in memory and on
     * disk, and EXIF orientation is applied.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).build();
    /**
     * Horizontal gap used by SpacingDecoration and by the card size math. For a 1080 px screen,
     * 1080 × 0.0371829226272957 ≈ 40.16, truncated to 40.
     */
    int margin = (int) (DisplayUtils.screenWidth * 0.0371829226272957);

    /**
     * When true, getView inflates a new row and rebinds everything instead of reusing convertView;
     * it is cleared after the last position is bound.
     */
    private boolean needRefresh;
    /**
     * Divisor for looping card width: width = (screenWidth - 2 × margin) / 1.14 and height = 0.9 ×
     * width. With 1080 px and a margin of 40 that is 1000 / 1.14 ≈ 877 wide by ≈ 789 high.
     */
    private final float scaleRatio = 1.14f;
    /**
     * Source of the booked count for the typeFlexV6 row; while it is null, that row's counter text
     * is left as is.
     */
    private DynamincBean.StatsBean statsBean;
    /**
     * Runs countdown badges; while it is null, startTimer and showIdleTimer do nothing and badges
     * keep their inflated text.
     */
    private CountDownTask countDownTask;
    /**
     * Single shared decoration; the recycler row removes it before adding it, so rebinding never
     * stacks a second copy.
     */
    SpacingDecoration decoration = new SpacingDecoration(margin);
    private Context context;
    /**
     * Row kinds used as switch cases in getView. ListView requires every value getItemViewType
     * returns to lie in 0 to getViewTypeCount() - 1, that is 0 to 8 here.
     */
    final int typeBanner = 0;
    final int typeGrid = 1;
    final int typeRecommend = 2;
    final int typeFlex = 3;
    final int typeViewPager = 4;
    final int typeHorizontal = 5;
    final int typeRecycler = 6;
    final int typeFlexV6 = 7;
    final int typeGridWrap = 8;

    /**
     * The context is kept for inflating rows, building child views and routing clicks. sections
     * must not be null, since getCount calls size on it.
     */
    public MainListAdapter(Context context, List<Homebean.SectionsBean> sections) {
        this.context = context;
        this.sections = sections;
    }


    public DynamincBean.StatsBean getStatsBean() {
        return statsBean;
    }

    /**
     * Does not rebind; the new stats show on the next getView of the typeFlexV6 row, for example
     * after notifyDataSetChanged.
     */
    public void setStatsBean(DynamincBean.StatsBean statsBean) {
        this.statsBean = statsBean;
    }

    /**
     * Clears then refills the held list without notifying observers, so callers must call
     * notifyDataSetChanged afterwards. Passing the held list itself leaves it empty, because clear
     * runs before addAll.
     */
    public void replaceSections(List<Homebean.SectionsBean> sections) {
        this.sections.clear();
        this.sections.addAll(sections);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1, as List.get does.
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when replaceSections changes the order.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Check order matters only among overlapping prefixes: FLEX_V6_C_1_1_1_1 maps to
        // typeFlexV6, while any xtype not matched above, including other FLEX_V6_C values, falls
        // through to typeFlex. For example, BANNER gives 0, GALLERY_G2 gives 5 and FLEX_A_1 gives
        // 3. A null xtype passes the three equals checks and then throws at the first startsWith,
        // so every section needs an xtype.
        Homebean.SectionsBean section = sections.get(position);
        if ("BANNER".equals(section.getXtype())) {
            return typeBanner;
        } else if ("CATEGORES".equals(section.getXtype())) {
            return typeGridWrap;
        } else if ("RECOMMENDS_AT_HOME".equals(section.getXtype())) {
            return typeRecommend;
        } else if (section.getXtype().startsWith("GALLERY_G")) {

            return typeHorizontal;
        } else if (section.getXtype().startsWith("GALLERY_F3")) {

            return typeViewPager;
        } else if (section.getXtype().startsWith("GALLERY_F_1")) {

            return typeRecycler;
        } else if (section.getXtype().startsWith("FLEX_V6_C_1_1_1_1")) {

            return typeFlexV6;
        }


        return typeFlex;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per kind, so this count must cover every value
        // getItemViewType returns (0 to 8).
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Only the holder variable for this row's kind gets a value; each case further down
        // touches just that one.
        ViewHolder1 viewHolderBanner = null;
        ViewHolder2 viewHolderGrid = null;
        ViewHolder3 viewHolderRcommend = null;
        ViewHolder4 viewHolderFlex = null;
        ViewHolder5 viewHolderFlexPagerRcommend = null;
        ViewHolder6 columnHolder = null;
        ViewHolder7 recyclerHolder = null;
        ViewHolder8 bgColorHolde = null;
        ViewHolder9 wrapGridHolder = null;
        final int type = getItemViewType(position);
        // needRefresh discards recycled rows, so every row bound while it is set starts from a
        // freshly inflated layout.
        if (convertView == null || needRefresh) {
            inflater = LayoutInflater.from(context);
            switch (type) {
                case typeBanner:
                    // inflate with attachToRoot false uses the list for layout params but leaves
                    // attaching the row to the ListView.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_viewpager_main, parent, false);

                    viewHolderBanner = new ViewHolder1(convertView);
                    // The holder travels with the row in its tag; the else branch below reads it
                    // back when ListView recycles this row.
                    convertView.setTag(viewHolderBanner);
                    break;
                case typeRecommend:
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_recommend_list, parent, false);

                    viewHolderRcommend = new ViewHolder3(convertView);
                    convertView.setTag(viewHolderRcommend);
                    break;
                case typeFlex:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_type_main, parent, false);

                    viewHolderFlex = new ViewHolder4(convertView);
                    convertView.setTag(viewHolderFlex);
                    break;
                case typeViewPager:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_viewpager_recommend, parent, false);

                    viewHolderFlexPagerRcommend = new ViewHolder5(convertView);
                    convertView.setTag(viewHolderFlexPagerRcommend);
                    break;
                case typeHorizontal:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontalscrollview_recommend, parent, false);

                    columnHolder = new ViewHolder6(convertView);
                    convertView.setTag(columnHolder);
                    break;
                case typeRecycler:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_recyclerview_hor_recom, parent, false);

                    recyclerHolder = new ViewHolder7(convertView);
                    convertView.setTag(recyclerHolder);
                    break;
                case typeFlexV6:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_type_main_anim, parent, false);

                    bgColorHolde = new ViewHolder8(convertView);
                    convertView.setTag(bgColorHolde);
                    break;
                case typeGrid:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_gridview_main, parent, false);
                    viewHolderGrid = new ViewHolder2(convertView);
                    convertView.setTag(viewHolderGrid);
                    break;
                case typeGridWrap:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_viewpager_wrap_gird, parent, false);
                    wrapGridHolder = new ViewHolder9(convertView);
                    convertView.setTag(wrapGridHolder);
                    break;
            }
        } else {
            // The casts hold because ListView only passes a convertView that was created for the
            // same view type.
            switch (type) {
                case typeBanner:
                    viewHolderBanner = (ViewHolder1) convertView.getTag();
                    break;
                case typeGrid:
                    viewHolderGrid = (ViewHolder2) convertView.getTag();
                    break;
                case typeRecommend:
                    viewHolderRcommend = (ViewHolder3) convertView.getTag();
                    break;
                case typeFlex:
                    viewHolderFlex = (ViewHolder4) convertView.getTag();
                    break;
                case typeViewPager:
                    viewHolderFlexPagerRcommend = (ViewHolder5) convertView.getTag();
                    break;
                case typeHorizontal:
                    columnHolder = (ViewHolder6) convertView.getTag();
                    break;
                case typeRecycler:
                    recyclerHolder = (ViewHolder7) convertView.getTag();
                    break;
                case typeFlexV6:
                    bgColorHolde = (ViewHolder8) convertView.getTag();
                    break;
                case typeGridWrap:
                    wrapGridHolder = (ViewHolder9) convertView.getTag();
                    break;
            }
        }


        final Homebean.SectionsBean section = sections.get(position);

        // background is either a color string (starting with # or rgb) or an image URL; grid_color
        // colors the tile dividers; color is handed to the category adapters.
        String backgroundStr = section.getBackground();
        String grid_color = section.getGrid_color();
        String color = section.getColor();

        // Cell size in pixels for flex layouts, in which tile bounds are measured. Both stay 0 for
        // kinds that never set them.
        int w = 0, h = 0;
        switch (type) {
            case typeBanner:

                // Three parallel lists indexed alike: item j's image, action and foreground color
                // go to index j in each.
                List<String> mImageLoopPics = new ArrayList<String>();
                List<String> mImageLoopActions = new ArrayList<>();
                List<String> foregroundColors = new ArrayList<>();

                for (int j = 0; j < section.getData_set().size(); j++) {
                    mImageLoopPics.add(section.getData_set().get(j)
                            .getImg());
                    mImageLoopActions.add(section.getData_set().get(j)
                            .getAction());
                    foregroundColors.add(section.getData_set().get(j).getForeground());

                }
                String[] pics = mImageLoopPics
                        .toArray(new String[mImageLoopPics.size()]);
                String[] actions = mImageLoopActions
                        .toArray(new String[mImageLoopActions.size()]);
                // Data is pushed only on first bind or on refresh. Unlike the gallery pager
                // branch, there is no comparison with a stored tag, so a recycled banner keeps its
                // old images until one of those conditions holds.
                if (viewHolderBanner.viewPagerMain.getCount() == 0 || needRefresh) {
                    viewHolderBanner.viewPagerMain.setData(pics, actions, foregroundColors);
                }

                LinearLayout.LayoutParams layoutParamBanner = (LinearLayout.LayoutParams) viewHolderBanner.viewPagerMain.getLayoutParams();
                // Height comes from a precomputed DisplayUtils size; width is left as the layout
                // defines it.
                layoutParamBanner.height = DisplayUtils.width352;
                viewHolderBanner.viewPagerMain.setLayoutParams(layoutParamBanner);
                break;
            case typeGrid:
                // One more column than the section's cols value, so cols 3 gives 4 columns.
                viewHolderGrid.gridViewMain.setNumColumns(section.getCols() + 1);
                // A new adapter is built on every call but installed only when the grid has none
                // or a refresh is forced; otherwise the existing one keeps showing.
                final CategoryGridAdapter gridAdapter = new CategoryGridAdapter(context, section.getData_set(), ColorUtils.parseColorSafe(color));
                if (viewHolderGrid.gridViewMain.getAdapter() == null || needRefresh) {

                    viewHolderGrid.gridViewMain.setAdapter(gridAdapter);
                    RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) viewHolderGrid.girdImgBg.getLayoutParams();
                    layoutParam.height = DisplayUtils.width260;
                    viewHolderGrid.girdImgBg.setLayoutParams(layoutParam);
                    // Color strings paint the background and clear any image, and any other
                    // non-empty value is loaded as an image URL. An empty value leaves the view as
                    // it was.
                    if (!TextUtils.isEmpty(backgroundStr) && (backgroundStr.startsWith("#") || backgroundStr.startsWith("rgb"))) {
                        viewHolderGrid.girdImgBg.setImageDrawable(null);
                        viewHolderGrid.girdImgBg.setBackgroundColor(ColorUtils.parseColor(backgroundStr));
                    } else {
                        if (!TextUtils.isEmpty(backgroundStr)) {
                            viewHolderGrid.girdImgBg.setBackgroundColor(0);
                            // The timestamp query makes the URL differ on each bind, so an entry
                            // cached under an earlier URL is not reused for it.
                            String backgroundPath = section.getBackground() + "?temp=" + System.currentTimeMillis();

                            FKApplication.mImageLoader.displayImage(backgroundPath, viewHolderGrid.girdImgBg, imageOptions);
                            viewHolderGrid.girdImgBg.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                    }

                    // margin_bottom is in dp and becomes bottom padding in pixels.
                    viewHolderGrid.rootLayout.setPadding(0, 0, 0, DensityUtils.dipToPx(section.getMargin_bottom()));

                }

                break;
            case typeRecommend:

                HomePageRecommendListAdapter rlistAdapter = null;
                rlistAdapter = new HomePageRecommendListAdapter(context, section.getData_set());
                if (viewHolderRcommend.mListView.getAdapter() == null || needRefresh) {
                    viewHolderRcommend.mListView.setAdapter(rlistAdapter);

                    // The nested list is sized to its full content height so it can sit inside
                    // this ListView row. This must follow setAdapter, because fixListViewHeight
                    // returns early when there is no adapter.
                    fixListViewHeight(viewHolderRcommend.mListView);

                }
                // Only color strings are applied here; a background given as an image URL has no
                // effect on this row.
                if (!TextUtils.isEmpty(backgroundStr) && (backgroundStr.startsWith("#") || backgroundStr.startsWith("rgb"))) {
                    viewHolderRcommend.bgColorRoot.setBackgroundColor(ColorUtils.parseColor(backgroundStr));
                } else {
                    if (!TextUtils.isEmpty(backgroundStr)) {
                    }
                }


                viewHolderRcommend.rootLayout.setPadding(0, 0, 0, DensityUtils.dipToPx(section.getMargin_bottom()));


                break;
            case typeFlex:
                // Picks the cell width and height for the tile grid from the xtype prefix, each
                // prefix mapping to a precomputed DisplayUtils pair. FLEX_V6_C values other than
                // FLEX_V6_C_1_1_1_1 come here; that one goes to typeFlexV6.
                if (section.getXtype() != null && section.getXtype().startsWith("FLEX_A")) {
                    w = DisplayUtils.fullWidth;
                    h = DisplayUtils.width352;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_B")) {
                    w = DisplayUtils.fifthWidth;
                    h = DisplayUtils.width260;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_C")) {
                    w = DisplayUtils.fifthWidthAlt;
                    h = DisplayUtils.width2266;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_D")) {
                    w = DisplayUtils.halfWidth;
                    h = DisplayUtils.width628Third;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_E")) {
                    w = DisplayUtils.thirdWidth;
                    h = DisplayUtils.width3059;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_H")) {
                    w = DisplayUtils.halfWidthAlt2;
                    h = DisplayUtils.width70Half;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_V6_C")) {
                    w = DisplayUtils.fullWidthC;
                    h = DisplayUtils.width3733;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_V6_D")) {
                    w = DisplayUtils.fullWidthD;
                    h = DisplayUtils.width30;
                } else if (section.getXtype() != null && section.getXtype().startsWith("FLEX_V6_E")) {
                    w = DisplayUtils.fullWidthE;
                    h = DisplayUtils.width10B;
                }

                // Unknown FLEX prefixes stop here, before any view is removed or added, so the row
                // stays as inflated or as last bound.
                if (!section.getXtype().startsWith("FLEX_A")
                        && !section.getXtype().startsWith("FLEX_B")
                        && !section.getXtype().startsWith("FLEX_C")
                        && !section.getXtype().startsWith("FLEX_D")
                        && !section.getXtype().startsWith("FLEX_E")
                        && !section.getXtype().startsWith("FLEX_H")
                        && !section.getXtype().startsWith("FLEX_V6_C")
                        && !section.getXtype().startsWith("FLEX_V6_D")
                        && !section.getXtype().startsWith("FLEX_V6_E")) {

                    break;

                }

                // Tiles are rebuilt on every bind, so old tiles are removed first; without this, a
                // recycled row would pile new tiles on top of those from earlier sections.
                viewHolderFlex.bgColorRoot.removeAllViews();

                final int len = section.getData_set().size();

                if (!TextUtils.isEmpty(backgroundStr) && (backgroundStr.startsWith("#") || backgroundStr.startsWith("rgb"))) {
                    viewHolderFlex.flexImgBg.setImageDrawable(null);
                    viewHolderFlex.flexImgBg.setBackgroundColor(ColorUtils.parseColor(backgroundStr));
                } else {
                    if (!TextUtils.isEmpty(backgroundStr)) {
                        viewHolderFlex.flexImgBg.setBackgroundColor(0);
                        String backgroundPath = section.getBackground() + "?temp=" + System.currentTimeMillis();
                        FKApplication.mImageLoader.displayImage(backgroundPath, viewHolderFlex.flexImgBg, imageOptions);
                        viewHolderFlex.flexImgBg.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
                viewHolderFlex.rlRootMain.setPadding(0, 0, 0, DensityUtils.dipToPx(section.getMargin_bottom()));

                // Each data item is one tile placed by its bounds [x, y, z, c] in cell units: left
                // x, top y, right z, bottom c. For example, with w = 100 and h = 80, bounds 1, 0,
                // 3, 2 give a 200 × 160 tile at left 100, top 0.
                for (int i = 0; i < len; i++) {
                    final Homebean.SectionsBean.DataSetBean dataSet = section.getData_set().get(i);
                    // Bounds are read through toString and parseInt, so each entry must print as a
                    // plain integer. Text such as 1.0 throws NumberFormatException, which nothing
                    // in getView catches.
                    int x = Integer.parseInt(dataSet.getBounds().get(0).toString().trim());
                    int y = Integer.parseInt(dataSet.getBounds().get(1).toString().trim());
                    int z = Integer.parseInt(dataSet.getBounds().get(2).toString().trim());
                    int c = Integer.parseInt(dataSet.getBounds().get(3).toString().trim());
                    Log.i("imgbounds", x + "-" + y + "-" + z + "-" + c);

                    //以下部分添加右侧和底部的分割线
                    RelativeLayout rlFirst = new RelativeLayout(context);
                    // rlFirst holds the tile's divider lines, its image and an optional countdown
                    // badge, and is itself the click target; padding is the divider thickness in
                    // pixels.
                    int padding = 1;
                    View topLine = null, rightLine = null;
                    // Dividers are drawn only when a grid color is given, there is more than one
                    // tile and the color is not fully transparent. -1 is MATCH_PARENT, so the
                    // right line spans the tile's height and the bottom line its width.
                    if (!TextUtils.isEmpty(grid_color) && len > 1) {
                        if (Color.alpha(ColorUtils.parseColor(grid_color)) != 0) {
                            rightLine = new View(context);
                            rightLine.setBackgroundColor(ColorUtils.parseColor(grid_color));
                            RelativeLayout.LayoutParams layoutRight = new RelativeLayout.LayoutParams(padding, -1);
                            layoutRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            rlFirst.addView(rightLine, layoutRight);


                            topLine = new View(context);
                            topLine.setBackgroundColor(ColorUtils.parseColor(grid_color));
                            RelativeLayout.LayoutParams layout_bottom = new RelativeLayout.LayoutParams(-1, padding);
                            layout_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            rlFirst.addView(topLine, layout_bottom);

                        }
                    }


                    final ImageView topImage = new ImageView(context);

                    // FIT_XY stretches the image to the exact tile size computed below.
                    topImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    FKApplication.mImageLoader.displayImage(String.valueOf(section.getData_set().get(i).getImg()), topImage, imageOptions);
                    topImage.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((z - x) * w, (c - y) * h);

                    // Same condition as the divider block above, so rightLine and topLine are
                    // non-null whenever the rules below reference them.
                    if (!TextUtils.isEmpty(grid_color) && len > 1
                            && Color.alpha(ColorUtils.parseColor(grid_color)) != 0) {
                        // The padding keeps the image off the last pixel on the right and bottom
                        // so the divider lines stay visible.
                        topImage.setPadding(0, 0, padding, padding);
                        // The row-level top line is colored and shown together with the dividers
                        // and hidden otherwise. Every tile sets it the same way, since the
                        // condition does not depend on the tile.
                        viewHolderFlex.topLine.setBackgroundColor(ColorUtils.parseColor(grid_color));
                        viewHolderFlex.topLine.setVisibility(View.VISIBLE);
                        lp.addRule(RelativeLayout.LEFT_OF, rightLine.getId());
                        lp.addRule(RelativeLayout.ABOVE, topLine.getId());

                    } else {

                        viewHolderFlex.topLine.setVisibility(View.GONE);

                    }

                    rlFirst.addView(topImage, lp);



                    //带倒计时的活动：显示未开始、进行中或已结束
                    if (dataSet.getAction().contains("timer=true")) {
                        // Tiles whose action contains timer=true get a countdown badge. time_start
                        // and time_end are query parameters in epoch seconds, compared with the
                        // current time in seconds.
                        try {
                            View countDownView = null;
                            // A missing or non-numeric parameter makes parseLong throw; the catch
                            // below then skips the badge for this tile only.
                            long timeStart = Long.parseLong(Uri.parse(dataSet.getAction()).getQueryParameter("time_start"));
                            long timeEnd = Long.parseLong(Uri.parse(dataSet.getAction()).getQueryParameter("time_end"));

                            long ts = System.currentTimeMillis() / 1000;


                            countDownView = LayoutInflater.from(context).inflate(R.layout.act_timer_main, parent, false);
                            ViewHolder viewHolder = new ViewHolder(countDownView);
                            // Three states: before time_start the badge counts down to the start,
                            // between start and end it counts down to the end, and after the end
                            // it shows the ended image with no timer.
                            if (ts <= timeEnd) {
                                if (ts < timeStart) {
                                    /*
                                    未开始
                                     */
                                    viewHolder.imgActState.setImageResource(R.mipmap.act_not_start);


                                    final TimerModel timer = new TimerModel();
                                    timer.setInterval(1000);
                                    long serverOffset = CountDownTask.getServerOffset();

                                    long realTime = System.currentTimeMillis();
                                    // Milliseconds until the start, corrected by the server
                                    // offset. A start one hour ahead with an offset of 0 gives
                                    // 3,600,000.
                                    long leftTimeSeconds = timeStart * 1000L - realTime;
                                    timer.setMillisUntilFinish(leftTimeSeconds + serverOffset);
                                    if (timer.millisUntilFinish > 0) {
                                        if (timer.millisUntilFinish > 0) {
                                            // flag true makes the finish callback switch to a
                                            // second countdown towards timeEnd.
                                            startTimer(position, timer, viewHolder, viewHolder.llTimerRoot, true, timeEnd);

                                        } else {
                                            showIdleTimer(position, timer, viewHolder.llTimerRoot);
                                        }
                                    }
                                } else {

                                    /*
                                    进行中
                                     */
                                    viewHolder.imgActState.setImageResource(R.mipmap.act_is_runing);
                                    final TimerModel timer = new TimerModel();
                                    timer.setInterval(1000);
                                    long serverOffset = CountDownTask.getServerOffset();

                                    long realTime = System.currentTimeMillis();
                                    // Milliseconds left until the end, with the same server offset
                                    // correction.
                                    long leftTimeSeconds = timeEnd * 1000L - realTime;
                                    timer.setMillisUntilFinish(leftTimeSeconds + serverOffset);
                                    if (timer.millisUntilFinish > 0) {
                                        if (timer.millisUntilFinish > 0) {
                                            // flag false means that on finish the badge shows the
                                            // ended image and zeros.
                                            startTimer(position, timer, viewHolder, viewHolder.llTimerRoot, false, timeEnd);

                                        } else {
                                            showIdleTimer(position, timer, viewHolder.llTimerRoot);
                                        }
                                    }

                                }

                            } else {
                                if (ts > timeEnd) {
                                    viewHolder.imgActState.setImageResource(R.mipmap.act_is_end);
                                }
                            }


                            // The badge size scales with screen width at 17/64 by 6/64; for 1080
                            // px, integer division gives 286 by 101. It sits at the bottom right
                            // with margins of 4 dp and 2 dp.
                            RelativeLayout.LayoutParams timerLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.screenWidth * 17 / 64, DisplayUtils.screenWidth * 6 / 64);
                            timerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            timerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            timerLayoutParams.rightMargin = DensityUtils.dipToPx(4.0F);
                            timerLayoutParams.bottomMargin = DensityUtils.dipToPx(2.0F);
                            rlFirst.addView(countDownView, timerLayoutParams);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Tapping the tile hands its action URI to DeepLinkRouter; FLEX_V6_D sections
                    // also log the click5 analytics event.
                    rlFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            DeepLinkRouter.getInstance(context).handleUri(dataSet.getAction());

                            if (section.getXtype() != null && section.getXtype().startsWith("FLEX_V6_D")) {
                                MobclickAgent.onEvent(context, "click5");
                            }
                        }
                    });

                    // Places the tile container in the row from its bounds: size (z - x) × w by (c
                    // - y) × h, offset x × w from the left and y × h from the top.
                    RelativeLayout.LayoutParams layoutParamsnew = new RelativeLayout.LayoutParams((z - x) * w, (c - y) * h);
                    layoutParamsnew.leftMargin = x * w;
                    layoutParamsnew.topMargin = y * h;


                    viewHolderFlex.bgColorRoot.addView(rlFirst, layoutParamsnew);

                }


                break;

            case typeFlexV6:
                // Only a FLEX_V6_C prefix sets the cell size here; anything else ends binding at
                // the break below.
                if (section.getXtype() != null && section.getXtype().startsWith("FLEX_V6_C")) {
                    w = DisplayUtils.fullWidthC;
                    h = DisplayUtils.width3733;
                }

                if (!section.getXtype().startsWith("FLEX_V6_C")
                        ) {

                    break;

                }

                // This row draws every tile twice, once in bgColorRoot and once in bgColorRootBg,
                // so both layers are cleared before the tiles are rebuilt.
                bgColorHolde.bgColorRoot.removeAllViews();
                bgColorHolde.bgColorRootBg.removeAllViews();

                final int len_33 = section.getData_set().size();

                if (!TextUtils.isEmpty(backgroundStr) && (backgroundStr.startsWith("#") || backgroundStr.startsWith("rgb"))) {
                    bgColorHolde.flexImgBg.setImageDrawable(null);
                    bgColorHolde.flexImgBg.setBackgroundColor(ColorUtils.parseColor(backgroundStr));

                } else {
                    if (!TextUtils.isEmpty(backgroundStr)) {
                        bgColorHolde.flexImgBg.setBackgroundColor(0);
                        String backgroundPath = section.getBackground() + "?temp=" + System.currentTimeMillis();
                        FKApplication.mImageLoader.displayImage(backgroundPath, bgColorHolde.flexImgBg, imageOptions);
                        bgColorHolde.flexImgBg.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
                bgColorHolde.rlRootMain.setPadding(0, 0, 0, DensityUtils.dipToPx(section.getMargin_bottom()));

                for (int i = 0; i < len_33; i++) {
                    final Homebean.SectionsBean.DataSetBean dataSet = section.getData_set().get(i);
                    int x = Integer.parseInt(dataSet.getBounds().get(0).toString().trim());
                    int y = Integer.parseInt(dataSet.getBounds().get(1).toString().trim());
                    int z = Integer.parseInt(dataSet.getBounds().get(2).toString().trim());
                    int c = Integer.parseInt(dataSet.getBounds().get(3).toString().trim());
                    Log.i("imgbounds", x + "-" + y + "-" + z + "-" + c);

                    //以下部分添加右侧和底部的分割线
                    RelativeLayout rlFirst = new RelativeLayout(context);
                    // Twin of rlFirst for the background layer; this one, not rlFirst, carries the
                    // click listener.
                    RelativeLayout layoutBg = new RelativeLayout(context);
                    int padding = 1;
                    View rightLine = null;

                    View rightBg = null;
                    View bottomLine = null;
                    View bottomineBG = null;
                    // Dividers for both layers follow the same rule as in typeFlex: a grid color
                    // is set, there is more than one tile, and the alpha is non-zero.
                    if (!TextUtils.isEmpty(grid_color) && len_33 > 1) {
                        if (Color.alpha(ColorUtils.parseColor(grid_color)) != 0) {
                            rightLine = new View(context);
                            rightLine.setBackgroundColor(ColorUtils.parseColor(grid_color));
                            RelativeLayout.LayoutParams layoutRight = new RelativeLayout.LayoutParams(padding, -1);
                            layoutRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            rlFirst.addView(rightLine, layoutRight);


                            rightBg = new View(context);
                            rightBg.setBackgroundColor(ColorUtils.parseColor(grid_color));
                            RelativeLayout.LayoutParams layoutRightBg = new RelativeLayout.LayoutParams(padding, -1);
                            layoutRightBg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutBg.addView(rightBg, layoutRightBg);

                            bottomLine = new View(context);
                            bottomLine.setBackgroundColor(ColorUtils.parseColor(grid_color));
                            RelativeLayout.LayoutParams layout_bottom = new RelativeLayout.LayoutParams(-1, padding);
                            layout_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            rlFirst.addView(bottomLine, layout_bottom);


                            bottomineBG = new View(context);
                            bottomineBG.setBackgroundColor(ColorUtils.parseColor(grid_color));
                            RelativeLayout.LayoutParams layout_bottom_bg = new RelativeLayout.LayoutParams(-1, padding);
                            layout_bottom_bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutBg.addView(bottomineBG, layout_bottom_bg);

                        }
                    }


                    final ImageView topImage = new ImageView(context);//rlFirst 那一部分

                    topImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    FKApplication.mImageLoader.displayImage(String.valueOf(section.getData_set().get(i).getImg()), topImage, imageOptions);


                    // The background layer loads the same image URL as the front layer.
                    final ImageView topImageBg = new ImageView(context);//layoutBg 那一部分
                    topImageBg.setScaleType(ImageView.ScaleType.FIT_XY);
                    FKApplication.mImageLoader.displayImage(String.valueOf(section.getData_set().get(i).getImg()), topImageBg, imageOptions);

                    topImage.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((z - x) * w, (c - y) * h);
                    RelativeLayout.LayoutParams lpBg = new RelativeLayout.LayoutParams((z - x) * w, (c - y) * h);

                    // rightLine, bottomLine, rightBg and bottomineBG are all non-null here,
                    // because this condition matches the one that created them.
                    if (!TextUtils.isEmpty(grid_color) && len_33 > 1
                            && Color.alpha(ColorUtils.parseColor(grid_color)) != 0) {
                        topImage.setPadding(0, 0, padding, padding);
                        bgColorHolde.topLine.setBackgroundColor(ColorUtils.parseColor(grid_color));
                        bgColorHolde.topLine.setVisibility(View.VISIBLE);
                        lp.addRule(RelativeLayout.LEFT_OF, rightLine.getId());
                        lp.addRule(RelativeLayout.ABOVE, bottomLine.getId());

                        //背景
                        lpBg.addRule(RelativeLayout.LEFT_OF, rightBg.getId());
                        lpBg.addRule(RelativeLayout.ABOVE, bottomineBG.getId());
                        lpBg.addRule(RelativeLayout.LEFT_OF, rightBg.getId());
                        lpBg.addRule(RelativeLayout.ABOVE, bottomineBG.getId());


                    } else {

                        bgColorHolde.topLine.setVisibility(View.GONE);

                    }

                    rlFirst.addView(topImage, lp);

                    layoutBg.addView(topImageBg, lpBg);


                    // Clicks route the action through DeepLinkRouter and log the click4 analytics
                    // event.
                    layoutBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeepLinkRouter.getInstance(context).handleUri(dataSet.getAction());
                            MobclickAgent.onEvent(context, "click4");

                        }
                    });


                    // Both layers receive this same LayoutParams object, so the two copies of a
                    // tile share one size and position, and changing it later moves both.
                    RelativeLayout.LayoutParams layoutParamsnew = new RelativeLayout.LayoutParams((z - x) * w, (c - y) * h);
                    layoutParamsnew.leftMargin = x * w;
                    layoutParamsnew.topMargin = y * h;

                    bgColorHolde.bgColorRoot.addView(rlFirst, layoutParamsnew);
                    bgColorHolde.bgColorRootBg.addView(layoutBg, layoutParamsnew);

                }


                // The shown count is the larger of statsBean's booked value and
                // MainActivity.currentBookNum, so 120 and 150 give 150. A null statsBean or a
                // booked value of 0 leaves the text unchanged.
                int statsbooked = 0;
                try {
                    System.out.println("fucku--needstrong-->" + needRefresh);
                    System.out.println("fucku--needstrong-->" + bgColorHolde.tv24Hour1.getTag());


                    // The text is skipped only when no refresh is pending and the tag equals the
                    // section's data string; any other bind writes it.
                    if (!needRefresh && (section.getData_set().toString().equals(bgColorHolde.tv24Hour1.getTag()))) {

                    } else {
                        if (statsBean != null) {
                            if (statsBean.getBooked() != 0) {
                                statsbooked = statsBean.getBooked();
                                if (statsBean.getBooked() < MainActivity.currentBookNum) {
                                    statsbooked = MainActivity.currentBookNum;
                                }

                                bgColorHolde.tv24Hour1.setText("" + statsbooked);
                            }
                        }
                    }

                    // The tag is overwritten on every bind with statsbooked, which stays 0 when
                    // nothing was written.
                    bgColorHolde.tv24Hour1.setTag(statsbooked);//设置tag相当于更新了

                    // On refresh the tile layer scales down from 1.2 to 1 around its center over 3
                    // seconds.
                    if (needRefresh) {
                        AnimationSet set = new AnimationSet(true);
                        Animation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        set.addAnimation(animation);
                        set.setDuration(3000);
                        set.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        bgColorHolde.bgColorRoot.startAnimation(set);
                    }


                } catch (Exception e) {
                    // A failure in the block above only skips the counter and the animation; the
                    // sizing below still runs.
                    e.printStackTrace();
                }


                RelativeLayout.LayoutParams layoutCover = (RelativeLayout.LayoutParams) bgColorHolde.bgColorRootCover.getLayoutParams();
                RelativeLayout.LayoutParams layoutBGs = (RelativeLayout.LayoutParams) bgColorHolde.bgColorRootBg.getLayoutParams();

                // The cover is made exactly one cell high.
                layoutCover.height = h;
                bgColorHolde.bgColorRootCover.setLayoutParams(layoutCover);
                bgColorHolde.bgColorRootCover.requestLayout();


                //标题修改
                LinearLayout.LayoutParams layoutW = (LinearLayout.LayoutParams) bgColorHolde.llWords.getLayoutParams();
                // Left inset for the words block is 14.21% of screen width, which is 153 px on a
                // 1080 px screen.
                layoutW.leftMargin = (int) (DisplayUtils.screenWidth * 0.1421);
                bgColorHolde.llWords.setLayoutParams(layoutW);


                break;
            case typeGridWrap:
                // wrapSubWidth below is half the item count rounded up, so 7 items give 4 and 6
                // give 3; it sets the grid's total width.
                final int wrapSize = section.getData_set().size();

                CategoryItemAdapter cateAdapter = null;

                cateAdapter = new CategoryItemAdapter(context, section.getData_set(), ColorUtils.parseColorSafe(color));

                int wrapSubWidth;
                if (wrapSize % 2 == 0) {
                    wrapSubWidth = wrapSize / 2;
                } else {
                    wrapSubWidth = wrapSize / 2 + 1;
                }
                // Grid setup, the listener and the background run only on first bind or refresh;
                // the scroll restore after this block runs on every bind.
                if (wrapGridHolder.homeRecommendGird.getAdapter() == null || needRefresh) {
                    wrapGridHolder.homeRecommendGird.setAdapter(cateAdapter);

                    // Width is screenWidth × wrapSubWidth / 4.5 and height is two rows of width30.
                    // For 1080 px and 7 items that is 1080 × 4 / 4.5 = 960 px, with each column
                    // 1080 / 4.5 = 240 px.
                    LinearLayout.LayoutParams layoutG = new LinearLayout.LayoutParams((int) (((float) DisplayUtils.screenWidth) * wrapSubWidth / 4.5f), DisplayUtils.width30 * 2);
                    wrapGridHolder.homeRecommendGird.setLayoutParams(layoutG);
                    wrapGridHolder.homeRecommendGird.setColumnWidth((int) (DisplayUtils.screenWidth / 4.5f));
                    wrapGridHolder.homeRecommendGird.setStretchMode(GridView.NO_STRETCH);
                    // Up to 3 items form one row of that many columns; more items use ceil(size /
                    // 2) columns, which makes two rows.
                    if (wrapSize <= 3) {
                        wrapGridHolder.homeRecommendGird.setNumColumns(wrapSize);
                    } else {
                        wrapGridHolder.homeRecommendGird.setNumColumns(wrapSubWidth);
                    }
                    // Each horizontal move stores the new x in the section, so the offset outlives
                    // view recycling.
                    wrapGridHolder.horScrollView.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {

                        @Override
                        public void onScrollChanged2(ObservableHorizontalScrollView scrollView1,
                                                     int x, int y, int oldx, int oldy) {
                            if (oldx != x) {
                                section.setLastPosition(x);
                                System.out.println("dingsni----set--->" + x);

                            }
                        }

                    });

                    OverScrollDecoratorHelper.setUpOverScroll(wrapGridHolder.horScrollView);


                    RelativeLayout.LayoutParams layoutParam22 = (RelativeLayout.LayoutParams) wrapGridHolder.girdImgBg.getLayoutParams();
                    layoutParam22.height = DisplayUtils.width30 * 2;
                    wrapGridHolder.girdImgBg.setLayoutParams(layoutParam22);


                    if (!TextUtils.isEmpty(backgroundStr) && (backgroundStr.startsWith("#") || backgroundStr.startsWith("rgb"))) {
                        wrapGridHolder.girdImgBg.setImageDrawable(null);
                        wrapGridHolder.girdImgBg.setBackgroundColor(ColorUtils.parseColor(backgroundStr));

                    } else {
                        if (!TextUtils.isEmpty(backgroundStr)) {
                            wrapGridHolder.girdImgBg.setBackgroundColor(0);
                            String backgroundPath = section.getBackground() + "?temp=" + System.currentTimeMillis();

                            FKApplication.mImageLoader.displayImage(backgroundPath, wrapGridHolder.girdImgBg, imageOptions);
                            wrapGridHolder.girdImgBg.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                    }

                    wrapGridHolder.rootLayout.setPadding(0, 0, 0, DensityUtils.dipToPx(section.getMargin_bottom()));
                }
                // Restores the stored offset on every bind, including recycled rows that now show
                // this section.
                wrapGridHolder.horScrollView.scrollTo(section.getLastPosition(), 0);
                System.out.println("dingsni----get--->" + section.getLastPosition());

                break;
            case typeViewPager:

                List<String> pics_22 = new ArrayList<String>();
                List<String> actions_22 = new ArrayList<>();
                for (int j = 0; j < section.getData_set().size(); j++) {
                    pics_22.add(section.getData_set().get(j)
                            .getImg());
                    actions_22.add(section.getData_set().get(j)
                            .getAction());
                }
                String[] pics_22_s = pics_22
                        .toArray(new String[pics_22.size()]);
                String[] actions_22_s = actions_22
                        .toArray(new String[actions_22.size()]);
                try {
                    // Pager data is reset when the pager is empty, on refresh, or when its tag
                    // differs from this section's data string. The tag then records the current
                    // string, so a recycled pager reloads only when its section changed; this
                    // depends on the data list's toString reflecting its items.
                    if (viewHolderFlexPagerRcommend.viewPagerMain.getCount() == 0 || needRefresh || !(section.getData_set().toString().equals(viewHolderFlexPagerRcommend.viewPagerMain.getTag()))) {
                        // No foreground colors are passed for this kind.
                        viewHolderFlexPagerRcommend.viewPagerMain.setData(pics_22_s, actions_22_s, null);
                    }
                    viewHolderFlexPagerRcommend.viewPagerMain.setTag(section.getData_set().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }


                LinearLayout.LayoutParams layoutParamBar = (LinearLayout.LayoutParams) viewHolderFlexPagerRcommend.viewPagerMain.getLayoutParams();
                // Height is DisplayUtils.width78, and margin_bottom in dp becomes the bottom
                // margin.
                layoutParamBar.height = DisplayUtils.width78;
                layoutParamBar.bottomMargin = DensityUtils.dipToPx(section.getMargin_bottom());
                viewHolderFlexPagerRcommend.viewPagerMain.setLayoutParams(layoutParamBar);

                // Each border line below shows only when its color is present and not fully
                // transparent; a null border_color hides both lines.
                Homebean.SectionsBean.BorderColorBean borderColor = section.getBorder_color();

                //布局边框线
                if (borderColor != null && !TextUtils.isEmpty(borderColor.getT()) && Color.alpha(ColorUtils.parseColor(borderColor.getT())) != 0) {
                    viewHolderFlexPagerRcommend.topLine.setVisibility(View.VISIBLE);
                    viewHolderFlexPagerRcommend.topLine.setBackgroundColor(ColorUtils.parseColor(borderColor.getT()));
                } else {
                    viewHolderFlexPagerRcommend.topLine.setVisibility(View.GONE);
                }

                if (borderColor != null && !TextUtils.isEmpty(borderColor.getB()) && Color.alpha(ColorUtils.parseColor(borderColor.getB())) != 0) {
                    viewHolderFlexPagerRcommend.bottomLine.setVisibility(View.VISIBLE);
                    viewHolderFlexPagerRcommend.bottomLine.setBackgroundColor(ColorUtils.parseColor(borderColor.getB()));
                } else {
                    viewHolderFlexPagerRcommend.bottomLine.setVisibility(View.GONE);
                }

                break;

            case typeHorizontal:

                List<String> imageUrl = new ArrayList<String>();
                List<String> imageActions = new ArrayList<String>();


                for (int j = 0; j < section.getData_set().size(); j++) {
                    imageUrl.add(section.getData_set().get(j).getImg());
                    imageActions.add(section.getData_set().get(j).getAction());
                }
                // More than three images show the arrows, and each arrow scrolls the strip one
                // step through arrowScroll.
                if (imageUrl.size() > 3) {
                    columnHolder.ivLeftArrow.setVisibility(View.VISIBLE);
                    columnHolder.ivRightArrow.setVisibility(View.VISIBLE);
                    // A final copy is needed because columnHolder is reassigned in this method, so
                    // the listeners cannot capture it.
                    final ViewHolder6 arrowHolder = columnHolder;

                    columnHolder.ivLeftArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            arrowHolder.mColumnHorizontalScrollView.arrowScroll(View.FOCUS_LEFT);
                        }
                    });

                    columnHolder.ivRightArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            arrowHolder.mColumnHorizontalScrollView.arrowScroll(View.FOCUS_RIGHT);
                        }
                    });
                } else {
                    columnHolder.ivLeftArrow.setVisibility(View.GONE);
                    columnHolder.ivRightArrow.setVisibility(View.GONE);
                }

                // Images are reloaded on every bind, unlike the branches that guard with an
                // adapter or tag check.
                columnHolder.mColumnHorizontalScrollView.loadImages(context, columnHolder.mRadioGroupContent, columnHolder.rlColumn, imageUrl, imageActions);
                LinearLayout.LayoutParams layoutParamBarHor = (LinearLayout.LayoutParams) columnHolder.rlColumn.getLayoutParams();
                layoutParamBarHor.height = DisplayUtils.fullWidthB;
                layoutParamBarHor.bottomMargin = DensityUtils.dipToPx(section.getMargin_bottom());
                columnHolder.rlColumn.setLayoutParams(layoutParamBarHor);

                Homebean.SectionsBean.BorderColorBean borderColor_0 = section.getBorder_color();

                //布局边框线
                if (borderColor_0 != null && !TextUtils.isEmpty(borderColor_0.getT()) && Color.alpha(ColorUtils.parseColor(borderColor_0.getT())) != 0) {
                    columnHolder.topLine.setVisibility(View.VISIBLE);
                    columnHolder.topLine.setBackgroundColor(ColorUtils.parseColor(borderColor_0.getT()));
                } else {
                    columnHolder.topLine.setVisibility(View.GONE);
                }

                if (borderColor_0 != null && !TextUtils.isEmpty(borderColor_0.getB()) && Color.alpha(ColorUtils.parseColor(borderColor_0.getB())) != 0) {
                    columnHolder.bottomLine.setVisibility(View.VISIBLE);
                    columnHolder.bottomLine.setBackgroundColor(ColorUtils.parseColor(borderColor_0.getB()));
                } else {
                    columnHolder.bottomLine.setVisibility(View.GONE);
                }

                break;
            case typeRecycler:
                // A new horizontal LinearLayoutManager is installed on every bind, and the scroll
                // restore below casts the layout manager to that class.
                recyclerHolder.recyclerViewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // Removing first keeps exactly one copy of the shared decoration; adding alone
                // would add another margin on each bind.
                recyclerHolder.recyclerViewPager.removeItemDecoration(decoration);
                recyclerHolder.recyclerViewPager.addItemDecoration(decoration);


                List<Homebean.SectionsBean.DataSetBean> dataSetBeans_rec = new ArrayList<>();
                // A copy of the data list, so the loop adapter's items are not the section's own
                // list.
                dataSetBeans_rec.addAll(section.getData_set());

                ImageLoopAdapter imageLoopAdapter = null;
                try {
                    // Rebuilds the adapter when none is set, when it is empty, when a refresh is
                    // pending, or when the stored tag differs from this section's data string.
                    if (recyclerHolder.recyclerViewPager.getAdapter() == null || recyclerHolder.recyclerViewPager.getAdapter().getItemCount() == 0 || needRefresh || !(section.getData_set().toString().equals(recyclerHolder.recyclerViewPager.getTag()))) {
                        imageLoopAdapter = new ImageLoopAdapter(context, dataSetBeans_rec);

                        imageLoopAdapter.setDatas(dataSetBeans_rec);
                        recyclerHolder.recyclerViewPager.setAdapter(imageLoopAdapter);


                        recyclerHolder.recyclerViewPager.setHasFixedSize(true);
                        // The previous listener is removed before the new one is added, so a
                        // rebuilt row keeps a single listener that writes to the current section.
                        if (recyclerHolder.scrollListener != null) {
                            recyclerHolder.recyclerViewPager.removeOnScrollListener(recyclerHolder.scrollListener);
                        }
                        recyclerHolder.scrollListener =
                                new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);


                                        // When the scroll state changes, the first visible child's
                                        // adapter position and left edge are saved in the section;
                                        // scrollToPositionWithOffset below uses them to bring back
                                        // the same view on rebind.
                                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                                        View firstView = layoutManager.getChildAt(0);


                                        int firstLeft = firstView.getLeft();
                                        int position = layoutManager.getPosition(firstView);
                                        section.setLastOffset(firstLeft);

                                        section.setLastPosition(position);
                                        System.out.println("ding---1-->" + position + "---" + firstLeft);


                                    }
                                };
                        recyclerHolder.recyclerViewPager.addOnScrollListener(recyclerHolder.scrollListener);
                        OverScrollDecoratorHelper.setUpOverScroll(recyclerHolder.recyclerViewPager, 1);
                    }

                    // The tag stores the data string compared above.
                    recyclerHolder.recyclerViewPager.setTag(section.getData_set().toString());

                    // Restores the saved position and pixel offset on every bind, whether or not
                    // the adapter was rebuilt.
                    System.out.println("ding--2--->" + section.getLastPosition() + "---" + section.getLastOffset());
                    ((LinearLayoutManager) recyclerHolder.recyclerViewPager.getLayoutManager()).scrollToPositionWithOffset(section.getLastPosition(), section.getLastOffset());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same size math as bindItem, so the list is exactly one card high; 1080 px gives
                // 789.
                int width = (int) (DisplayUtils.screenWidth - margin * 2);
                float scalWidth = width / scaleRatio;
                float scalHeight = scalWidth * 0.9f;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerHolder.recyclerViewPager.getLayoutParams();
                layoutParams.height = (int) scalHeight;
                recyclerHolder.recyclerViewPager.setLayoutParams(layoutParams);
                recyclerHolder.llRoot.setPadding(0, 0, 0, DensityUtils.dipToPx(section.getMargin_bottom()));

                LinearLayout.LayoutParams layoutParamsblank = (LinearLayout.LayoutParams) recyclerHolder.viewBottomBlank.getLayoutParams();
                // The bottom blank is 4% of screen width, 43 px on a 1080 px screen.
                layoutParamsblank.height = (int) (DisplayUtils.screenWidth * 0.04);

                recyclerHolder.viewBottomBlank.setLayoutParams(layoutParamsblank);


                // Only # colors apply here; rgb strings and image URLs leave the background
                // unchanged.
                if (!TextUtils.isEmpty(backgroundStr) && (backgroundStr.startsWith("#"))) {
                    recyclerHolder.ll_recyle_bg.setBackgroundColor(ColorUtils.parseColor(backgroundStr));
                } else {
                    if (!TextUtils.isEmpty(backgroundStr)) {
                    }
                }

                break;
        }
        // needRefresh ends once the last position is bound; until the user reaches that row, every
        // getView inflates a fresh layout.
        if (position == sections.size() - 1) {
            needRefresh = false;
        }
        return convertView;
    }

    //根据Listview的item项来重新设置Listview的高度
    public void fixListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each item is built with a null convertView and measured unconstrained, and the heights
        // are summed with one divider between neighbours. For example, three 100 px items with 2
        // px dividers give 304 px.
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listViewItem.getMeasuredHeight();
        }
        // listView的高度设置
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With an empty adapter the sum is minus one divider height, for example -2 for a 2 px
        // divider, which layout reads as WRAP_CONTENT.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * Does not rebind; call notifyDataSetChanged afterwards to make getView inflate fresh rows.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    static class ViewHolder1 {

        @Bind(R.id.viewPager_main)
        LRViewPager viewPagerMain;
        @Bind(R.id.ll_root)
        LinearLayout llRoot;

        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Category grid holder with the background image, the grid and the root layout.
     */
    static class ViewHolder2 {
        @Bind(R.id.gird_img_bg)
        ImageView girdImgBg;
        @Bind(R.id.gridView_main)
        LRGridView gridViewMain;
        @Bind(R.id.root_layout)
        RelativeLayout rootLayout;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Wrap-grid holder; its GridView sits in an observable horizontal scroll view whose offset the
     * adapter saves and restores per section.
     */
    static class ViewHolder9 {
        @Bind(R.id.home_recommend_gird)
        GridView homeRecommendGird;
        @Bind(R.id.gird_img_bg)
        ImageView girdImgBg;
        @Bind(R.id.rl_gird_pager)
        RelativeLayout rlGirdPager;

        @Bind(R.id.root_layout)
        RelativeLayout rootLayout;
        @Bind(R.id.hor_scroll_view)
        ObservableHorizontalScrollView horScrollView;

        ViewHolder9(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Recommendation holder; mListView is sized to its full content by fixListViewHeight.
     */
    static class ViewHolder3 {
        @Bind(R.id.mListView)
        LRCustomListView mListView;
        @Bind(R.id.bg_color_root)
        LinearLayout bgColorRoot;
        @Bind(R.id.root_layout)
        LinearLayout rootLayout;

        ViewHolder3(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Flex tile holder; bgColorRoot receives the tiles, and topLine shows when dividers are drawn.
     */
    static class ViewHolder4 {
        @Bind(R.id.topLine)
        View topLine;
        @Bind(R.id.flex_img_bg)
        ImageView flexImgBg;
        @Bind(R.id.bg_color_root)
        RelativeLayout bgColorRoot;
        @Bind(R.id.rl_root_main)
        RelativeLayout rlRootMain;


        ViewHolder4(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gallery pager holder with optional top and bottom border lines.
     */
    static class ViewHolder5 {
        @Bind(R.id.viewPager_main)
        LRViewPager viewPagerMain;
        @Bind(R.id.topLine)
        View topLine;
        @Bind(R.id.bottomLine)
        View bottomLine;
        @Bind(R.id.ll_root)
        LinearLayout llRoot;

        ViewHolder5(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Countdown badge holder, created for each timed tile; startTimer updates its hour, minute and
     * second texts and its state image.
     */
    static class ViewHolder {
        @Bind(R.id.img_act_state)
        ImageView imgActState;
        @Bind(R.id.tt_timer_hour)
        TextView tv_hour;
        @Bind(R.id.tt_timer_min)
        TextView tv_minute;
        @Bind(R.id.tt_timer_sec)
        TextView tv_second;
        @Bind(R.id.ll_timer_root)
        LinearLayout llTimerRoot;
        @Bind(R.id.ll_root_main)
        LinearLayout llRootMain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder7 {
        @Bind(R.id.recyclerViewPager)
        RLoopRecyclerView recyclerViewPager;
        @Bind(R.id.topLine)
        View topLine;
        @Bind(R.id.bottomLine)
        View bottomLine;
        @Bind(R.id.ll_root)
        LinearLayout llRoot;
        @Bind(R.id.ll_recyle_bg)
        LinearLayout ll_recyle_bg;
        @Bind(R.id.view_bottom_blank)
        View viewBottomBlank;
        /**
         * The listener currently attached to recyclerViewPager, kept so the next rebuild can
         * remove it.
         */
        RecyclerView.OnScrollListener scrollListener;

        ViewHolder7(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Public, along with tv24Hour1, so code outside the package can reach the counter view. It
     * holds both tile layers and the cover.
     */
    public static class ViewHolder8 {
        @Bind(R.id.flex_img_bg)
        ImageView flexImgBg;

        @Bind(R.id.topLine)
        View topLine;
        @Bind(R.id.bg_color_root_bg)
        RelativeLayout bgColorRootBg;
        @Bind(R.id.bg_color_root)
        RelativeLayout bgColorRoot;
        @Bind(R.id.bg_color_root_cover)
        RelativeLayout bgColorRootCover;
        @Bind(R.id.rl_root_main)
        RelativeLayout rlRootMain;
        @Bind(R.id.tv_24_hour_1)
        public RiseNumberTextView tv24Hour1;
        @Bind(R.id.tv_year_num)
        TextView tvYearNum;
        @Bind(R.id.tv_famliy_num)
        TextView tvFamliyNum;

        @Bind(R.id.ll_words)
        LinearLayout llWords;


        ViewHolder8(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Not static, so each instance keeps a reference to the adapter; the arrows are LinearLayouts
     * used as buttons.
     */
    class ViewHolder6 {
        @Bind(R.id.topLine)
        View topLine;

        @Bind(R.id.mRadioGroup_content)
        LinearLayout mRadioGroupContent;

        @Bind(R.id.mColumnHorizontalScrollView)
        ColumnHorizontalScrollViewForHomePage mColumnHorizontalScrollView;
        @Bind(R.id.rl_column)
        RelativeLayout rlColumn;
        @Bind(R.id.bottomLine)
        View bottomLine;
        @Bind(R.id.ll_root)
        LinearLayout llRoot;
        @Bind(R.id.iv_left_arrow)
        LinearLayout ivLeftArrow;
        @Bind(R.id.iv_right_arrow)
        LinearLayout ivRightArrow;

        ViewHolder6(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Plain holder; bindItem finds its children by id each time.
     */
    class ImageItemViewHolder extends RecyclerView.ViewHolder {

        public ImageItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Serves the looping card strip: each card shows a data item's image, is sized from the screen
     * width and routes its action when tapped.
     */
    class ImageLoopAdapter extends RLoopRecyclerView.LoopAdapter {

        Context context;
        List<Homebean.SectionsBean.DataSetBean> items = new ArrayList<>();


        public ImageLoopAdapter(Context context, List<Homebean.SectionsBean.DataSetBean> datas) {
            this.context = context;

            // Keeps the list passed in, which getView builds as a fresh copy.
            this.items = datas;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final ImageItemViewHolder viewHolder = createItem(parent, viewType);
            return viewHolder;
        }

        @Override
        public void onBindLoopViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ImageItemViewHolder.
            bindItem((ImageItemViewHolder) holder, position);
        }


        public ImageItemViewHolder createItem(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_image_view, parent, false);
            ImageItemViewHolder viewHolder = new ImageItemViewHolder(view);
            return viewHolder;
        }


        public void bindItem(final ImageItemViewHolder itemHolder, final int position) {

            final ImageView imgLoop = (ImageView) (itemHolder.itemView.findViewById(R.id.img_item_reycler));

            FKApplication.mImageLoader.displayImage(String.valueOf(items.get(position).getImg()), imgLoop, imageOptions);
            final View llRoot = itemHolder.itemView.findViewById(R.id.ll_root);


            // The card is (screenWidth - 2 × margin) / 1.14 wide and 0.9 of that high; 1080 px
            // gives about 877 × 789.
            int width = (int) (DisplayUtils.screenWidth - margin * 2);
            float scalWidth = width / scaleRatio;
            float scalHeight = scalWidth * 0.9f;

            ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
            layoutParams.width = (int) scalWidth;
            layoutParams.height = (int) scalHeight;
            //布局大小设置
            llRoot.setLayoutParams(layoutParams);
            llRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Logs click7 and routes the item's action; position is the one captured when
                    // the card was bound.
                    MobclickAgent.onEvent(MainListAdapter.this.context, "click7");
                    System.out.println("----->click7");

                    DeepLinkRouter.getInstance(MainListAdapter.this.context).handleUri(String.valueOf(items.get(position).getAction()));

                }
            });
        }


    }

    /**
     * Gives every item a left gap and the last item a right gap as well, so with spacing s the
     * strip reads s, card, s, card, and so on, ending card, s.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;


        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                state) {
            outRect.left = spacing;
            // Requires an adapter on the parent; comparing with its last index adds the trailing
            // gap.
            if (parent.getChildPosition(view) == parent.getAdapter().getItemCount() - 1) {

                outRect.right = spacing;
            }


        }
    }


    /**
     * Starts one countdown on countDownTask for the badge and updates its texts on every tick.
     * Nothing happens while countDownTask is null.
     */
    private void startTimer(final int position, final TimerModel timerModel, final ViewHolder holder, final View updateView, final boolean flag, final long endTime) {

        if (countDownTask != null) {
            countDownTask.start(updateView, timerModel.millisUntilFinish, timerModel.interval, new TimerCallback() {
                @Override
                public void onTick(View view, long leftTimeInMillisecond) {
                    // The time left is converted to whole seconds and split by DateTimeUtils into
                    // two-digit hours, minutes and seconds.
                    holder.tv_hour.setText(DateTimeUtils.twoDigitHours(leftTimeInMillisecond / 1000));
                    holder.tv_minute.setText(DateTimeUtils.twoDigitMinutes(leftTimeInMillisecond / 1000));
                    holder.tv_second.setText(DateTimeUtils.twoDigitSeconds(leftTimeInMillisecond / 1000));

                }

                @Override
                public void onFinish(View view) {

                    // Pre-start countdown (flag true): at the start time, switch to the running
                    // image and start a second countdown to endTime, recomputed with the current
                    // server offset. That call passes flag false, so the chain stops after two
                    // timers.
                    if (flag) {
                        holder.imgActState.setImageResource(R.mipmap.act_is_runing);
                        TimerModel timer = new TimerModel();
                        timer.setInterval(1000);
                        timer.setMillisUntilFinish(CountDownTask.getServerOffset() + (endTime * 1000L - System.currentTimeMillis()));
                        if (timer.millisUntilFinish > 0) {
                            if (timer.millisUntilFinish > 0) {
                                startTimer(position, timer, holder, holder.llTimerRoot, false, endTime);
                            } else {
                                showIdleTimer(position, timer, holder.llTimerRoot);
                            }
                        }
                    } else {
                        // Running countdown finished: show the ended image and zero all three
                        // fields.
                        holder.imgActState.setImageResource(R.mipmap.act_is_end);
                        holder.tv_hour.setText("00");
                        holder.tv_minute.setText("00");
                        holder.tv_second.setText("00");
                    }
                }
            });
        }

    }

    /**
     * Shows the task's idle state on the badge when a task is set.
     */
    private void showIdleTimer(int position, TimerModel timer, View updateView) {
        if (countDownTask != null) {
            countDownTask.showIdle(updateView);
        }
    }

    /**
     * Installs the countdown task and rebinds visible rows, so timed tiles bound before this call
     * now start their timers.
     */
    public void setTimerListener(CountDownTask listener) {
        this.countDownTask = listener;
        notifyDataSetChanged();
    }
}
