/*
 * Shows the fragment_main layout, inflated without attaching it to the container because the
 * fragment framework attaches it itself. Attaching to an activity adds nothing beyond the base
 * fragment.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.android.apps.customer_lite.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class HomeFragment$PlaceholderFragment extends Fragment {

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_main, container, false);
    return rootView;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
  }
}
