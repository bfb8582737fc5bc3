/*
 * Fragment base that serves AppHost by casting the hosting activity's application context to
 * MyApplication, so getApp works only while the fragment is attached.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.MyApplication;

public abstract class BaseFragment extends ControllingFragment implements AppHost {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final MyApplication getApp() {
        return (MyApplication) getActivity().getApplicationContext();
    }
}
