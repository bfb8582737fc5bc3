/*
 * Wraps a WebView so it loads pages without caching, injects a script bridge after each page
 * finishes, and routes phone links and certain URLs away from the page. The constructors store
 * optional views (a back bar, a progress bar and an error view) and then call init, which installs
 * the two inner clients that drive those views. The page-load client records load errors in
 * isErrorPage and shows or hides the error view when loading finishes. Pages can call fetchHeight
 * through the "Resize" JavaScript object, which resizes the WebView on the handler's thread after
 * a short delay.
 */
package com.selrorix.android.apps.customer.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cmb.pb.util.CMBKeyboardFunc;

import com.cyvarex.kerkee.webview.KCWebChromeClient;
import com.cyvarex.kerkee.webview.KCWebView;
import com.cyvarex.kerkee.webview.KCWebViewClient;
import com.selrorix.android.apps.customer.common.ApiConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class KCDefaultBrowser
{
    /**
     * Local asset page loaded after a load error, but only when no error view was supplied.
     */
    public final String NOT_FOUND_PAGE = "file:///android_asset/lineerror.html";
    protected KCWebView mWebView;
    private Context mContext;
    private ProgressBar progressbar;
    private LinearLayout backAll;
    /**
     * Set by onReceivedError, read by onPageFinished and cleared by onPageStarted, so it describes
     * only the most recent load.
     */
    boolean isErrorPage = false;
    private View errorView;

    public KCDefaultBrowser(Context context, KCWebView webView)
    {
        this.mContext = context;
        this.mWebView = webView;
        init();
    }

    public KCDefaultBrowser(Context context, KCWebView webView, LinearLayout backAll, ProgressBar progressbar)
    {
        this.mContext = context;
        this.mWebView = webView;
        this.backAll = backAll;
        this.progressbar = progressbar;
        init();
    }

    public KCDefaultBrowser(Context context, KCWebView webView, LinearLayout backAll, ProgressBar progressbar, View errorView)
    {
        this.mContext = context;
        this.mWebView = webView;
        this.backAll = backAll;
        this.progressbar = progressbar;
        this.errorView = errorView;
        init();
    }

    /**
     * Caching is cleared and disabled so every load fetches fresh content. Registering this object
     * as "Resize" exposes fetchHeight to page scripts.
     */
    private void init()
    {
        mWebView.clearCache(true);
        mWebView.setWebChromeClient(new KCProgressBarWebChromeClient());
        mWebView.setWebViewClient(new KCWebPageLoadWebViewClient());
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置是否支持通过JS打开的新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置允许使用存储类对象(LocalStorage)
        webSettings.setDomStorageEnabled(true);
        //设置是否支持显示网络图片
        webSettings.setBlockNetworkImage(false);
        //设置允许加载网络资源
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.addJavascriptInterface(this, "Resize");
    }

    /**
     * Loads are ignored rather than throwing when no WebView was given.
     */
    public void loadUrl(String url)
    {
        if (mWebView != null)
        {
            mWebView.loadUrlExt(url);
        }
    }

    public KCWebView getWebView()
    {
        return mWebView;
    }

    /**
     * Lines are joined with their line breaks removed, so a two-line file "a" and "b" yields "ab".
     * An empty file yields an empty string, and any read failure yields null.
     */
    public String getFromAssets(String fileName)
    {
        String result = null;
        try
        {
            InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * The Handler binds to the thread that constructs this object, so posted work runs there
     * rather than on the JavaScript bridge thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @JavascriptInterface
    public void fetchHeight(float height)
    {

        // Converts CSS pixels to device pixels; for example, with a density of 2.0 a height of 300
        // becomes 600.
        float wvh = mWebView.getResources().getDisplayMetrics().density * height;
        final int newHeight = (int) wvh;
        runnable = new Runnable()
        {
            public void run()
            {
                // The height is applied only when the WebView sits in a LinearLayout; any other
                // parent leaves its size unchanged.
                if (mWebView.getLayoutParams() instanceof LinearLayout.LayoutParams)
                {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
                    lp.height = newHeight;
                    mWebView.setLayoutParams(lp);
                }
            }
        };
        if (handler != null)
        {
            // The 50 ms delay moves the layout change off the bridge call and onto the handler's
            // thread.
            handler.postDelayed(runnable, 50);
        }
    }

    class KCWebPageLoadWebViewClient extends KCWebViewClient
    {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url)
        {
            // The back bar is revealed only once a page has finished loading.
            if (backAll != null)
                backAll.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
            final String js = getFromAssets("selrorix.kerkee-lite.min.js");
            final String jsMethed1 = "selrorix.wap.makingBridge( " + LShell.makeProfile() + ")";
            // On API 19 and above, the bridge call runs inside the first script's callback, so it
            // starts only after the library script has been evaluated. Older versions use
            // javascript: URLs issued in the same order.
            if (Build.VERSION.SDK_INT >= 19)
            {
                mWebView.evaluateJavascript(js, new ValueCallback<String>()
                {
                    @Override
                    public void onReceiveValue(String value)
                    {
                        mWebView.evaluateJavascript(jsMethed1, new ValueCallback<String>()
                        {
                            @Override
                            public void onReceiveValue(String value)
                            {

                            }
                        });
                    }
                });
            }
            else
            {
                mWebView.loadUrl("javascript:" + js);
                mWebView.loadUrl("javascript:" + jsMethed1);

            }


            // The error view reflects whether onReceivedError fired during this load.
            if (errorView != null)
            {
                if (isErrorPage)
                {
                    errorView.setVisibility(View.VISIBLE);
                }
                else
                {
                    errorView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean jumpMm = false;
            if (url.contains("tel:"))
            {
                // Keeps the text after the later of the last slash and the "tel:" prefix; for
                // example, "tel:555-1234" gives max(-1, 3) + 1 = 4, which yields "555-1234".
                String phoneDail = url.substring(Math.max(url.lastIndexOf("/"), url.lastIndexOf("tel:") + 3) + 1);
                Uri uri = Uri.parse("tel:" + phoneDail);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                mContext.startActivity(intent);
                // Returning true stops the WebView from navigating to the tel: URL itself.
                jumpMm = true;
            }
            else
            {
                // A match on this callback URL closes the hosting activity, but the URL is still
                // passed on to the keyboard handler below.
                if (url.equalsIgnoreCase("https://v5.shop.example/cmbpay/callback"))
                {
                    if (mContext instanceof Activity)
                    {
                        ((Activity) mContext).finish();
                    }
                }

                CMBKeyboardFunc keyboardFunc;
                keyboardFunc = new CMBKeyboardFunc((Activity) mContext);
                // A URL that the keyboard handler consumes counts as handled; otherwise the
                // decision falls to the base client.
                if (keyboardFunc.HandleUrlCall(mWebView, url))
                {
                    jumpMm = true;
                }
                else
                {
                    jumpMm = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return jumpMm;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            if (errorView != null)
            {
                // Each new load starts with the error state and the error view cleared.
                isErrorPage = false;
                errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            if (errorView == null)
            {
                // The shared flag keeps the fallback page from loading more than once; this class
                // only ever sets it to true.
                if (!ApiConfig.errorPageShown)
                {
                    Log.e("用户单击超连接", "shibai ");
                    ApiConfig.errorPageShown = true;
                    view.loadUrl(NOT_FOUND_PAGE);// 自定义的Html页面
                }
            }
            else
            {
                // The error view itself is shown later, in onPageFinished.
                isErrorPage = true;
            }

        }

        @TargetApi(Build.VERSION_CODES.M) @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            // Errors for subresources such as images or scripts are ignored; only failures of the
            // page itself reach the legacy handler.
            if (request.isForMainFrame())
            {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }
    }

    class KCProgressBarWebChromeClient extends KCWebChromeClient
    {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The third argument, false, means the user's choice applies to this request
                    // only and is not remembered.
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            };
            new AlertDialog.Builder(mContext).setMessage(origin + " 请求获取您的位置").setPositiveButton("允许", answer)
                    .setNegativeButton("拒绝", answer).setCancelable(false).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the estimated need; for example, an estimate of 1000 bytes yields a
            // quota of 2000.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // The progress bar stays visible for every value below 100. The WebView is made
            // visible when the load completes.
            if (newProgress == 100)
            {
                if (progressbar != null)
                    progressbar.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                if (progressbar != null)
                    progressbar.setVisibility(View.VISIBLE);
            }

            super.onProgressChanged(view, newProgress);

        }
    }
}
