/*
 * A splash fragment that only inflates fragment_splash. Its show, hide, attach and detach
 * overrides add no behaviour, and it copies the optional param1 and param2 string arguments into
 * fields.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;

/**
 * 启动页
 * 
 */
public class SplashFragment extends BaseSingleFragment {
	private String firstArg;
	private String secondArg;

	@Override
	public final void onShow() {
		
	}

	@Override
	public final void onHide() {}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_splash, container, false);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	 @Override
	 public final void onAttach(Activity activity) {
		super.onAttach(activity);
	 }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments can be null when the fragment is made without arguments; both fields then
		// stay null.
		if (getArguments() != null) {
			firstArg = getArguments().getString("param1");
			secondArg = getArguments().getString("param2");
		}
	}

}
