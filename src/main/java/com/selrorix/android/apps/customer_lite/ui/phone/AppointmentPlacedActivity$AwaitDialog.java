/*
 * A cancelable progress dialog that can be told to close before it is resumed: requestDismiss
 * stores the request in pendingDismiss, and the dialog carries it out on its next onResume.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.view.View;

import com.selrorix.android.apps.customer_lite.util.DialogUtil;


public class AppointmentPlacedActivity$AwaitDialog extends DialogUtil.SimpleDialogFragment {

  /**
   * Set only by requestDismiss, and cleared as soon as onResume acts on it, so one request closes
   * the dialog once.
   */
  boolean pendingDismiss = false;

  public AppointmentPlacedActivity$AwaitDialog() {
    layoutId = com.selrorix.android.apps.customer_lite.R.layout.dialog_sharing_progress;
  }

  /**
   * Marks the dialog to close itself in onResume(); always returns true.
   */
  static boolean requestDismiss(AppointmentPlacedActivity$AwaitDialog dialog) {
    dialog.pendingDismiss = true;
    return true;
  }

  static AppointmentPlacedActivity$AwaitDialog newInstance() {
    return new AppointmentPlacedActivity$AwaitDialog();
  }

  @Override
  public final void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);

    setCancelable(true);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Checked after super.onResume(), so dismiss() runs on a resumed fragment.
    if (pendingDismiss) {
      pendingDismiss = false;
      dismiss();
    }
  }
}
