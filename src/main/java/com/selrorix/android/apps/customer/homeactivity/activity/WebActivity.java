/*
 * Shows a web page in a KCWebView whose address comes from the launching intent, with login token,
 * zip code and platform parameters added. initData builds the address, hands the web view to
 * KCDefaultBrowser, registers bridge classes with KCRegistMgr, routes downloads to another app and
 * loads the page. onResume calls reload, which repeats that setup when the stored token or the
 * shared ApiConfig.needReload flag calls for it. Payment results for request code 10 become a JSON
 * code and message passed back to the script side. Back presses step through web history unless
 * ApiConfig.disableWebBack is set.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvarex.kerkee.bridge.KCJSExecutor;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.api.KCDefaultBrowser;
import com.selrorix.android.apps.customer.api.KCRegistMgr;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends FKBaseActivity {

    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.mWebview)
    KCWebView mWebview;
    @Bind(R.id.backAll)
    LinearLayout backAll;
    @Bind(R.id.progressWheel)
    ProgressBar progressWheel;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    /**
     * Token used for the last load; reload checks it against AppPrefs to decide whether to load
     * again.
     */
    private String currentToken;
    /**
     * Full address last built; always rebuilt from the intent extra "url" so parameters are never
     * appended twice.
     */
    private String url;

    @Override
    public void setListeners() {

    }

    @Override
    public void dealLogicBeforeFindView() {
        // setContentView must come before ButterKnife.bind, because bind looks up each required id
        // in the inflated layout and fails if it is not there yet.
        setFullScreen(false);
        setContentView(R.layout.activity_web);
        /**黄油刀*/
        ButterKnife.bind(this);//黄油刀用注解注册
        FKApplication.undesBuylist.add(this);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initData() {
        // backAll closes the screen outright, while llNavBack (onClick) first tries web history.
        backAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title_str extra sets the toolbar title only when present and non-empty; otherwise
        // the layout's own text stays.
        if (!TextUtils.isEmpty(getIntent()
                .getStringExtra("title_str"))) {
            textViewNavTitle.setText(getIntent()
                    .getStringExtra("title_str"));
        }
        url = getIntent().getStringExtra("url");
        currentToken = AppPrefs.getInstance(this).getUserToken();
        // Addresses containing "v4" anywhere are loaded unchanged. The exact ApiConfig.UA_URL gets
        // only "?_zipcode=Z&_from=Android". An address already holding "?" gets
        // "&_pre_auth_token=T&_zipcode=Z&_from=Android", and any other gets the same with "?"
        // first. Example: "a/b?x=1" becomes "a/b?x=1&_pre_auth_token=T&_zipcode=Z&_from=Android",
        // with T and Z the stored token and zip code.
        if (url.indexOf("v4") == -1) {//v4的话不用拼接token了
            //这个入口只拼接 zipcode
            if (url.equals(ApiConfig.UA_URL)) {
                url += "?_zipcode=" + AppPrefs.getInstance(WebActivity.this).getZipCode() + "&_from=Android";
                //原来的url包括"?"
            } else if (url.contains("?")) {
                url += "&_pre_auth_token=" + AppPrefs.getInstance(this).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&_from=Android";
            } else {
                url += "?_pre_auth_token=" + AppPrefs.getInstance(this).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&_from=Android";
            }
        }
        // The KCDefaultBrowser instance is not kept; it receives the web view, the backAll view
        // and the progress bar.
        new KCDefaultBrowser(WebActivity.this, mWebview, backAll, progressWheel);
        new KCRegistMgr(this).registClass();

        //设置 WebView 下载监听
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.i("tag", "url=" + url);
                Log.i("tag", "userAgent=" + userAgent);
                Log.i("tag", "contentDisposition=" + contentDisposition);
                Log.i("tag", "mimetype=" + mimetype);
                Log.i("tag", "contentLength=" + contentLength);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        //Android5.0+ 允许Https页面中加载Http资源
        if (Build.VERSION.SDK_INT >= 21) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // An empty address skips loading and leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            mWebview.loadUrl(url);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 10 is handled here; everything else goes only to the
        // superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        // "pay_result" is matched ignoring case: success gives code 1, fail gives
                        // -1, cancel gives 0, each with a message. Any other value leaves result
                        // as an empty object, which is still sent.
                        String payResult = data
                                .getExtras()
                                .getString("pay_result");
                        JSONObject result = new JSONObject();
                        if (payResult
                                .equalsIgnoreCase("success")) {
                            // 成功
                            try {
                                result.put("code", 1);
                                result.put("msg", "支付成功");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (payResult
                                .equalsIgnoreCase("fail")) {
                            // 失败
                            try {
                                result.put("code", -1);
                                result.put("msg", "支付失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (payResult
                                .equalsIgnoreCase("cancel")) {
                            // 取消
                            try {
                                result.put("code", 0);
                                result.put("msg", "支付取消");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The reply goes to the shared ApiConfig.webView and ApiConfig.userAgent,
                        // not necessarily this screen's mWebview.
                        KCJSExecutor.callbackJS(ApiConfig.webView, ApiConfig.userAgent, result);
                    }
                    break;
            }
        }
    }


    @OnClick(R.id.ll_nav_back)
    public void onClick() {
        // Goes back one page while history exists, unless the shared ApiConfig.disableWebBack flag
        // blocks it; otherwise the activity closes.
        if (mWebview.canGoBack() && !ApiConfig.disableWebBack) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // disableWebBack is shared through ApiConfig, so it is cleared here to keep a value set
        // during this screen from affecting the next one.
        ApiConfig.disableWebBack = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware back key after a history step; in every other case
        // the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack() && !ApiConfig.disableWebBack) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initData; reload decides whether
        // anything is loaded again.
        reload();
    }

    private void reload() {
        // Reloads when the token from AppPrefs is not the same object as currentToken, or when
        // ApiConfig.needReload is set. The flag is cleared at once, so one request causes only one
        // reload.
        if (currentToken != AppPrefs.getInstance(WebActivity.this).getUserToken() || ApiConfig.needReload) {
            ApiConfig.needReload = false;
            currentToken = AppPrefs.getInstance(WebActivity.this).getUserToken();
            // Restarting from the intent extra keeps parameters from piling up; the same rules as
            // initData then apply, though the title and mixed content mode are not touched here.
            url = getIntent().getStringExtra("url");
            if (url.indexOf("v4") == -1) {//v4的话不用拼接token了
                //这个入口只拼接 zipcode
                if (url.equals(ApiConfig.UA_URL)) {
                    url += "?_zipcode=" + AppPrefs.getInstance(WebActivity.this).getZipCode() + "&_from=Android";
                    //原来的url包括"?"
                } else if (url.contains("?")) {
                    url += "&_pre_auth_token=" + AppPrefs.getInstance(this).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&_from=Android";
                } else {
                    url += "?_pre_auth_token=" + AppPrefs.getInstance(this).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&_from=Android";
                }
            }
            new KCDefaultBrowser(WebActivity.this, mWebview, backAll, progressWheel);
            new KCRegistMgr(this).registClass();

            //设置 WebView 下载监听
            mWebview.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Log.i("tag", "url=" + url);
                    Log.i("tag", "userAgent=" + userAgent);
                    Log.i("tag", "contentDisposition=" + contentDisposition);
                    Log.i("tag", "mimetype=" + mimetype);
                    Log.i("tag", "contentLength=" + contentLength);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            if (!TextUtils.isEmpty(url)) {
                mWebview.loadUrl(url);
            }
        }

    }

}
