/*
 * Withdrawal screen: it loads the user's payout accounts, shows one account's balance, lets the
 * user pick another account from a dialog list, and asks to withdraw that whole balance. initData
 * fetches the accounts into list and resets checkedIndex to 0, and setSpinnerText changes
 * checkedIndex. conformWithdrawals reads list[checkedIndex] and, after the server replies, calls
 * initData again so the shown balance is refreshed. list, checkedIndex and dialog are shared
 * across all of these.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.WithdrawalsAdapter;
import com.selrorix.android.apps.customer.mine.bean.WithdrawalsBean;
import com.selrorix.android.apps.customer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 提现界面
 */

public class WithdrawalsActivity extends FKBaseActivity {

    @Bind(R.id.withdrawals_spinner_text)
    TextView withdrawalsSpinnerText;
    @Bind(R.id.withdrawals_conform)
    TextView withdrawalsConform;

    WithdrawalsAdapter withdrawalsSpinnerAdapter;
    Context context;

    /**
     * Assigned once in findViews and afterwards refilled in place, so the adapter, which receives
     * this object, and the rest of the class keep referring to one list.
     */
    List<WithdrawalsBean> list;
    /**
     * Index into list of the account to withdraw from. The reset to 0 on each reload and the
     * empty-list check in conformWithdrawals keep it in range when a request is built.
     */
    int checkedIndex = 0;
    /**
     * Built on first use and reused for later openings, so the account list layout is inflated
     * only once.
     */
    Dialog dialog = null;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_withdrawals);
    }

    @Override
    public void findViews() {
        context = this;
        list = new ArrayList<>();
    }

    @Override
    public void initData() {
        HttpClient2.get(ApiConfig.PAY_ACCOUNT_LIST_PATH, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseWithdrawalsList(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 400 reply carries a JSON body whose msg is shown. If the body is not JSON or
                // lacks msg, the raw body is shown instead. Other HTTP codes show nothing, and
                // non-HTTP failures show a generic network error.
                if (ex instanceof HttpException) {
                    final HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showError(context, jsonObject.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(context, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(context, "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Replaces list with one WithdrawalsBean per element of the JSON array. A malformed
            // element stops the loop, leaving list only partly refilled and the balance text
            // unchanged.
            public void parseWithdrawalsList(String result) {
                Log.d("abc", "" + result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    list.clear();
                    // the displayed balance is the first account's, so the selection follows it
                    checkedIndex = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        WithdrawalsBean bean = new Gson().fromJson(jsonObject.toString(), WithdrawalsBean.class);

                        list.add(bean);

                    }
                    if (list.size() != 0) {
                        // Shows the first account's balance. Multiplying by 1.0 gives a
                        // floating-point string, so a balance of 50 appears as "50.0 元"; an empty
                        // array blanks the text.
                        withdrawalsSpinnerText.setText(list.get(0).getBalance() * 1.0 + " 元");
                    } else {
                        withdrawalsSpinnerText.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setListeners() {

    }

    /**
     * Opens the account picker and builds it only the first time: the close row dismisses it, and
     * the list is backed by withdrawalsSpinnerAdapter over list.
     */
    private void showSpinnerView() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.myTransparentDialogTheme);
            ListView listView;
            View customView;
            customView = LayoutInflater.from(context).inflate(R.layout.withdrawals_list_dialog, null, false);
            listView = (ListView) customView.findViewById(R.id.withdrawals_list_listview);
            RelativeLayout RLclose = (RelativeLayout) customView.findViewById(R.id.withdrawals_list_close);
            RLclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            withdrawalsSpinnerAdapter = new WithdrawalsAdapter(context, list);
            listView.setAdapter(withdrawalsSpinnerAdapter);
            withdrawalsSpinnerAdapter.notifyDataSetChanged();

            // Sizes the dialog to 80% of the screen width and 60% of its height, with integer
            // division. For example, a 1080 by 1920 screen gives 864 by 1152.
            ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(DisplayUtils.screenWidth * 8 / 10, DisplayUtils.screenHeight * 6 / 10);
            dialog.setContentView(customView, dialogParams);
        }
        dialog.show();
    }

    /**
     * Records the chosen position and shows that account's balance. It expects showSpinnerView to
     * have created dialog and position to be a valid index into list.
     */
    public void setSpinnerText(int position) {
        withdrawalsSpinnerText.setText(list.get(position).getBalance() * 1.0 + " 元");
        checkedIndex = position;
        dialog.dismiss();
    }

    /**
     * Asks the server to withdraw the full balance of the selected account; with no accounts
     * loaded it only shows a notice. The confirm button stays unclickable during the request and
     * becomes clickable again on error, cancel, finish and result handling.
     */
    private void conformWithdrawals() {
        if (list.size() == 0) {
            ToastUtil.show(context, "暂无可提金额");
        } else {
            withdrawalsConform.setClickable(false);
            Map<String, String> params = new HashMap<>();
            // Both values are sent as strings built by concatenation. refund_amount is the
            // account's whole balance, not an amount typed by the user.
            params.put("account_id", list.get(checkedIndex).getId() + "");
            params.put("refund_amount", list.get(checkedIndex).getBalance() + "");
            HttpClient2.post(ApiConfig.WITHDRAW_APPLY_PATH, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleApplyResult(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    withdrawalsConform.setClickable(true);
                    if (ex instanceof HttpException) {
                        final HttpException httpEx = (HttpException) ex;
                        if (httpEx.getCode() == 400) {
                            try {
                                JSONObject jsonObject = new JSONObject(httpEx.getResult());
                                ToastUtil.showError(context, jsonObject.getString("msg"));
                            } catch (Exception e) {
                                ex.printStackTrace();
                                ToastUtil.showError(context, httpEx.getResult());
                            }
                        }
                    } else {
                        ToastUtil.showError(context, "网络异常");
                    }
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    withdrawalsConform.setClickable(true);
                }

                @Override
                public void onFinished() {
                    withdrawalsConform.setClickable(true);
                }

                public void handleApplyResult(String result) {
                    withdrawalsConform.setClickable(true);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        ToastUtil.show(context, jsonObject.getString("msg"));
                        // Reloads the accounts, so checkedIndex returns to 0 and the shown balance
                        // is refreshed. If the reply is not JSON with a msg field, both the toast
                        // and the reload are skipped.
                        initData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Back closes the screen, record opens WithdrawalsRecordActivity, the balance row opens the
     * account dialog, and confirm submits the request.
     */
    @OnClick({R.id.withdrawals_back, R.id.withdrawals_record, R.id.withdrawals_spinner, R.id.withdrawals_conform})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.withdrawals_back:
                finish();
                break;
            case R.id.withdrawals_record:
                intent = new Intent(this, WithdrawalsRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.withdrawals_spinner:
                showSpinnerView();
                break;
            case R.id.withdrawals_conform:
                conformWithdrawals();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
