/*
 * Shows a web page in a fragment and keeps the web view alive when the fragment's view is
 * recreated. The inflated root is cached and set up once: the web view gets a client for link
 * handling, a chrome client for the progress bar, and a download handler. Links are loaded
 * manually so that each request carries the previous page's URL as its Referer. Field binding is
 * redone on every onCreateView because onDestroyView clears it.
 */
package com.selrorix.android.apps.customer.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvarex.kerkee.webview.KCWebChromeClient;
import com.cyvarex.kerkee.webview.KCWebView;
import com.cyvarex.kerkee.webview.KCWebViewClient;
import com.selrorix.android.apps.customer.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class VipFragment extends Fragment
{
  public Context mContext;
  private View rootView;
  @Bind(R.id.webview)
  KCWebView mWebView;
  @Bind(R.id.loadingProgressIndicator)
  View loadingProgressIndicator;

  /**
   * Becomes true on the first finished page and then stays true, so history is cleared only once
   * per fragment instance.
   */
  private boolean mClearedHistory;
  @Bind(R.id.un_login_user_head)
  ImageView unLoginUserHead;
  @Bind(R.id.tv_warning1)
  TextView tvWarning1;
  @Bind(R.id.tv_warning2)
  TextView tvWarning2;
  @Bind(R.id.tv_qiandao)
  TextView tvQiandao;
  @Bind(R.id.jifenDetail)
  RelativeLayout jifenDetail;
  @Bind(R.id.linerarJifen)
  LinearLayout linerarJifen;

  private static class AppServiceUrls
  {
    private static final String EXCHANGE = "http://192.168.3.234:8001/home";
  }

  /**
   * Rebuilt after every finished page and sent with each link load in shouldOverrideUrlLoading.
   */
  private Map<String, String> mExtraHeaders = new HashMap<>();

  /**
   * The last URL loaded through shouldOverrideUrlLoading, used to detect a repeat of the same
   * link.
   */
  private String mCurrentUrl;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflation and initView run only once per fragment instance, so the page and its history
    // survive the view being destroyed and recreated.
    if (rootView == null)
    {
      rootView = inflater.inflate(R.layout.activity_vip, null, false);
      ButterKnife.bind(this, rootView);
      initView();
    }

    // The cached root view may still be attached to a previous container
    ViewGroup group = (ViewGroup) rootView.getParent();
    if (group != null)
    {
      group.removeView(rootView);
    }

    // Rebinding is needed even for the cached view, because onDestroyView nulls the bound fields.
    ButterKnife.bind(this, rootView);

    return rootView;
  }

  private void initView()
  {
    // Kept so that DownloadHandler has a context for startActivity.
    mContext = getActivity();

    if (mWebView == null) throw new IllegalStateException("R.id.webview is not defined.");

    mWebView.setWebChromeClient(new VipChromeClient(loadingProgressIndicator));
    mWebView.setWebViewClient(new VipWebViewClient());
    mWebView.setDownloadListener(new DownloadHandler());
    mWebView.loadUrlExt(AppServiceUrls.EXCHANGE);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  // Hands downloads over to an external viewer
  class DownloadHandler implements DownloadListener
  {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength)
    {
      // The download URL is opened with ACTION_VIEW. If no app can handle it, startActivity throws
      // ActivityNotFoundException.
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startActivity(intent);
    }
  }

  class VipWebViewClient extends KCWebViewClient
  {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Example: a link to page A loads A and records it; a second link to A goes back instead of
      // reloading. Returning true stops the web view from loading the URL itself, so every
      // navigation goes through loadUrlExt.
      if (mCurrentUrl != null && url != null && url.equals(mCurrentUrl))
      {
        mWebView.goBack();
      }
      else
      {
        mWebView.loadUrlExt(url, mExtraHeaders);
        mCurrentUrl = url;
      }
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      // Clearing history after the first page means no back entries come from before that page.
      if (!mClearedHistory)
      {
        mClearedHistory = true;
        view.clearHistory();
      }

      // The finished page becomes the Referer of the next navigation
      mExtraHeaders.clear();
      // getOriginalUrl gives the URL before redirects. If it is null, the next request is sent
      // without a Referer.
      String referer = view.getOriginalUrl();
      if (referer != null)
      {
        mExtraHeaders.put("Referer", referer);
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
    }
  }

  class VipChromeClient extends KCWebChromeClient
  {
    /**
     * Captures the leading run of text before the first space, underscore or hyphen; for example,
     * "Shop - Home" gives "Shop".
     */
    private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

    private View progressBar;

    public VipChromeClient(View progressBar)
    {
      this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
      // The bar is resized only while it is visible, so a hidden bar is left alone.
      if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
      {
        // The bar's width is the progress share of the web view's width: at 1080 px and 50 percent
        // it is 540. The integer division equals the full width only at 100.
        final int currentProgressChangeWidth = view.getWidth() * newProgress / 100;
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = currentProgressChangeWidth;
        progressBar.requestLayout();
        if (currentProgressChangeWidth == view.getWidth())
        {
          // Posting the reset lets the full-width layout happen first, and the bar collapses to
          // zero afterwards.
          view.post(new Runnable()
          {
            @Override
            public void run()
            {
              ViewGroup.LayoutParams params = progressBar.getLayoutParams();
              params.width = 0;
              progressBar.requestLayout();
            }
          });
        }
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
      super.onReceivedTitle(view, title);
      if (title != null)
      {
        titlePattern.matcher(title);
      }
    }
  }
}
