/*
 * Shows a bottom share sheet and sends the stored title, text, target URL and image URL to
 * whichever share row the user taps. show2() inflates the layout, registers the dismiss listener
 * and displays the window, then binds four share rows and a close control. Each share row
 * dismisses the sheet before starting a ShareAction whose callback reports success, failure or
 * cancel in a toast. shareSource adds behavior: SHARE_FROM_INDEX recolours the status bar while
 * the sheet is open and whitens it on dismiss, and SHARE_FROM_MAMA posts a StringHolder tag on the
 * default EventBus after a successful share.
 */
package com.selrorix.android.apps.customer.view;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.callback.StringHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

public class SharePopup {

  private View contentView;
  private FKBaseActivity activity;
  private View anchorView;
  private PopupWindow popupWindow;
  private int shareSource;
  /**
   * Share payload fixed at construction and read by every share handler; imageUrl is turned into
   * the UMImage attached to each share.
   */
  String title, text, targetUrl, imageUrl, shareExtra;

  /**
   * Values for shareSource; any other value gets neither the status bar changes nor the success
   * events.
   */
  public static final int SHARE_FROM_INDEX = 1;
  public static final int SHARE_FROM_MAMA = 2;

  public SharePopup(FKBaseActivity activity, View anchorView, int shareSource, String title,
                    String text, String targetUrl, String imageUrl, String shareExtra) {
    this.activity = activity;
    this.anchorView = anchorView;
    this.shareSource = shareSource;
    this.title = title;
    this.text = text;
    this.targetUrl = targetUrl;
    this.imageUrl = imageUrl;
    this.shareExtra = shareExtra;
  }

  public void show2() {
    // contentView is re-inflated on each call, which lets onDismiss null it without breaking a
    // later show2().
    contentView = View.inflate(activity, R.layout.popup_share_app, null);
    popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setFocusable(true);
    // A non-null background lets outside taps and back dismiss the sheet on older platform
    // releases; the interceptor's false keeps normal touch handling.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        // Only the index source restores white, undoing the toolbar_bg_share colour applied at the
        // end of show2().
        if (shareSource == SHARE_FROM_INDEX) {
          setStatusBarColor4(R.color.white);
        }
        popupWindow.setFocusable(false);
        // The handlers below do not read contentView, so clearing it here does not affect a share
        // already in progress.
        contentView = null;
        if (anchorView != null) {
          anchorView.setVisibility(View.GONE);
        }
      }
    });
    popupWindow.setAnimationStyle(R.style.umeng_socialize_shareboard_animation);
    // anchorView is shown with the sheet and set GONE again by onDismiss.
    anchorView.setVisibility(View.VISIBLE);
    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    // Lookups happen after showAtLocation but still work because contentView is only nulled once
    // the sheet is dismissed.
    View shareToWechat = contentView.findViewById(R.id.ll_share_to_wx);
    View shareToWxCircle = contentView.findViewById(R.id.ll_share_to_wx_circle);
    View shareToQq = contentView.findViewById(R.id.ll_share_to_qq);
    View shareToWb = contentView.findViewById(R.id.ll_share_to_wb);
    View dismissButton = contentView.findViewById(R.id.tv_dismiss);
    dismissButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popupWindow.dismiss();
      }
    });
    shareToWechat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismissing first runs onDismiss (status bar reset, anchor hidden) before the ShareAction
        // is built, so the sheet is gone whatever the share outcome.
        popupWindow.dismiss();
        UMImage image = new UMImage(getActivity(), imageUrl);
        // Toasts report each outcome; only a successful share with SHARE_FROM_MAMA posts a
        // StringHolder carrying this row's tag for EventBus subscribers, and errors or cancels
        // post nothing.
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
          @Override
          public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            if (shareSource ==
                SHARE_FROM_MAMA) {
              EventBus.getDefault().post(new StringHolder("WECHAT"));
            }
          }

          @Override
          public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享取消了", Toast.LENGTH_SHORT).show();
          }
        }).withTitle(title).withText(text).withTargetUrl(targetUrl).withMedia
            (image)
            .share();
      }
    });
    shareToWxCircle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popupWindow.dismiss();
        UMImage image = new UMImage(getActivity(), imageUrl);
        // Same flow as the previous row with a different platform constant and a different posted
        // tag, so subscribers can tell the two apart.
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {
          @Override
          public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            if (shareSource ==
                SHARE_FROM_MAMA) {
              EventBus.getDefault().post(new StringHolder("WECHAT_MOMENTS"));
            }
          }

          @Override
          public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享取消了", Toast.LENGTH_SHORT).show();
          }
        }).withTitle(title).withText(text).withTargetUrl(targetUrl).withMedia
            (image)
            .share();
      }
    });
    shareToQq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popupWindow.dismiss();
        UMImage image = new UMImage(getActivity(), imageUrl);
        // Same dismiss-then-share flow for this row's platform, again posting its own tag only on
        // success from SHARE_FROM_MAMA.
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
          @Override
          public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            if (shareSource ==
                SHARE_FROM_MAMA) {
              EventBus.getDefault().post(new StringHolder("QQ"));
            }
          }

          @Override
          public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享取消了", Toast.LENGTH_SHORT).show();
          }
        }).withTitle(title).withText(text).withTargetUrl(targetUrl).withMedia
            (image)
            .share();

      }
    });

    shareToWb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popupWindow.dismiss();
        // Unlike the other rows, this handler's toasts prefix the SHARE_MEDIA value's string form
        // to the message.
        final UMImage image = new UMImage(getActivity(), imageUrl);
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(new UMShareListener() {
          @Override
          public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
            if (shareSource ==
                SHARE_FROM_MAMA) {
              EventBus.getDefault().post(new StringHolder("SINA"));
            }

          }

          @Override
          public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
          }
        }).withTitle(title).withText(text).withTargetUrl(targetUrl).withMedia
            (image)
            .share();
      }
    });
    // Applied after the sheet is shown; SHARE_FROM_MAMA and other values leave the status bar
    // unchanged.
    if (shareSource == SHARE_FROM_INDEX) {
      setStatusBarColor4(R.color.toolbar_bg_share);
    }
  }

  /**
   * From API 23 it colours the status bar directly, enabling system bar background drawing and
   * clearing the translucent flag, because setStatusBarColor has no effect while that flag is set.
   * Below 23 it sets the translucent flag (API 19 and up only) and tints through StatusBarTint
   * with the same colour resource.
   */
  public void setStatusBarColor4(int resId) {
    if (Build.VERSION.SDK_INT >= 23) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      activity.getWindow().setStatusBarColor(activity.getResources().getColor(resId));
    } else {
      if (Build.VERSION.SDK_INT >= 19) {
        setTranslucentStatus(true);
      }
      StatusBarTint tintManager = new StatusBarTint(activity);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setStatusBarTintResource(resId);
    }
  }

  @TargetApi(19)
  private void setTranslucentStatus(boolean on) {
    Window win = activity.getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;    // 添加透明状态栏
    } else {
      winParams.flags &= ~bits;    // 清除透明状态栏
    }
    win.setAttributes(winParams);
  }

  /**
   * Supplies the Context that the share handlers pass to UMImage, ShareAction and Toast.
   */
  public FKBaseActivity getActivity() {
    return activity;
  }
}
