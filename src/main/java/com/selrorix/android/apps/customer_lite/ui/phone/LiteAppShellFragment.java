/*
 * Web shell fragment. It inflates a layout with a top navigation bar and a KCWebView, and wraps
 * them in a KCDefaultBrowser together with the launching intent's message extra. After the view
 * exists, it registers classes and loads the start page. A static field keeps the last created
 * instance so LiteAppActivity can reach its browser when handling the back key.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.kerkee.api.KCDefaultBrowser;
import com.selrorix.android.apps.customer_lite.kerkee.api.KCRegistMgr;
import com.selrorix.android.apps.customer_lite.kerkee.api.LShell;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;

public class LiteAppShellFragment extends BaseSingleFragment {
    /**
     * Overwritten by every newInstance call, so getInstance returns the newest fragment.
     */
    private static LiteAppShellFragment instance;
    /**
     * Null until onCreateView runs; the activity's back-key handling reads it through getInstance.
     */
    public KCDefaultBrowser browser;
    protected KCWebView webView;
    Handler handler = new ShellHandler(this);

    public static LiteAppShellFragment newInstance() {
        return instance = new LiteAppShellFragment();
    }

    public static LiteAppShellFragment getInstance() {
        return instance;
    }

    @Override
    public final void onShow() {}

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) layoutinflater.inflate(R.layout.lite_app_webview_shell, viewgroup, false);
        RelativeLayout relativeLayout = (RelativeLayout) linearLayout.findViewById(R.id.llTopNav);
        ((ImageButton) linearLayout.findViewById(R.id.btnHeaderBarBack)).setOnClickListener(new BackClickListener(this));
        webView = (KCWebView) linearLayout.findViewById(R.id.webview);
        // getStringExtra gives null when the message extra is absent, and that null is handed to
        // the browser.
        String message = getActivity().getIntent().getStringExtra("message");
        KCDefaultBrowser kCDefaultBrowser = new KCDefaultBrowser(getActivity(), webView, message, relativeLayout);
        this.browser = kCDefaultBrowser;
        return linearLayout;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sets the application's static component from the hosting activity before any view is
        // built.
        MyApplication.component = ApiClientProvider.get(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Classes are registered before the first page load, and the profile is made after the
        // load has been started.
        new KCRegistMgr(getActivity()).registClass();
        browser.loadUrl("https://v4.shop.example/?from=Android");
        LShell.makeProfile();
    }

    @Override
    public final void onHide() {}

    /**
     * Runs the shell's delayed work on the main thread.
     */
    static final class ShellHandler extends Handler {
        private final LiteAppShellFragment fragment;

        ShellHandler(LiteAppShellFragment fragment) {
            // Bound to the main looper, so its messages are handled on the UI thread wherever the
            // handler is constructed.
            super(android.os.Looper.getMainLooper());
            this.fragment = fragment;
        }
    }

    /**
     * The header's back button goes back in the page history, or leaves the shell.
     */
    static final class BackClickListener implements View.OnClickListener {
        private final LiteAppShellFragment fragment;

        BackClickListener(LiteAppShellFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The null check covers a click before the web view is assigned; with no activity
            // attached, the click is dropped.
            if (fragment.webView != null && fragment.webView.canGoBack()) {
                fragment.webView.goBack();
            } else if (fragment.getActivity() != null) {
                // Goes through the activity's onBackPressed rather than its onKeyDown.
                fragment.getActivity().onBackPressed();
            }
        }
    }
}
