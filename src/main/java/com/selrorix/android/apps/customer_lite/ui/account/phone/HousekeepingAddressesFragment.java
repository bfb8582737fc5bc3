/*
 * Lists the user's addresses, lets them be edited or deleted, and in PICK mode lets one be chosen.
 * Once the view exists, it shows the host's addresses, or requests page 1 from the server; an
 * empty reply opens the host's add form. In PICK mode, tapping a new row checks it and reports it
 * to the host through the listener. The edit button toggles per-row update and delete buttons. A
 * delete removes the same index from the host's list and the adapter, either at once for local
 * addresses or after the server confirms, and slides the row out.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.AddressListResponse;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class HousekeepingAddressesFragment extends BaseSingleFragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach, which rejects any other host class, and read again in onStart.
     */
    HousekeepingAddressesActivity hostActivity;
    AddressAdapter adapter;

    /**
     * Loaded on the first delete that has a visible row, then reused with the single
     * animationListener.
     */
    private Animation slideOutAnimation;

    /**
     * Parameter 1.
     */
    private String firstArgument;

    /**
     * Parameter 2.
     */
    private String secondArgument;

    /**
     * Copied from the host in onAttach. Only PICK enables row taps and checked indicators.
     */
    private AddressListState mode;

    /**
     * The row index waiting to be deleted, or -1 for none. It is set together with
     * deleteInProgress in onClick.
     */
    private int selectedPosition = -1;

    private View rootView;
    ListView listView;
    private TextView editButton;
    private View addAddressButton;

    /**
     * True once showAddresses has installed an adapter. toggleEditMode does nothing before then
     * because it uses the adapter.
     */
    boolean loaded = false;

    /**
     * The adapter reads this to show or hide each row's edit actions.
     */
    boolean editing = false;
    /**
     * The row last chosen in PICK mode, or -1 for none.
     */
    private int checkedPosition = -1;
    /**
     * Initialised from checkedPosition, so it also starts at -1. It marks the row whose view is
     * held in selectedView.
     */
    private int pendingPosition = checkedPosition;
    /**
     * Created with the fragment, so one instance serves every delete.
     */
    private Animation.AnimationListener animationListener = new SlideOutListener(this);
    private View selectedView;
    /**
     * A flag to indicate whether a deletion is in process.
     */
    boolean deleteInProgress;

    /**
     * Clears the selection.
     */
    final void clearSelection() {
        // Runs after a delete finishes or fails, so the next delete request is accepted.
        selectedPosition = -1;
        deleteInProgress = false;
    }

    /**
     * The button shows the opposite action: entering edit mode it reads done, leaving it reads
     * edit. The add button is hidden while editing, and the adapter redraws so rows show or hide
     * their actions.
     */
    private void toggleEditMode() {
        if (loaded) {
            // Toggles appearance
            editButton.setText(editing ? R.string.edit : R.string.done);
            editing = !editing;
            addAddressButton.setVisibility(editing ? View.GONE : View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only PICK mode acts. A pending row that differs from the checked row gets its saved view's
     * indicator shown and the pending state cleared. Then, if this row is the checked one, it
     * becomes pending with its view saved. The tapped row's indicator is shown either way.
     */
    private void updateCheckedItem(View itemView, int position, AddressViewHolder holder) {
        switch (mode) {
            case PICK: {
                switch (mode) {
                    case PICK: {
                        if (-1 != pendingPosition && checkedPosition != pendingPosition) {
                            AddressViewHolder viewHolder = (AddressViewHolder) selectedView.getTag();
                            viewHolder.indicator.setVisibility(View.VISIBLE);
                            pendingPosition = -1;
                            selectedView = null;
                        }
                        break;
                    }
                }
                if (isChecked(position)) {
                    pendingPosition = position;
                    selectedView = itemView;
                }
                holder.indicator.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Only a successful reply removes the row. Otherwise the selection is cleared, so the row
     * stays and another delete can start.
     */
    static void onDeleteResponse(HousekeepingAddressesFragment fragment, ApiResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            fragment.deleteSelected();
        } else {
            fragment.clearSelection();
        }
    }

    /**
     * A successful but empty list resets loaded and opens the host's add form. An unsuccessful
     * reply changes nothing, leaving the list without an adapter.
     */
    static void onAddressesLoaded(HousekeepingAddressesFragment fragment, AddressListResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            if (response.addresses == null || response.addresses.length == 0) {
                fragment.loaded = false;
                fragment.hostActivity.showAddFragment();
            } else {
                fragment.showAddresses(response.addresses);
            }
        }
    }

    /**
     * The array is copied into a fresh list owned by the new adapter, so adapter removals never
     * touch the array. Row taps are wired only in PICK mode.
     */
    private void showAddresses(HousekeepingAddress[] addresses) {
        List<HousekeepingAddress> data = new ArrayList<HousekeepingAddress>(addresses.length);
        for (HousekeepingAddress address : addresses) {
            data.add(address);
        }
        adapter = new AddressAdapter(this, getActivity(), data);
        listView.setAdapter(adapter);
        switch (mode) {
            case PICK: {
                listView.setOnItemClickListener(this);
                break;
            }
        }
        loaded = true;
    }

    private boolean isChecked(int position) {
        return checkedPosition == position;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment.
     */
    public static HousekeepingAddressesFragment newInstance() {
        HousekeepingAddressesFragment fragment = new HousekeepingAddressesFragment();
        return fragment;
    }

    /**
     * The row's child view is the position minus the first visible position; for example, row 7
     * with row 5 at the top is child 2. An off-screen row yields null. The list stays disabled
     * until the animation listener runs. The same index is removed from the host's list and the
     * adapter.
     */
    final void deleteSelected() {
        if (-1 != selectedPosition) {
            final int effectivePosition = selectedPosition;
            listView.setEnabled(false);
            View selectedView = listView.getChildAt(effectivePosition - listView.getFirstVisiblePosition());
            if (null != selectedView) {
                if (null == slideOutAnimation) {
                    slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
                }
                selectedView.setAnimation(slideOutAnimation);
                slideOutAnimation.setAnimationListener(animationListener);
                slideOutAnimation.startNow();
            }
            hostActivity.removeAddress(effectivePosition);
            adapter.items.remove(effectivePosition);
            if (null == selectedView) {
                // With no view to animate, the end handler is called directly, so the list is
                // re-enabled and the selection cleared straight away.
                animationListener.onAnimationEnd(slideOutAnimation);
            }
        }
        // Deletes start from edit-mode buttons, so toggling here after the last row is removed
        // leaves edit mode and shows the add button again.
        if (adapter.isEmpty()) {
            toggleEditMode();
        }
    }

    // --------------------------------------------------
    // Provider
    // --------------------------------------------------

    @Override
    public final void onShow() {
    }

    /**
     * onClick handles both the edit and add buttons. The up button is made visible here but bound
     * in onViewCreated, and the cancel button is hidden.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_housekeeping_addresses, container, false);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        editButton = (TextView) rootView.findViewById(R.id.edit);
        addAddressButton = rootView.findViewById(R.id.add_address);
        rootView.findViewById(R.id.up).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.cancel).setVisibility(View.GONE);
        editButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The listener is dropped with the view. onAttach assigns it again.
        listener = null;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The mode and the shared address list come from the host, so any other host class throws.
        if (HousekeepingAddressesActivity.class.isInstance(activity)) {
            hostActivity = (HousekeepingAddressesActivity) activity;
            mode = hostActivity.mode;
        } else {
            throw new RuntimeException();
        }
        try {
            listener = (OnAddressSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnAddressSelectedListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindUpButton();
        setTitle("地址列表");
        // Load data
        if (null != hostActivity.addresses && !hostActivity.addresses.isEmpty()) {
            // Addresses the host already holds are copied into an array and shown without a
            // request. Otherwise only page 1 is requested from the server.
            HousekeepingAddress[] data = new HousekeepingAddress[hostActivity.addresses.size()];
            hostActivity.addresses.toArray(data);
            showAddresses(data);
        } else {
            ApiClient client = ApiClientProvider.get(getActivity()).getApiClient();
            LoadAddressesCallback responseHandler = new LoadAddressesCallback(this);
            client.getUserServiceAddressList(RequestParamsFactory.create("page", "1"),
                    responseHandler);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The cast assumes the host class that onAttach already checked.
        hostActivity = (HousekeepingAddressesActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                toggleEditMode();
                break;
            case R.id.delete_permanently: {
                // The delete button sits two levels below the row view, so its grandparent gives
                // the list position.
                int position = listView.getPositionForView((View) v.getParent().getParent());
                // A tap while a delete is running is ignored until clearSelection runs.
                if (!deleteInProgress) {
                    deleteInProgress = true;
                    selectedPosition = position;
                    HousekeepingAddress address = adapter.getAddress(position);
                    // A local address has no server record, so it is removed without a request.
                    if (address._isLocal) {
                        deleteSelected();
                    } else {
                        long id = address.id;
                        ApiClient client = ApiClientProvider.get(getActivity()).getApiClient();
                        DeleteAddressCallback responseHandler = new DeleteAddressCallback(this);
                        client.deleteUserServiceAddress4App(RequestParamsFactory.create("id", String.valueOf(id)),
                                responseHandler);
                    }
                }
                break;
            }
            case R.id.update: {
                // The update button sits five levels below the row view, so that ancestor gives
                // the list position.
                View _this = (View) v.getParent().getParent().getParent().getParent().getParent();
                int position = listView.getPositionForView(_this);
                HousekeepingAddress address = adapter.getAddress(position);
                HousekeepingAddressesActivity activity = this.hostActivity;
                // The flags are cleared so that finish reports only changes made after the form
                // opens.
                activity.resetChangeFlags();
                String fragmentTag = "_TAG_HousekeepingAddressAddFragment";
                if (activity.isFragmentPresent(fragmentTag)) {
                    HousekeepingAddressAddFragment fragment = (HousekeepingAddressAddFragment) activity.findFragment(fragmentTag);
                    activity.showExistingFragment(fragmentTag);
                    fragment.editingAddress = address;
                    // If copy throws CloneNotSupportedException, originalAddress keeps whatever
                    // value it held before.
                    try {
                        fragment.originalAddress = address.copy();
                    } catch (CloneNotSupportedException ignored) {
                    }
                    fragment.updating = true;
                    fragment.refreshForm();
                } else {
                    activity.showFragment(HousekeepingAddressAddFragment.newInstance(true, address), fragmentTag);
                }
                break;
            }
            case R.id.add_address: {
                hostActivity.showAddFragment();
                break;
            }
            default:
                super.onClick(v);
        }
    }

    // --------------------------------------------------
    // Interrogator
    // --------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already checked only redraws indicators. A new row becomes
        // checked, its address gets _checked, and it is reported to the host, which in PICK mode
        // returns the list and finishes.
        boolean operated = false;
        switch (mode) {
            case PICK: {
                HousekeepingAddress address = adapter.getAddress(position);
                if (!isChecked(position)) {
                    checkedPosition = position;
                    address._checked = Boolean.TRUE;
                    operated = true;
                }
                break;
            }
        }
        updateCheckedItem(view, position, (AddressViewHolder) view.getTag());
        if (operated) {
            HousekeepingAddress address = adapter.getAddress(position);
            listener.onAddressSelected(address);
        }
    }

    // --------------------------------------------------
    // Internal
    // --------------------------------------------------

    private OnAddressSelectedListener listener;

    // --------------------------------------------------
    // Lifecycle
    // --------------------------------------------------

    @Override
    public final void onHide() {
    }

    /**
     * A failed request does nothing, leaving the view as it was.
     */
    static final class LoadAddressesCallback implements ResponseListener<AddressListResponse> {
        private final HousekeepingAddressesFragment fragment;

        LoadAddressesCallback(HousekeepingAddressesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(AddressListResponse result) {
            onAddressesLoaded(fragment, result);
        }

        @Override
        public void onError(Throwable error) {
            
        }
    }

    /**
     * A network error clears the selection just as an unsuccessful reply does, so the row stays
     * and another delete can start.
     */
    static final class DeleteAddressCallback implements ResponseListener<ApiResponse> {
        private final HousekeepingAddressesFragment fragment;

        DeleteAddressCallback(HousekeepingAddressesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(ApiResponse result) {
            onDeleteResponse(fragment, result);
        }

        @Override
        public void onError(Throwable error) {
            fragment.clearSelection();
        }
    }

    /**
     * The list takes taps again once a deleted row has slid out.
     */
    static final class SlideOutListener implements Animation.AnimationListener {
        private final HousekeepingAddressesFragment fragment;

        SlideOutListener(HousekeepingAddressesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        /**
         * The adapter has already dropped the row by the time this runs. The list redraws without
         * it, becomes tappable again, and accepts the next delete.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.setEnabled(true);
            fragment.clearSelection();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Stored as each row's tag. The delete and update handlers locate the row from their own
     * view's ancestors, not from this holder.
     */
    static final class AddressViewHolder {
        TextView title;
        TextView address;
        View indicator;
        View editActions;
    }

    /**
     * The addresses, one row each; in edit mode a row shows its update and delete buttons.
     */
    static final class AddressAdapter extends BaseAdapter {
        private final HousekeepingAddressesFragment fragment;
        private final LayoutInflater inflater;
        final List<HousekeepingAddress> items;

        AddressAdapter(HousekeepingAddressesFragment fragment, Context context, List<HousekeepingAddress> items) {
            this.fragment = fragment;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        HousekeepingAddress getAddress(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the addresses' server ids, not positions.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_housekeeping_address, parent, false);
                holder = new AddressViewHolder();
                holder.title = (TextView) convertView.findViewById(android.R.id.title);
                holder.address = (TextView) convertView.findViewById(android.R.id.text1);
                holder.indicator = convertView.findViewById(R.id.indicator);
                holder.editActions = convertView.findViewById(R.id.edit_actions);
                // Listeners are attached only when a row is inflated, and recycled rows keep them.
                // onClick works out the position from the view on each tap.
                convertView.findViewById(R.id.delete_permanently).setOnClickListener(fragment);
                convertView.findViewById(R.id.update).setOnClickListener(fragment);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            HousekeepingAddress address = items.get(position);
            // The title is booker and mobile separated by two spaces. The address line joins
            // province, city, canton and address with no separator.
            holder.title.setText(String.format("%s  %s", address.booker, address.mobile));
            holder.address.setText(String.format("%s%s%s%s", address.province, address.city, address.canton, address.address));
            // The indicator follows each address's checked flag, so a recycled row that shows a
            // different address hides it again.
            holder.indicator.setVisibility(address._checked ? View.VISIBLE : View.INVISIBLE);
            holder.editActions.setVisibility(fragment.editing ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
