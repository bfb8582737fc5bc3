/*
 * Hosts the address list fragment and the address form fragment, and keeps the address list they
 * share. In PICK mode, onCreate reads an optional province and the caller's addresses from the
 * intent. It then shows the form when there are no addresses, or the list fragment otherwise.
 * Fragments change the shared list through removeAddress and updateAddress, which set change
 * flags. finish returns the list when a flag is set, and onAddressSelected returns it at once
 * after marking the chosen address.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.content.Intent;
import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.apps.customer_lite.ui.BaseCardWithoutStackFragmentAuthorizedActivity;

import java.util.ArrayList;

/**
 * Housekeeping address management.
 */
public class HousekeepingAddressesActivity extends BaseCardWithoutStackFragmentAuthorizedActivity implements OnAddressSelectedListener {
    /**
     * Replaced from the intent in onCreate before any fragment is shown. Fragments copy it when
     * they attach, so a later change here does not reach a fragment that is already attached.
     */
    protected AddressListState mode = AddressListState.LISTING;
    /**
     * removeAddress sets this flag and updateAddress sets listChanged. Either one makes finish
     * send the list back, and resetChangeFlags clears both.
     */
    private boolean changed = false;
    private boolean listChanged = false;

    // --------------------------------------------------
    // Internal
    // --------------------------------------------------

    /**
     * The addresses.
     */
    protected ArrayList<HousekeepingAddress> addresses;

    protected boolean pending = false;

    /**
     * A specific province.
     */
    protected int specificRegionProvince = -1;

    /**
     * Creates the list only when it is missing, so the PICK path can add the chosen address even
     * when the caller sent none.
     */
    private void ensureAddresses() {
        if (null == addresses) {
            addresses = new ArrayList<HousekeepingAddress>();
        }
    }

    // --------------------------------------------------
    // Public
    // --------------------------------------------------

    protected final void removeAddress(int position) {
        // The position is an index into this list. deleteSelected removes the same index from its
        // adapter, which keeps the two aligned only while they hold the same order.
        if (null != addresses) {
            addresses.remove(position);
            changed = true;
        }
    }

    /**
     * Only PICK mode reacts. In any other mode nothing is marked and the screen stays open.
     */
    @Override
    public final void onAddressSelected(HousekeepingAddress address) {
        switch (mode) {
            case PICK: {
                ensureAddresses();
                // Resets all other items state if any.
                final int hashCode = address.hashCode();
                final boolean isDefault = address.defaulted;
                ensureAddresses();
                // Addresses are matched by hashCode, and only the first match is skipped, so the
                // chosen address keeps its flags. Every other address loses its checked flag, and
                // also its default flag when the chosen address is default. For example, choosing
                // a default B clears A's default flag.
                boolean found = false;
                for (HousekeepingAddress item : addresses) {
                    if (!found && hashCode == item.hashCode()) {
                        found = true;
                        continue;
                    }
                    if (isDefault && item.defaulted) {
                        item.defaulted = false;
                    }
                    if (item._checked) {
                        item._checked = false;
                    }
                }
                ensureAddresses();
                // The contains check uses equals. An address not already in the list is appended,
                // so the returned list holds the chosen one.
                if (!addresses.contains(address)) {
                    addresses.add(address);
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("RESULT_ADDRESSES", addresses);
                setResult(RESULT_OK, data);
                // Discard self, causes Activity stack pops up.
                finish();
                break;
            }
        }
    }

    /**
     * The entry is found by local id for an unsaved address and by server id otherwise, then
     * replaced in place. The list fragment's adapter is refreshed, or a new list fragment is shown
     * when none is present. An address that is not found changes nothing and sets no flag.
     */
    protected final void updateAddress(HousekeepingAddress updated) {
        int position = -1;
        int i = 0;
        for (HousekeepingAddress address : addresses) {
            boolean found;
            if (updated._isLocal) {
                found = updated._localId == address._localId;
            } else {
                found = updated.id == address.id;
            }
            if (found) {
                position = i;
                break;
            }
            ++i;
        }
        if (-1 != position) {
            addresses.set(position, updated);
            if (isFragmentPresent("HousekeepingAddressesFragment")) {
                HousekeepingAddressesFragment fragment =
                        (HousekeepingAddressesFragment) findFragment("HousekeepingAddressesFragment");
                if (null != fragment.adapter) {
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                showFragment(HousekeepingAddressesFragment.newInstance(), "HousekeepingAddressesFragment");
            }
            listChanged = true;
        }
    }

    /**
     * -1 is the value onCreate stores when the intent carries no province.
     */
    protected final boolean hasSpecificRegion() {
        return -1 != specificRegionProvince;
    }

    protected final void showAddFragment() {
        // The flags are cleared so that only what happens after the form opens decides finish's
        // result. An existing form is reused: any edited and original addresses are cleared,
        // updating is set false, and refreshForm is called.
        resetChangeFlags();
        if (isFragmentPresent("_TAG_HousekeepingAddressAddFragment")) {
            HousekeepingAddressAddFragment fragment = (HousekeepingAddressAddFragment) findFragment("_TAG_HousekeepingAddressAddFragment");
            showExistingFragment("_TAG_HousekeepingAddressAddFragment");
            if (null != fragment.editingAddress) {
                fragment.editingAddress = null;
                fragment.originalAddress = null;
            }
            fragment.updating = false;
            fragment.refreshForm();
        } else {
            showFragment(HousekeepingAddressAddFragment.newInstance(false, null), "_TAG_HousekeepingAddressAddFragment");
        }
    }

    @Override
    public void finish() {
        // With no flag set, any result already set, such as the one from onAddressSelected, is
        // kept.
        if (changed || listChanged) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("RESULT_ADDRESSES", addresses);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    final void resetChangeFlags() {
        changed = false;
        listChanged = false;
    }

    // --------------------------------------------------
    // Lifecycle
    // --------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_addresses);
        Intent data = getIntent();
        // Without this extra the mode stays LISTING, and onCreate shows no fragment.
        if (data.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.MODE")) {
            mode = (AddressListState) data.getSerializableExtra("com.selrorix.android.apps.customer_lite.intent.extra.MODE");
        }
        switch (mode) {
            case PICK: {
                Intent intent = getIntent();
                specificRegionProvince = intent.getIntExtra(
                        "com.selrorix.android.apps.customer_lite.intent.extra.SPECIFIC_REGION_PROVINCE", -1);
                if (data.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
                    addresses = data.getParcelableArrayListExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
                }
                // A null or empty list goes straight to the form. The list fragment is added only
                // when no fragment with its tag is present.
                if (null == addresses || addresses.isEmpty()) {
                    // No address received
                    showAddFragment();
                } else if (!isFragmentPresent("HousekeepingAddressesFragment")) {
                    showFragment(HousekeepingAddressesFragment.newInstance(), "HousekeepingAddressesFragment");
                }
                break;
            }
            case LISTING:
                break;
        }
    }
}
