/*
 * Lets the user type feedback and send it to the server. Tapping send hides the keyboard and, for
 * non-empty text, puts the button into its sending state and posts the signed message.
 * FeedbackCallback routes the reply to onFeedbackResult or onSendFailed. Success shows the
 * server's message with FeedbackSentListener, which closes the screen; any failure brings the
 * keyboard back and makes the button usable again.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;

public class FeedbackActivity extends BaseAuthorizedActivity {

  EditText messageInput;
  private TextView sendButton;

  /**
   * Handles a network error: shows a generic problem message, reopens the keyboard on the input
   * and re-enables sending, so the same text can be sent again.
   */
  static void onSendFailed(FeedbackActivity activity) {
    ToastUtil.show(activity, activity.getString(R.string.error_unknown_encounter_problem));
    ViewUtil.showSoftInput(activity.messageInput);
    activity.setSendingState(false);
  }

  static void onFeedbackResult(FeedbackActivity activity, ApiResponse result) {
    if (ResponseChecker.isSuccess(result)) {
      ToastUtil.show(activity,
          ResponseChecker.messageOf(result, activity.getString(R.string.error_unknown_encounter_problem)),
          new FeedbackSentListener(activity));
    } else {
      ViewUtil.showSoftInput(activity.messageInput);
      activity.setSendingState(false);
      // ResponseErrorHandler gets the first chance at the failed response. A message is shown only
      // when it reports that it did not handle it, using the server's message or the generic one.
      if (!ResponseErrorHandler.handle(activity, result)) {
        ToastUtil.show(activity,
            ResponseChecker.messageOf(result, activity.getString(R.string.error_unknown_encounter_problem)));
      }
    }
  }

  /**
   * While sending, the button is not clickable and reads as sending, which keeps a second tap from
   * posting the feedback twice before a reply comes.
   */
  private void setSendingState(boolean sending) {
    int resId;
    if (sending) {
      resId = R.string.sending;
      sendButton.setClickable(false);
    } else {
      resId = R.string.send;
      sendButton.setClickable(true);
    }
    sendButton.setText(resId);
  }

  @Override
  public void finish() {
    // Hides the soft keyboard before the activity closes, using the up button view.
    ViewUtil.hideSoftInput(findViewById(R.id.up));

    super.finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.send:
        ViewUtil.hideSoftInput(sendButton);
        // Empty input sends nothing; the keyboard has still been hidden by the line above.
        if (!TextUtils.isEmpty(messageInput.getText())) {
          ViewUtil.hideSoftInput(messageInput);
          setSendingState(true);
          RequestParams params = RequestParamsFactory.create("content", messageInput.getText().toString());
          // Signing happens once the content parameter is in place and before the request goes
          // out.
          ApiClientProvider.sign(params);
          ApiClientProvider.get(this).getApiClient()
              .saveFeedback(params, new FeedbackCallback(this));
        }
        break;
      default:
        // A click on any other view goes to the base activity's handler.
        super.onClick(v);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);

    bindUpButton();

    setTitleResId(R.string.title_feedback);

    sendButton = (TextView) findViewById(R.id.send);
    messageInput = (EditText) findViewById(R.id.message);

    sendButton.setOnClickListener(this);
  }

    static final class FeedbackCallback implements ResponseListener<ApiResponse> {
        private final FeedbackActivity activity;

        FeedbackCallback(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse result) {
            onFeedbackResult(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onSendFailed(activity);
        }
    }

    /**
     * Closes the dialog and then the activity once the user acknowledges the sent message.
     */
    static final class FeedbackSentListener implements DialogInterface.OnClickListener {
        private final FeedbackActivity activity;

        FeedbackSentListener(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }
}
