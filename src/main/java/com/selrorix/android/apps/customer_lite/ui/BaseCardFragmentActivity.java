/*
 * Activity base that shows one fragment at a time in R.id.fragment_container. Each swap replaces
 * the current fragment and is pushed onto the support back stack, so back undoes the last swap.
 * fragmentManager is assigned in onCreate, so showFragment and the lookups must run after it.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selrorix.android.apps.customer_lite.R;

public abstract class BaseCardFragmentActivity extends BaseFragmentActivity {
    private ControllingFragment currentFragment;
    protected FragmentManager fragmentManager;

    private boolean isFragmentMissing(String newFragmentTag) {
        return this.fragmentManager.findFragmentByTag(newFragmentTag) == null;
    }

    public final void showFragment(ControllingFragment newFragment, String newFragmentTag) {
        // Zero animation ids mean no transition animation.
        showFragment(newFragment, newFragmentTag, 0, 0);
    }

    public final void showFragment(ControllingFragment newFragment, String newFragmentTag, int paramInt1, int paramInt2) {
        boolean isFragmentMissing = isFragmentMissing(newFragmentTag);
        FragmentTransaction localPortableFragmentTransaction = this.fragmentManager.beginTransaction();
        // The enter and exit ids are reused as pop-enter and pop-exit, so going back plays the
        // same pair.
        localPortableFragmentTransaction.setCustomAnimations(paramInt1, paramInt2, paramInt1, paramInt2);
        localPortableFragmentTransaction.replace(R.id.fragment_container, newFragment, newFragmentTag);
        localPortableFragmentTransaction.addToBackStack(null);
        localPortableFragmentTransaction.commit();
        this.currentFragment = newFragment;
    }

    public final ControllingFragment findFragment(String tag) {
        Fragment sdkFragment = this.fragmentManager.findFragmentByTag(tag);
        if (sdkFragment != null) {
            // The cast assumes any fragment found by this tag is a ControllingFragment; any other
            // Fragment type throws ClassCastException.
            return (ControllingFragment) sdkFragment;
        }
        return null;
    }

    public final boolean isFragmentPresent(String newFragmentTag) {
        return !isFragmentMissing(newFragmentTag);
    }

    @Override
    public void onBackPressed() {
        // Popping the last entry would leave the container empty, so the activity finishes
        // instead. For example, two showFragment calls give a count of 2: the first back pops to
        // the first fragment and the second back finishes.
        if (1 == this.fragmentManager.getBackStackEntryCount()) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            // The up case falls out of the switch to onBackPressed; other ids return.
            case R.id.up:
        }
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.fragmentManager = getSupportFragmentManager();
    }
}
