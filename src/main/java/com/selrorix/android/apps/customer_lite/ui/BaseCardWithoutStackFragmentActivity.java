/*
 * Activity base that switches fragments in R.id.fragment_container by adding and hiding them
 * rather than replacing, so hidden fragments keep their state. showFragment and
 * showExistingFragment add or reveal a fragment with no back-stack entry and link it to the
 * previous one through parentFragment. replaceFragment slides a fragment in over the current one
 * and records a back-stack entry. onBackPressed uses the back stack first, otherwise walks the
 * parentFragment chain, and finishes at its root.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selrorix.android.apps.customer_lite.R;

public abstract class BaseCardWithoutStackFragmentActivity extends BaseFragmentActivity {
    /**
     * The visible fragment. Every show, replace and back step updates it, and back navigation
     * reads its parentFragment.
     */
    private ControllingFragment currentFragment;
    public FragmentManager fragmentManager;

    private void showFragmentInternal(ControllingFragment newFragment, String newFragmentTag) {
        boolean isFragmentMissing = isFragmentMissing(newFragmentTag);
        FragmentTransaction localPortableFragmentTransaction = this.fragmentManager.beginTransaction();
        localPortableFragmentTransaction.setCustomAnimations(0, 0, 0, 0);
        // The parent link is set only on the first add, so re-showing an existing fragment keeps
        // its original parent.
        if (isFragmentMissing) {
            newFragment.parentFragment = this.currentFragment;
            localPortableFragmentTransaction.add(R.id.fragment_container, newFragment, newFragmentTag);
        } else
            localPortableFragmentTransaction.show(newFragment);
        // Skipping the hide when the fragment is already current keeps it from hiding itself.
        if ((this.currentFragment != null) && (!this.currentFragment.equals(newFragment)))
            localPortableFragmentTransaction.hide(this.currentFragment);
        localPortableFragmentTransaction.commit();
        this.currentFragment = newFragment;
    }

    private boolean isFragmentMissing(String newFragmentTag) {
        return this.fragmentManager.findFragmentByTag(newFragmentTag) == null;
    }

    public final void showFragment(ControllingFragment newFragment, String newFragmentTag) {
        showFragmentInternal(newFragment, newFragmentTag);
    }

    /**
     * Always adds, even when the tag is already present, and links the new fragment to the current
     * one. When back pops this entry, the pop-exit animation slides it out to the bottom.
     */
    public final void replaceFragment(ControllingFragment controllingFragment, String tag) {
        boolean presentation = isFragmentMissing(tag);
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.service_detail_fade_out, 0, R.anim.slide_out_bottom);
        fragmentTransaction.add(R.id.fragment_container, controllingFragment, tag);
        if (this.currentFragment != null && !this.currentFragment.equals(controllingFragment)) {
            fragmentTransaction.hide(this.currentFragment);
        }
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        controllingFragment.parentFragment = this.currentFragment;
        this.currentFragment = controllingFragment;
    }

    /**
     * Returns false and changes nothing when no fragment has the tag; otherwise it shows that
     * fragment as showFragment would.
     */
    public final boolean showExistingFragment(String tag) {
        boolean ret = false;
        Fragment localSdkFragment = this.fragmentManager.findFragmentByTag(tag);
        if (localSdkFragment != null) {
            ret = true;
            showFragmentInternal((ControllingFragment) localSdkFragment, tag);
        }
        return ret;
    }

    public final ControllingFragment findFragment(String tag) {
        Fragment localSdkFragment = this.fragmentManager.findFragmentByTag(tag);
        if (localSdkFragment != null) {
            return (ControllingFragment) localSdkFragment;
        }
        return null;
    }

    public final boolean isFragmentPresent(String newFragmentTag) {
        return !isFragmentMissing(newFragmentTag);
    }

    @Override
    public void onBackPressed() {
        // Back-stack entries come only from replaceFragment. Popping one undoes its add and hide,
        // and currentFragment returns to the parent recorded there.
        if (this.fragmentManager.getBackStackEntryCount() != 0) {
            this.fragmentManager.popBackStack();
            this.currentFragment = this.currentFragment.parentFragment;
        } else {
            int j = 0;
            if (this.currentFragment != null && this.currentFragment.hasParentFragment()) {
                // Without a back stack, step back to the fragment that was shown before
                ControllingFragment controllingFragment = this.currentFragment.parentFragment;
                showFragmentInternal(controllingFragment, controllingFragment.getTag());
                j = 1;
            }
            // For example, showing A and then B through showFragment gives B.parentFragment = A.
            // The first back shows A and hides B; the second back finds no parent on A and
            // finishes.
            if (j == 0) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.up:
        }
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Must be set before any show, replace or back call, because they all use it.
        this.fragmentManager = getSupportFragmentManager();
    }
}
