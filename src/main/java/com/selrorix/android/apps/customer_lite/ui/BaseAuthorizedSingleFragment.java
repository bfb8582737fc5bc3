/*
 * Fragment base with a title, an up button and a login flag. setTitle and setTitleResId write to
 * the view with android.R.id.title. bindUpButton routes clicks on R.id.up to onClick, which passes
 * them to the activity's back handling unless backDisabled is set.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;

public abstract class BaseAuthorizedSingleFragment extends BaseFragment implements View.OnClickListener {
    public boolean authorized = false;
    private boolean backDisabled = false;

    /**
     * Needs the fragment's view, so it works only after onCreateView has returned a layout that
     * contains android.R.id.title.
     */
    public final void setTitle(CharSequence paramCharSequence) {
        ((TextView) this.getView().findViewById(android.R.id.title)).setText(paramCharSequence);
    }

    public final void setTitleResId(int paramInt) {
        ((TextView) this.getView().findViewById(android.R.id.title)).setText(paramInt);
    }

    public void bindUpButton() {
        this.getView().findViewById(R.id.up).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        // onAttach is the first point where getActivity is non-null, so the flag is set before the
        // view is built.
        updateAuthorized();
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            // The up case has no body and leaves the switch to reach the back call; any other id
            // returns early.
            case R.id.up:

        }
        if (!this.backDisabled)
            this.getActivity().onBackPressed();
    }

    public final void updateAuthorized() {
        if (((MyApplication) this.getActivity().getApplicationContext()).getPreferenceManager().isLoggedIn()) {
            this.authorized = true;
            return;
        }
        this.authorized = false;
    }
}
