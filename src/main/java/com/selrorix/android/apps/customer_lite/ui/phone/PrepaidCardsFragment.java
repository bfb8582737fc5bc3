/*
 * Lists the prepaid cards for the user's current region and takes the card data from the host
 * SelrorixActivity's shared AppointmentPresenter instead of keeping its own. onStart requests
 * cards whenever the region id differs from the last one seen, and onShow requests them again each
 * time the fragment is shown. loadCards receives this fragment as its CardLoadListener, and
 * onViewReady refreshes the list, fixes its height and crossfades the scroller in. The root view
 * is kept and reused across onCreateView calls, so the adapter and item listener are set up only
 * on the first onViewCreated, and tapping a row opens that card.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AppointmentPresenter;
import com.selrorix.android.apps.customer_lite.util.CardLoadListener;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.platform.util.GridUtil;
import com.selrorix.android.platform.util.LogUtil;

public class PrepaidCardsFragment extends BaseAuthorizedSingleFragment
        implements ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, CardLoadListener {
    public static final String CLASS_NAME = PrepaidCardsFragment.class.getName();
    private static final String logTag = LogUtil.makeLogTag(CLASS_NAME);
    ListView listView;
    LayoutChangeListener layoutListener;
    private View rootLayout;
    private View scroller;
    private View tipContainer;
    private View rootView;
    private PrepaidCardsAdapter2 adapter;
    /**
     * 0 means no region seen yet, so the first onStart always loads. After that, a load happens
     * only on a change: region 5 loads, 5 again is skipped, then 7 loads.
     */
    private int lastLocationId = 0;
    private boolean viewCreated;
    AppointmentPresenter dataLoader;

    public PrepaidCardsFragment() {

    }

    private void requestLocation() {
        // The adapter reads the presenter's cards list directly, so whatever this load puts there
        // shows on the next notifyDataSetChanged.
        dataLoader.loadCards(true, this);
    }

    @Override
    public final void onShow() {
        requestLocation();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing root view is detached from its previous parent and returned, and viewCreated
        // tells onViewCreated not to set the list up a second time.
        viewCreated = rootView != null;
        if (viewCreated) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.v2_fragment_top_up_balance, container, false);
            scroller = rootView.findViewById(R.id.scroller);
            listView = (ListView) rootView.findViewById(android.R.id.list);
            tipContainer = rootView.findViewById(R.id.tip_container);
        }
        return rootView;
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SelrorixActivity; the fragment shares its presenter rather than owning
        // a loader.
        this.dataLoader = ((SelrorixActivity) activity).appointmentPresenter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs only on first inflation, since a reused ListView already has its adapter and
        // item listener.
        if (!viewCreated) {
            layoutListener = new LayoutChangeListener(this);
            adapter = new PrepaidCardsAdapter2(this, getActivity());
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Location location = getApp().getLocation(true);
        // Once the new id is stored, the location is fetched again, and its region name goes into
        // the title in the form "title - region".
        if (lastLocationId == 0 || location.regionId != lastLocationId) {
            lastLocationId = location.regionId;
            location = getApp().getLocation(true);
            setTitle(String.format("%s - %s", getString(R.string.title_top_up_balance), location.regionName));
            requestLocation();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onGlobalLayout() {
        GridUtil.removeOnGlobalLayoutListener(rootLayout, this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // position indexes the presenter's list as the adapter shows it; the AdapterView parameter
        // hides the field, hence this.adapter.
        ApiClientProvider.openCard(getActivity(), this.adapter.getCard(position));
    }

    @Override
    public final void onViewReady() {
        // The refresh runs only when the fragment is still added, its activity is not finishing
        // and it is visible. fixListHeight comes after notifyDataSetChanged so the height is
        // measured for the new rows.
        if (isAdded() && !getActivity().isFinishing() && isVisible()) {
            adapter.notifyDataSetChanged();
            GridUtil.fixListHeight(listView);
            ViewSwitcher2.crossfade(getActivity(), scroller);
        }
    }

    @Override
    public final void onHide() {

    }

    /**
     * Refreshes the rows once the list has been laid out.
     */
    static final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final PrepaidCardsFragment fragment;

        LayoutChangeListener(PrepaidCardsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself first, so the refresh runs once per registration and not
            // on every later layout pass.
            fragment.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The top-up cards of the region, one row each: its value and the coupons given with it.
     */
    static final class PrepaidCardsAdapter2 extends BaseAdapter {
        private final PrepaidCardsFragment fragment;
        private final LayoutInflater inflater;

        PrepaidCardsAdapter2(PrepaidCardsFragment fragment, Context context) {
            this.fragment = fragment;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * position must lie between 0 and getCount() - 1, because it indexes the presenter's list
         * directly.
         */
        PrepaidCard getCard(int position) {
            return fragment.dataLoader.cards.get(position);
        }

        @Override
        public int getCount() {
            // The count is 0 until onAttach has supplied the presenter.
            return fragment.dataLoader == null ? 0 : fragment.dataLoader.cards.size();
        }

        @Override
        public Object getItem(int position) {
            return getCard(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the card ids, not the positions.
            return getCard(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is filled again instead of inflating a new row.
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.item_prepaid_card, parent, false);
            // The second line is set to empty text when premiumsAmount is 0 or less, so a recycled
            // row never keeps the previous card's text.
            PrepaidCard card = getCard(position);
            ((TextView) view.findViewById(android.R.id.title)).setText(String.format("%s元", card.denomination));
            ((TextView) view.findViewById(android.R.id.text1)).setText(card.premiumsAmount > 0
                    ? String.format("送%s元代金券", card.premiumsAmount) : "");
            return view;
        }
    }
}
