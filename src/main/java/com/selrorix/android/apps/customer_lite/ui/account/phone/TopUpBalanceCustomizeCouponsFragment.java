/*
 * Lets the user spread a prepaid card's premiums amount over coupon designs before paying. Once
 * the view exists, a cursor loader reads the stored premium designs for the current region.
 * onLoadFinished then builds one CouponPicker for each coupon already on the card and one for each
 * stored design not among them. All pickers share two listeners: PickerListener keeps
 * chosenAmount, the amount still unassigned, and PickerSelectHandler refreshes the other pickers
 * and the stats line after each change. Submitting collects the pickers with a non-zero quantity
 * into PromotionCoupon objects and passes them to the host activity, which must implement
 * CouponsSubmitListener and PricingRulesListener.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.common.model.PromotionCoupon;
import com.selrorix.android.apps.customer_lite.provider.PremiumDesigns;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.phone.CustomizeCouponsCallbacks;
import com.selrorix.android.apps.customer_lite.util.PremiumQuery;
import com.selrorix.android.apps.customer_lite.util.PremiumRules;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TopUpBalanceCustomizeCouponsFragment extends BaseAuthorizedSingleFragment
        implements LoaderManager.LoaderCallbacks, CustomizeCouponsCallbacks {

    private static final String logTag = LogUtil.makeTag(TopUpBalanceCustomizeCouponsFragment.class);

    /**
     * Both listeners are taken from the host activity in onAttach and cleared in onDetach.
     */
    CouponsSubmitListener listener;
    PricingRulesListener rulesListener;
    private Context context;

    private TextView statInfo;

    private PrepaidCard card = null;
    /**
     * Keyed by service id. It stays null until onLoadFinished builds the pickers, and
     * submitCoupons then has no coupons to check.
     */
    SparseArrayCompat<CouponPicker> pickerMap;
    /**
     * Amount of the premiums still left to assign, not the amount chosen. It starts at 0, and 0
     * means fully assigned.
     */
    int chosenAmount = 0;

    private LinearLayout pickerContainer;
    private ScrollView scroller;
    private Button nextButton;
    private View controlsView;

    private View rootView;
    private LayoutInflater inflater;

    /**
     * One instance of each listener is shared by every picker, and each points back at this
     * fragment.
     */
    private PickerSelectListener pickerSelectListener = new PickerSelectHandler(this);
    private PickerChangeListener pickerChangeListener = new PickerListener(this);

    protected static TopUpBalanceCustomizeCouponsFragment newInstance(PrepaidCard card) {
        TopUpBalanceCustomizeCouponsFragment myFragment = new TopUpBalanceCustomizeCouponsFragment();

        Bundle args = new Bundle();
        // The card is stored under "ARG_KIND" and read back in onCreate.
        args.putParcelable("ARG_KIND", card);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * The picker that changed has already refreshed itself, so only the others are refreshed here,
     * because their plus buttons depend on the new remaining amount.
     */
    static void onPickerSelected(TopUpBalanceCustomizeCouponsFragment fragment, int serviceId) {
        for (int index = 0; index < fragment.pickerMap.size(); index++) {
            CouponPicker picker = fragment.pickerMap.valueAt(index);
            if (serviceId != picker.serviceId) {
                picker.refresh();
            }
        }
        fragment.updateStats();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.v2_fragment_top_up_balance_customizing_coupons,
                container, false);

        context = rootView.getContext();

        scroller = (ScrollView) rootView.findViewById(R.id.scroller);

        pickerContainer = (LinearLayout) rootView
                .findViewById(R.id.pickers);
        // The container starts empty, so it holds only the pickers and dividers added in
        // onLoadFinished.
        pickerContainer.removeAllViewsInLayout();

        statInfo = (TextView) rootView.findViewById(R.id.stat_info);

        nextButton = (Button) rootView.findViewById(R.id.action_next);
        nextButton.setOnClickListener(this);

        View rulesView = rootView.findViewById(R.id.rules);
        rulesView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_next:
                submitCoupons();
                break;
            case R.id.picker_root:
                // Each picker root carries its service id in the tag set by addPicker.
                int serviceId = (Integer) v.getTag(R.id.service_id_tag);
                rulesListener.showPricingDetail(serviceId);
                break;
            case R.id.rules:
                rulesListener.showTopUpRules();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
        rulesListener = null;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts throw ClassCastException when the host does not implement both interfaces.
        listener = (CouponsSubmitListener) activity;
        rulesListener = (PricingRulesListener) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = (PrepaidCard) getArguments().getParcelable("ARG_KIND");
    }

    /**
     * Load results that arrive after the fragment has lost its activity are dropped.
     * Only loader id 1, the stored premium designs, is handled.
     */
    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (getActivity() == null) {
            return;
        }

        switch (loader.getId()) {
            case 1:
                if (card.premiums != null && card.premiums.length != 0) {
                    // The premiums title is filled with the card's premiumsAmount.
                    int premiumsAmount = card.premiumsAmount;
                    ViewUtil.setText(rootView, R.id.premiums_title, getString(R.string.premium_title, new Object[] {premiumsAmount}));

                    // Each row becomes a PremiumItem from columns 1 and 2. Rows are stored at
                    // their cursor position, which fills the array exactly when the cursor starts
                    // before its first row.
                    PremiumItem[] storedItems = new PremiumItem[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(1);
                        String name = cursor.getString(2);
                        PremiumItem item = new PremiumItem(id, name);
                        storedItems[cursor.getPosition()] = item;
                    }

                    // Stored designs take the par of the first non-customizable premium,
                    // or the whole premiums amount when there is none.
                    FragmentActivity activity = getActivity();
                    int defaultPar = card.premiumsAmount;
                    // For example, premiums with par 20 (customizable) and then par 50 (not
                    // customizable) give a default par of 50.
                    for (PromotionCoupon coupon : card.premiums) {
                        if (!PremiumRules.isCustomizable(activity, coupon.designName)) {
                            defaultPar = coupon.par;
                            break;
                        }
                    }

                    pickerMap = new SparseArrayCompat<CouponPicker>();

                    // inflater is assigned only here, and addPicker and addDivider both use it, so
                    // pickers can only be added after this point.
                    if (inflater == null) {
                        inflater = LayoutInflater.from(getActivity());
                    }

                    // Card premiums come first, with their own par and quantity, and get dividers
                    // between them but not after the last one.
                    for (int index = 0; index < card.premiums.length; index++) {
                        PromotionCoupon coupon = card.premiums[index];
                        CouponPicker picker = addPicker(coupon.kind, coupon.designName, coupon.par);
                        picker.setQuantity(coupon.quantity);
                        if (index != card.premiums.length - 1) {
                            addDivider(pickerContainer);
                        }
                    }

                    if (0 < storedItems.length) {
                        addDivider(pickerContainer);
                        for (int index = 0; index < storedItems.length; index++) {
                            PremiumItem storedItem = storedItems[index];
                            // Stored designs whose id already has a picker from the card are
                            // skipped, so each service id keeps a single picker.
                            CouponPicker existedPicker = pickerMap.get(storedItem.id);
                            if (existedPicker == null) {
                                boolean dividerNeeded = index != storedItems.length - 1;

                                // Designs that are not on the card start at quantity 0 with the
                                // default par.
                                CouponPicker storedPicker = addPicker(storedItem.id, storedItem.name, defaultPar);
                                storedPicker.setQuantity(0);

                                if (dividerNeeded) {
                                    addDivider(pickerContainer);
                                }
                            }
                        }
                    }
                }

                // The loader is destroyed once its first result has been used, so the pickers are
                // built from a single delivery.
                getLoaderManager().destroyLoader(loader.getId());
                break;
            default:
                break;
        }

    }

    private CouponPicker addPicker(int serviceId, String name, int par) {
        LinearLayout pickers = pickerContainer;

        // The label is the par, a one-character unit, the name and a one-character suffix, and
        // submitCoupons cuts the name back out of it.
        View picker_root = inflater.inflate(R.layout.v2_entry_coupon_picker, pickers, false);

        TextView designName = (TextView) picker_root.findViewById(R.id.design_name);
        ViewUtil.setText(designName, String.format("%s元%s券", new Object[] {par, name}));

        picker_root.setTag(R.id.service_id_tag, serviceId);
        picker_root.setOnClickListener(this);

        pickers.addView(picker_root);

        // Only customizable designs can change. Their maximum follows the premiums amount: 100
        // allows 2, 300 allows 4, 800 allows 8, and any other amount allows 0. Non-customizable
        // designs get 0.
        int maximum;
        int amount = card.premiumsAmount;
        if (PremiumRules.isCustomizable(context, name)) {
            switch(amount) {
                case 100:
                    maximum = 2;
                    break;
                case 300:
                    maximum = 4;
                    break;
                case 800:
                    maximum = 8;
                    break;
                default:
                    maximum = 0;
            }
        } else {
            maximum = 0;
        }

        PickerSelectListener selectListener = pickerSelectListener;
        PickerChangeListener changeListener = pickerChangeListener;
        // Registered by service id, the key that onLoadFinished checks before adding stored
        // designs.
        CouponPicker couponPicker = new CouponPicker(serviceId, amount, par, maximum, selectListener, changeListener, picker_root);
        pickerMap.put(serviceId, couponPicker);

        return couponPicker;
    }

    final void updateStats() {
        // The first part shows premiumsAmount minus chosenAmount, which is the amount assigned.
        // The remaining amount is added only while it is not 0. For example, premiumsAmount 300
        // with chosenAmount 50 shows 250 chosen and 50 still available.
        boolean hasAmount = chosenAmount != 0;

        StringBuffer stats = new StringBuffer();
        stats.append(String.format("已选择%s元", new Object[] {card.premiumsAmount - chosenAmount}));
        if (hasAmount) {
            stats.append(String.format(",可再选%s元", new Object[] {chosenAmount}));
        }

        ViewUtil.setText(statInfo, stats.toString());
    }

    /**
     * Relies on inflater having been set in onLoadFinished.
     */
    private void addDivider(ViewGroup container) {
        int layoutResId = R.layout.v2_include_divider_promotion_on_customize;
        View divider = inflater.inflate(layoutResId, container, false);
        container.addView(divider);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateAuthorized();
        // Account name and balance are shown only when the user is authorized and getActiveOrder
        // returns info. The balance is printed with two decimals, so 12.5 shows as 12.50.
        if (authorized) {
            AccountInfo info = getApp().getActiveOrder();
            if (info != null) {
                ViewUtil.setText(rootView, R.id.account, info.getAccountName());
                ViewUtil.setText(rootView, R.id.balance, String.format("%.2f", info.balance));
            }
        }
    }

    @Override
    public final void scrollToBottom() {
        scroller.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public final void showNotLoggedIn() {
        ToastUtil.show(getActivity(), getString(R.string.not_logged_toast));
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        switch (id) {
            case 1: {
                // Without a location, a message is shown and null is returned instead of a loader.
                Location location = getApp().getLocation(true);
                if (location == null) {
                    ToastUtil.show(getActivity(), "城市选择有误");
                    break;
                }
                // Stored designs are queried for the location's region and sorted by the ordering
                // column in ascending order.
                loader = new CursorLoader(getActivity(),
                        PremiumDesigns.buildUri(location.regionId),
                        PremiumQuery.PROJECTION, null, null,
                        "ordering ASC");
                break;
            }
            default:
                break;
        }

        return loader;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("会员充值");

        // Without premiums the section is hidden and the loader never starts, so pickerMap stays
        // null.
        if (card.premiums == null || card.premiums.length == 0) {
            ViewUtil.hide((View) rootView.findViewById(R.id.section_premiums));
        } else {
            getLoaderManager().initLoader(1, null, this);
        }

        ViewUtil.setText(ViewUtil.findTextView(rootView, R.id.amount), String.valueOf(card.denomination));

        if (card.premiums == null || card.premiums.length == 0) {
            View premiumSection = rootView.findViewById(R.id.section_premiums);
            ViewUtil.hide(premiumSection);
        }

        updateStats();

        bindUpButton();

        // controlsView is looked up only on API 16 and later, and it stays null on older devices.
        boolean supportApi16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        if (supportApi16) {
            controlsView = rootView.findViewById(R.id.controls);
        }
    }

    @Override
    public final void showError(String message) {
        // The next button is enabled again along with the error message.
        ViewUtil.enable(nextButton);
        ToastUtil.show(getActivity(), message, new DialogDismissListener(TopUpBalanceCustomizeCouponsFragment.this));
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onSubmitClicked() {
        submitCoupons();
    }

    @Override
    public final void onRulesShown() {

    }

    @Override
    public final void onRulesHidden() {

    }

    @Override
    public final void onControlsShown() {
    }

    @Override
    public final void onControlsHidden() {

    }

    @Override
    public final void onPickerDetach() {

    }

    private void submitCoupons() {
        PromotionCoupon[] coupons;
        // Without pickers, coupons stays null and the submission is allowed.
        if (pickerMap == null) {
            coupons = null;
        } else {
            List<PromotionCoupon> list = new ArrayList<>();
            for (int index = 0; index < pickerMap.size(); index++) {
                CouponPicker picker = pickerMap.valueAt(index);
                if (picker.quantity != 0) {
                    PromotionCoupon coupon = new PromotionCoupon();
                    coupon.kind = picker.serviceId;
                    String label = ViewUtil.getText(ViewUtil.findTextView(picker.view, picker.nameViewId));
                    // Cuts the name out of the label built in addPicker. For example, par 50 and
                    // name "Gold" give the 8-character label "50", unit, "Gold", suffix, and
                    // substring(3, 7) returns "Gold".
                    coupon.designName = label.substring(String.valueOf(picker.par).length() + 1, label.length() - 1);
                    coupon.par = picker.par;
                    coupon.quantity = picker.quantity;
                    list.add(coupon);
                }
            }
            coupons = new PromotionCoupon[list.size()];
            list.toArray(coupons);
        }

        // By operator precedence this reads: pickerMap is null, or the coupon list is non-empty
        // and nothing is left to assign. For example, 50 still unassigned blocks submission and
        // shows a message.
        boolean submittable = pickerMap == null || !(coupons == null || coupons.length == 0) && chosenAmount == 0;
        if (!submittable) {
            String message = "您还有代金券没有选择";
            ToastUtil.show(getActivity(), message);
        }
        if (submittable) {
            listener.onCouponsSelected(coupons);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * A stored premium design: its service id and name.
     */
    static final class PremiumItem {
        final int id;
        final String name;

        PremiumItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    interface PickerSelectListener {
        void onPickerSelected(int serviceId);
    }

    interface PickerChangeListener {
        void onQuantityChanged(CouponPicker picker, int delta);

        int getRemainingAmount();
    }

    static final class PickerSelectHandler implements PickerSelectListener {
        private final TopUpBalanceCustomizeCouponsFragment fragment;

        PickerSelectHandler(TopUpBalanceCustomizeCouponsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPickerSelected(int serviceId) {
            TopUpBalanceCustomizeCouponsFragment.onPickerSelected(fragment, serviceId);
        }
    }

    /**
     * chosenAmount is what is left to choose: a coupon more takes its par from it, a coupon less
     * gives it back.
     */
    static final class PickerListener implements PickerChangeListener {
        private final TopUpBalanceCustomizeCouponsFragment fragment;

        PickerListener(TopUpBalanceCustomizeCouponsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onQuantityChanged(CouponPicker picker, int delta) {
            // For example, with par 50, plus lowers the remaining amount by 50 and minus adds 50
            // back.
            fragment.chosenAmount -= delta * picker.par;
        }

        @Override
        public int getRemainingAmount() {
            return fragment.chosenAmount;
        }
    }

    /**
     * One premium design's quantity, changed with its minus and plus buttons up to its maximum
     * and while the remaining amount covers its par. A design with a maximum of 0 keeps the
     * quantity it was given.
     */
    static final class CouponPicker implements View.OnClickListener {
        final int serviceId;
        final int amount;
        final int par;
        final int maximum;
        final View view;
        final int nameViewId = R.id.design_name;
        int quantity;
        private final PickerSelectListener selectListener;
        private final PickerChangeListener changeListener;
        private final View decrease;
        private final View increase;
        private final TextView value;

        CouponPicker(int serviceId, int amount, int par, int maximum, PickerSelectListener selectListener,
                PickerChangeListener changeListener, View view) {
            this.serviceId = serviceId;
            this.amount = amount;
            this.par = par;
            this.maximum = maximum;
            this.selectListener = selectListener;
            this.changeListener = changeListener;
            this.view = view;
            decrease = view.findViewById(R.id.quantity_decrease);
            increase = view.findViewById(R.id.quantity_increase);
            value = (TextView) view.findViewById(R.id.quantity_value);
            decrease.setOnClickListener(this);
            increase.setOnClickListener(this);
        }

        /**
         * Sets the quantity without telling the change listener, so chosenAmount is not changed.
         * onLoadFinished uses it for the starting values.
         */
        final void setQuantity(int quantity) {
            this.quantity = quantity;
            refresh();
        }

        final void refresh() {
            ViewUtil.setText(value, String.valueOf(quantity));
            // Minus needs a changeable design with at least one coupon. Plus needs room under the
            // maximum and at least one par still unassigned. For example, maximum 4 and quantity 4
            // disable plus whatever amount remains.
            decrease.setEnabled(maximum > 0 && quantity > 0);
            increase.setEnabled(quantity < maximum && changeListener.getRemainingAmount() >= par);
        }

        @Override
        public void onClick(View v) {
            // Only the minus and plus buttons use this listener. On each click the quantity
            // changes first, then the remaining amount, then this picker's buttons, and the other
            // pickers are refreshed last.
            int delta = v == increase ? 1 : -1;
            quantity += delta;
            changeListener.onQuantityChanged(this, delta);
            refresh();
            selectListener.onPickerSelected(serviceId);
        }
    }

    static final class DialogDismissListener implements DialogInterface.OnClickListener {
        private final TopUpBalanceCustomizeCouponsFragment fragment;

        DialogDismissListener(TopUpBalanceCustomizeCouponsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
