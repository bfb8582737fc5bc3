package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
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
  public final View a(LayoutInflater inflater, ViewGroup container) {
    View rootView = inflater.inflate(R.layout.fragment_main, container, false);
    return rootView;
  }

  @Override
  public final void a(Activity activity) {
    super.a(activity);
  }
}
