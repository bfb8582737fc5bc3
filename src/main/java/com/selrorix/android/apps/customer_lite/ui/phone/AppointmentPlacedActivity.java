/*
 * Confirms a placed appointment, lets the user set its service time, and shares it to social
 * platforms. onCreate reads the order from the intent and fills default share texts. It then asks
 * the server for share data and for the order's service times; the service-times callback sets the
 * time fields and crossfades from the progress bar to the content. A share click disables the
 * share buttons and shows the await dialog, and the share SDK answers through ShareListener. A
 * completed share by an authorized user also requests a coupon, and each outcome the SDK reports
 * ends by closing the dialog and re-enabling sharing.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.OrderServiceTimes;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.ShareData;
import com.selrorix.android.apps.customer_lite.ui.BaseCrossfadeAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.LogUtil;

import java.util.HashMap;

public class AppointmentPlacedActivity extends BaseCrossfadeAuthorizedActivity {
  private static final String TAG = LogUtil.makeTag(AppointmentPlacedActivity.class);

  /** 约定原始请求来自什么地方 */
  protected static final String EXTRA_FROM = "FROM";
  /** 约定订单标题 */
  protected static final String EXTRA_TITLE = "TITLE";
  /** 约定订单ID */
  protected static final String EXTRA_APPOINTMENT_ID = "ID";
  /** 约定订单编号 */
  protected static final String EXTRA_APPOINTMENT_NUMBER = "NUMBER";
  /** 约定请求完成后提示用户的消息 */
  protected static final String EXTRA_FEEDBACK = "SUCCESS_MSG";

  /**
   * Read from EXTRA_APPOINTMENT_ID, 0 when missing, and passed on to the detail screen.
   */
  private long appointmentId;

  /**
   * Null is rejected in onCreate; BOOKING selects the title from the intent, and any other source
   * shows the feedback message instead.
   */
  private AppointmentSource source;
  private String titleText;

  private Button setTimeButton; // 设置服务时间按钮

  private ShareListener shareListener; // 分享回调

  /**
   * Holds the message of a failed service-times response; the set-time button shows it, or a
   * generic text while it is null.
   */
  String setTimeUnavailableMessage;
  String shareTitle; // 分享标题
  String shareText; // 分享描述
  String shareUrl; // 分享链接
  String shareImageUrl; // 分享封面图片
  /**
   * The time fields are copied from a successful service-times response (min, max, hourStart,
   * dateList) and passed unchanged to startSetServiceTime.
   */
  int timeRangeEnd;
  int timeRangeStart;
  String orderNumber;
  int timeInterval;
  String[] timeSlots;
  /**
   * Set once the SDK reports a completed share; the next-action button reads it.
   */
  boolean shareCompleted;

  View containerView;
  View progressBarView;

  /**
   * Set only by markShareReady when the service-times response succeeds; it gates the set-time
   * button, not sharing.
   */
  boolean shareReady;

  private View shareMethodsView; // 分享方式

  /**
   * Kept between share clicks and reused; it is nulled only when dismissed directly while resumed.
   */
  private AppointmentPlacedActivity$AwaitDialog awaitDialog;

  /**
   * A failed response changes nothing, so the defaults from onCreate stay. On success, title, text
   * and image are taken as given, and an empty or null url falls back to default_share_url.
   */
  static void applyShareData(AppointmentPlacedActivity activity, ShareData data) {
    if (ResponseChecker.isSuccess(data)) {
      activity.shareTitle = data.title;
      activity.shareText = data.text;
      activity.shareImageUrl = data.image;
      if (TextUtils.isEmpty(data.url)) {
        activity.shareUrl = activity.getString(R.string.default_share_url);
      } else {
        activity.shareUrl = data.url;
      }
    }
  }

  /**
   * Both outcomes first close the dialog and re-enable sharing. On success a toast shows the
   * server's message, with the fixed thanks text as messageOf's fallback; on failure the activity
   * finishes.
   */
  static void handleCouponResult(AppointmentPlacedActivity activity, ApiResponse result) {
    activity.dismissAwaitDialog();
    activity.enableShareMethods();
    if (ResponseChecker.isSuccess(result)) {
      CouponMessageListener listener = new CouponMessageListener(activity, activity);
      ToastUtil.show(activity, ResponseChecker.messageOf(result, "感谢分享！"), listener);
    } else {
      activity.finish();
    }
  }

  static boolean markShareReady(AppointmentPlacedActivity activity) {
    activity.shareReady = true;
    return true;
  }

  /**
   * Runs when the coupon request errors: the same cleanup as an unauthorized share, followed by
   * the thanks toast.
   */
  static void endSharing(AppointmentPlacedActivity activity) {
    activity.dismissAwaitDialog();
    activity.enableShareMethods();
    activity.showShareThanks();
  }

  /**
   * An authorized user triggers a coupon request keyed by the order number, and the dialog stays
   * up until ShareCouponCallback answers. Otherwise the cleanup and the thanks toast run at once.
   */
  static void handleShareSuccess(AppointmentPlacedActivity activity) {
    activity.shareCompleted = true;
    if (activity.authorized) {
      ApiClient couponApi = ApiClientProvider.get(activity).getApiClient();
      ShareCouponCallback callback = new ShareCouponCallback(activity);
      RequestParams params = RequestParamsFactory.create("orderNo", activity.orderNumber);
      couponApi.sharePresentCashCoupon(params, callback);
    } else {
      activity.dismissAwaitDialog();
      activity.enableShareMethods();
      activity.showShareThanks();
    }
  }

  final void enableShareMethods() {
    shareMethodsView.setEnabled(true);
  }

  /**
   * The dialog can only be dismissed directly once it is resumed; otherwise dismissal is
   * deferred to the dialog itself, and the reference is kept.
   */
  final void dismissAwaitDialog() {
    if (awaitDialog != null) {
      if (awaitDialog.isResumed()) {
        awaitDialog.dismiss();
        awaitDialog = null;
      } else {
        // 对话框尚未恢复时，等恢复后再关闭
        AppointmentPlacedActivity$AwaitDialog.requestDismiss(awaitDialog);
      }
    }
  }

  /**
   * Closing the thanks toast only dismisses the message; the activity stays.
   */
  final void showShareThanks() {
    enableShareMethods();

    ToastUtil.show(
        this,
        getString(R.string.default_share_thanks),
        new ShareThanksListener(this, this));
  }

  /**
   * Faded in by crossfade once the service-times request ends, while the progress bar below fades
   * out.
   */
  @Override
  public final View getFadeInView() {
    return containerView;
  }

  @Override
  public final View getFadeOutView() {
    return progressBarView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 3 is handled: with RESULT_OK the set-time button is hidden. Any other code
    // or result leaves the screen as it is.
    switch (requestCode) {
    case 3:
      if (RESULT_OK == resultCode) {
        setTimeButton.setVisibility(View.GONE);
      }

      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View v) {
    boolean handled = true;
    switch (v.getId()) {
    case R.id.set_time:
      // shareReady means the service times arrived. A null timeSlots means the response carried no
      // dateList, so the time picker is not started.
      if (shareReady) {
        if (timeSlots != null) {
          ApiClientProvider.startSetServiceTime(this, orderNumber, timeRangeStart, timeRangeEnd, timeInterval, timeSlots);
        } else {
          ToastUtil.show(this, "系统异常，请联系客服人员");
        }
      } else {
        // Null while the times are still loading or after a request error, since only a failed
        // response fills it.
        if (setTimeUnavailableMessage != null) {
          ToastUtil.show(this, setTimeUnavailableMessage);
        } else {
          ToastUtil.show(this, "系统出错了");
        }
      }

      break;
    case R.id.sharing_with_wechat_moments:
    case R.id.sharing_with_weibo:
    case R.id.sharing_with_wechat:
    case R.id.sharing_with_qq:
      // Stays disabled while a share runs; each outcome the SDK reports re-enables it.
      shareMethodsView.setEnabled(false);
      // 点击后显示等待框
      if (null == awaitDialog) {
        awaitDialog = AppointmentPlacedActivity$AwaitDialog.newInstance();
      }

      // Any fragment already under the dialog tag is removed in the same transaction, so the await
      // dialog is not stacked twice. Adding the transaction to the back stack lets popping the
      // stack remove the dialog.
      FragmentManager manager = getSupportFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      Fragment previous = manager.findFragmentByTag("dialog_sharing");
      if (previous != null) {
        transaction.remove(previous);
      }

      transaction.addToBackStack(null);

      awaitDialog.show(transaction, "dialog_sharing");

      // Only Wechat Moments and Weibo get share parameters and a platform call here; both report
      // back through shareListener.
      switch (v.getId()) {
      case R.id.sharing_with_wechat_moments:
        WechatMoments.ShareParams wcpsp = new WechatMoments.ShareParams();
        wcpsp.setShareType(4);
        // The title and text are joined with no separator, so title "A" and text "B" give "AB".
        wcpsp.setTitle(shareTitle + shareText);
        wcpsp.setTitleUrl(shareUrl);
        wcpsp.setText(shareText); // 正文
        wcpsp.setUrl(shareUrl);
        wcpsp.setImageUrl(shareImageUrl);

        Platform pt = ShareSDK.getPlatform(this, WechatMoments.NAME);
        pt.setPlatformActionListener(shareListener);
        pt.share(wcpsp);
        break;

      case R.id.sharing_with_weibo:
        SinaWeibo.ShareParams wbsp = new SinaWeibo.ShareParams();
        wbsp.setShareType(7);
        wbsp.setTitle(shareTitle);
        wbsp.setTitleUrl(shareUrl);
        wbsp.setText(shareText);
        wbsp.setImageUrl(shareImageUrl);
        wbsp.setUrl(shareUrl);

        pt = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        pt.setPlatformActionListener(shareListener);
        pt.share(wbsp);
        break;
      default:
        break;
      }

      break;
    case R.id.action_next:
      if (shareCompleted) {
        finish();
      }

      // Any source other than BOOKING opens the detail as awaiting service. A negative request
      // code means no result comes back to onActivityResult.
      boolean awaitingService = AppointmentSource.BOOKING != source;
      Intent intent = new Intent(this, AppointmentDetailActivity.class);
      intent.putExtra("STATUS_AWAITING_SERVICE", awaitingService);
      intent.putExtra("EXTRA_APPOINTMENT_ID", appointmentId);
      startActivityForResult(intent, -1);

      break;
    default:
      handled = false;
    }

    // Ids not handled above go to the base class.
    if (!handled) {
      super.onClick(v);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();

    // Missing extras give null strings and an id of 0; only a missing source is rejected.
    titleText = intent.getStringExtra(EXTRA_TITLE);
    appointmentId = intent.getLongExtra(EXTRA_APPOINTMENT_ID, 0L);
    orderNumber = intent.getStringExtra(EXTRA_APPOINTMENT_NUMBER);
    source = (AppointmentSource) intent.getSerializableExtra(EXTRA_FROM);

    if (source == null)
    { throw new RuntimeException("Invalid request source."); }

    setContentView(R.layout.activity_appointment_placed);

    containerView = findViewById(R.id.container);
    progressBarView = findViewById(R.id.progress_bar);

    shareMethodsView = findViewById(R.id.share_methods);

    findViewById(R.id.action_next).setOnClickListener(this);

    // Setup for "Set Service Time" button
    setTimeButton = (Button) findViewById(R.id.set_time);
    setTimeButton.setOnClickListener(this);

    // Share to Wechat Moments button
    findViewById(R.id.sharing_with_wechat_moments).setOnClickListener(this);

    // Share to Weibo button
    findViewById(R.id.sharing_with_weibo).setOnClickListener(this);

    // BOOKING uses the intent's title. Other sources reuse the feedback message as both title and
    // body, and relabel the next action to viewing reviews.
    if (source == AppointmentSource.BOOKING) {
      setTitleText(titleText);
    } else {
      String message = getIntent().getStringExtra(EXTRA_FEEDBACK);
      setTitleText(message);
      ViewUtil.setText(this, R.id.message, message);
      ViewUtil.setText(this, R.id.action_next_instruction, "您也可以去查看评价");
      ViewUtil.setText(this, R.id.action_next, getString(R.string.action_viewing_review));
    }

    bindUpButton();

    loadAnimations();

    // Share data, the listener and the SDK are set up on every creation, as onDestroy stops them.
    shareListener = new ShareListener(this);
    // The default texts are shared until the server's arrive, or when its request fails.
    shareTitle = getString(R.string.default_share_title);
    shareText = getString(R.string.default_share_text);
    shareUrl = getString(R.string.default_share_url);

    ApiClient shareApi = ApiClientProvider.get(this).getApiClient();
    ShareDataCallback callback = new ShareDataCallback(this);
    RequestParams params = RequestParamsFactory.create("orderNo", orderNumber);
    shareApi.getMobileShareData(params, callback);

    ShareSDK.initSDK(this);

    // The result arrives through AppointmentInfoCallback, which ends the loading state whether the
    // request succeeds or fails.
    ApiClientProvider.get(this).getApiClient().fetchByOrderNumber(orderNumber, new AppointmentInfoCallback(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Stops the SDK started in onCreate, then drops this activity's listener reference.
    ShareSDK.stopSDK(this);

    shareListener = null;
  }

  /**
   * The share SDK's outcome, handled on the main thread.
   */
  static final class ShareListener implements PlatformActionListener {
    private final AppointmentPlacedActivity activity;

    ShareListener(AppointmentPlacedActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
      // UI work is posted with runOnUiThread, so it runs on the main thread whatever thread the
      // SDK calls back on.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          handleShareSuccess(activity);
        }
      });
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // On error there is no thanks toast and no coupon request; the dialog closes and sharing
          // is re-enabled.
          activity.dismissAwaitDialog();
          activity.enableShareMethods();
        }
      });
    }

    @Override
    public void onCancel(Platform platform, int action) {
      // A cancelled share takes the same path as an error.
      onError(platform, action, null);
    }
  }

  static final class ShareDataCallback implements ResponseListener<ShareData> {
    private final AppointmentPlacedActivity activity;

    ShareDataCallback(AppointmentPlacedActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onResult(ShareData result) {
      applyShareData(activity, result);
    }

    /**
     * Errors are ignored, so the default share texts stay in use.
     */
    @Override
    public void onError(Throwable error) {
    }
  }

  static final class ShareCouponCallback implements ResponseListener<ApiResponse> {
    private final AppointmentPlacedActivity activity;

    ShareCouponCallback(AppointmentPlacedActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse result) {
      handleCouponResult(activity, result);
    }

    @Override
    public void onError(Throwable error) {
      // Unlike the failure branch of handleCouponResult, which finishes the activity, a request
      // error keeps the screen open and thanks the user.
      endSharing(activity);
    }
  }

  /**
   * The service times the order can be given: the hours (MIN to MAX, the first day from
   * availableHourStart) and the days. Without them the set-time button tells why.
   */
  static final class AppointmentInfoCallback implements ResponseListener<OrderServiceTimes> {
    private final AppointmentPlacedActivity activity;

    AppointmentInfoCallback(AppointmentPlacedActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onResult(OrderServiceTimes result) {
      // On success the time fields are filled and the set-time button unlocks; on failure only the
      // server's message is kept.
      if (ResponseChecker.isSuccess(result)) {
        activity.timeRangeStart = result.min;
        activity.timeRangeEnd = result.max;
        activity.timeInterval = result.hourStart;
        activity.timeSlots = result.dateList;
        markShareReady(activity);
      } else {
        activity.setTimeUnavailableMessage = ResponseChecker.getMessage(result);
      }
      // The crossfade runs on success, on failure and in onError, so the progress bar never stays
      // on screen.
      activity.crossfade();
    }

    @Override
    public void onError(Throwable error) {
      activity.crossfade();
    }
  }

  /**
   * CouponMessageListener and ShareThanksListener below only dismiss their message when clicked.
   */
  static final class CouponMessageListener implements DialogInterface.OnClickListener {
    private final AppointmentPlacedActivity activity;

    CouponMessageListener(AppointmentPlacedActivity activity, Context context) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

  static final class ShareThanksListener implements DialogInterface.OnClickListener {
    private final AppointmentPlacedActivity activity;

    ShareThanksListener(AppointmentPlacedActivity activity, Context context) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
}
