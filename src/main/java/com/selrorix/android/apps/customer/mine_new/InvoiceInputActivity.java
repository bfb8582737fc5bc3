/*
 * Collects invoice details for a set of orders, confirms them in a dialog and posts them to the
 * apply-invoice endpoint. The amount and the order numbers arrive as intent extras. onViewClicked
 * handles four clicks: back, the company/personal toggle and commit. Commit validates the form,
 * builds the dialog on first use, then fills and shows it. The dialog's confirm button sends the
 * request through upLoadData. tvCommit stays disabled from the tap until validation fails or the
 * dialog is dismissed, which onDismiss handles.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.ToastUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * @Description :  开发票
 */
public class InvoiceInputActivity extends FKBaseActivity implements DialogInterface.OnDismissListener {

    private static final String TAG = "InvoiceInputActivity";
    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.et_invoice_title)
    EditText etInvoiceTitle;
    @Bind(R.id.et_invoice_in)
    EditText etInvoiceIn;
    @Bind(R.id.tv_money_sum)
    TextView tvMoneySum;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.tv_money_fu)
    TextView tvMoneyFu;
    @Bind(R.id.iv_company)
    CheckableImageView ivCompany;
    @Bind(R.id.ll_company)
    LinearLayout llCompany;
    @Bind(R.id.iv_personal)
    CheckableImageView ivPersonal;
    @Bind(R.id.ll_personal)
    LinearLayout llPersonal;

    /**
     * Amount text from the "money" extra, shown as-is on screen and in the dialog; a missing extra
     * shows up as the text "null".
     */
    private String moneySum;
    private Context mContext;
    /**
     * Order numbers from the "orders" extra; upLoadData sends each one as its own order_no entry.
     */
    private ArrayList<String> orders;
    private TextView dialogName;
    private TextView dialogType;
    private TextView dialogKind;
    private TextView dialogMoney;
    private TextView dialogInvoiceId;
    private TextView dialogPhone;
    private TextView dialogAddress;
    private TextView dialogCancel;
    private TextView dialogConfirm;
    /**
     * Built once and reused by later commits; the dialog* text views above point into its layout.
     */
    AlertDialog dialog;

    @Override
    public void dealLogicBeforeFindView() {
        mContext = this;
        // Both extras must be read here, before findViews puts moneySum on screen and before
        // upLoadData walks orders.
        moneySum = getIntent().getStringExtra("money");
        orders = getIntent().getStringArrayListExtra("orders");
        setTranslucentStatus(true);
        setContentView(R.layout.activity_invoice_input);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        DisplayUtils.setStatusBarPadding(topStatusBar);
        tvMoneySum.setText(String.valueOf(moneySum));
    }

    @Override
    public void setListeners() {

    }


    /**
     * All four bound clicks arrive here and are told apart by view id; back sets RESULT_OK before
     * finishing.
     */
    @OnClick({R.id.iv_back, R.id.tv_commit, R.id.ll_company, R.id.ll_personal})
    public void onViewClicked(View view) {
        boolean empty;
        switch (view.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_commit:
                // Disabled first so repeated taps do nothing; each early return below enables it
                // again, and once the dialog shows, onDismiss does.
                tvCommit.setEnabled(false);

//                如果是个人，不需要验证Tin
                if (ivCompany.isChecked()) {
                    // Only the trimmed length is checked: 15, 18 or 20 passes, and for example a
                    // 17-character value shows the toast and returns.
                    String trim = etInvoiceIn.getText().toString().trim();
                    if (trim.length() == 18 || trim.length() == 15 || trim.length() == 20) {
                        // The four required fields are checked in this order, and only the first
                        // empty one is reported.
                        empty = isEditTextEmpty(etInvoiceTitle, etName, etPhone, etAddress);
                    } else {
                        ToastUtil.show(this, "纳税人识别号需为15、18、20位数字或大写字母");
                        tvCommit.setEnabled(true);
                        return;
                    }
                } else {
                    empty = isEditTextEmpty(etInvoiceTitle, etName, etPhone, etAddress);

                }
//                数据没有纰漏，展示一个Dialog
                if (dialog == null) {
                    // The dialog is created even when a field turns out empty, so later taps reuse
                    // it.
                    createDialog();
                }

                // An empty field leaves the dialog hidden, so the button must be enabled again
                // here.
                if (dialog == null || empty) {
                    tvCommit.setEnabled(true);
                    return;
                }
                // A non-empty TIN is not required for personal invoices; whatever the field holds
                // is still shown and sent.
                fillDialog();

                break;
            case R.id.ll_company:
                ivCompany.setChecked(true);
                ivPersonal.setChecked(false);
                Log.e(TAG, "onViewClicked: ivCompany" + ivCompany.isChecked());
                Log.e(TAG, "onViewClicked: ivPersonal" + ivPersonal.isChecked());

                break;
            case R.id.ll_personal:
                ivPersonal.setChecked(true);
                ivCompany.setChecked(false);
                Log.e(TAG, "onViewClicked:ivCompany " + ivCompany.isChecked());
                Log.e(TAG, "onViewClicked: ivPersonal" + ivPersonal.isChecked());

                break;
            default:
                break;
        }
    }

    /**
     * Shows the dialog and copies the current form values into it. Name and phone share one line,
     * separated by a tab. The dismiss listener is set again on every call.
     */
    private void fillDialog() {
        dialog.show();
        dialogName.setText(ivCompany.isChecked() ? "公司" : "个人");
        dialogType.setText(etInvoiceTitle.getText().toString().trim());
        dialogMoney.setText("￥ " + moneySum);
        dialogInvoiceId.setText(etInvoiceIn.getText().toString().trim());
        dialogPhone.setText(etName.getText().toString().trim() + "\t" + etPhone.getText().toString().trim());
        dialogAddress.setText(etAddress.getText().toString().trim());
        dialog.setOnDismissListener(this);
    }

    /**
     * Inflates the confirmation layout and keeps references to its text views so fillDialog can
     * refill them on each commit. Cancel only dismisses, which re-enables commit through
     * onDismiss.
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_invoice_info, null);

        dialogName = (TextView) view.findViewById(R.id.dialog_name);
        dialogType = (TextView) view.findViewById(R.id.dialog_type);
        dialogKind = (TextView) view.findViewById(R.id.dialog_kind);
        dialogMoney = (TextView) view.findViewById(R.id.dialog_money);
        dialogInvoiceId = (TextView) view.findViewById(R.id.dialog_invoice_id);
        dialogPhone = (TextView) view.findViewById(R.id.dialog_phone);
        dialogAddress = (TextView) view.findViewById(R.id.dialog_address);
        dialogCancel = (TextView) view.findViewById(R.id.dialog_cancel);
        dialogConfirm = (TextView) view.findViewById(R.id.dialog_confirm);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //接口
                dialogConfirm.setEnabled(false);
                upLoadData();
            }
        });
        builder.setView(view);
        dialog = builder.create();
    }

    private void upLoadData() {
        // IdentityHashMap compares keys by reference, so each new String("order_no") is a separate
        // key. For example, orders [A, B] yields two order_no entries, while every other key is
        // used once.
        Map map = new IdentityHashMap();
        // "0" when the company option is checked, "1" otherwise.
        map.put("invoice_for_person", ivCompany.isChecked() ? "0" : "1");
        map.put("invoice_to", etInvoiceTitle.getText().toString().trim());
        map.put("tin", etInvoiceIn.getText().toString().trim());
        for (int i = 0; i < orders.size(); i++) {
            map.put(new String("order_no"), orders.get(i));
        }
        map.put("item_no", "服务费");
        map.put("recipient", etName.getText().toString().trim());
        map.put("address", etAddress.getText().toString().trim());
        map.put("phone", etPhone.getText().toString().trim());

        HttpClient2.post("/v5plus/order/apply-invoice", map, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            public void handleResult(String result) {
                // Dismissing fires onDismiss, which re-enables commit; the screen stays open after
                // success.
                dialog.dismiss();
                ToastUtil.showMsg(InvoiceInputActivity.this, "开票成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HttpException with code 400 shows a message: the body's "msg" if it
                // parses, otherwise the raw body. Other HTTP codes show nothing, and non-HTTP
                // failures show a network error toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject json = new JSONObject(httpEx.getResult());
                            ToastUtil.showMsg(mContext, json.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showMsg(mContext, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showMsg(mContext, "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so confirm can be pressed again for another
                // try.
                dialogConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Returns true at the first field whose trimmed text is empty, toasting that field's hint as
     * the prompt; whitespace-only input counts as empty, and zero arguments give false.
     */
    private boolean isEditTextEmpty(EditText... editTextArgs) {
        for (int i = 0; i < editTextArgs.length; i++) {
            EditText editText = editTextArgs[i];
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(this, editText.getHint().toString());
                return true;
            }
        }
        return false;
    }

    //  dialog  dismiss  后执行
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires for every dismissal, whether from cancel, from success or from touching outside,
        // and is the only place commit is enabled again after the dialog was shown.
        tvCommit.setEnabled(true);
    }
}
