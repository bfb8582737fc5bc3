/*
 * Hosts the listing and detail fragments used to pick a professional for a service. onCreate
 * requires a MODE extra. In PICK mode it reads the region, service id, day, time and any services
 * already checked, creates the presenter, and shows the listing fragment or re-shows an existing
 * one. Picking a professional shows or reuses the detail fragment. Checking one adds it to the
 * list, returns the list as RESULT_CHECKS with RESULT_OK and finishes.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.Service;
import com.selrorix.android.apps.customer_lite.ui.BaseCardWithoutStackFragmentActivity;
import com.selrorix.android.apps.customer_lite.ui.ControllingFragment;

import java.util.ArrayList;

public class ProfessionalsActivity extends BaseCardWithoutStackFragmentActivity
        implements ServiceCheckListener, ProfessionalsCallbacks {

    private static final String TAG = ProfessionalsActivity.class.getName();

    protected ProfessionalMode mode;
    protected int region;
    protected long serviceId;
    protected String day;
    protected String time;
    protected ArrayList<Service> checkedServices;
    /**
     * Created only in PICK mode; in any other mode it stays null and getPresenter returns null.
     */
    private ProfessionalsPresenter pickerState;

    private boolean loaded = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providers);
        //mode
        Intent intent = getIntent();
        if (!intent.hasExtra("MODE")) {
            throw new RuntimeException();
        }
        mode = (ProfessionalMode) intent.getSerializableExtra("MODE");
        switch (mode) {
            case PICK:
                intent = getIntent();
                region = intent.getIntExtra("REGION", 0);
                serviceId = intent.getLongExtra("SERVICE", 0L);
                day = intent.getStringExtra("DAY");
                time = intent.getStringExtra("TIME");
                if (intent.hasExtra("CHECKS")) {
                    checkedServices = intent.getParcelableArrayListExtra("CHECKS");
                }
                if (pickerState == null) {
                    pickerState = new ProfessionalsPresenter();
                }
                // After recreation the fragment manager may already hold the listing fragment, so
                // it is shown again instead of being added twice.
                if (!isFragmentPresent("ProviderListingFragment")) {
                    ProfessionalsFragment fragment = ProfessionalsFragment.newInstance(serviceId, day, time);
                    showFragment(fragment, "ProviderListingFragment");
                } else {
                    showExistingFragment("ProviderListingFragment");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void returnChecked(final Service checked) {
        checked._check = true;
        if (checkedServices == null) {
            checkedServices = new ArrayList<>();
        }
        if (!checkedServices.contains(checked)) {
            checkedServices.add(checked);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("RESULT_CHECKS", checkedServices);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onSortOrderChanged(final SortOrder criteria) {
        // The page is reset to 1 so the listing reloads from the first page in the new order; the
        // listener is told afterwards.
        pickerState.sortOrder = criteria;
        pickerState.page = 1;
        pickerState.listener.onCriteriaChanged();
    }

    @Override
    public final void onProfessionalSelected(final Service service) {
        boolean exists = isFragmentPresent("ProfessionalDetailFragment");
        final ControllingFragment fragment;
        if (!exists) {
            fragment = ProfessionalDetailFragment.newInstance(service);
            showFragment(fragment, "ProfessionalDetailFragment");
        } else {
            fragment = findFragment("ProfessionalDetailFragment");
            showExistingFragment("ProfessionalDetailFragment");
            ((ProfessionalDetailFragment) fragment).service = service;
            ((ProfessionalDetailFragment) fragment).animateFavorite(true, false);
            ((ProfessionalDetailFragment) fragment).bindProfessional();
            ((ProfessionalDetailFragment) fragment).loadReviews();
        }
    }

    @Override
    public final ProfessionalsPresenter getPresenter() {
        return pickerState;
    }
}/* end class ProfessionalsActivity */
