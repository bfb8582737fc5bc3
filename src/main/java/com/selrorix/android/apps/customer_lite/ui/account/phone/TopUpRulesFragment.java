/*
 * Shows a prepaid card's rules as rendered HTML. onCreate reads the card from the arguments,
 * onCreateView inflates the layout and keeps its text view, and onViewCreated writes the card's
 * rules into that view and wires the close view. All three must run in that order.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;

public class TopUpRulesFragment extends BaseAuthorizedSingleFragment {

    private View rootView;
    private TextView rulesText;
    private PrepaidCard prepaidCard;

    public static TopUpRulesFragment newInstance(final PrepaidCard prepaidCard) {
        final TopUpRulesFragment fragment = new TopUpRulesFragment();
        final Bundle args = new Bundle();
        args.putParcelable("ARG_PREPAID_CARD", prepaidCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onShow() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.v2_fragment_prepaidcard_rules, parent, false);
        rulesText = (TextView) rootView.findViewById(R.id.text);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The key must match the one newInstance writes.
        prepaidCard  = args.getParcelable("ARG_PREPAID_CARD");
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("细则");

        // Html.fromHtml turns the card's rules markup into styled text; a null card throws here.
        rulesText.setText(Html.fromHtml(prepaidCard.rules));

        bindUpButton();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.close:
                // Close goes through the activity's back handling, so it acts exactly like the
                // back key.
                getActivity().onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Overrides the inherited binding to wire the close view instead, and looks it up through
     * getView while onViewCreated is running.
     */
    @Override
    public final void bindUpButton() {
        getView().findViewById(R.id.close).setOnClickListener(this);
    }

}
