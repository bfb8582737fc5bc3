/*
 * Shows an invite-friends screen whose four rows each share one invitation (title, text, target
 * link and image) to a single social platform through the Umeng share SDK. initData fills the
 * share values from string resources and a fixed image address. getShareContent, started from
 * onCreate, asks the server for replacements and overwrites the same fields when the response
 * parses. Every share reads the fields at click time, so a click made before the response arrives
 * uses whatever initData set. Share results come back through the listener attached to each
 * ShareAction, with onActivityResult forwarding to the SDK.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.shopcartactivity.bean.ShareProductBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class InviteFriendActivity extends FKBaseActivity {


    @Bind(R.id.ll_nav_back)
    LinearLayout imageViewNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    //朋友圈
    @Bind(R.id.ll_shareto_pyq)
    LinearLayout llSharetoPyq;
    //微信
    @Bind(R.id.ll_shareto_wx)
    LinearLayout llSharetoWx;
    //QQ
    @Bind(R.id.ll_shareto_qq)
    LinearLayout llSharetoQq;
    //微博
    @Bind(R.id.ll_shareto_wb)
    LinearLayout llSharetoWb;
    /**
     * Self-reference assigned in dealLogicBeforeFindView. initData reads resources through it, so
     * initData depends on that method having run first.
     */
    InviteFriendActivity activity;
    /**
     * title, desc, link and thumb_img feed every share in onClick. Each is written by initData and
     * written again by parseShareContent when the server answers, so whichever writes last wins.
     */
    String title;
    String desc;// 内容
    String link;
    String thumb_img;
    String tagName;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        // The layout must be set before ButterKnife.bind, because binding looks up each required
        // id in it and throws when one is missing.
        setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        activity = this;
    }


    @Override
    public void findViews() {

        // Configures the inherited builder with a back control and the screen title, then builds
        // it.
        builder.setShowBack(true).setTitle("邀请好友").build();
    }


    @Override
    public void initData() {
        // These are defaults until a parsed server response replaces them. thumb_img is a remote
        // image address that is passed to UMImage for each share.
        title = activity.getString(R.string.share_title);
        desc = activity.getString(R.string.share_content);
        link = activity.getString(R.string.share_url);
        thumb_img = "http://static.example/img/iphone-white-red.png";
        tagName = "品味生活";

    }

    @Override
    public void setListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The request starts after super.onCreate returns, and its result arrives through the
        // callback rather than as a return value.
        getShareContent();
    }

    @OnClick({

            R.id.ll_nav_back,
            R.id.ll_shareto_wx,
            R.id.ll_shareto_pyq,
            R.id.ll_shareto_qq,
            R.id.ll_shareto_wb

    })
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The four share cases differ only in the SHARE_MEDIA
        // platform: WEIXIN, WEIXIN_CIRCLE, QQ and SINA.
        switch (view.getId()) {

            case R.id.ll_nav_back://返回键
                finish();
                break;
            case R.id.ll_shareto_wx:

                // A new UMImage is built on each click from the current thumb_img, so an image
                // address received from the server is picked up here.
                UMImage image = new UMImage(InviteFriendActivity.this, thumb_img);
                new ShareAction(InviteFriendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(desc)
                        .withTargetUrl(link).withMedia(image)
                        .share();

                break;

            case R.id.ll_shareto_pyq:
                // Same flow as the WEIXIN case but targeting WEIXIN_CIRCLE. A change to the shared
                // content has to be repeated in all four cases.
                UMImage image2 = new UMImage(InviteFriendActivity.this, thumb_img);
                new ShareAction(InviteFriendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(desc)
                        .withTargetUrl(link).withMedia(image2)
                        .share();
                break;
            case R.id.ll_shareto_qq:
                // Same flow, targeting QQ.
                UMImage image3 = new UMImage(InviteFriendActivity.this, thumb_img);
                new ShareAction(InviteFriendActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(desc)
                        .withTargetUrl(link).withMedia(image3)
                        .share();
                break;
            case R.id.ll_shareto_wb:
                // Same flow, targeting SINA.
                UMImage image4 = new UMImage(InviteFriendActivity.this, thumb_img);
                new ShareAction(InviteFriendActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(InviteFriendActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .withTitle(title)
                        .withText(desc)
                        .withTargetUrl(link).withMedia(image4)
                        .share();
                break;

        }
    }
    void getShareContent() {
        // The category parameter is appended directly to SHARE_PATH, so SHARE_PATH must already
        // end where a query parameter can follow.
        final String path = ApiConfig.SHARE_PATH + "cate_id=1";
        HttpClient2.request(path, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String, so the request must deliver the raw body text
                // rather than a parsed object.
                String shareString = (String) result;
                parseShareContent(shareString);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HttpException with code 400 shows the server's msg field, other HTTP codes
                // show no toast, and any other throwable shows a generic network message. The
                // stack trace is printed in every case. For example, a 400 body of {"msg":"x"}
                // toasts x, while a 500 toasts nothing.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int errorCode = httpEx.getCode();
                    if (errorCode == 400) {
                        try {
                            String result = httpEx.getResult();
                            JSONObject json = new JSONObject(result);
                            ToastUtil.show(InviteFriendActivity.this, json.getString("msg"));
                        } catch (Exception e) {
                            // If the 400 body is not JSON or has no msg, the raw body text is
                            // shown instead.
                            ex.printStackTrace();

                            ToastUtil.show(InviteFriendActivity.this, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(InviteFriendActivity.this, "网络异常");
                }
                ex.printStackTrace();
            }

            // Parses the body with Gson into ShareProductBean and overwrites all five share fields
            // from it.
            public void parseShareContent(String result) {


                LogUtil.log("获取数据fuck-subimit->", result);
                // Malformed JSON, or an empty body for which Gson yields null so the first getter
                // throws, is caught before any field is written, so the earlier values stay in
                // place.
                try {
                    Gson gson = new Gson();
                    ShareProductBean shareProductBean = gson.fromJson(result, ShareProductBean.class);

                    title = shareProductBean.getTitle();
                    desc = shareProductBean.getDesc();
                    link = shareProductBean.getLink();
                    thumb_img = shareProductBean.getThumb_img();
                    tagName = shareProductBean.getTag_name();

                } catch (Exception e) {


                    e.printStackTrace();
                }


            }

            // Cancellation and completion need no work here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish a share that opened another screen and
        // then call the listener set in onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
