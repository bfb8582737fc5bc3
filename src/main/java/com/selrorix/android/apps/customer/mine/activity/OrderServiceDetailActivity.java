/*
 * Shows the details of one service order. It reads orderId, itemId and type from the launching
 * intent and requests the order detail from the server. The JSON reply is parsed into a
 * ServiceDetailBean, and initView fills the views from it. type chooses the actions shown. With 0
 * the screen offers reschedule and cancel. Any other value shows the evaluate button and the
 * status row, and with 2 it also shows the change-evaluation button when the review may be
 * updated. Cancelling asks for confirmation first, then sends a cancel request that closes the
 * screen on success.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.OrderServiceDetailAdapter;
import com.selrorix.android.apps.customer.mine.bean.ServiceDetailBean;
import com.selrorix.android.apps.customer.shopcartactivity.activity.ChangeServiceTimeActivity;
import com.selrorix.android.apps.customer.util.DateUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ConfirmDialog;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class OrderServiceDetailActivity extends FKBaseActivity {

    @Bind(R.id.button_back)
    LinearLayout buttonBack;
    @Bind(R.id.ItemStatus)
    TextView ItemStatus;
    @Bind(R.id.ItemForNum)
    TextView ItemForNum;
    @Bind(R.id.ItemForTime)
    TextView ItemForTime;
    @Bind(R.id.UserName)
    TextView UserName;
    @Bind(R.id.Item_user_phone)
    TextView ItemUserPhone;
    @Bind(R.id.Default)
    TextView Default;
    @Bind(R.id.userAway)
    TextView userAway;
    @Bind(R.id.Item_user_adress)
    TextView ItemUserAdress;
    @Bind(R.id.ItemType)
    TextView ItemType;
    @Bind(R.id.Item_listview)
    MineExpListVeiw ItemListview;
    @Bind(R.id.Total_Number)
    TextView TotalNumber;
    @Bind(R.id.Item_InfoNun)
    TextView ItemInfoNun;
    @Bind(R.id.Item_InfoTime)
    TextView ItemInfoTime;
    @Bind(R.id.change_time)
    TextView changeTime;
    @Bind(R.id.cancle_yuyue)
    TextView cancleYuyue;
    @Bind(R.id.evaluate)
    TextView evaluate;
    @Bind(R.id.change_evaluate)
    TextView changeEvaluate;
    @Bind(R.id.rl_order_statu)
    View rlOrderStatue;


    /**
     * The adapter starts on the empty mList. initView later hands it the parsed jobs through
     * setJobs.
     */
    public OrderServiceDetailAdapter mAdapter;
    /**
     * mList starts empty, so the adapter can be attached before the detail response arrives.
     */
    private List<ServiceDetailBean.JobsBean> mList = new ArrayList<>();
    private String orderId;
    /**
     * type defaults to 0 when the intent carries no value. It is sent as a request parameter and
     * also selects the buttons in initView.
     */
    private int type;

    /**
     * serviceDetail stays null until the detail request succeeds. initView checks it before
     * reading any field.
     */
    private ServiceDetailBean serviceDetail;
    private String itemId;


    /**
     * The order matters here. The layout is set before ButterKnife.bind, and ItemListview is only
     * usable after bind. orderId and type are read before getServiceDetail because the request
     * sends them.
     */
    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_order_service_detail);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        itemId = getIntent().getStringExtra("itemId");
        type = getIntent().getIntExtra("type", 0);
        mAdapter = new OrderServiceDetailAdapter(this, mList);
        ItemListview.setAdapter(mAdapter);
        // The request is asynchronous. The views are filled later, when its callback calls
        // initView.
        getServiceDetail();

    }

    @Override
    public void findViews() {

    }

    @OnClick(R.id.button_back)
    public void onClick() {
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    /**
     * initView runs from the detail callback. The four action listeners below are attached even
     * when serviceDetail is null, so the buttons still start their screens with the intent's
     * orderId.
     */
    public void initView() {
        if (serviceDetail != null) {
            // This replaces the list reference. The adapter holds the old list until setJobs
            // passes it the new one, and notifyDataSetChanged then redraws the rows.
            mList = serviceDetail.getJobs();
            mAdapter.setJobs(mList);
            mAdapter.notifyDataSetChanged();
            // The last entry of the status list is shown as the current status. An empty list
            // gives index -1 and throws.
            ItemStatus.setText(serviceDetail.getStatus().get(serviceDetail.getStatus().size() - 1).getLabel());
            // The booked headcount comes from the first professional only. With no professionals,
            // the text keeps its layout value.
            if (serviceDetail.getProfessionals().size() > 0) {
                ItemForNum.setText("预约人数：" + serviceDetail.getProfessionals().get(0).getService_num() + "人");
            }
            ItemForTime.setText("您的服务将在" + DateUtils.formatTime(serviceDetail.getServer_time()) + "上门");
            UserName.setText(serviceDetail.getAddress().getContact());
            ItemUserPhone.setText(serviceDetail.getAddress().getPhone());
            // Default is only ever hidden here, never shown again, so its visible state comes from
            // the layout.
            if (serviceDetail.getAddress().getDefaulted() != 1)
                Default.setVisibility(View.GONE);
            // The area is shown with a square-metre suffix.
            userAway.setText(serviceDetail.getAddress().getArea() + "m²");
            ItemUserAdress.setText(serviceDetail.getAddress().getLine());
            // The total counts jobs, so three jobs display as the label followed by 3.
            TotalNumber.setText("合计：" + serviceDetail.getJobs().size());
            ItemInfoNun.setText(serviceDetail.getJob_no());
            ItemInfoTime.setText(DateUtils.formatTime(serviceDetail.getCreate_time()));
            // For type 0 only reschedule and cancel are visible. Evaluation and the status row are
            // hidden.
            if (type == 0) {
                evaluate.setVisibility(View.GONE);
                changeEvaluate.setVisibility(View.GONE);
                changeTime.setVisibility(View.VISIBLE);
                cancleYuyue.setVisibility(View.VISIBLE);
                rlOrderStatue.setVisibility(View.GONE);
            } else {
                changeTime.setVisibility(View.GONE);
                cancleYuyue.setVisibility(View.GONE);
                evaluate.setVisibility(View.VISIBLE);
                rlOrderStatue.setVisibility(View.VISIBLE);
                // For type 2, evaluate is relabelled in both branches. Only the change button
                // depends on isUpdate_allowed. Type 1 keeps evaluate's layout text.
                if (type == 2) {//已评价
                    if (serviceDetail.getReivews().isUpdate_allowed()) {
                        changeEvaluate.setVisibility(View.VISIBLE);
                        evaluate.setText("查看评价");
                    } else {
                        changeEvaluate.setVisibility(View.GONE);
                        evaluate.setText("查看评价");
                    }
                }
            }
            // expand every group of the job list
            int count = ItemListview.getCount();
            // count is read once before the loop, so expanding groups inside the loop does not
            // change its bound.
            for (int i = 0; i < count; i++) {
                ItemListview.expandGroup(i);

            }
        }
        // Rescheduling passes both orderId and itemId on to ChangeServiceTimeActivity.
        changeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderServiceDetailActivity.this, ChangeServiceTimeActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
            }
        });
        cancleYuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is only sent from the confirm button. The other button just
                // closes the dialog.
                final ConfirmDialog dialog = new ConfirmDialog(OrderServiceDetailActivity.this, "你确定要取消预约吗?");
                dialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, because the success
                        // path finishes this activity.
                        dialog.dismiss();
                        getCancelService(orderId);
                    }
                });
                dialog.setCancelButton("再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // The evaluate extras depend on type. Type 1 sends evaluate false. Type 2 sends evaluate
        // true with isEnableEvaluate false, and changeEvaluate below sends both as true. Type 0
        // sends only orderId.
        evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderServiceDetailActivity.this, ServiceRatedActivity.class);
                intent.putExtra("orderId", orderId);
                if (type == 1) {
                    intent.putExtra("evaluate", false);
                } else if (type == 2) {
                    intent.putExtra("evaluate", true);
                    intent.putExtra("isEnableEvaluate", false);
                }
                startActivity(intent);
            }
        });
        changeEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderServiceDetailActivity.this, ServiceRatedActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("evaluate", true);
                intent.putExtra("isEnableEvaluate", true);
                startActivity(intent);
            }
        });
    }


    /**
     * The cancel URL is the path constant followed directly by orderId=value, with no parameter
     * map.
     */
    void getCancelService(String orderId) {
        String cancelUrl = ApiConfig.WORK_ORDER_CANCEL_PATH + "orderId=" + orderId;
        HttpClient2.request(cancelUrl, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {

                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP 400 gets a toast. It shows the msg field of the JSON error body, or
                // the raw body when that cannot be parsed. Other errors are only printed.
                if (ex instanceof HttpException) {
                    HttpException e = (HttpException) ex;
                    if (e.getCode() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(e.getResult());
                            ToastUtil.showToast(OrderServiceDetailActivity.this,jsonObject.getString("msg"));
                        } catch (Exception ex1) {
                            ex.printStackTrace();
                            ToastUtil.showToast(OrderServiceDetailActivity.this,e.getResult());

                        }
                    }
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Success closes this screen after the toast. notify() is called while holding the
            // callback's monitor.
            public void handleResponse(String body) {
                // The success toast is shown before finish closes the screen.
                ToastUtil.showToast(OrderServiceDetailActivity.this,"取消成功");
                OrderServiceDetailActivity.this.finish();
                synchronized (this) {
                    this.notify();
                }
            }
        });

    }

    /**
     * Unlike cancel, the detail request sends type and orderId as a parameter map.
     */
    void getServiceDetail() {
        String url = ApiConfig.WORK_ORDER_DETAIL_PATH;
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("orderId", orderId);
        HttpClient2.requestWithParams(url, map, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException e = (HttpException) ex;
                    // A 400 response is handled exactly as in cancel. Any other HTTP code shows
                    // nothing, and non-HTTP failures fall to the network-error toast below.
                    if (e.getCode() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(e.getResult());
                            ToastUtil.showToast(OrderServiceDetailActivity.this,jsonObject.getString("msg"));
                        } catch (Exception ex1) {
                            ex.printStackTrace();
                            ToastUtil.showToast(OrderServiceDetailActivity.this,e.getResult());

                        }
                    }
                } else {
                    ToastUtil.showToast(OrderServiceDetailActivity.this,"网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String body) {
                LogUtil.log("获取数据getHourUrl", body);
                // Gson fills ServiceDetailBean from the body. Fields absent from the JSON keep
                // their Java defaults, such as null for objects.
                serviceDetail = new Gson().fromJson(body, ServiceDetailBean.class);
                // Each successful response rebuilds the views and adds the listeners again.
                initView();
            }
        });
    }

}
