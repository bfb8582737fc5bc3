/*
 * Wires order-screen views to the customer's order operations. bindActionClick decides what a tap
 * does from an ACTION_ constant, and bindPhoneCall offers a confirmed dial. Confirm, compensate
 * and cancel each send a request through HttpClient2 with a query string built by hand. Each shows
 * the result as toasts or dialogs and, on success, tells the optional ActionListener which action
 * finished. Cancelling is a chain: load the reasons, let the user pick one in a popup, send a
 * preview request whose "alert" text the user must accept, and only then send the real cancel.
 */
package com.selrorix.android.apps.customer.orders.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine_new.EvaluateActivity;
import com.selrorix.android.apps.customer.orders.bean.DataCancleList;
import com.selrorix.android.apps.customer.orders.bean.OrdersBean;
import com.selrorix.android.apps.customer.orders.view.CashierDialog;
import com.selrorix.android.apps.customer.orders.view.PhoneCallDialog;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ConfirmDialog;
import com.selrorix.android.apps.customer.view.PopupWindowCancleOrder;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Holds no per-order state, so one instance can bind any number of views for different orders on
 * the same screen.
 */
public class OrderActions {

    /**
     * Action codes given to bindActionClick; confirm, compensate and cancel are also reported back
     * through ActionListener when their requests succeed.
     */
    public static final  int ACTION_EXPIRED    = 0;//订单逾期
    public static final  int ACTION_PAY        = 128;//支付
    public static final  int ACTION_CANCEL     = 129;//取消
    public static final  int ACTION_CONFIRM    = 130;//确认
    public static final  int ACTION_REVIEW     = 131;//评价
    public static final  int ACTION_COMPENSATE = 132;//技师迟到补偿
    public static final  int ACTION_REBUY      = 133;//再次购买

    /**
     * View the cancel-reason popup is shown against; it is not used anywhere else.
     */
    private LinearLayout container;
    /**
     * Supplies the context for every dialog, toast, analytics event and started screen.
     */
    private Activity     activity;
    /**
     * Optional: null means finished actions are not reported, and each use checks for null first.
     */
    ActionListener listener;

    public OrderActions(LinearLayout container , Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    /**
     *给每个订单添加事件监听
     */
    public void bindActionClick(View view, final OrdersBean order, final int action) {
        // Replaces any click listener the view had, and captures order and action here, so a
        // reused view must be bound again to reflect another order.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An action value outside the constants below matches no case, so the tap does
                // nothing.
                switch (action) {
                    case ACTION_EXPIRED:
                        // Expired orders only get a toast and no request.
                        ToastUtil.show(activity , "订单已逾期");
                        break;
                    case ACTION_PAY: {
                        LogUtil.log(">>>>", order.getSerial_no());
                        // The payment reference depends on the screen: the order detail screen
                        // pays by trans_no, a list row by serial_no. The amount becomes text by
                        // string concatenation.
                        CashierDialog dialog = new CashierDialog(activity ,
                                order.getSupported_payment_methods() ,
                                order.IS_ORDER_DETAIL_ACTIVITY() ? order
                                        .getTrans_no() : order.getSerial_no() ,
                                order.getGrand_total_amount()+"");
                        dialog.setCancelOutside(true).showDialog();
                        // Records the analytics event when the cashier opens, not when payment
                        // completes.
                        MobclickAgent.onEvent(activity , "click9");
                    }
                    break;
                    case ACTION_CANCEL: {
                        // The cancel chain starts with a network call, so nothing appears until
                        // the reasons arrive.
                        cancelOrderFlow(order);

                    }
                    break;

                    case ACTION_CONFIRM: {

                        final ConfirmDialog dialog = new ConfirmDialog(activity , "确认服务完成后请给技师评价哦");
                        dialog.setPositiveButton("确认完成" , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确认完成
                                confirmServiceComplete(order.getId());
                                // The dialog closes at once; the request runs asynchronously and
                                // reports only through toasts and the listener.
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消" , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                    break;
                    case ACTION_REVIEW: {
                        Intent intent = new Intent(activity , EvaluateActivity.class);
                        List<String> imgUrl = new ArrayList<>();
                        List<String> userName = new ArrayList<>();
                        // Builds two parallel lists, index i holding the avatar and name of the
                        // same professional. getProfessionals must not return null, or the loop
                        // throws NullPointerException.
                        for (OrdersBean.ProfessionalsBean professionalsBean : order
                                .getProfessionals()) {
                            imgUrl.add(professionalsBean.getAvatar());
                            userName.add(professionalsBean.getName());
                        }
                        intent.putExtra("orderId" , order.getId());

                        // The casts select the Serializable overload of putExtra; both lists are
                        // ArrayLists, which implement it.
                        intent.putExtra("imgUrl" , (Serializable) imgUrl);
                        intent.putExtra("userName" , (Serializable) userName);
                        activity.startActivity(intent);
                        MobclickAgent.onEvent(activity , "click10");
                    }
                    break;
                    case ACTION_COMPENSATE: {
                        //补偿
                        final ConfirmDialog dialog = new ConfirmDialog(activity ,
                                "如果技师迟到，系统确认后给予您补偿，同时给予技师相应惩罚。\n是否确认技师迟到?");
                        // Compensation is keyed by trans_no, while confirm-complete uses the order
                        // id.
                        dialog.setPositiveButton("确认" , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确认补偿
                                requestCompensation(order.getTrans_no());
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消" , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                    case ACTION_REBUY: {
                        // Shows a toast only; no request is made.
                        ToastUtil.show(activity , "再次购买");
                    }
                    break;
                }
            }
        });
    }

    /**
     * A tap opens a confirmation dialog first, and the dial intent is sent only from onConfirm, so
     * dismissing the dialog dials nothing.
     */
    public void bindPhoneCall(View view , final String phone) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneCallDialog(activity , phone , new PhoneCallDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user. phone is put into the tel: URI without
                        // encoding.
                        Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }).showDialog();
            }
        });
    }

    /**
     * 请求补偿（技师迟到）
     */
    private void requestCompensation(String transNo) {
        StringBuilder builder = new StringBuilder();
        // transNo is appended as is, with no separator or encoding added, so the path constant
        // supplies whatever comes before trade_no=.
        builder.append(ApiConfig.MARK_ARE_LATE_PATH).append("trade_no=").append(transNo);
        HttpClient2.request(builder.toString() , new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String data) {
                LogUtil.log("获取数据" , data);
                // An empty body skips the toast; a body without a "msg" string is logged and
                // skipped too.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject msgJson = new JSONObject(data);
                        ToastUtil.showMessage(activity , msgJson.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The listener is told even when the body was empty or unparseable, so any
                // successful response counts as done. Its exceptions are caught here.
                try {
                    if (null != listener) {
                        listener.onActionDone(ACTION_COMPENSATE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex , boolean isOnCallback) {
                // Only a 400 response shows server text: its "msg" field, or the raw body when
                // that is not JSON with a msg. Other HTTP codes show nothing; any non-HTTP failure
                // shows a network error toast.
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    if (error.getCode() == 400) {
                        try {
                            JSONObject msgJson = new JSONObject(error.getResult());
                            ToastUtil.showMessage(activity , msgJson.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showMessage(activity , error.getResult());
                        }
                    }
                } else {
                    ToastUtil.showMessage(activity , "网络异常");
                }
            }

            // Required by CommonCallback; cancellation and completion need no handling here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 确认服务已完成
     */
    private void confirmServiceComplete(String id) {
        StringBuilder builder = new StringBuilder();
        // id is appended after id= without encoding, the same way as trade_no above.
        builder.append(ApiConfig.MARK_WAS_DONE_PATH).append("id=").append(id);
        HttpClient2.request(builder.toString() , new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String data) {
                LogUtil.log("获取数据" , data);
                // Success depends only on the request succeeding; the body is logged, not read.
                // The listener runs before the toast, so if it throws, the user sees the
                // parse-error toast instead of the success one.
                try {
                    if (null != listener) {
                        listener.onActionDone(ACTION_CONFIRM);
                    }
                    ToastUtil.show(activity , "提交成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(activity , "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex , boolean isOnCallback) {
                // Same error handling as requestCompensation: a 400 shows "msg" or the raw body,
                // other HTTP codes show nothing, other failures show a network error.
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    if (error.getCode() == 400) {
                        try {
                            JSONObject msgJson = new JSONObject(error.getResult());
                            ToastUtil.showMessage(activity , msgJson.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showMessage(activity , error.getResult());
                        }
                    }
                } else {
                    ToastUtil.showMessage(activity , "网络异常");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //取消提交，需要确认弹窗
    private void submitCancelWithConfirm(Map<String, Object> data ,
            final ConfirmCallback callback) {
        // Each map entry becomes &key=value after the path, in HashMap iteration order, which is
        // unspecified. Values go through String.valueOf, so booleans become true or false, and
        // nothing is encoded.
        StringBuilder builder = new StringBuilder();
        builder.append(ApiConfig.READY_CANCEL_PATH);
        for (String s : data.keySet()) {
            builder.append("&").append(s).append("=").append(data.get(s));
        }
        HttpClient2.request(builder.toString() , new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String data) {
                LogUtil.log("获取数据" , data);
                try {
                    // The response must carry an "alert" string; without it, JSONException leads
                    // to the parse-error toast and the cancel stops here.
                    JSONObject json = new JSONObject(data);
                    final ConfirmDialog dialog = new ConfirmDialog(activity , json.getString("alert"));
                    dialog.setPositiveButton("确认取消" , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only this button moves the chain on: the callback sends the real
                            // cancel. The dismiss follows immediately because that request is
                            // asynchronous.
                            callback.onConfirmed();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("我再想想" , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(activity , "数据解析错误");
                }

            }

            @Override
            public void onError(Throwable ex , boolean isOnCallback) {
                // A 400 answer with an "alert" is shown as a one-button notice and the callback is
                // never run, so no cancel is sent. A 400 without a readable alert shows the raw
                // body.
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    if (error.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(error.getResult());
                            final ConfirmDialog dialog = new ConfirmDialog(activity ,
                                    json.getString("alert"));
                            dialog.setPositiveButton("确认" , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.hideNegativeButton();
                            dialog.show();
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showMessage(activity , error.getResult());
                        }
                    }
                } else {
                    ToastUtil.showMessage(activity , "网络异常");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //取消订单流程
    private void cancelOrderFlow(final OrdersBean order) {
        StringBuilder builder = new StringBuilder();
        // Loads the cancel reasons for this order id; the id of the reason the user picks goes
        // into both cancel requests.
        builder.append(ApiConfig.REFUSE_REASONS_PATH).append("id=").append(order.getId());
        HttpClient2.request(builder.toString() , new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String data) {
                LogUtil.log("获取数据" , data);
                try {
                    Gson gson = new Gson();
                    // A body Gson cannot map, or a null bean from an empty body, throws inside the
                    // try and ends in the parse-error toast.
                    DataCancleList bean = gson.fromJson(data , DataCancleList.class);
                    PopupWindowCancleOrder updatePop = new PopupWindowCancleOrder(activity ,
                            container ,
                            bean.getReasons() , new PopupWindowCancleOrder.OnReasonSelectedListener() {
                        @Override
                        public void onReasonSelected(DataCancleList.ReasonsBean reason) {
                                // Built fresh for each selection and captured by the callbacks
                                // below, so the same map goes to the preview request and the real
                                // cancel request.
                                final Map<String, Object> data = new HashMap<>();
                                // isCart is true only when the status maps to pending payment;
                                // statusToIndex also maps a null or unknown status code to pending
                                // payment.
                                if (OrderStatus.statusToIndex(
                                        order.getStatus().getString_code())
                                        == OrderStatus.STATUS_PENDING_PAYMENT) {
                                    //待支付取消
                                    data.put("id", order.getId());
                                    data.put("isCart", true);
                                } else {
                                    data.put("id", order.getJob_no());
                                    data.put("isCart", false);
                                }
                                // Later puts overwrite id: off the detail screen id is always
                                // order.getId(). For example, a list row in status SERVING sends
                                // id=getId() with isCart=false, while the same order on the detail
                                // screen sends id=job_no.
                                if (!order.IS_ORDER_DETAIL_ACTIVITY()) {
                                    data.put("id", order.getId());
                                    data.put("trans_no", order.getTrans_no());
                                } else {
                                    //订单详情页
                                    data.put("trans_no", order.getTrans_no());
                                }
                                // orderStatus carries the raw status code, not the index computed
                                // above.
                                data.put("orderStatus", order.getStatus().getCode());
                                data.put("cycling", order.isCycling());
                                data.put("is_all", order.is_all());
                                data.put("reason", reason.getId());
                            // Cancelling the whole cycle adds one more confirmation before the
                            // preview request; otherwise the preview is sent at once.
                            if (order.is_all()) {
                                //整周期取消
                                final ConfirmDialog dialog = new ConfirmDialog(activity,
                                        "您是要取消整个周期订单嘛？如果只是取消本次或下一次的订单，请在订单详情中操作哦。");
                                dialog.setPositiveButton("确认取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        submitCancelWithConfirm(data,
                                                new ConfirmCallback() {
                                                    @Override
                                                    public void onConfirmed() {
                                                        submitCancel(data);
                                                    }
                                                });
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNegativeButton("再想想", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                submitCancelWithConfirm(data,
                                        new ConfirmCallback() {
                                            @Override
                                            public void onConfirmed() {
                                                submitCancel(data);
                                            }
                                        });
                            }
                        }
                    });
                    // The popup appears only after the reasons arrive, and its listener drives the
                    // rest of the chain.
                    updatePop.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(activity , "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex , boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    if (error.getCode() == 400) {
                        try {
                            JSONObject msgJson = new JSONObject(error.getResult());
                            ToastUtil.showMessage(activity , msgJson.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showMessage(activity , error.getResult());
                        }
                    }
                } else {
                    ToastUtil.showMessage(activity , "网络异常");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //正式提交取消
    private void submitCancel(Map<String, Object> data) {
        StringBuilder builder = new StringBuilder();
        // Builds the query the same way as the preview request, against the cancel path, so both
        // requests carry identical parameters.
        builder.append(ApiConfig.ORDER_CANCEL_PATH);
        for (String s : data.keySet()) {
            builder.append("&").append(s).append("=").append(data.get(s));
        }
        HttpClient2.request(builder.toString() , new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String data) {
                LogUtil.log("获取数据" , data);
                try {
                    // ACTION_CANCEL is reported on any successful response; a listener exception
                    // replaces the success toast with the parse-error one.
                    if (null != listener) {
                        listener.onActionDone(ACTION_CANCEL);
                    }
                    ToastUtil.show(activity , "取消成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(activity , "数据解析错误");
                }

            }

            @Override
            public void onError(Throwable ex , boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    if (error.getCode() == 400) {
                        try {
                            JSONObject msgJson = new JSONObject(error.getResult());
                            ToastUtil.showMessage(activity , msgJson.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showMessage(activity , error.getResult());
                        }
                    }
                } else {
                    ToastUtil.showMessage(activity , "网络异常");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Replaces any earlier listener, and null turns notifications off. It can be set after binding
     * because the field is read only when each response arrives.
     */
    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }
    /**
     * 监听事件完成状态**/
    public interface ActionListener {
        /**
         * Receives the ACTION_ constant of the finished action: ACTION_CONFIRM, ACTION_COMPENSATE
         * or ACTION_CANCEL, each called after a successful response.
         */
        void onActionDone(int position);
    }
    /**
     * Lets cancelOrderFlow pass in the real cancel as the step to run once the user accepts the
     * server's alert.
     */
    private interface ConfirmCallback {
        void onConfirmed();
    }
}
