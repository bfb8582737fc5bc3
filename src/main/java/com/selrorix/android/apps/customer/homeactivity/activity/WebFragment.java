/*
 * Hosts a KCWebView that loads ApiConfig.TOPUP_V6_URL with token, zip code, platform, OS version
 * and app version parameters added. onCreateView inflates and binds the views. initData builds the
 * address, hands the web view to KCDefaultBrowser together with an error view, registers bridge
 * classes and loads the page. reload, called from onResume and whenever the fragment is shown,
 * repeats that setup when the token changes, when ApiConfig.needReload is set, or when forced.
 * Tapping the error view reloads, canGoBack lets the host step back through web history, and
 * payment results for request code 10 go back to the script side as JSON.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvarex.kerkee.bridge.KCJSExecutor;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.api.KCDefaultBrowser;
import com.selrorix.android.apps.customer.api.KCRegistMgr;
import com.selrorix.android.apps.customer.base.fragment.FKBaseFragment;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.util.ActivityUtils;
import com.selrorix.android.apps.customer.util.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends FKBaseFragment {

    @Bind(R.id.mWebview)
    KCWebView mWebview;
    @Bind(R.id.progressWheel)
    ProgressBar progressWheel;
    View rootView;
    @Bind(R.id.ll_load_error)
    LinearLayout llLoadError;
    /**
     * Token used for the last load; reload checks it against AppPrefs.
     */
    private String currentToken;
    private String url;
    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the container's layout parameters are not applied to the root view.
        // ButterKnife then binds the fields inside rootView, so topStatusBar is set before
        // DisplayUtils pads it.
        rootView = inflater.inflate(R.layout.fragment_web, null);
        ButterKnife.bind(this, rootView);
        DisplayUtils.setStatusBarPadding(topStatusBar);
        return rootView;
    }

    @Override
    public void setListeners() {



    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {
        url = ApiConfig.TOPUP_V6_URL;
        currentToken = AppPrefs.getInstance(getActivity()).getUserToken();
        // Example: a base address with no "?" becomes base +
        // "?_pre_auth_token=T&_zipcode=Z&_from=Android&_os_ver=R&_app_ver=A". T and Z come from
        // AppPrefs, R is Build.VERSION.RELEASE and A is ApiConfig.appVersion. If the base already
        // has "?", the first separator is "&".
        if (url.contains("?")) {
            url += "&_pre_auth_token=" + AppPrefs.getInstance(getActivity()).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&_from=Android&_os_ver="+android.os.Build.VERSION.RELEASE+"&_app_ver="+ApiConfig.appVersion;
        } else {
            url += "?_pre_auth_token=" + AppPrefs.getInstance(getActivity()).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&_from=Android&_os_ver="+android.os.Build.VERSION.RELEASE+"&_app_ver="+ApiConfig.appVersion;
        }
        // null goes where the activity passes its close view, and llLoadError is given as an extra
        // argument; the instance is not kept.
        new KCDefaultBrowser(getActivity(), mWebview, null, progressWheel, llLoadError);
        new KCRegistMgr(getActivity()).registClass();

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
        if (!TextUtils.isEmpty(url)) {
            mWebview.loadUrl(url);
        }

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Same mapping as the activity: success, fail and cancel give codes 1, -1 and 0. Any other
        // pay_result still sends an empty object to the shared ApiConfig.webView.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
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
                        KCJSExecutor.callbackJS(ApiConfig.webView, ApiConfig.userAgent, result);
                    }
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.ll_load_error)
    public void onViewClicked() {
        // Retrying after a load error reloads the current page rather than rebuilding the address.
        mWebview.reload();
    }

    /**
     * This navigates as well as checks: when history exists it goes back one page and returns
     * true. false means nothing was done, and the caller must handle back itself.
     */
    public boolean canGoBack() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again always reloads, even with an unchanged token; hiding does
        // nothing.
        if (!hidden) {
            reload(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume reloads only when the token or needReload calls for it.
        reload(false);
    }

    /**
     * @param forceReload 为true时无论token是否变化都重新加载
     */
    private void reload(boolean forceReload) {
        // adjustActivity runs on every call, whether or not the page reloads.
        ActivityUtils.adjustActivity(getActivity());
        // Reloads when the AppPrefs token is not the same object as currentToken, when needReload
        // is set, or when forced. needReload is cleared at once, so one request causes one reload.
        if (currentToken != AppPrefs.getInstance(getActivity()).getUserToken() || ApiConfig.needReload || forceReload) {
            ApiConfig.needReload = false;
            currentToken = AppPrefs.getInstance(getActivity()).getUserToken();
            // Rebuilt from TOPUP_V6_URL each time so parameters do not repeat; unlike the
            // activity's reload, mixed content mode is set again here.
            url = ApiConfig.TOPUP_V6_URL;
            if (url.contains("?")) {
                url += "&_pre_auth_token=" + AppPrefs.getInstance(getActivity()).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&_from=Android&_os_ver="+android.os.Build.VERSION.RELEASE+"&_app_ver="+ApiConfig.appVersion;
            } else {
                url += "?_pre_auth_token=" + AppPrefs.getInstance(getActivity()).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&_from=Android&_os_ver="+android.os.Build.VERSION.RELEASE+"&_app_ver="+ApiConfig.appVersion;
            }
            new KCDefaultBrowser(getActivity(), mWebview, null, progressWheel, llLoadError);
            new KCRegistMgr(getActivity()).registClass();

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
            if (!TextUtils.isEmpty(url)) {
                mWebview.loadUrl(url);
            }
        }
    }
}
