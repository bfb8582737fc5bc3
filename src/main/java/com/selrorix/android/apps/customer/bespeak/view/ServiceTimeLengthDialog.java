/*
 * Wraps a Dialog that shows a web page in a WebView above a confirm button. The constructor builds
 * the dialog, binds the views, sizes the content and starts loading the page. show() displays it,
 * and confirm dismisses it.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.common.DisplayUtils;

public class ServiceTimeLengthDialog {
    Dialog dialog;
    @Bind(R.id.confirm) TextView confirm;
    @Bind(R.id.webview)WebView webview;
    Context context;

    public ServiceTimeLengthDialog(Context context){
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.service_time_length_dialog_layout, null, false);
        ButterKnife.bind(this, view);
        // The content is sized from the DisplayUtils screen dimensions: 90% of the width and 88%
        // of the height. For example, 1080x1920 gives 972x1689, because the int cast truncates
        // 1689.6.
        dialog.setContentView(view, new ViewGroup.LayoutParams((int) (DisplayUtils.screenWidth * 0.9),
                (int) (DisplayUtils.screenHeight * 0.88)));
        // Loading happens at construction, so the page may already be loaded by the time show() is
        // called.
        webview.loadUrl("https://v5.homeservice.example/html/suggest_time.html");
    }

    public void show(){
        dialog.show();
    }

    /**
     * This method is invoked by the binder's debounced listener and only dismisses the dialog.
     */
    @OnClick(R.id.confirm) public void onClick() {
        dialog.dismiss();
    }
}
