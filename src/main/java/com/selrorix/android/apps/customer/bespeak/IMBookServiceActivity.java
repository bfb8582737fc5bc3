/*
 * Drives a service booking screen: it loads a service's SKU list, lets the user pick a style, a
 * quantity and a start time, shows the running total, and submits the booking. Submission is a
 * chain of callbacks. onClick validates the input, addToCartStrviceItem posts the cart request and
 * stores the returned serialNo, and setUpTime sends that serial with the chosen time and then
 * opens NewCashierActivity. The style, quantity and time listeners write the shared fields
 * positionId, selectNum, unit_price, date_time and startIndex, which are read when totals are
 * recomputed and requests are built. A separate path shows a popup image from an order result,
 * with isLoadIng blocking back navigation and booking while it loads. After a successful share,
 * the share methods report it to the server and then finish.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.callback.StringHolder;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.bespeak.adapter.ServiceDateTimeFragmentPageAdapter;
import com.selrorix.android.apps.customer.bespeak.adapter.ServiceStyleGridAdapter;
import com.selrorix.android.apps.customer.bespeak.bean.ServerTimeBean;
import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.bespeak.view.BSTimeChooseView;
import com.selrorix.android.apps.customer.bespeak.view.DefaultAddressView;
import com.selrorix.android.apps.customer.bespeak.view.NumberChooseView;
import com.selrorix.android.apps.customer.bespeak.view.ServiceCausePickView;
import com.selrorix.android.apps.customer.bespeak.view.ServiceTimeLengthDialog;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.homeactivity.view.ClipGroupView;
import com.selrorix.android.apps.customer.mine.bean.ServiceAddressBean;
import com.selrorix.android.apps.customer.mine.bean.WaitAppointRes;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemIntro;
import com.selrorix.android.apps.customer.shopcartactivity.adapter.BookServiceProductListAdapter;
import com.selrorix.android.apps.customer.shopcartactivity.bean.MakeOrderSuccessBean;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;
import com.selrorix.android.apps.customer.view.StatusBarTint;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 预约服务页面
 */
public class IMBookServiceActivity extends FKBaseActivity {

    /**
     * Holds this activity. It is set in dealLogicBeforeFindView and used for toasts, dialogs and
     * intents inside callbacks.
     */
    Context context;
    /**
     * onCreate replaces this with the intent's entrys extra, which may be null. getShareCnifitUrl
     * later sends the item ids of these entries.
     */
    List<WaitAppointRes.TransBean.GroupsBean.EntriesBean> entriesBeens = new ArrayList<>();

    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.devide_line)
    View devideLine;
    @Bind(R.id.default_address_view)
    DefaultAddressView defaultAddressView;
    @Bind(R.id.total_price)
    TextView totalPrice;
    @Bind(R.id.listview)
    ListViewForScrollView listview;

    private BookServiceProductListAdapter bookServiceProductListAdapter;
    @Bind(R.id.tv_book_now)
    TextView tvBookNow;

    ArrayList<ServiceTimeBean.TimeslotsBean> timeslotsBeanList;
    @Bind(R.id.img_ad_view)
    ImageView imgAdView;
    @Bind(R.id.ll_ad_circle_view)
    ClipGroupView llAdCircleView;
    @Bind(R.id.img_close_ad)
    ImageView imgCloseAd;
    @Bind(R.id.ll_close_ad)
    LinearLayout llCloseAd;
    @Bind(R.id.rl_ad_view)
    RelativeLayout rlAdView;
    @Bind(R.id.ll_bg)
    LinearLayout llBg;
    @Bind(R.id.progressWheel)
    ProgressBar progressWheel;
    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Holds the last popup content passed to adDataAnalyse. onKeyDown reads its dismiss flag and
     * treats null as dismissable.
     */
    MakeOrderSuccessBean.PopContentBean popContentBean;


    ServiceStyleGridAdapter serviceStyleGridAdapter;
    @Bind(R.id.gridview)
    GridView gridview;
    @Bind(R.id.select_date)
    LinearLayout selectDate;
    @Bind(R.id.bs_time_choose_view)
    BSTimeChooseView bsTimeChooseView;
    private ServiceDateTimeFragmentPageAdapter mAdapetr = null;
    @Bind(R.id.service_time_number_choose)
    NumberChooseView serviceTimeNumberChoose;
    @Bind(R.id.unit_price)
    TextView unitPrice;

    /**
     * Index into serviceItemIntro's SKU entries for the selected style. Every SKU read for price,
     * unit and id uses this index.
     */
    int positionId = 0;//选中规格索引
    /**
     * Quantity sent as quantity in the cart request. It starts at the SKU minimum (or 1) and then
     * follows the number chooser and the value returned by setMax.
     */
    int selectNum = 1;//当前预约数量
    /**
     * Stays empty until a time slot is tapped, and the booking button refuses to proceed while it
     * is empty.
     */
    String date_time = "";//选中的服务时间

    /**
     * Price of the selected SKU as a float. It stays 0 until the service info response sets it.
     */
    float unit_price = 0;//单价
    @Bind(R.id.service_time_length_layout)
    LinearLayout serviceTimeLengthLayout;
    @Bind(R.id.time_proposal)
    LinearLayout timeProposal;
    @Bind(R.id.service_content)
    LinearLayout serviceContent;
    @Bind(R.id.topbar)
    View topbar;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.backAll)
    LinearLayout backAll;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    /**
     * Filled from the cart response and read by setUpTime and the cashier intent. setUpTime must
     * therefore run only after a cart request has succeeded.
     */
    String serialNo;

    /**
     * Index of the chosen time slot, taken from the time chooser. It is passed with selectNum and
     * unit_price to calculatePrice.
     */
    int startIndex = 0;

    ServiceItemIntro serviceItemIntro;


    /**
     * These five fields are looked up again by findViewById under the same ids as the bound
     * rlAdView, imgAdView, llAdCircleView, imgCloseAd and llCloseAd fields. The popup code works
     * through these copies.
     */
    private RelativeLayout rl_ad_view; //广告视图
    private ImageView img_ad_view;
    private ClipGroupView ll_ad_circle_view;
    private ImageView img_close_ad;
    private View ll_close_ad;

    /**
     * True from the start of popup image loading until the popup is shown or loading fails. While
     * it is true, the back key, nav back and the book button do nothing.
     */
    boolean isLoadIng = false;//是否正在加载
    public static boolean overflow_enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared FKApplication date and time indexes to -1 each time the screen is
        // created, before the time chooser listeners are set.
        FKApplication.currentDateIndex = -1;
        FKApplication.currentTimeIndex = -1;
        FKApplication.undesBuylist.add(this);
        // Registers for the EventBus events handled by the onEventMainThread methods below.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The extra is cast without a check. If it is absent, entriesBeens becomes null and the
        // product list gets no adapter.
        entriesBeens = (List<WaitAppointRes.TransBean.GroupsBean.EntriesBean>) getIntent().getSerializableExtra("entrys");
        bookServiceProductListAdapter = new BookServiceProductListAdapter(IMBookServiceActivity.this);
        if (entriesBeens != null) {
            bookServiceProductListAdapter.setEntries(entriesBeens);
            listview.setAdapter(bookServiceProductListAdapter);
        }
        // Service details are fetched only when a serviceId extra is present. Without it no SKU is
        // loaded, serviceItemIntro stays null and addToCartStrviceItem does nothing.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("serviceId"))) {
            getStrviceItemInfo();
        }

        bsTimeChooseView.setOnXXItemClickListener(new BSTimeChooseView.OnItemClickListener() {
            @Override
            public void onItemClick(ServerTimeBean bean) {
                // Builds the time string that setUpTime sends. A start time of 08:00 becomes
                // '<date> 08:00:00', with one space before the time.
                date_time = bean.getDate() + " " + bean.getStartTime() + ":00";
                startIndex = bean.getIndex();
                // The number chooser receives the slot's maximum length, and selectNum takes the
                // value that setMax returns.
                selectNum = serviceTimeNumberChoose.setMax(bsTimeChooseView.getMaxTimeChooseLength());
                // Once a slot is chosen, the total comes from calculatePrice with the slot index
                // rather than from unit_price * selectNum. The pattern always prints two decimals,
                // so 90 becomes ￥90.00 and 0.5 becomes ￥0.50.
                totalPrice.setText("￥" + new DecimalFormat("######0.00").format(bsTimeChooseView.calculatePrice(selectNum, startIndex, unit_price)));
                serviceTimeNumberChoose.hideKeyboard();
            }
        });

        bsTimeChooseView.setOnTabChangeListener(new BSTimeChooseView.OnTabChangeListener() {
            @Override
            public void onTabChange() {
                serviceTimeNumberChoose.hideKeyboard();
            }
        });

        // When the time chooser's view is created, its maximum is applied to the number chooser,
        // keeping selectNum in step with it.
        bsTimeChooseView.setOnViewCreated(new BSTimeChooseView.OnViewCreatedListener() {
            @Override
            public void onViewCreated() {
                selectNum = serviceTimeNumberChoose.setMax(bsTimeChooseView.getMaxTimeChooseLength());
            }
        });
    }

    /**
     * Sets the layout and binds the views. onCreate uses listview and bsTimeChooseView right after
     * super.onCreate, so this binding has to be in place by then.
     */
    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_imbook_service);
        ButterKnife.bind(this);
        context = this;
        timeslotsBeanList = new ArrayList<>();

        rl_ad_view = (RelativeLayout) findViewById(R.id.rl_ad_view);
        ll_ad_circle_view = (ClipGroupView) findViewById(R.id.ll_ad_circle_view);
        img_ad_view = (ImageView) findViewById(R.id.img_ad_view);
        img_close_ad = (ImageView) findViewById(R.id.img_close_ad);
        ll_close_ad = findViewById(R.id.ll_close_ad);
    }

    @Override
    public void findViews() {
        // Shows the back button and the fixed title 家庭保洁 through the base class builder.
        builder.setBackVisible(true).setTitle("家庭保洁").build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    /**
     * One click handler serves the three bound views. It closes the number chooser's keyboard
     * before any action.
     */
    @OnClick({R.id.ll_nav_back, R.id.tv_book_now, R.id.time_proposal})
    public void onClick(View view) {
        serviceTimeNumberChoose.hideKeyboard();
        switch (view.getId()) {
            case R.id.ll_nav_back:
                // Nav back is ignored while the popup image is loading.
                if (!isLoadIng) {
                    finish();
                }
                break;
            case R.id.time_proposal:
                new ServiceTimeLengthDialog(context).show();
                break;
            case R.id.tv_book_now:
                MobclickAgent.onEvent(context, "click6");
                // The checks run in this order, and the first failing one shows its toast:
                // quantity below minimum, then no time slot, then no address (an address id below
                // 0).
                if (serviceTimeNumberChoose.isBelowMin()) {
                    ToastUtil.show(context, "服务时长不得小于" + serviceTimeNumberChoose.getMinDescribe());
                } else if (TextUtils.isEmpty(date_time)) {
                    ToastUtil.show(context, "请选择服务时间");
                } else if (defaultAddressView.getAddressId() < 0) {
                    ToastUtil.show(context, "请选择服务地址");
                } else {
                    if (!isLoadIng) {
                        // A non-empty cause list from the time chooser must first be confirmed in
                        // ServiceCausePickView. Only onConfirm continues to the cart request.
                        if (bsTimeChooseView.getCauseList().size() != 0) {
                            //有需要提示的原因时先弹窗确认
                            new ServiceCausePickView(context, bsTimeChooseView.getCauseList()).setCauseListener(new ServiceCausePickView.CauseSelectListener() {
                                @Override
                                public void onConfirm() {
                                    addToCartStrviceItem();
                                }
                            }).show();
                        } else {
                            //直接添加到购物车
                            addToCartStrviceItem();
                        }
                    }
                }
                break;
        }
    }


    /**
     * @注释:确定上门时间
     */
    void setUpTime() {
        // Second step of booking, run only from the cart response. It sends the zipcode, the
        // serialNo from that response and the URL-encoded date_time.
        String url = ApiConfig.SET_UP_TIME_PATH + "zipcode=" + AppPrefs.getInstance(context).getZipCode();
        try {
            // URL encoding turns the space and colons of '<date> 08:00:00' into + and %3A. If
            // encoding throws, both parameters are left off the URL.
            url += "&serial_no=" + serialNo + "&date_time=" + URLEncoder.encode(date_time, "utf-8");
        } catch (Exception e) {
        }
        HttpClient2.request(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Hides the loading overlay shown by addToCartStrviceItem before reporting the
                // failure.
                llShowLoading.setVisibility(View.GONE);
                if (throwable instanceof HttpException) {
                    HttpException httpError = (HttpException) throwable;
                    // Only a 400 response is shown to the user: its JSON msg field, or the raw
                    // body when that body is not JSON. Other HTTP codes show nothing, and non-HTTP
                    // failures show a generic network toast.
                    if (httpError.getCode() == 400) {
                        try {
                            JSONObject result = new JSONObject(httpError.getResult());
                            ToastUtil.show(context, result.getString("msg"));
                        } catch (Exception e) {
                            throwable.printStackTrace();
                            ToastUtil.show(context, httpError.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(context, "网络异常");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            /**
             * @注释:处理返回数据
             */
            public void handleResponse(String jsonData) {
                // On success the booking continues in NewCashierActivity, which receives the same
                // serialNo. This activity is not finished here.
                llShowLoading.setVisibility(View.GONE);
                LogUtil.log("获取数据", jsonData);
                Intent intent = new Intent(context, NewCashierActivity.class);
                intent.putExtra("serialNo", serialNo);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }

        });
    }


    /**
     * 获取上门服务的详细介绍
     */
    void getStrviceItemInfo() {
        // Shows the loading overlay. Both the success path and the error path hide it again.
        llShowLoading.setVisibility(View.VISIBLE);
        // Requests the service description for the zipcode and the serviceId extra. The response
        // drives all later SKU, price and time chooser setup.
        String url = ApiConfig.SERVICE_ITEM_INTRO_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&id=" + getIntent().getStringExtra("serviceId");
        HttpClient2.request(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Same error reporting as setUpTime: a 400 shows the server msg or the raw body,
                // other HTTP codes show nothing, and other failures show a network toast.
                if (ex instanceof HttpException) {
                    HttpException httpError = (HttpException) ex;
                    if (httpError.getCode() == 400) {
                        try {
                            JSONObject result = new JSONObject(httpError.getResult());
                            ToastUtil.show(context, result.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(context, httpError.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(context, "网络异常");
                }
                llShowLoading.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            /** 解析返回的结果 */
            public void handleResponse(String jsonData) {
                LogUtil.log("获取数据", jsonData);
                llShowLoading.setVisibility(View.GONE);
                try {
                    // Parsing and all the view setup share one try block, so an exception at any
                    // step stops the remaining setup. The catch block does nothing.
                    serviceItemIntro = new Gson().fromJson(jsonData, ServiceItemIntro.class);
                    if (serviceItemIntro.getSkus().getEntries().size() > 0) {
                        // Picks the SKU whose title contains 家庭保洁. The loop keeps overwriting
                        // positionId, so the last match wins. With no match, positionId keeps its
                        // earlier value, which is 0 on first load.
                        for (int i = 0; i < serviceItemIntro.getSkus().getEntries().size(); i++) {
                            if (serviceItemIntro.getSkus().getEntries().get(i).getTitle().contains("家庭保洁")) {
                                positionId = i;
                            }
                        }
                        final ServiceItemIntro.SkusBean.EntriesBean skuBean = serviceItemIntro.getSkus().getEntries().get(positionId);
                        // The service length hint row is hidden unless the SKU unit is 小时.
                        if (!serviceItemIntro.getSkuUnit(positionId).equals("小时")) {
                            timeProposal.setVisibility(View.GONE);
                        }
                        // Quantity rules: start at the SKU minimum, or at 1 when the minimum is 0,
                        // then raise it to the default value when the default is larger. For
                        // example, min 0 and default 3 give 1, then 3; min 4 and default 2 give 4
                        // for both.
                        selectNum = skuBean.getMin() == 0 ? 1 : skuBean.getMin();
                        serviceTimeNumberChoose.setMin(selectNum);

                        int default_Num = skuBean.getDefault_val();
                        if (default_Num <= selectNum) {
                            default_Num = selectNum;
                        } else {
                            selectNum = default_Num;
                        }
                        serviceTimeNumberChoose.setDefault(default_Num);
                        serviceTimeNumberChoose.setUnit(serviceItemIntro.getSkuUnit(positionId));
                        serviceTimeNumberChoose.setOnNumberCHangeLisnstener(new NumberChooseView.OnNumberChangeListener() {
                            @Override
                            public void onNumberChanged(int number) {
                                // Before a time slot is chosen, the total is plain unit_price *
                                // quantity. After that, it comes from calculatePrice, which also
                                // receives the slot index.
                                selectNum = number;
                                if (TextUtils.isEmpty(date_time)) {
                                    totalPrice.setText("￥" + new DecimalFormat("######0.00").format(selectNum * unit_price));
                                } else {
                                    totalPrice.setText("￥" + new DecimalFormat("######0.00").format(bsTimeChooseView.calculatePrice(selectNum, startIndex, unit_price)));
                                }
                            }
                        });
                        // unit_price is set after the listener is installed but before the first
                        // total is shown, so the initial total uses the new price. For example,
                        // 45.5 × 3 prints ￥136.50.
                        unit_price = (float) serviceItemIntro.getSkus().getEntries().get(positionId).getPrice();
                        totalPrice.setText("￥" + new DecimalFormat("######0.00").format(unit_price * selectNum));
                        setUnitPrice(skuBean);
                        serviceStyleGridAdapter = new ServiceStyleGridAdapter(serviceItemIntro, context);
                        // Picking another style repeats the SKU setup above for the new index. It
                        // then asks the time chooser to show dates for that SKU's id.
                        serviceStyleGridAdapter.setOnStyleSelectedListener(new ServiceStyleGridAdapter.OnStyleSelectedListener() {
                            @Override
                            public void onStyleSelected(int index) {
                                positionId = index;
                                final ServiceItemIntro.SkusBean.EntriesBean skuBean = serviceItemIntro.getSkus().getEntries().get(positionId);
                                selectNum = skuBean.getMin() == 0 ? 1 : skuBean.getMin();
                                serviceTimeNumberChoose.setMin(selectNum);
                                int default_Num = skuBean.getDefault_val();

                                if (default_Num <= selectNum) {
                                    default_Num = selectNum;
                                } else {
                                    selectNum = default_Num;
                                }

                                serviceTimeNumberChoose.setDefault(default_Num);
                                serviceTimeNumberChoose.setUnit(serviceItemIntro.getSkuUnit(positionId));
                                unit_price = (float) serviceItemIntro.getSkus().getEntries().get(positionId).getPrice();
                                totalPrice.setText("￥" + new DecimalFormat("######0.00").format(unit_price * selectNum));
                                setUnitPrice(skuBean);
                                serviceTimeNumberChoose.hideKeyboard();
                                bsTimeChooseView.selectDate(serviceItemIntro.getSkus().getEntries().get(positionId).getId());
                            }
                        });
                        gridview.setAdapter(serviceStyleGridAdapter);
                        // Marks the preselected SKU in the grid, sizes the grid to its entry
                        // count, and loads the time chooser for that SKU.
                        serviceStyleGridAdapter.select(positionId);
                        updateGridView(serviceItemIntro.getSkus().getEntries().size());
                        bsTimeChooseView.selectDate(serviceItemIntro.getSkus().getEntries().get(positionId).getId());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Shows 'price元/unit'. When the list price differs from the price, the list price is appended
     * in grey with a strikethrough. For example, with price text 50.0 and unit 小时, the first part
     * '50.0元/小时' is 8 characters long, so the spans run from index 8 to the end, covering the
     * space and the list price. If building the spans throws, the plain price text is used
     * instead.
     */
    private void setUnitPrice(final ServiceItemIntro.SkusBean.EntriesBean skuBean) {
        try {
            if (skuBean.getList_price() != skuBean.getPrice()) {
                SpannableString ss = new SpannableString(skuBean.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId) + " " + skuBean.getList_price() + "元/" + serviceItemIntro.getSkuUnit(positionId));
                int start = String.valueOf(skuBean.getPrice()+"元/"+serviceItemIntro.getSkuUnit(positionId)).length();
                int end = ss.length();
                ForegroundColorSpan fcs = new ForegroundColorSpan(0xffcdcdcd);
                ss.setSpan(fcs, start, end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                ss.setSpan(strikethroughSpan, start, end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                unitPrice.setText(ss);
            } else {
                unitPrice.setText(skuBean.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId));
            }
        } catch (Exception e) {
            unitPrice.setText(skuBean.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId));
        }
    }

    /**
     * 添加到购物车
     */
    void addToCartStrviceItem() {
        // Does nothing until the service info has loaded. The cart request then carries the
        // quantity, the channel, the selected SKU id as sipId and the chosen address id.
        if (serviceItemIntro != null) {
            llShowLoading.setVisibility(View.VISIBLE);
            String url = ApiConfig.CART_ADD_PATH +
                    "zipcode=" + AppPrefs.getInstance(this).getZipCode() +
                    "&quantity=" + selectNum +
                    "&channel=" + FKApplication.channel +
                    "&sipId=" + serviceItemIntro.getSkus().getEntries().get(positionId).getId() +
                    "&address_id=" + defaultAddressView.getAddressId();
            HttpClient2.request(url, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Hides the overlay on error. A successful response leaves it visible for
                    // setUpTime, whose callbacks hide it.
                    llShowLoading.setVisibility(View.GONE);
                    if (ex instanceof HttpException) {
                        HttpException httpError = (HttpException) ex;
                        if (httpError.getCode() == 400) {
                            try {
                                JSONObject result = new JSONObject(httpError.getResult());
                                ToastUtil.show(context, result.getString("msg"));
                            } catch (Exception e) {
                                ex.printStackTrace();
                                ToastUtil.show(context, httpError.getResult());
                            }
                        }
                    } else {
                        ToastUtil.show(context, "网络异常");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                /** 解析返回的结果 */
                public void handleResponse(String jsonData) {
                    LogUtil.log("获取数据", jsonData);
                    try {
                        JSONObject result = new JSONObject(jsonData);
                        // The serialNo from the cart response is stored before setUpTime reads it.
                        // If the field is missing, the catch logs the exception and the chain
                        // stops here.
                        serialNo = result.getString("serialNo");
                        setUpTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Parses an order result. When it contains a popup image URL, the popup goes to adDataAnalyse.
     * Otherwise the method clears the loading state, shows the 预约成功 toast and closes the screen.
     */
    public void analyzeMakeOrderRes(String jsonData) {
        MakeOrderSuccessBean result = new Gson().fromJson(jsonData, MakeOrderSuccessBean.class);
        if (result != null && result.getPop_content() != null && result.getPop_content().getImg() != null) {
            ToastUtil.show(context, "预约成功");
            adDataAnalyse(result.getPop_content());
        } else {
            isLoadIng = false;
            llShowLoading.setVisibility(View.GONE);
            ToastUtil.show(context, "预约成功");
            finish();
        }
    }


    /**
     * EventBus delivers StringHolder events here on the main thread. Each event triggers the share
     * callback request, which ends by finishing the activity.
     */
    public void onEventMainThread(StringHolder holder) {
        getShareCnifitUrl();
    }

    public void onEventMainThread(ServiceAddressBean serviceAddressBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the popup image from an order result. An empty image URL, a failed load or any
     * exception ends with the 预约成功 toast and finish. A loaded image is sized, its close button is
     * placed, and the popup is shown.
     */
    void adDataAnalyse(MakeOrderSuccessBean.PopContentBean popContentBean) {
        try {
            this.popContentBean = popContentBean;
            if (TextUtils.isEmpty(this.popContentBean.getImg())) {
                isLoadIng = false;
                llShowLoading.setVisibility(View.GONE);
                ToastUtil.show(context, "预约成功");
                finish();
            } else {
                String imgUrl = this.popContentBean.getImg();
                FKApplication.mImageLoader.displayImage(imgUrl, img_ad_view, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Loading start sets isLoadIng, which blocks back and booking until the
                        // image is shown or fails.
                        isLoadIng = true;
                        llShowLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        isLoadIng = false;
                        llShowLoading.setVisibility(View.GONE);
                        ToastUtil.show(context, "预约成功");
                        finish();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int w = loadedImage.getWidth();
                        int h = loadedImage.getHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_ad_circle_view.getLayoutParams();
                        // Popup width is portrait_ratio of the screen width, using 0.86 when there
                        // is no popup content or the ratio is 0. On a 1080 px wide screen that
                        // gives 928 px.
                        double portrait_ratio = popContentBean==null?0.86:popContentBean.getPortrait_ratio() == 0 ? 0.86 : popContentBean.getPortrait_ratio();
                        layoutParams.width = (int) (portrait_ratio * DisplayUtils.screenWidth);
                        // Height follows the image's aspect ratio with two caps. An image wider
                        // than 3:1 gets a third of the width, and one taller than 1:2 gets twice
                        // the width. With width 928, a 900×200 image gives 309, a 300×900 image
                        // gives 1856, and an 800×600 image gives 928 × 600 / 800 = 696.
                        if ((1.0f * w / h) > 3) {  //超宽图
                            layoutParams.height = (int) (0.333 * layoutParams.width);
                        } else if ((1.0f * h / w) > 2) {  //超长图
                            layoutParams.height = (int) (2.0 * layoutParams.width);
                        } else {
                            layoutParams.height = (int) (layoutParams.width * h / (w * 1.0f));
                        }

                        ll_ad_circle_view.setLayoutParams(layoutParams);
                        ll_ad_circle_view.requestLayout();
                        ll_ad_circle_view.invalidate();

                        // When the popup may be dismissed, the close button is shown, and the
                        // popup hides itself and calls finish after getDelay_auto_dismiss()
                        // seconds.
                        if (IMBookServiceActivity.this.popContentBean.isDismiss_allow()) {
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_close_ad.getLayoutParams();
                            // Places the close button a quarter of the free vertical space down,
                            // minus three fifths of its own height. With screen height 1920, popup
                            // height 696 and button height 100, that is 306 - 60 = 246.
                            layoutParams1.topMargin = (DisplayUtils.screenHeight - layoutParams.height) / 4 - layoutParams1.height * 3 / 5;

                            ll_close_ad.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rl_ad_view.setVisibility(View.GONE);
                                    setTitleColorforSelrorix(R.color.white);
                                    finish();

                                }
                            }, IMBookServiceActivity.this.popContentBean.getDelay_auto_dismiss() * 1000);
                        } else {
                            ll_close_ad.setVisibility(View.GONE);
                        }

                        // With delay 0, the popup is shown on a later pass of the main loop, after
                        // the layout params above are set. This step also ends the loading state.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_ad_view.setVisibility(View.VISIBLE);
                                setTitleColorforSelrorix(R.color.white_trans);
                                isLoadIng = false;
                                llShowLoading.setVisibility(View.GONE);
                            }
                        }, 0);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
            isLoadIng = false;
            llShowLoading.setVisibility(View.GONE);
            ToastUtil.show(context, "预约成功");
            finish();
        }
    }

    /**
     * 统一传五个参数分享到指定平台
     *
     * @param type       0-3=> 微信好友：微信朋友圈：QQ：微博
     * @param imgurl     分享图片地址
     */
    public void shareToDirectPlatForm(int type, String imgurl, String title, String content, String targetUrl) {
        // type selects the platform: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, 3 SINA. Any other value
        // shares nothing. Each branch builds the same share with title, text, target URL and a
        // network image.
        switch (type) {
            case 0://微信好友
                UMImage image = new UMImage(context, imgurl);//网络图片
                new ShareAction(IMBookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(context, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                // A successful share is reported to the server through
                                // getShareCnifitUrl, which finishes this activity once it gets a
                                // response.
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(context, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(context, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(content)
                        .withTargetUrl(targetUrl)
                        .withMedia(image)
                        .share();
                break;
            case 1://微信朋友圈
                UMImage image1 = new UMImage(context, imgurl);//网络图片
                new ShareAction(IMBookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(context, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(context, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(context, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(content)
                        .withTargetUrl(targetUrl)
                        .withMedia(image1)
                        .share();
                break;
            case 2://QQ
                UMImage image2 = new UMImage(context, imgurl);//网络图片
                new ShareAction(IMBookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                // Only the QQ branch puts the platform name into its toasts.
                                Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(content)
                        .withTargetUrl(targetUrl)
                        .withMedia(image2)
                        .share();
                break;
            case 3://微博
                UMImage image3 = new UMImage(context, imgurl);//网络图片
                new ShareAction(IMBookServiceActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(context, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(context, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(context, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(content)
                        .withTargetUrl(targetUrl)
                        .withMedia(image3)
                        .share();
                break;
        }
    }


    /**
     * @注释:分享成功后回调
     */
    void getShareCnifitUrl() {
        // Sends each entry's item id to the share callback endpoint. The activity finishes on both
        // success and error; a cancelled request does not finish it.
        String url = ApiConfig.SHARE_CALLBACK_PATH;
        // IdentityHashMap compares keys by reference, so each new String("item_id") is a separate
        // key and every entry's item id is sent under the same name. With a HashMap, only the last
        // id would remain.
        Map<String, String> map = new IdentityHashMap<>();
        for (int i = 0; i < entriesBeens.size(); i++) {
            map.put(new String("item_id"), "" + entriesBeens.get(i).getItem_id());
        }
        HttpClient2.requestWithParams(url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    HttpException httpError = (HttpException) throwable;
                    if (httpError.getCode() == 400) {
                        try {
                            JSONObject result = new JSONObject(httpError.getResult());
                            ToastUtil.show(context, result.getString("msg"));
                        } catch (Exception e) {
                            throwable.printStackTrace();
                            ToastUtil.show(context, httpError.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(context, "网络异常");
                    throwable.printStackTrace();
                }
                finish();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            /**
             * @注释:处理返回数据
             */
            public void handleResponse(String jsonData) {
                LogUtil.log("获取数据", jsonData);
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    // Shows the server's msg field. A response without that field is only logged,
                    // and finish runs either way.
                    ToastUtil.show(context, obj.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();

            }

        });
    }


    /**
     * 设置状态栏颜色
     */
    @Override
    public void setTitleColorforSelrorix(int bgcolor) {
        // On Android 6.0 and later, the window draws the system bar background itself, with the
        // translucent flag cleared, and the status bar takes the given color resource. On older
        // versions, KitKat and later switch to a translucent status bar, and StatusBarTint is then
        // given bgcolor; below KitKat, only the StatusBarTint step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(bgcolor));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintColor(bgcolor);
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back is ignored while the popup loads. While the popup is showing, back closes the
        // screen only when dismissing is allowed or no popup content is set. Otherwise back simply
        // finishes the activity.
        if ((paramInt == KeyEvent.KEYCODE_BACK) && !isLoadIng) {
            if (rl_ad_view.getVisibility() == View.VISIBLE) {

                if(popContentBean==null||popContentBean.isDismiss_allow()){
                    rl_ad_view.setVisibility(View.GONE);
                    setTitleColorforSelrorix(R.color.white);
                    finish();
                }
            } else {
                finish();
            }
        }
        // Returns true for every key code, so this activity consumes all the key events it
        // receives, not only back.
        return true;
    }


    /**
     * 根据条目数更新网格视图的高度
     *
     * @param slotListSize
     */
    public void updateGridView(int slotListSize) {
        // The grid has two columns, so rowNum is the entry count divided by 2, rounded up.
        int rowNum = (slotListSize % 2 == 0) ? (slotListSize / 2) : (slotListSize / 2 + 1);
        int base = 54 * rowNum + 30;
        // Height in dp is 54 per row plus 30, plus 15 for each gap between rows. For example, 5
        // entries give 3 rows: 54×3 + 30 + 2×15 = 222 dp; 4 entries give 153 dp.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(base + (rowNum - 1) * 15));
        gridview.setLayoutParams(layout);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // getAddressMain runs on every resume, including the first one after onCreate, before the
        // booking checks read getAddressId.
        defaultAddressView.getAddressMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that the share SDK can deliver its share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }


}
