/*
 * Reads the "testInfo" string from the bridge arguments and shows it as a short toast, using the
 * web view's context.
 */
package com.selrorix.android.apps.customer.vip.bridge;

import android.widget.Toast;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.webview.KCWebView;

public class TestInfoToaster
{
  public static void showTestInfo(final KCWebView webView, final KCArgList args)
  {
    String testInfo = args.getString("testInfo");
    Toast.makeText(webView.getContext(), testInfo, Toast.LENGTH_SHORT).show();
  }
}
