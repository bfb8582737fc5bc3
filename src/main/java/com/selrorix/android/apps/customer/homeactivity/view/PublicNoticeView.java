/*
 * Shows a header with a booked count and a ViewFlipper that pages through feed descriptions two
 * per page, then reloads them from the server after a full pass. getPublicNotices fetches
 * ApiConfig.RESERVE_MOVING_PATH through HttpClient2 and hands the raw response to the handler as
 * message 1. The handler parses it with Gson into DynamincBean, updates the count, keeps the new
 * feeds and rebuilds the pages. The out-animation listener counts flips and starts a new fetch
 * once every page has been shown. The loading flag keeps fetches from overlapping. The close
 * button stops flipping and notifies the close listener.
 */
package com.selrorix.android.apps.customer.homeactivity.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.bean.DynamincBean;
import com.selrorix.android.apps.customer.http.client.HttpClient2;

import org.xutils.common.Callback;

import java.util.List;

public class PublicNoticeView extends LinearLayout {

    private View rootView;
    private Context context;
    private ViewFlipper flipper;
    private View closeView;
    /**
     * Set by startWithCallback and cleared before each automatic refetch, so only the fetch the
     * caller started reports a result.
     */
    ResultCallback callback;
    private static final String TAG = "NOTICEVIEW";

    public PublicNoticeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private TextView numberText;

    /**
     * A Handler built without a Looper binds to the thread constructing the view, so parsing and
     * view updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Any parse or view error is logged and swallowed, which leaves the previous
                    // pages and count on screen.
                    try {
                        String result = msg.obj.toString();
                        Gson gson = new Gson();
                        DynamincBean bean = gson.fromJson(result, DynamincBean.class);
                        numberText.setText(bean.getBooked()+"");
                        // A response without feeds keeps the previously loaded list.
                        if (bean.getFeeds() != null) {
                            feeds = bean.getFeeds();
                        }
                        refreshFlipperViews();
                    } catch (Exception e) {
                        Log.d("24小时动态", String.valueOf(e.getMessage()));
                    }

                    break;
            }
        }
    };


    /**
     * Builds ceil(n/2) pages of two descriptions each. With five feeds there are 2 + 1 = 3 pages,
     * and advanceIndex wraps the last slot, giving (0,1), (2,3) and (4,0). An empty list leaves
     * the flipper with no pages.
     */
    protected void refreshFlipperViews() {
        if (feeds != null) {
            index = 0;
            // The old pages are removed first so that a refresh does not append duplicates.
            flipper.removeAllViews();
            for (int i = 0; i < feeds.size() / 2 + feeds.size() % 2; i++) {
                // The item is inflated without a parent, so its root layout params are dropped;
                // they are set explicitly when the page is added.
                View view = LayoutInflater.from(context).inflate(R.layout.main_public_notice_title_item, null);
                TextView banner1 = (TextView) view.findViewById(R.id.tv_banner1);
                TextView banner2 = (TextView) view.findViewById(R.id.tv_banner2);
                advanceIndex();
                banner1.setText(feeds.get(index).getDesc());
                index++;
                advanceIndex();
                banner2.setText(feeds.get(index).getDesc());
                index++;
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                flipper.addView(view, layoutParams);
            }
        }
    }

    private List<DynamincBean.FeedsBean> feeds;

    private void init() {
        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.main_public_notice_title, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, layoutParams);
        closeView = rootView.findViewById(R.id.close);
        numberText = (TextView) rootView.findViewById(R.id.tv_title_numb);
        flipper = (ViewFlipper) rootView.findViewById(R.id.flipper_scrollTitle);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.public_notice_anim_in));
        Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.public_notice_anim_out);
        // The listener fires each time a page leaves the screen and counts completed flips.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flipCount++;
                // Once the flip count reaches the page count, a refetch starts. With 3 pages this
                // happens on the third out-animation. The result callback is cleared first so that
                // automatic reloads report nothing. The counter resets right away, because the
                // fetch completes later.
                if (flipCount >= feeds.size() / 2 + feeds.size() % 2 ) {
                    callback = null;
                    getPublicNotices();
                    flipCount = 0;
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flipper.setOutAnimation(outAnim);
        // Flipping starts before any data arrives; the flipper has no pages until the first
        // successful fetch.
        flipper.startFlipping();
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.stopFlipping();
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });

    }

    /**
     * Read position into feeds, reset to 0 at each rebuild.
     */
    int index = 0;

    // 下标越界时从头开始
    private void advanceIndex() {
        if (index >= feeds.size()) {
            index = 0;
        }
    }

    int flipCount = 0;

    /**
     * Set when a fetch starts and cleared in onFinished; calls made while it is true do nothing.
     */
    boolean loading = false;

    public void getPublicNotices() {
        if (!loading) {
            loading = true;
            HttpClient2.fetch(ApiConfig.RESERVE_MOVING_PATH, new Callback.CacheCallback() {
                @Override
                public boolean onCache(Object obj) {
                    return hasCache((String) obj);
                }

                @Override
                public void onSuccess(Object obj) {
                    handleSuccess((String) obj);
                }

                // Always returns false, so onCache reports false for any cached payload.
                public boolean hasCache(String obj) {
                    return false;
                }

                public void handleSuccess(String obj) {
                    Log.d("24小时动态", obj);
                    // The response is queued for the handler, and then the callback gets true
                    // immediately, before parsing. A true result therefore means the request
                    // succeeded, not that the data parsed.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = obj;
                    message.sendToTarget();
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean onCallback) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of throwing.
                    Log.d("24小时动态", String.valueOf(throwable.getMessage()));
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    loading = false;
                }
            });
        }
    }

    /**
     * The callback is stored before the fetch so that this request's success or failure reaches
     * it.
     */
    public void startWithCallback(ResultCallback callback) {
        this.callback = callback;
        getPublicNotices();
        flipper.startFlipping();
    }

    /**
     * Forwards a click to openUrl with the context and url given at construction.
     */
    class ItemClickListener implements OnClickListener {

        private Context context;
        private String url;

        public ItemClickListener(Context c, String url) {
            this.context = c;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            openUrl(context, url);
        }
    }

    public void openUrl(Context c, String url) {
    }

    OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public interface OnCloseListener {
        public void onClose();
    }

    /**
     * Receives true after a successful response and false on error. A cancelled request reports
     * nothing.
     */
    public interface ResultCallback {
        public void onResult(boolean success);
    }

}
