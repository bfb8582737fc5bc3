/*
 * Shows a bottom-sheet cashier panel inside a given parent ViewGroup. The constructor inflates a
 * full-size popup, fills its content container with the cashier layout, and routes clicks from
 * every payment row, the confirm view and the top-up view to this object's onClick. setPayMethods
 * builds the row list from server codes and fixes the starting choice. onClick swaps the check
 * icons and records the code in selectedMethod, which confirm hands to the listener before
 * dismissing. show attaches the popup and plays the enter animation, while dismiss plays the exit
 * animation and detaches it in onDismissed. A one-second Handler loop counts down the payment
 * window.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.NewCashierActivity;
import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.pickview.listener.OnPickViewDismissListener;
import com.selrorix.android.apps.customer.pickview.utils.PickViewAnimHelper;

import java.util.List;

public class PaymentPickView implements View.OnClickListener {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    private ViewGroup parentView;
    private Context context;
    protected ViewGroup contentContainer;
    private ViewGroup popupView;
    public RelativeLayout cardRow, balanceRow, walletRow, alipayRow, wechatRow, unionRow, merchantsRow;
    public TextView cardLabel, balanceLabel, walletLabel, alipayLabel, wechatLabel, unionLabel, merchantsLabel, confirmButton, amountText, countDownText, rechargeText;
    /**
     * Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, so
     * the cashier content hugs the bottom of the full-screen popup.
     */
    private final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(-1, -2, 80);
    /**
     * show sets this before the view is attached, and only onDismissed clears it.
     */
    private boolean isShowing;
    /**
     * While true, further dismiss calls are ignored; onDismissed clears it so a later dismiss can
     * run again.
     */
    private boolean isDismissing;
    private Animation exitAnimation;
    private Animation enterAnimation;

    /**
     * Passed to PickViewAnimHelper to pick the animation resources. It is read only while the
     * constructor builds the animations, so changing it afterwards has no effect.
     */
    private int gravity = 80;
    View cashierView;
    public ImageView cardIcon, balanceIcon, walletIcon, alipayIcon, wechatIcon, unionIcon, merchantsIcon;
    public ImageView cardCheck, balanceCheck, walletCheck, alipayCheck, wechatCheck, unionCheck, merchantsCheck;
    public LinearLayout payMethodsContainer;
    private OnPickViewDismissListener dismissListener;
    OnPaymentSelectedListener paymentListener;
    /**
     * Holds the code sent to the listener on confirm. setPayMethods resets it to "BALANCE" when a
     * balance row was added, and otherwise to the first listed row.
     */
    public String selectedMethod = "BALANCE";
    /**
     * Seconds left in the payment window. startCountDown sets it and each tick of the countdown
     * task decrements it.
     */
    public long remainingSeconds;
    /**
     * new Handler() binds to the Looper of the constructing thread. The countdown task edits views
     * and finishes the activity, so that thread must be the UI thread.
     */
    Handler handler = new Handler();


    /**
     * Order matters: inflateLayout assigns every view field that the animations, the hook and all
     * later methods rely on. onViewInit is an empty hook a subclass can override.
     */
    public PaymentPickView(Context context, ViewGroup parentView) {
        this.parentView = parentView;
        this.context = context;
        this.inflateLayout();
        this.initAnimations();
        this.onViewInit();
    }

    protected void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The parent is given so its layout params are generated, but attachToRoot is false. The
        // popup joins the parent only in show.
        this.popupView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, this.parentView, false);
        this.popupView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.contentContainer = (ViewGroup) this.popupView.findViewById(R.id.content_container);
        this.contentContainer.setLayoutParams(this.contentLayoutParams);
        // With a non-null root and no attach flag, inflate attaches the layout and returns the
        // root, so cashierView is the content container itself. Making it clickable lets it
        // consume touches on the sheet, so they don't fall through to the outer container's
        // dismiss-on-touch listener.
        cashierView = inflater.inflate(R.layout.cashier_layout, contentContainer);
        cashierView.setClickable(true);
        findViews();
    }

    /**
     * 传入支付方式的监听
     **/
    public PaymentPickView setPaymentListener(OnPaymentSelectedListener listener) {
        paymentListener = listener;
        return this;
    }

    /**
     * 需要支付的金额
     **/
    public void setAmountText(String amountText) {
        // The caller passes only the figure; the label and currency sign are prefixed here.
        this.amountText.setText("实付金额：￥" + amountText);
    }

    /**
     * 设置支付剩余时间
     *
     * @param serverTimeStamp 服务的当前时间
     * @param createOrderTime 订单创建时间
     */
    public void startCountDown(long serverTimeStamp, long createOrderTime) {
        // The window is 30 minutes (1800 s) minus the time already elapsed, treating both
        // arguments as seconds. For example, server 1000 and created 400 give 1800 − 600 = 1200 s.
        remainingSeconds = 30 * 60 - (serverTimeStamp - createOrderTime);
        // Each call posts a fresh tick task on the shared handler.
        scheduleCountDown();
    }

    /**
     * 支付定时器
     */
    private void scheduleCountDown() {
        countDownText.setVisibility(View.VISIBLE);
        Runnable task = new Runnable() {
            public void run() {
                try {
                    // The value is decremented before it is displayed. Starting from 1200, the
                    // first tick, one second later, shows 1199 as "19 分 59 秒".
                    remainingSeconds--;
                    countDownText.setText("支付剩余：" + remainingSeconds / 60 + " 分 " + remainingSeconds % 60 + " 秒");
                    // At zero or below, the expiry text replaces the countdown and the context is
                    // cast to NewCashierActivity and finished. Not reposting ends the loop, so a
                    // start value of 1 or less ends it on the first tick.
                    if (remainingSeconds <= 0) {
                        countDownText.setText("订单支付逾期");
                        ((NewCashierActivity) context).finish();
                    } else {
                        // The task reposts itself, so it keeps ticking once per second until the
                        // value reaches zero.
                        handler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                }
            }
        };
        // The first tick runs one second after the call. Until then the countdown view shows
        // whatever text the layout gives it.
        handler.postDelayed(task, 1000);
    }

    protected void initAnimations() {
        this.enterAnimation = this.createEnterAnimation();
        this.exitAnimation = this.createExitAnimation();
    }

    protected void onViewInit() {
    }

    private void showView(View view) {
        this.parentView.addView(view);
        this.contentContainer.startAnimation(this.enterAnimation);
    }

    public void show() {
        // isShowing() also checks for an existing parent, so an already attached popup is not
        // added again. addView would throw for a view that already has a parent.
        if (!this.isShowing()) {
            this.isShowing = true;
            this.showView(this.popupView);
        }
    }

    public boolean isShowing() {
        // True from show() until onDismissed runs, and also whenever the popup still has a parent.
        return this.popupView.getParent() != null || this.isShowing;
    }

    public void dismiss() {
        if (!this.isDismissing) {
            this.isDismissing = true;
            // The listener is replaced on each dismiss, so only the latest one reacts to the exit
            // animation's end.
            this.exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Removal is posted to the parent's message queue, so it runs after the
                    // animation callback returns rather than inside it.
                    PaymentPickView.this.parentView.post(new Runnable() {
                        public void run() {
                            onDismissed();
                        }
                    });
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.contentContainer.startAnimation(this.exitAnimation);
        }
    }

    /**
     * Detaches the popup and resets both flags so show() can attach it again, and only then
     * notifies the dismiss listener.
     */
    public void onDismissed() {
        this.parentView.removeView(this.popupView);
        this.isShowing = false;
        this.isDismissing = false;
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }

    }

    public Animation createEnterAnimation() {
        // The boolean selects the enter (true) or exit (false) resource for the given gravity.
        int animResId = PickViewAnimHelper.getAnimResId(this.gravity, true);
        return AnimationUtils.loadAnimation(this.context, animResId);
    }

    public Animation createExitAnimation() {
        int animResId = PickViewAnimHelper.getAnimResId(this.gravity, false);
        return AnimationUtils.loadAnimation(this.context, animResId);
    }

    public PaymentPickView setDismissListener(OnPickViewDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public PaymentPickView setOutsideTouchDismiss(boolean cancelable) {
        // The outermost container spans the whole popup. Touches that the clickable content
        // container does not consume reach this listener.
        View outmostContainer = this.popupView.findViewById(R.id.outmost_container);
        if (cancelable) {
            outmostContainer.setOnTouchListener(this.outsideTouchListener);
        } else {
            outmostContainer.setOnTouchListener(null);
        }

        return this;
    }

    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Action 0 is MotionEvent.ACTION_DOWN. Returning false leaves the event unconsumed.
            if (event.getAction() == 0) {
                PaymentPickView.this.dismiss();
            }

            return false;
        }
    };

    /**
     * 设置回调
     **/
    public void setPaymentCallback(OnPaymentSelectedListener listener) {
        // Writes the same field as setPaymentListener, so whichever is called last wins. Unlike
        // setPaymentListener, it does not return this for chaining.
        paymentListener = listener;
    }

    public interface OnPaymentSelectedListener {
        void onPaymentSelected(String paymentMethod);
    }


    /**
     * 支付方式列表
     **/
    public void setPayMethods(int payMethodsSize, final List<SupportedPaymentMethodsBean> list) {
        // The same row view objects are re-added on every call. Clearing first keeps old rows from
        // lingering and frees each row of its parent before it is added again.
        payMethodsContainer.removeAllViews();
        // payMethodsSize must not exceed list.size(), or list.get throws. Null or unrecognised
        // codes add no row.
        for (int i = 0; i < payMethodsSize; i++) {
            String method = list.get(i).getCode();
            // Only the first entry gets its row clicked to select it. The merchants row does not
            // get clicked, it is only made visible. The check icons and selectedMethod set at the
            // end of the method override this selection.
            if (i == 0) {
                if (method != null && method.equals("BYCARD")) {
                    payMethodsContainer.addView(cardRow);
                    cardRow.performClick();
                    // Skips the general branches below, so the first entry's row is added only
                    // once.
                    continue;
                } else if (method != null && method.equals("BALANCE")) {
                    //默认选中余额支付信息
                    payMethodsContainer.addView(balanceRow, 0);
                    balanceRow.performClick();
                    continue;
                } else if (method != null && method.equals("WALLET")) {
                    payMethodsContainer.addView(walletRow);
                    walletRow.performClick();
                    continue;
                } else if (method != null && method.equals("ALIPAY")) {
                    payMethodsContainer.addView(alipayRow);
                    alipayRow.performClick();
                    continue;
                } else if (method != null && method.equals("WXPAY")) {
                    payMethodsContainer.addView(wechatRow);
                    wechatRow.performClick();
                    continue;
                } else if (method != null && method.equals("UNIONPAY")) {
                    payMethodsContainer.addView(unionRow);
                    unionRow.performClick();
                    continue;
                } else if (method != null && method.equals("MERCHANTSPAY")) {
                    payMethodsContainer.addView(merchantsRow);
                    // A merchants row listed first is only shown, not clicked, so it is not
                    // checked here. The fallback at the end of the method can still select it.
                    merchantsRow.setVisibility(View.VISIBLE);
                    continue;
                }
            }
            // For entries after the first, rows are only added and shown, with no click, so the
            // check icons stay as they were. A code listed twice would add the same row view
            // twice, which addView rejects with an exception.
            if (method != null && method.equals("BYCARD")) {
                payMethodsContainer.addView(cardRow);
                cardRow.setVisibility(View.VISIBLE);
            }
            if (method != null && method.equals("BALANCE")) {
                // Balance is inserted at index 0, so it heads the list wherever it appears among
                // the codes.
                payMethodsContainer.addView(balanceRow, 0);
                balanceRow.setVisibility(View.VISIBLE);
            }
            if (method != null && method.equals("WALLET")) {
                payMethodsContainer.addView(walletRow);
                walletRow.setVisibility(View.VISIBLE);
            }
            if (method != null && method.equals("ALIPAY")) {
                payMethodsContainer.addView(alipayRow);
                alipayRow.setVisibility(View.VISIBLE);
            }
            if (method != null && method.equals("WXPAY")) {
                payMethodsContainer.addView(wechatRow);
                wechatRow.setVisibility(View.VISIBLE);
            }
            if (method != null && method.equals("UNIONPAY")) {
                payMethodsContainer.addView(unionRow);
                unionRow.setVisibility(View.VISIBLE);
            }
            if (method != null && method.equals("MERCHANTSPAY")) {
                payMethodsContainer.addView(merchantsRow);
                merchantsRow.setVisibility(View.VISIBLE);
            }
        }
        // After the loop the selection is forced to balance when it is offered, both the icons
        // and the code. Otherwise the first listed row is selected.
        if (balanceRow.getParent() == payMethodsContainer) {
            cardCheck.setImageResource(R.mipmap.btn_moren_default);
            balanceCheck.setImageResource(R.mipmap.btn_moren_selc);
            walletCheck.setImageResource(R.mipmap.btn_moren_default);
            alipayCheck.setImageResource(R.mipmap.btn_moren_default);
            wechatCheck.setImageResource(R.mipmap.btn_moren_default);
            unionCheck.setImageResource(R.mipmap.btn_moren_default);
            merchantsCheck.setImageResource(R.mipmap.btn_moren_default);
            selectedMethod = "BALANCE";//默认选中余额支付
        } else if (payMethodsContainer.getChildCount() > 0) {
            // For codes [MERCHANTSPAY, WXPAY], the merchants row sits at index 0 and is clicked
            // here, so selectedMethod becomes MERCHANTSPAY. An empty list selects nothing, and
            // selectedMethod keeps its previous value.
            payMethodsContainer.getChildAt(0).performClick();
        }
    }

    /**
     * 控件的点击事件
     */
    @Override
    public void onClick(View v) {
        // Each payment-row case marks its own check image as selected and the other six as
        // default, then stores the code that confirm will report. The view id decides the case.
        switch (v.getId()) {
            case R.id.rl_lrlpk://卡支付
                cardCheck.setImageResource(R.mipmap.btn_moren_selc);
                balanceCheck.setImageResource(R.mipmap.btn_moren_default);
                walletCheck.setImageResource(R.mipmap.btn_moren_default);
                alipayCheck.setImageResource(R.mipmap.btn_moren_default);
                wechatCheck.setImageResource(R.mipmap.btn_moren_default);
                unionCheck.setImageResource(R.mipmap.btn_moren_default);
                merchantsCheck.setImageResource(R.mipmap.btn_moren_default);
                selectedMethod = "BYCARD";
                break;
            case R.id.rl_lrqb_pay_ye://余额支付
                cardCheck.setImageResource(R.mipmap.btn_moren_default);
                balanceCheck.setImageResource(R.mipmap.btn_moren_selc);
                walletCheck.setImageResource(R.mipmap.btn_moren_default);
                alipayCheck.setImageResource(R.mipmap.btn_moren_default);
                wechatCheck.setImageResource(R.mipmap.btn_moren_default);
                unionCheck.setImageResource(R.mipmap.btn_moren_default);
                merchantsCheck.setImageResource(R.mipmap.btn_moren_default);
                selectedMethod = "BALANCE";
                break;
            case R.id.rl_lrqb_pay: //钱包支付
                cardCheck.setImageResource(R.mipmap.btn_moren_default);
                balanceCheck.setImageResource(R.mipmap.btn_moren_default);
                walletCheck.setImageResource(R.mipmap.btn_moren_selc);
                alipayCheck.setImageResource(R.mipmap.btn_moren_default);
                wechatCheck.setImageResource(R.mipmap.btn_moren_default);
                unionCheck.setImageResource(R.mipmap.btn_moren_default);
                merchantsCheck.setImageResource(R.mipmap.btn_moren_default);
                selectedMethod = "WALLET";
                break;
            case R.id.rl_ali_apy://支付宝支付
                cardCheck.setImageResource(R.mipmap.btn_moren_default);
                balanceCheck.setImageResource(R.mipmap.btn_moren_default);
                walletCheck.setImageResource(R.mipmap.btn_moren_default);
                alipayCheck.setImageResource(R.mipmap.btn_moren_selc);
                wechatCheck.setImageResource(R.mipmap.btn_moren_default);
                unionCheck.setImageResource(R.mipmap.btn_moren_default);
                merchantsCheck.setImageResource(R.mipmap.btn_moren_default);
                selectedMethod = "ALIPAY";
                break;
            case R.id.rl_wx_pay: //微信支付
                cardCheck.setImageResource(R.mipmap.btn_moren_default);
                balanceCheck.setImageResource(R.mipmap.btn_moren_default);
                walletCheck.setImageResource(R.mipmap.btn_moren_default);
                alipayCheck.setImageResource(R.mipmap.btn_moren_default);
                wechatCheck.setImageResource(R.mipmap.btn_moren_selc);
                unionCheck.setImageResource(R.mipmap.btn_moren_default);
                merchantsCheck.setImageResource(R.mipmap.btn_moren_default);
                selectedMethod = "WXPAY";
                break;
            case R.id.rl_unition_pay: //银联支付
                cardCheck.setImageResource(R.mipmap.btn_moren_default);
                balanceCheck.setImageResource(R.mipmap.btn_moren_default);
                walletCheck.setImageResource(R.mipmap.btn_moren_default);
                alipayCheck.setImageResource(R.mipmap.btn_moren_default);
                wechatCheck.setImageResource(R.mipmap.btn_moren_default);
                unionCheck.setImageResource(R.mipmap.btn_moren_selc);
                merchantsCheck.setImageResource(R.mipmap.btn_moren_default);
                selectedMethod = "UNIONPAY";
                break;
            case R.id.rl_ywt_pay: //商户支付
                cardCheck.setImageResource(R.mipmap.btn_moren_default);
                balanceCheck.setImageResource(R.mipmap.btn_moren_default);
                walletCheck.setImageResource(R.mipmap.btn_moren_default);
                alipayCheck.setImageResource(R.mipmap.btn_moren_default);
                wechatCheck.setImageResource(R.mipmap.btn_moren_default);
                unionCheck.setImageResource(R.mipmap.btn_moren_default);
                merchantsCheck.setImageResource(R.mipmap.btn_moren_selc);
                selectedMethod = "MERCHANTSPAY";
                break;
            case R.id.confirm:
                if (paymentListener != null) {
                    // Sends whatever code the row clicks or setPayMethods last stored. The sheet
                    // is dismissed even when no listener is set.
                    paymentListener.onPaymentSelected(selectedMethod);
                }
                dismiss();
                break;

            case R.id.lr_balance: //余额充值
                // Opens the top-up page with url and title extras. The sheet stays open while that
                // page is shown.
                context.startActivity(new Intent(context, WebActivity.class).putExtra("url", ApiConfig.TOPUP_V6_URL).putExtra("title_str", "充值"));
                break;
        }
    }

    //查找ID
    private void findViews() {
        // Each payment row has four views: an icon, a label, a check image, and the clickable
        // RelativeLayout whose id is a case key in onClick.
        cardIcon = (ImageView) findView(R.id.imageView_lrlpk);
        cardLabel = (TextView) findView(R.id.textView_lrlpk);
        cardCheck = (ImageView) findView(R.id.checkBox_lrlpk);
        cardRow = (RelativeLayout) findView(R.id.rl_lrlpk);

        balanceIcon = (ImageView) findView(R.id.imageView_lrQB_ye);
        balanceLabel = (TextView) findView(R.id.textView_lrQB_ye);
        balanceCheck = (ImageView) findView(R.id.checkBox_lrQB_ye);
        balanceRow = (RelativeLayout) findView(R.id.rl_lrqb_pay_ye);


        walletIcon = (ImageView) findView(R.id.imageView_lrQB);
        walletLabel = (TextView) findView(R.id.textView_lrQB);
        walletCheck = (ImageView) findView(R.id.checkBox_lrQB);
        walletRow = (RelativeLayout) findView(R.id.rl_lrqb_pay);

        alipayIcon = (ImageView) findView(R.id.imageView_lrZFB);
        alipayLabel = (TextView) findView(R.id.textView_lrZFB);
        alipayCheck = (ImageView) findView(R.id.checkBox_lrZFB);
        alipayRow = (RelativeLayout) findView(R.id.rl_ali_apy);


        wechatIcon = (ImageView) findView(R.id.imageView_lrWX);
        wechatLabel = (TextView) findView(R.id.textView_lrWX);
        wechatCheck = (ImageView) findView(R.id.checkBox_lrWX);
        wechatRow = (RelativeLayout) findView(R.id.rl_wx_pay);

        unionIcon = (ImageView) findView(R.id.imageView_lrYL);
        unionLabel = (TextView) findView(R.id.textView_lrYL);
        unionCheck = (ImageView) findView(R.id.checkBox_lrlrYL);
        unionRow = (RelativeLayout) findView(R.id.rl_unition_pay);

        merchantsIcon = (ImageView) findView(R.id.imageView_lrYWT);
        merchantsLabel = (TextView) findView(R.id.textView_lrYWT);
        merchantsCheck = (ImageView) findView(R.id.checkBox_lrYWT);
        merchantsRow = (RelativeLayout) findView(R.id.rl_ywt_pay);


        payMethodsContainer = (LinearLayout) findView(R.id.ll_pay_methods);
        confirmButton = (TextView) findView(R.id.confirm);
        amountText = (TextView) findView(R.id.money);
        countDownText = (TextView) findView(R.id.pay_count_down);
        rechargeText = (TextView) findView(R.id.lr_balance);//充值按钮


        //设置点击事件
        cardRow.setOnClickListener(this);
        balanceRow.setOnClickListener(this);
        walletRow.setOnClickListener(this);
        alipayRow.setOnClickListener(this);
        wechatRow.setOnClickListener(this);
        unionRow.setOnClickListener(this);//银联
        merchantsRow.setOnClickListener(this);

        // The confirm and top-up views share this object's onClick with the rows and are told
        // apart by view id.
        confirmButton.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
    }

    /**
     * Looks only inside the inflated cashier content, not the whole popup.
     */
    private View findView(int viewId) {
        return cashierView.findViewById(viewId);
    }

}
