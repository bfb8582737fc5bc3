/*
 * Lets a customer pick a service SKU and a quantity, then opens NewBookServiceActivity with that
 * choice. dealLogicBeforeFindView inflates the layout and binds the views, and initData needs
 * those bound views. initData reads the ServiceItemIntro from the intent and, based on the isPM
 * extra, sets up one of two modes: a typed number in numberPm, or the NumberChooseView stepper.
 * For the 小时 unit, the stepper gets its maximum from a time-slot request. The style grid, the text
 * watcher and the stepper listener all write the shared positionId, min and selectNum, and onClick
 * reads them to validate and launch the booking.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.bespeak.adapter.ServiceStyleGridAdapter;
import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.bespeak.view.DefaultAddressView;
import com.selrorix.android.apps.customer.bespeak.view.NumberChooseView;
import com.selrorix.android.apps.customer.bespeak.view.ServiceTimeLengthDialog;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemIntro;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class IMBespeakActivity extends FKBaseActivity {
    @Bind(R.id.topbar)
    View topbar;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.backAll)
    LinearLayout backAll;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;

    @Bind(R.id.devide_line)
    View devideLine;
    @Bind(R.id.time_proposal)
    LinearLayout timeProposal;
    @Bind(R.id.start_standard)
    TextView startStandard;
    @Bind(R.id.gridview)
    GridView gridview;
    @Bind(R.id.service_time_number_choose)
    NumberChooseView serviceTimeNumberChoose;
    @Bind(R.id.service_time_number_choose_text)
    TextView serviceTimeNumberChooseText;
    @Bind(R.id.service_time_length_layout)
    LinearLayout serviceTimeLengthLayout;
    @Bind(R.id.service_number_layout)
    LinearLayout serviceNumberLayout;
    @Bind(R.id.total_price)
    TextView totalPrice;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.content_layout)
    RelativeLayout contentLayout;
    @Bind(R.id.number_pm)
    EditText numberPm;
    @Bind(R.id.number_unit)
    TextView numberUnit;
    @Bind(R.id.default_address_view)
    DefaultAddressView defaultAddressView;
    @Bind(R.id.unit_price)
    TextView unitPrice;

    /**
     * Read from the "info" extra in initData; every price, unit and SKU lookup below goes through
     * it, so it must be set before any listener runs.
     */
    ServiceItemIntro serviceItemIntro;
    Context context;

    /**
     * Filled asynchronously by getTimeDateUrl and replaced with a fresh empty list at each
     * request.
     */
    List<ServiceTimeBean.TimeslotsBean> timeslotsBeanList;

    ServiceStyleGridAdapter serviceStyleGridAdapter;
    /**
     * Index of the selected entry in serviceItemIntro's SKU entries; it starts at 0 and changes
     * only when a grid style is picked.
     */
    int positionId = 0;
    /**
     * Quantity sent to the booking screen; initData and the style listener raise it to at least
     * min, but the watcher and stepper can set other values, and onClick checks them.
     */
    int selectNum = 1;
    /**
     * Lower bound checked on confirm; an entry min of 0 is turned into 1 wherever it is read.
     */
    int min = 0;

    @Override
    public void dealLogicBeforeFindView() {
        context = this;
        setFullScreen(false);
        setContentView(R.layout.activity_imbespeak);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        FKApplication.undesBuylist.add(this);
        // On KitKat and later the topbar placeholder is sized to the system status bar height,
        // read from the platform dimen resource; if that resource is missing the height stays 0
        // and the placeholder collapses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int result = 0;
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            findViewById(R.id.topbar).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, result));
        }
    }

    @Override
    public void findViews() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {

        ServiceItemIntro.SkusBean.EntriesBean entriesBean = null;

        // The extra defaults to true, so an intent without isPM takes the typed-quantity mode.
        if (getIntent().getBooleanExtra("isPM", true)) {
            serviceItemIntro = (ServiceItemIntro) getIntent().getSerializableExtra("info");
            // This mode reads the entry at positionId without a size check, so it needs at least
            // one SKU entry.
            entriesBean = serviceItemIntro.getSkus().getEntries().get(positionId);
            timeProposal.setVisibility(View.GONE);
            startStandard.setVisibility(View.VISIBLE);
            serviceTimeLengthLayout.setVisibility(View.GONE);
            serviceNumberLayout.setVisibility(View.VISIBLE);
            // Example: min 0 and default 3 give min 1 and selectNum 3; min 5 and default 2 give
            // selectNum 5 and the field shows 5, so the start value is never below min.
            min = entriesBean.getMin() == 0 ? 1 : entriesBean.getMin();
            selectNum = min;

            int initial = entriesBean.getDefault_val();

            if (initial <= selectNum) {
                initial = selectNum;
            } else {
                selectNum = initial;
            }
            // The text is set before the watcher is attached, so this initial value is not run
            // through the 9999 cap.
            numberPm.setText("" + initial);
            numberPm.setSelection(numberPm.getText().toString().length());
            numberPm.setHint("请填写" + serviceItemIntro.getSkuUnit(positionId) + "数(整数)");

            startStandard.setText(selectNum + " " + serviceItemIntro.getSkuUnit(positionId) + "起拍");
            totalPrice.setText("￥" + serviceItemIntro.getSkus().getEntries().get(positionId).getPrice() * selectNum);
            numberUnit.setText(serviceItemIntro.getSkuUnit(positionId));
            serviceTimeNumberChooseText.setText("服务数量");

            // Only afterTextChanged acts; it keeps selectNum and the total in step with what the
            // user types.
            numberPm.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // An empty field leaves selectNum unchanged, so the total still shows the last
                // valid value. Digits beyond int range count as above 9999 and are capped.
                @Override
                public void afterTextChanged(Editable s) {

                    if (numberPm.getText().length() >= 1) {
                        int price = (int) serviceItemIntro.getSkus().getEntries().get(positionId).getPrice();
                        int number;
                        try {
                            number = Integer.parseInt(numberPm.getText().toString());
                        } catch (NumberFormatException e) {
                            number = 10000; // inputType number lets only digits in: past int range
                        }
                        // Setting the text here re-enters this watcher once; that pass parses
                        // 9999, skips this branch and settles selectNum at 9999.
                        if (number > 9999) {
                            numberPm.setText("9999");
                            number = 9999;
                        }
                        numberPm.setSelection(numberPm.getText().toString().length());
                        // Values below min, including 0, are accepted here; onClick rejects them
                        // when the user confirms.
                        selectNum = number;
                        totalPrice.setText("￥" + (serviceItemIntro.getSkus().getEntries().get(positionId).getPrice() * selectNum));
                    }
                }
            });
        } else {
            // Stepper mode: with an empty entries list, entriesBean stays null, the stepper gets
            // no min or default, and the unit price and total are left unset.
            serviceItemIntro = (ServiceItemIntro) getIntent().getSerializableExtra("info");
            timeProposal.setVisibility(View.VISIBLE);
            startStandard.setVisibility(View.GONE);
            serviceTimeLengthLayout.setVisibility(View.VISIBLE);
            serviceNumberLayout.setVisibility(View.GONE);
            if (serviceItemIntro.getSkus().getEntries().size() > 0) {
                entriesBean = serviceItemIntro.getSkus().getEntries().get(positionId);
                // Only the 小时 unit keeps the time proposal row and fetches time slots; any other
                // unit hides it and is labelled as a plain quantity.
                if (!serviceItemIntro.getSkuUnit(positionId).equals("小时")) {
                    timeProposal.setVisibility(View.GONE);
                    serviceTimeNumberChooseText.setText("服务数量");
                } else {
                    serviceTimeNumberChooseText.setText("服务时长");
                    getTimeDateUrl();
                }

                min = entriesBean.getMin() == 0 ? 1 : entriesBean.getMin();
                selectNum = min;
                // The stepper gets the same clamped min and start value as the text field, so both
                // show the same starting quantity.
                serviceTimeNumberChoose.setMin(selectNum);

                int initial = entriesBean.getDefault_val();
                if (initial <= selectNum) {
                    initial = selectNum;
                } else {
                    selectNum = initial;
                }
                serviceTimeNumberChoose.setDefault(initial);
                numberPm.setText("" + initial);
                numberPm.setSelection(numberPm.getText().toString().length());
                numberPm.setHint("请填写" + serviceItemIntro.getSkuUnit(positionId) + "数(整数)");

                serviceTimeNumberChoose.setUnit(serviceItemIntro.getSkuUnit(positionId));
                numberUnit.setText(serviceItemIntro.getSkuUnit(positionId));
                // In this mode numberPm has no watcher, so stepper changes are the only path that
                // updates selectNum and the total.
                serviceTimeNumberChoose.setOnNumberCHangeLisnstener(new NumberChooseView.OnNumberChangeListener() {
                    @Override
                    public void onNumberChanged(int selectNum) {
                        IMBespeakActivity.this.selectNum = selectNum;
                        totalPrice.setText("￥" + (serviceItemIntro.getSkus().getEntries().get(positionId).getPrice() * IMBespeakActivity.this.selectNum));
                    }
                });
            }
        }
        // setUnitPrice returns at once for a null entry, which happens when the stepper mode found
        // no entries.
        setUnitPrice(entriesBean);

        builder.setBackVisible(true).setTitle(serviceItemIntro.getTitle()).build();

        // The stepper mode sets no total above, so this is where it first appears; the null check
        // covers an empty entries list.
        if (entriesBean != null) {
            totalPrice.setText("￥" + (entriesBean.getPrice() * selectNum));
        }
        serviceStyleGridAdapter = new ServiceStyleGridAdapter(serviceItemIntro, context);
        serviceStyleGridAdapter.setOnStyleSelectedListener(new ServiceStyleGridAdapter.OnStyleSelectedListener() {
            @Override
            public void onStyleSelected(int positionId) {
                // Picking a style resets the quantity to the new entry's clamped min or default,
                // discarding any number already chosen.
                IMBespeakActivity.this.positionId = positionId;
                numberUnit.setText(serviceItemIntro.getSkuUnit(IMBespeakActivity.this.positionId));
                ServiceItemIntro.SkusBean.EntriesBean entriesBean = serviceItemIntro.getSkus().getEntries().get(IMBespeakActivity.this.positionId);

                IMBespeakActivity.this.min = entriesBean.getMin() == 0 ? 1 : entriesBean.getMin();
                IMBespeakActivity.this.selectNum = entriesBean.getMin() == 0 ? 1 : entriesBean.getMin();

                serviceTimeNumberChoose.setUnit(serviceItemIntro.getSkuUnit(IMBespeakActivity.this.positionId));
                // The stepper's min gets the clamped min before selectNum may be raised to
                // default_val below.
                serviceTimeNumberChoose.setMin(IMBespeakActivity.this.selectNum);
                int initial = entriesBean.getDefault_val();
                if (initial <= IMBespeakActivity.this.selectNum) {
                    initial = IMBespeakActivity.this.selectNum;
                } else {
                    IMBespeakActivity.this.selectNum = initial;
                }
                // In typed-quantity mode this setText fires the watcher, which parses the same
                // value back into selectNum.
                numberPm.setText("" + initial);
                numberPm.setSelection(numberPm.getText().toString().length());
                numberPm.setHint("请填写" + serviceItemIntro.getSkuUnit(IMBespeakActivity.this.positionId) + "数(整数)");
                serviceTimeNumberChoose.setDefault(initial);
                totalPrice.setText("￥" + (entriesBean.getPrice() * IMBespeakActivity.this.selectNum));
                serviceTimeNumberChoose.hideKeyboard();
                setUnitPrice(entriesBean);
            }
        });
        gridview.setAdapter(serviceStyleGridAdapter);
        updateGridView(serviceItemIntro.getSkus().getEntries().size());
    }

    /**
     * Shows the per-unit price; when list_price differs from price, the list price follows after a
     * space, greyed and struck through.
     */
    private void setUnitPrice(ServiceItemIntro.SkusBean.EntriesBean entriesBean) {
        if (entriesBean == null) {
            return;
        }
        try {
            if (entriesBean.getList_price() != entriesBean.getPrice()) {
                // current price followed by the struck-through list price
                SpannableString spannableString = new SpannableString(entriesBean.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId) + " "
                        + entriesBean.getList_price() + "元/" + serviceItemIntro.getSkuUnit(positionId));
                // startIndex is the length of the first price part, so both spans run from the
                // space to the end; if that part is 4 characters long, the spans cover index 4
                // onwards.
                int startIndex = String.valueOf(entriesBean.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId)).length();
                spannableString.setSpan(new ForegroundColorSpan(0xffcdcdcd), startIndex, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), startIndex, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                unitPrice.setText(spannableString);
            } else {
                unitPrice.setText(entriesBean.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId));
            }
        } catch (Exception e) {
            // Any exception while building the spans falls back to the plain price text.
            unitPrice.setText(entriesBean.getPrice() + "元/" + serviceItemIntro.getSkuUnit(positionId));
        }

    }

    @OnClick({R.id.time_proposal, R.id.confirm, R.id.ll_nav_back})
    public void onClick(View view) {
        // The keyboard is hidden on every handled click, back included, before the id is examined.
        serviceTimeNumberChoose.hideKeyboard();
        switch (view.getId()) {
            case R.id.time_proposal:
                ServiceTimeLengthDialog serviceTimeLengthDialog = new ServiceTimeLengthDialog(context);
                serviceTimeLengthDialog.show();
                break;
            case R.id.confirm:
                if (serviceItemIntro != null) {
                    // With min 2, a typed 1 or 0 stops here with a toast naming the entry and its
                    // minimum; the zero test also catches 0 when min itself is still 0.
                    if (selectNum < min || selectNum == 0) {
                        ServiceItemIntro.SkusBean.EntriesBean entriesBean = serviceItemIntro.getSkus().getEntries().get(positionId);
                        ToastUtil.showToast(context, entriesBean.getTitle() + "最少 " + min + " " + serviceItemIntro.getSkuUnit(positionId));
                        return;
                    }
                    Intent intent = new Intent(context, NewBookServiceActivity.class);
                    // Quantity and SKU id are passed as strings, and isHours tells the booking
                    // screen whether the unit is 小时.
                    intent.putExtra("quantity", "" + selectNum);
                    intent.putExtra("sipId", "" + serviceItemIntro.getSkus().getEntries().get(positionId).getId());
                    intent.putExtra("isHours", serviceItemIntro.getSkuUnit(positionId).equals("小时"));
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;
            case R.id.ll_nav_back:
                finish();
                break;
        }

    }

    public void updateGridView(int count) {
        // two columns: rows of 54dp with 15dp spacing between them plus 30dp padding
        int verticalNum = 0;
        // An odd count rounds up to a full row: 5 entries give 3 rows and 3*54 + 2*15 + 30 = 222
        // dp, while 0 entries give 0 rows and 15 dp.
        if (count % 2 == 0) {
            verticalNum = count / 2;
        } else {
            verticalNum = count / 2 + 1;
        }
        int height = verticalNum * 54 + 15 * (verticalNum - 1) + 30;
        // The dp height is converted to pixels and replaces whatever height the layout gave the
        // grid.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(height));
        gridview.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requests the available time slots and caps the stepper at the number of units they contain;
     * the reply arrives asynchronously, so the stepper gets this max only after onSuccess.
     */
    void getTimeDateUrl() {
        timeslotsBeanList = new ArrayList<>();
        HttpClient2.get("/v5plus/time-slots", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                parseTimeSlots(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP 400 replies get a toast, using the JSON msg field or the raw body when
                // it is not JSON; other HTTP codes show nothing, and non-HTTP errors show a
                // generic network message.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject errorJson = new JSONObject(httpEx.getResult());
                            ToastUtil.showErrorToast(context, errorJson.getString("msg"));
                        } catch (Exception jsonE) {
                            ex.printStackTrace();
                            ToastUtil.showErrorToast(context, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showErrorToast(context, "网络异常dd");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseTimeSlots(String resultString) {
                LogUtil.log("获取数据", resultString);
                Gson gson = new Gson();
                ServiceTimeBean serviceTimeBean = gson.fromJson(resultString, ServiceTimeBean.class);
                timeslotsBeanList = serviceTimeBean.getTimeslots();
                int max = 0;

                for (ServiceTimeBean.TimeslotsBean bean :
                        timeslotsBeanList) {
                    String timeSlots = bean.getSlots();
                    // Each slot string adds half its length: slot strings of length 8 and 6 give a
                    // max of 4 + 3 = 7.
                    max += timeSlots.length() / 2;
                }
                serviceTimeNumberChoose.setMax(max);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default address is reloaded on every resume, not only on first display.
        defaultAddressView.getAddressMain();
    }
}
