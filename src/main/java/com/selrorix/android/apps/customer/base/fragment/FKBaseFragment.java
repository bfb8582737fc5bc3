/*
 * Base fragment that runs its view-setup hooks once its activity exists. onActivityCreated stores
 * getActivity() in context and then calls findViews, initData, setListeners and initViews in that
 * order. onResume and onPause report the page to MobclickAgent under the fragment's tag, except
 * for the tag "我的". The ViewUpdater callbacks are empty defaults.
 */
package com.selrorix.android.apps.customer.base.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.android.apps.customer.base.entiy.FKResponseBaseEntity;
import com.selrorix.android.apps.customer.callback2.ResultListener;
import com.selrorix.android.apps.customer.callback2.ViewUpdater;
import com.umeng.analytics.MobclickAgent;

@TargetApi(11)
public abstract class FKBaseFragment extends Fragment implements ViewUpdater {
    /**
     * Assigned only in onActivityCreated, so it is null in onCreate and onCreateView.
     */
    public Activity context;
    public View layout_morefragment;
    /**
     * Stored by the setter for subclasses to use; nothing in this class calls it.
     */
    public ResultListener fkOnTaskFinishListener;


    public void setFkOnTaskFinishListener(ResultListener fkOnTaskFinishListener) {
        this.fkOnTaskFinishListener = fkOnTaskFinishListener;
    }

    /**
     * 从xml中得到view对象<br/>
     */
    public abstract void findViews();

    /**
     * 初始化一些数据，这个函数在findViews之后、setListeners之前执行<br/>
     */
    public abstract void initData();

    /**
     * 设置监听<br/>
     */
    public abstract void setListeners();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return container;
    }

    /**
     * context is set before the hooks run so they can use it, and each hook relies on the one
     * before it having finished.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        /** 从xml中得到view对象 */
        findViews();
        /**初始化数据*/
        initData();
        /**设置监听*/
        setListeners();
        /**设置视图属性*/
        initViews();
    }

    /**
     * 设置视图ui相关的属性<br/>
     */
    public abstract void initViews();

    @Override
    public void updateViews(Object params) {

    }

    @Override
    public void updateViews(String tag, Object params) {

    }

    @Override
    public void updateViews(String tag, FKResponseBaseEntity params) {

    }

    @Override
    public void updateView(Object params, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment tagged "我的" is left out of page tracking; because equals is called on the
        // literal, a null tag does not throw here.
        if (!"我的".equals(getTag())) {
            MobclickAgent.onPageStart(getTag());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!"我的".equals(getTag())) {
            MobclickAgent.onPageEnd(getTag());
        }
    }
}
