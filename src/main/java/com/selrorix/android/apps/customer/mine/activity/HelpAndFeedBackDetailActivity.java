/*
 * Shows one FAQ entry passed in the launching intent, lets a logged-in user rate it as useful or
 * not, and offers a phone line and an in-app customer service chat. initData fills the question
 * and renders the HTML answer, using this activity as the image getter. As a result, each img tag
 * gets a placeholder that ImageLoadTask later fills with the downloaded bitmap. A rating click
 * posts to the FAQ rating endpoint, and on a success reply setUseful recolors both buttons through
 * setButtonColor and disables them. startHelpQIYU opens the Unicorn service screen, routed to a
 * staff id when getHelpId has stored one in mHelp.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.TipsToast;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.mine.bean.FaqBean;
import com.selrorix.android.apps.customer.mine.bean.HelpIdBean;
import com.selrorix.android.apps.customer.view.DrawableColorHelper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Implements Html.ImageGetter so initData can hand this activity to Html.fromHtml.
 */
public class HelpAndFeedBackDetailActivity extends FKBaseActivity implements Html.ImageGetter {

    @Bind(R.id.tv_Q)
    TextView tvQ;
    @Bind(R.id.tv_A)
    TextView tvA;
    @Bind(R.id.ll_useful)
    LinearLayout llUseful;
    @Bind(R.id.ll_unuseful)
    LinearLayout llUnuseful;
    @Bind(R.id.tv_connect_kefu)
    TextView tvConnectKefu;
    @Bind(R.id.img_useful)
    ImageView imgUseful;
    @Bind(R.id.img_unuseful)
    ImageView imgUnuseful;
    @Bind(R.id.tv_useful)
    TextView tvUseful;
    @Bind(R.id.tv_unuseful)
    TextView tvUnuseful;
    @Bind(R.id.tv_as_note)
    TextView tvAsNote;
    /**
     * Read from the "mfaqs" extra in initData; its question and answer fill the screen and its id
     * is sent with each rating.
     */
    public FaqBean.faqs mFaqs;
    /**
     * Same object as this; the anonymous HTTP callbacks use it as the toast context.
     */
    HelpAndFeedBackDetailActivity activity;
    /**
     * ARGB colors for the idle and the chosen rating state; setUseful picks between them.
     */
    public static final int grayColor = 0xffaaaaaa;
    public static final int blueColor = 0xff8293dd;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.ll_call_kefu)
    LinearLayout llCallKefu;

    /**
     * Stays null until getHelpId parses a reply; startHelpQIYU then routes the chat to its staff
     * id.
     */
    public HelpIdBean mHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This extra marks a launch from a service notification, so the chat is reopened and this
        // screen closes instead of showing an FAQ. Replacing the intent removes the extra from
        // later getIntent calls.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            startHelpQIYU();
            setIntent(new Intent());
            finish();
        }
    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.item_list_faq);
        // Binding has to follow setContentView, because the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        activity = this;

    }

    @Override
    public void findViews() {
        builder.setShowBack(true).setTitle("客户服务").build();
    }

    @Override
    public void setListeners() {
    }

    /**
     * Created lazily by setButtonColor's index-0 branch and reused by its other branch.
     */
    DrawableColorHelper drawableColorChange;

    @Override
    public void initData() {
        mFaqs = (FaqBean.faqs) getIntent().getSerializableExtra("mfaqs");
        tvQ.setText(mFaqs.getQuestion());
        tvA.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvA.setMovementMethod(LinkMovementMethod.getInstance());
        // Passing this as the ImageGetter makes every img tag in the answer call getDrawable while
        // the HTML is parsed.
        tvA.setText(Html.fromHtml(mFaqs.getAnswer(), this, null));
        tvConnectKefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Both rating buttons start gray and enabled until a rating succeeds.
        setUseful(1);

    }

    /**
     * Asks the service endpoint for a staff id matching title and the stored phone. The chat then
     * opens on a reply, a parse failure or an error alike; only a cancelled request opens nothing.
     */
    public void getHelpId(String title) {
        String getHelpIdUrl = ApiConfig.CUSTOMER_SERVICE_PATH
                + "fromTitle=" + title + "&deviceType=Android&uid=" + AppPrefs.getInstance(this).getUserPhone();
        HttpClient2.request(getHelpIdUrl, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                parseHelpId((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                startHelpQIYU();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseHelpId(String result) {
                LogUtil.debug("获取数据", result);
                try {
                    Gson gson = new Gson();
                    // If fromJson throws, mHelp keeps its previous value, so the chat opens
                    // without new staff routing.
                    mHelp = gson.fromJson(result, HelpIdBean.class);
                    startHelpQIYU();
                } catch (Exception e) {
                    startHelpQIYU();
                    LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
                }
            }
        });
    }

    public void startHelpQIYU() {
        String phone = AppPrefs.getInstance(this).getUserPhone();
        // A null or empty stored phone is replaced by a visitor label as the user identifier
        // passed to the chat.
        if (phone == null || "".equals(phone)) {
            phone = "游客";
        }
        ConsultSource source = new ConsultSource(
                "示例平台", "客户服务", phone);
        try {
            // Without a parsed staff-id reply, the source keeps its default staff routing.
            if (mHelp != null) {
                source.staffId = mHelp.getStaffId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Unicorn.openServiceActivity(this, "示例平台", source);
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returns a placeholder at once: level 0 holds the launcher icon at its intrinsic size.
        // The download started below later adds level 1 to this same object.
        LevelListDrawable drawable = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        drawable.addLevel(0, 0, empty);
        drawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        new ImageLoadTask().execute(source, drawable);
        return drawable;
    }

    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable levelDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // params[0] is the image URL and params[1] the placeholder, in the order getDrawable
            // passes them to execute.
            String source = (String) params[0];
            // Kept in a field because onPostExecute receives only the bitmap.
            levelDrawable = (LevelListDrawable) params[1];
            Log.d("tag", "doInBackground " + source);
            try {
                InputStream is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e){
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any load failure returns null, which leaves the placeholder icon shown.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d("tag", "onPostExecute drawable " + levelDrawable);
            Log.d("tag", "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                levelDrawable.addLevel(1, 1, d);
                // Bounds switch from the icon's size to the bitmap's; for a 640 by 320 image they
                // become 0, 0, 640, 320.
                levelDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                levelDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out the answer with the new
                // image bounds instead of the placeholder's.
                CharSequence t = tvA.getText();
                tvA.setText(t);
            }
        }
    }

    @OnClick({R.id.ll_useful, R.id.ll_unuseful, R.id.tv_connect_kefu})
    public void onViewClicked(View view) {
        // Rating needs a login; without one, both rows open the login screen and nothing is sent.
        switch (view.getId()) {
            case R.id.ll_useful:
                if (isLogin()) {
                    setFeedBackRes(true);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_unuseful:
                if (isLogin()) {
                    setFeedBackRes(false);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_connect_kefu:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "4001234567"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }


    private void setFeedBackRes(final boolean isUseful) {
        // isUseful is appended as the text true or false, e.g. id=12&helpful=true.
        String setFeedBackUrl = ApiConfig.FAQ_RATING_PATH + "id=" + mFaqs.getId() + "&helpful=" + isUseful;
        HttpClient2.request(setFeedBackUrl, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleFeedBackResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HttpException with status 400 shows server text: the msg field of its
                // JSON body, or the raw body when that does not parse. Other status codes show
                // nothing, and non-HTTP errors show a generic network message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jObj = new JSONObject(httpEx.getResult());
                            ToastUtil.show(activity, jObj.getString("msg"));
                        } catch (Exception otherException) {
                            ex.printStackTrace();
                            ToastUtil.show(activity, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(activity, "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleFeedBackResponse(String result) {
                LogUtil.debug("获取数据", result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    // optBoolean yields false for a missing or non-boolean field, so such replies
                    // change nothing on screen.
                    boolean success = jObj.optBoolean("success");
                    if (success) {
                        TipsToast.makeTips(HelpAndFeedBackDetailActivity.this,
                                getResources().getDrawable(R.mipmap.icon_feedback_suc),
                                "反馈成功", 1000).show();
                        // States 3 and 4 turn the chosen button blue and disable both rows, so no
                        // second rating can be sent from this screen.
                        if (isUseful) {
                            setUseful(3);
                        } else {
                            setUseful(4);
                        }

                    }
                } catch (Exception e) {
                    LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
                }
            }
        });
    }


    /**
     * Any type outside 1 to 4 changes nothing. Only 3 and 4 disable the rows, and nothing in this
     * class enables them again.
     */
    public void setUseful(int type) {
        //1表示都为灰色 2表示都为蓝色 3表示有用已选择 4表示无用已选择
        if (type == 1) {
            setButtonColor(grayColor, 0);
            setButtonColor(grayColor, 1);
        } else if (type == 2) {
            setButtonColor(blueColor, 0);
            setButtonColor(blueColor, 1);
        } else if (type == 3) {
            //选了有用的
            setButtonColor(blueColor, 0);
            setButtonColor(grayColor, 1);
            llUseful.setEnabled(false);
            llUnuseful.setEnabled(false);

        } else if (type == 4) {
            //选了无用的
            setButtonColor(grayColor, 0);
            setButtonColor(blueColor, 1);
            llUseful.setEnabled(false);
            llUnuseful.setEnabled(false);
        }
    }

    /**
     * The last tinted icons set on the two image views.
     */
    Drawable uesefulDrawable;
    Drawable unusefulDrawable;

    /**
     * i selects the button: 0 tints the useful icon and label, and any other value tints the
     * unuseful pair. Only branch 0 creates the helper, so an index-0 call must come first; every
     * case in setUseful makes it first.
     */
    public void setButtonColor(final int color, int i) {
        if (i == 0) {
            if (drawableColorChange == null) {
                drawableColorChange = new DrawableColorHelper(this);
            }
            drawableColorChange.setDrawableRes(R.mipmap.img_useful);
            drawableColorChange.setColor(Integer.valueOf(color));
            uesefulDrawable = drawableColorChange.getColoredDrawable();
            imgUseful.setImageDrawable(uesefulDrawable);
            tvUseful.setTextColor(color);
        } else {
            drawableColorChange.setDrawableRes(R.mipmap.img_unuseful);
            drawableColorChange.setColor(Integer.valueOf(color));
            unusefulDrawable = drawableColorChange.getColoredDrawable();
            imgUnuseful.setImageDrawable(unusefulDrawable);
            tvUnuseful.setTextColor(color);
        }
    }
}
