/*
 * Base presenter tied to one Activity. It shows a lazily created LoadingDialog while a request
 * runs and hides it in every result callback. On error it shows a toast only for network and
 * data-format failures. Subclasses implement handleData and report back to the view through the
 * ViewUpdater set by setCallback.
 */
package com.selrorix.android.apps.customer.base.entiy;

import android.app.Activity;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.callback2.ProgressListener;
import com.selrorix.android.apps.customer.callback2.ResultListener;
import com.selrorix.android.apps.customer.callback2.ViewUpdater;
import com.selrorix.android.apps.customer.common.FKContants;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LoadingDialog;

public abstract class BasePresenter implements ResultListener, ProgressListener {

    public Activity activity;
    public ViewUpdater callback;

    /**
     * loadingDialog
     */
    private LoadingDialog loadingDialog;

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }


    public abstract void handleData(Object params);

    /**
     * 获取loadingDialog
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * 显示loading mask
     */
    public void showLoading() {
        // The dialog is created once on first use and then reused, so repeated calls show the same
        // instance.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(activity);

        loadingDialog.show();
    }

    /**
     * 隐藏loading mask
     */
    public void hideLoading() {
        // The isShowing check makes hideLoading harmless when no request is pending or the dialog
        // was never created.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onFailure(String url, String errorMsg) {
        /**隐藏loading*/
        hideLoading();
    }

    @Override
    public void onSuccess(String url, FKResponseBaseEntity responseBaseEntity) {
        /**隐藏loading*/
        hideLoading();
    }

    /**
     * Every failure path hides the loading dialog first. Only NO_NETWORK and DATA_FORMAT_FAILD
     * produce a toast; any other code ends silently.
     */
    @Override
    public void onError(FKContants.EXCEPTIONCODE exceptioncode, String url, FKResponseBaseEntity responseBaseEntity) {
        /**隐藏loading*/
        hideLoading();

        if (exceptioncode == FKContants.EXCEPTIONCODE.NO_NETWORK) {
            showToast(activity.getResources().getString(R.string.network_fail));

        } else if (exceptioncode == FKContants.EXCEPTIONCODE.DATA_FORMAT_FAILD) {
            showToast(activity.getResources().getString(R.string.data_error));
        }
    }

    @Override
    public void onProgress(long totalSize, long uploadSize, boolean update) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 显示Toast
     */
    public void showToast(String message) {
        ToastUtil.show(activity, message);
    }

    public void setCallback(ViewUpdater callback) {
        this.callback = callback;
    }

    /**
     * 判断返回的数据是否成功
     *
     * @param data 数据基类
     */
    public boolean isSuccess(FKResponseBaseEntity data) {
        // False for a null response or a missing message_info, and true only when the code equals
        // 100; for example, a response with code 200 counts as a failure.
        return (data != null && data.message_info != null && 100 == data.message_info.getCode());
    }

}
