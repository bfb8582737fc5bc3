/*
 * Base for fragments that own a title view and an up button. bindUpButton makes this fragment the
 * up button's click listener, and onClick hands that tap to goBack, which passes it to the host
 * activity's back handling unless backBlocked is set.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.view.View;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;

public abstract class BaseSingleFragment extends BaseFragment implements View.OnClickListener {
    private boolean backBlocked = false;

    /**
     * Both overloads read getView() directly, so they can only be called once the fragment's view
     * has been created.
     */
    public final void setTitle(CharSequence title) {
        ((TextView) getView().findViewById(android.R.id.title)).setText(title);
    }

    public final void setTitle(int title) {
        ((TextView) getView().findViewById(android.R.id.title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up: {
                goBack();
                break;
            }
        }
    }

    /**
     * Go to previous page.
     */
    public final void goBack() {
        if (!backBlocked) {
            getActivity().onBackPressed();
        }
    }

    public final void bindUpButton() {
        getView().findViewById(R.id.up).setOnClickListener(this);
    }
}
