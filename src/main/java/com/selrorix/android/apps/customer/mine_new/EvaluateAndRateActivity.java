/*
 * Runs a screen where the user rates an order on four star bars, writes a comment, can attach
 * photos and then submits. initData fills a row of images from the intent extras and seeds the
 * photo grid with a single add-icon entry. The grid adapter draws that entry as a button that
 * opens a picker, and onActivityResult replaces the list with the picker's result. Each star
 * change relabels its bar and recomputes the read-only total through setTheTotalStar. On confirm,
 * the photos are compressed and uploaded one at a time by uploadImg, and setServiceDetail then
 * posts the collected URLs with the ratings and finishes the activity on success.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.image.compress.ImageCompressor;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.orders.OrderFragment;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class EvaluateAndRateActivity extends FKBaseActivity {
    @Bind(R.id.topbar)
    View topbar;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.backAll)
    LinearLayout backAll;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.devide_line)
    View devideLine;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.et_evaluate_text)
    EditText etEvaluateText;
    @Bind(R.id.ll_jishi_list)
    LinearLayout llJishiList;
    /**
     * Set to this activity in dealLogicBeforeFindView; used for inflating item views and for
     * building the picker config.
     */
    Context context;
    @Bind(R.id.rate_total)
    RatingBar rateTotal;
    @Bind(R.id.rate_arrive)
    RatingBar rateArrive;
    @Bind(R.id.rate_attitude)
    RatingBar rateAttitude;
    @Bind(R.id.rate_quality)
    RatingBar rateQuality;
    @Bind(R.id.rate_manners)
    RatingBar rateManners;
    @Bind(R.id.loading)
    View loading;

    /**
     * Parallel to userNameList: entry i of each list belongs to the same item. initData replaces
     * both initial lists with the intent extras.
     */
    List<String> imgUrlList = new ArrayList<String>();
    List<String> userNameList = new ArrayList<String>();
    @Bind(R.id.tv_rate_total)
    TextView tvRateTotal;
    @Bind(R.id.tv_rate_arrive)
    TextView tvRateArrive;
    @Bind(R.id.tv_rate_attitude)
    TextView tvRateAttitude;
    @Bind(R.id.tv_rate_quality)
    TextView tvRateQuality;
    @Bind(R.id.tv_rate_manners)
    TextView tvRateManners;
    String orderId;
    LRGridView mFeedImageArea;
    /**
     * Sentinel path kept as the last entry of mSelectImagePathList. The adapter draws it as the
     * upload button, and onClick leaves it out when collecting files to upload.
     */
    private static final String ADD_ICON_TAG = "add_icon";
    private DisplayImageOptions options;
    private ImageGridAdapter mAdapter;

    /**
     * Shared by reference with the grid adapter. It starts empty, gets ADD_ICON_TAG in initData,
     * and is replaced by the picker result plus the tag in onActivityResult, so the tag is the
     * last entry whenever the grid is shown.
     */
    private ArrayList<String> mSelectImagePathList = new ArrayList<String>();

    private com.yuyh.library.imgsel.ImageLoader loader = new com.yuyh.library.imgsel.ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            FKApplication.mImageLoader.displayImage("file://" + path, imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_evaluate_and_rated);
        // Binding right after setContentView makes the @Bind fields non-null for the later setup
        // methods, which all use them.
        ButterKnife.bind(this);
        context = EvaluateAndRateActivity.this;
    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("评价").build();
    }

    @Override
    public void initData() {
        // Both extras are read as serialized lists. The size of imgUrlList decides whether the row
        // is shown, and its entries decide which names get set.
        imgUrlList = (List<String>) getIntent().getSerializableExtra("imgUrl");
        userNameList = (List<String>) getIntent().getSerializableExtra("userName");
        orderId = getIntent().getStringExtra("orderId");
        // With no images the whole row is hidden. Otherwise its children are removed and rebuilt,
        // so running this again does not duplicate them.
        if (imgUrlList.size() == 0) {
            llJishiList.setVisibility(View.GONE);
        } else {
            llJishiList.setVisibility(View.VISIBLE);
            llJishiList.removeAllViews();
            for (int i = 0; i < imgUrlList.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.order_item_head_layout_commont, null, false);
                ImageView image = (ImageView) view.findViewById(R.id.logo);
                TextView name = (TextView) view.findViewById(R.id.name);
                if (!TextUtils.isEmpty(imgUrlList.get(i))) {
                    FKApplication.mImageLoader.displayImage(imgUrlList.get(i), image);
                }
                if (!TextUtils.isEmpty(imgUrlList.get(i))) {
                    name.setText(userNameList.get(i));
                }
                name.setVisibility(View.GONE);
                int imageSize = (int) ((DisplayUtils.screenWidth - DensityUtils.dipToPx(84.0f)) / 5.5f);
                // Each item gets a fixed 60 dp square with a 12 dp right margin and is centred in
                // the row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dipToPx(60.0f), DensityUtils.dipToPx(60.0f));
                lp.rightMargin = DensityUtils.dipToPx(12.0f);
                lp.gravity = Gravity.CENTER;
                llJishiList.setGravity(Gravity.CENTER);
                llJishiList.addView(view, lp);
            }
        }

        mFeedImageArea = (LRGridView) findViewById(R.id.publish_image_area);
        // The grid starts with only the add-icon entry, which shows as the upload button.
        mSelectImagePathList.add(ADD_ICON_TAG);
        initGridLayout();
    }

    /**
     * The four user-editable bars share one pattern: relabel, clamp below one star, then recompute
     * the total. rateTotal is made indicator-only, so it changes only through setTheTotalStar.
     */
    @Override
    public void setListeners() {
//给五个小星星设置监听事件
        rateManners.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The thresholds are strict, so a whole number falls to the lower label. For
                // example, 5 and 4.5 get the top label, 4.0 gets the second, 1.5 the fourth and
                // 1.0 the lowest.
                if (rating > 4) {
                    tvRateManners.setText("非常棒");
                } else if (rating > 3) {
                    tvRateManners.setText("很好");
                } else if (rating > 2) {
                    tvRateManners.setText("一般");
                } else if (rating > 1) {
                    tvRateManners.setText("差");
                } else {
                    tvRateManners.setText("非常差");
                }
                // A bar cannot stay below one star. Setting it to 1 fires this listener again with
                // rating 1, which sets the lowest label and recomputes the total. The repeat stops
                // there because 1 is not below 1.
                if (rating < 1) {
                    rateManners.setRating(1);
                }
                // Runs on every change, including changes made in code, so the total follows the
                // four bars.
                setTheTotalStar();
            }

        });

        rateArrive.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 4) {
                    tvRateArrive.setText("非常棒");
                } else if (rating > 3) {
                    tvRateArrive.setText("很好");
                } else if (rating > 2) {
                    tvRateArrive.setText("一般");
                } else if (rating > 1) {
                    tvRateArrive.setText("差");
                } else {
                    tvRateArrive.setText("非常差");
                }
                if (rating < 1) {
                    rateArrive.setRating(1);
                }
                setTheTotalStar();
            }


        });

        rateAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 4) {
                    tvRateAttitude.setText("非常棒");
                } else if (rating > 3) {
                    tvRateAttitude.setText("很好");
                } else if (rating > 2) {
                    tvRateAttitude.setText("一般");
                } else if (rating > 1) {
                    tvRateAttitude.setText("差");
                } else {
                    tvRateAttitude.setText("非常差");
                }
                if (rating < 1) {
                    rateAttitude.setRating(1);
                }
                setTheTotalStar();
            }
        });

        rateQuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 4) {
                    tvRateQuality.setText("非常棒");
                } else if (rating > 3) {
                    tvRateQuality.setText("很好");
                } else if (rating > 2) {
                    tvRateQuality.setText("一般");
                } else if (rating > 1) {
                    tvRateQuality.setText("差");
                } else {
                    tvRateQuality.setText("非常差");
                }
                if (rating < 1) {
                    rateQuality.setRating(1);
                }
                setTheTotalStar();
            }
        });

        // Indicator mode stops the user from dragging the total; its listener below only sets the
        // label.
        rateTotal.setIsIndicator(true);
        rateTotal.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Fed only by setTheTotalStar, which passes whole stars. So 5 gets the top label,
                // 4 the second, 3 the third, 2 the fourth and anything lower the last.
                if (rating > 4) {
                    tvRateTotal.setText("五星");
                } else if (rating > 3) {
                    tvRateTotal.setText("很好");
                } else if (rating > 2) {
                    tvRateTotal.setText("一般");
                } else if (rating > 1) {
                    tvRateTotal.setText("差");
                } else {
                    tvRateTotal.setText("非常差");
                }
                if (rating < 1) {
                    rateTotal.setRating(1);
                }
            }
        });
    }

    /**
     * Averages the four bars and rounds up to a whole star. Each rating is doubled and truncated,
     * so a half star counts as one unit, and the sum is divided by 8 (four bars at two units per
     * star). For example, 4.5, 3, 5 and 4 give 9 + 6 + 10 + 8 = 33, and 33 / 8.0 = 4.125, which
     * ceil turns into 5. Setting the total fires its listener, which updates tvRateTotal.
     */
    public void setTheTotalStar() {
        //总评取4项float值平均值
        int a,b,c,d;
        a = (int)(rateArrive.getRating() * 2);
        b = (int) (rateAttitude.getRating() * 2);
        c = (int) (rateQuality.getRating() * 2);
        d = (int) (rateManners.getRating() * 2);

        int value = (int) Math.ceil((a + b + c + d) / 8.0);
        rateTotal.setRating(value);
    }

    @OnClick({R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (etEvaluateText.getText().toString().length() > 0) {
                    // More than one entry means at least one real photo besides the trailing
                    // ADD_ICON_TAG, and the loop stops before that last entry.
                    if(mSelectImagePathList.size() > 1){
                        List<String> imgPathList = new ArrayList<>();
                        for (int i = 0; i < mSelectImagePathList.size() - 1; i++) {
                            File imgFile = new File(mSelectImagePathList.get(i));
                            // Each photo is compressed to a new file on the calling thread. The
                            // upload chain receives these compressed paths in selection order.
                            File file = ImageCompressor.getDefault(EvaluateAndRateActivity.this).compressToFile(imgFile);
                            imgPathList.add(file.getAbsolutePath());
                        }
                        // uploadImg appends to imgUrl and submits it as it stands once the last
                        // index succeeds, so the list must be empty before the chain starts.
                        imgUrl.clear();
                        uploadImg(imgPathList, 0);
                    }else {
                        // With no photos, the evaluation is submitted at once with no attachment
                        // entries.
                        setServiceDetail(null);
                    }
                } else {
                    ToastUtil.show(EvaluateAndRateActivity.this, "评价不能为空");
                }
                break;
        }
    }


    /**
     * 提交订单评价
     */
    void setServiceDetail(final List<String> imgUrl) {
        // Posts the ratings, comment and attachment URLs for orderId. The parameter imgUrl hides
        // the field of the same name, and passing null or an empty list sends no attachment
        // entries.
        String url = ApiConfig.EVALUATE_ORDER_PATH;
        // Keys are compared by reference. Each fixed key is put once, while the loop below makes a
        // new "attachment" string per URL, so three URLs produce three separate entries instead of
        // one.
        Map<String, String> params = new IdentityHashMap<>();
        //评分乘以2后提交
        params.put("arrival_rating", (int) (rateArrive.getRating() * 2) + "");
        params.put("attitude_rating", (int) (rateAttitude.getRating() * 2) + "");
        params.put("service_rating", (int) (rateQuality.getRating() * 2) + "");
        params.put("appearance_rating", (int) (rateManners.getRating() * 2) + "");
        // Each rating is sent doubled as a whole number, e.g. 3.5 stars as 7. The total is always
        // a whole star, so it goes out even, e.g. 5 stars as 10.
        params.put("total_rating", (int) (rateTotal.getRating() * 2) + "");
        // The order number is left out entirely when the intent carried none.
        if (orderId != null) {
            params.put("no", orderId);
        }
        params.put("comment", etEvaluateText.getText().toString().trim());
        if (imgUrl != null && imgUrl.size() > 0) {
            for (int i = 0; i < imgUrl.size(); i++) {
                //IdentityHashMap 需要新的键对象才能放入多个 attachment
                params.put(new String("attachment"), imgUrl.get(i));
            }
        }


        HttpClient2.post(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Among HTTP errors, only status 400 shows a message. It comes from the body's msg
                // field, or the raw body is shown when that parsing fails. Other HTTP codes show
                // nothing, and every error path hides the loading view.
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject jb = new JSONObject(httpException.getResult());
                            ToastUtil.showError(EvaluateAndRateActivity.this, jb.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(EvaluateAndRateActivity.this, httpException.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(EvaluateAndRateActivity.this, "网络异常");
                }
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // The response body is only logged, not checked. canRefresh is set before finish so it
            // is in place by the time the activity closes.
            public void onResult(String result) {
                LogUtil.log("获取数据getHourUrl", result);
                ToastUtil.show(EvaluateAndRateActivity.this, "感谢您的评价");
                OrderFragment.canRefresh = true;
                finish();
            }


        });


    }


    /**
     * Sizes cells for five per row with 15 dp side padding and 10 dp gaps. The adapter is given
     * mSelectImagePathList itself, not a copy.
     */
    void initGridLayout() {
        mAdapter = new ImageGridAdapter(this);
        mFeedImageArea.setAdapter(mAdapter);
        int imageImageSize = caculateImageSize(5, 15, 10);
        mAdapter.setImageSize(imageImageSize, imageImageSize);
        mAdapter.setImagePaths(mSelectImagePathList);

    }

    /**
     * Grid adapter over local image paths, where an ADD_ICON_TAG entry is drawn as the upload
     * button. It keeps the caller's list object as passed in.
     */
    class ImageGridAdapter extends BaseAdapter {
        private int imageHeight;
        private int imageWidth;
        private ArrayList<String> imagePaths;

        private Context context;

        public ImageGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Positive values become the cell size in pixels, and other negative values or zero leave
         * the previous size in place.
         */
        public void setImageSize(int w, int h) {
            if (w == ViewGroup.LayoutParams.MATCH_PARENT) {
                imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
                imageWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (w > 0) {
                imageWidth = w;
            }
            if (h == ViewGroup.LayoutParams.MATCH_PARENT) {
                imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (h == ViewGroup.LayoutParams.WRAP_CONTENT) {
                imageHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (h > 0) {
                imageHeight = h;
            }
        }

        @Override
        public int getCount() {
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the image path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SimpleDraweeView draweeView;
            // Layout params are set only when a cell is first inflated. A size change after cells
            // exist therefore affects only newly inflated ones.
            if (convertView == null) {
                draweeView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_simpledraweeview, null);
                draweeView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
            } else {
                draweeView = (SimpleDraweeView) convertView;
            }
            String imagePath = imagePaths.get(position);
            if (imagePath.equals(ADD_ICON_TAG)) {
                draweeView.setImageResource(R.mipmap.img_upload);
                // A recycled cell gets a new click listener on each bind, replacing the one from
                // its previous position.
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage();
                    }
                });

            } else {

                // Fresco decodes the local file at the cell size with EXIF rotation applied.
                // setOldController lets a recycled view reuse its existing controller.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(getLocalFileUri(imagePaths.get(position)))
                        .setAutoRotateEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(draweeView.getController())
                        .build();
                draweeView.setController(controller);
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewImage(imagePaths, position);
                    }
                });
            }
            return draweeView;
        }

        public void setImagePaths(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the picker for up to nine photos, with a camera option and no cropping. Request code 2
     * matches the check in onActivityResult.
     */
    void pickImage() {
        ImgSelConfig config = new ImgSelConfig.Builder(context,loader)
                // 是否多选
                .multiSelect(true)
                // 是否记住上次选中记录
                .rememberSelected(true)
                // 按钮背景色
                .btnBgColor(Color.parseColor("#327422"))
                // 按钮文字颜色
                .btnTextColor(Color.parseColor("#c6cac7"))
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#20272b"))
                // 返回图标ResId
                .backResId(R.drawable.ic_back)
                .title("图片")
                // 是否显示相机
                .needCamera(true)
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#20272b"))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .maxNum(9)
                .build();
        ImgSelActivity.startActivity(EvaluateAndRateActivity.this, config, 2);
    }

    void viewImage(List<String> imagePaths, int position) {
    }


    public static Uri getLocalFileUri(String path) {
        String head = "file://";
        return Uri.parse(head + path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("   result   resoved  ....");
        // Only an accepted result for request code 2 changes the grid; a cancelled picker leaves
        // the previous selection.
        if (requestCode == 2) {
            System.out.println("   result   resoved  ....          1111");
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("   result   resoved  ....          2222");
                // The picker result replaces the whole list instead of being merged into it. The
                // tag is appended again so it stays last, and the adapter is handed the new list
                // object.
                mSelectImagePathList = data.getStringArrayListExtra("result");
                System.out.println("   result   resoved  ....          2222"+mSelectImagePathList);
                if (mSelectImagePathList != null && mSelectImagePathList.size() > 0) {

                }

                mSelectImagePathList.add(ADD_ICON_TAG);
                isAddIconShow = true;
                mAdapter.setImagePaths(mSelectImagePathList);
            }
        }
    }


    private boolean isAddIconShow;

    /**
     * Converts the dp paddings to pixels and splits the rest of the screen width evenly. With (5,
     * 15, 10) it removes 30 dp of side padding and 40 dp of gaps. If those come to 60 px and 80 px
     * on a 1080 px screen, each cell is (1080 - 60 - 80) / 5 = 188 px, with integer division
     * dropping any remainder.
     */
    int caculateImageSize(int itemsPerRow, int parentPadding, int itemPadding) {
        parentPadding = DensityUtils.dipToPxWithContext(this, parentPadding * 2);
        itemPadding = DensityUtils.dipToPxWithContext(this, (itemsPerRow - 1) * itemPadding);
        return (DisplayUtils.screenWidth - parentPadding - itemPadding) / itemsPerRow;
    }

    /**
     * Remote URLs collected by uploadImg, in upload order. This list is cleared before each new
     * upload chain, so a retry after a partial failure starts from an empty list.
     */
    List<String> imgUrl = new ArrayList<>();

    /**
     * Uploads the file at index. On success it appends the returned data value to imgUrl, then
     * submits after the last index or calls itself for the next one. The parameter imgUrlList
     * hides the field of that name and here holds compressed paths, so it must be non-empty and
     * index in range. With three files, calls run for 0, 1 and 2, and only after 2 succeeds does
     * setServiceDetail get three URLs. Any failure ends the chain.
     */
    public void uploadImg(final List<String> imgUrlList, final int index) {
        // The loading view stays visible across the whole chain. It is hidden on an upload error
        // or a submit error, while a successful submit finishes the activity.
        loading.setVisibility(View.VISIBLE);
        String url = ApiConfig.OSS_UPLOAD_URL;
        HttpClient2.uploadFile(url, null,  imgUrlList.get(index), "service_provider", new Callback.ProgressCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        onResult(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException) {
                            HttpException httpException = (HttpException) ex;
                            // Here only status 500 shows a message, read from the body's message
                            // field rather than the msg field used on submission.
                            if (httpException.getCode() == 500) {
                                try {
                                    JSONObject jb = new JSONObject(httpException.getResult());
                                    ToastUtil.showError(EvaluateAndRateActivity.this, jb.getString("message"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.showError(EvaluateAndRateActivity.this, httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.showError(EvaluateAndRateActivity.this, "网络异常");
                        }
                        ex.printStackTrace();
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        Log.i("---uploadImg", "total-->" + total);
                        Log.i("---upload", "isDownloading-->" + isDownloading);
                        Log.i("----uploadImg", "current-->" + current);
                    }

                    public void onResult(String result) {
                        LogUtil.log("获取数据", result);
                        // A body that cannot be parsed falls into the catch, which shows a toast
                        // and does not start the next step.
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String resultUrl = resultJson.optString("data");
                            imgUrl.add(resultUrl);
                            // Each step starts only after the previous upload succeeds, so the
                            // URLs in imgUrl keep the selection order.
                            if (index == imgUrlList.size() - 1) {
                                setServiceDetail(imgUrl);
                            } else {
                                uploadImg(imgUrlList, index + 1);
                            }
                        }catch (Exception e) {
                            ToastUtil.show(EvaluateAndRateActivity.this, "数据异常");
                        }
                    }


                }
        );
    }
}
