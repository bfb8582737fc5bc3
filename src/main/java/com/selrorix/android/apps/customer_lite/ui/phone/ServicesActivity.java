/*
 * Shows the child categories of a parent category, for the user's current region, as dashboard
 * buttons. onCreate requires the DATA extra with the parent id, takes its title from the
 * actionResId extra, and starts loader 0. onCreateLoader queries the categories URI for that
 * region and parent, sorted by ordering. onLoadFinished either fades in an empty tip or stores the
 * categories, saves each one through AppointmentUtil, and adds a button for each category that has
 * an icon. A tap on a button finds its category by label and opens it with
 * ApiClientProvider.showCategory.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.provider.ServiceUris;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.ui.widget.DashboardActionButton;
import com.selrorix.android.apps.customer_lite.ui.widget.DashboardLayout;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AppointmentUtil;
import com.selrorix.android.apps.customer_lite.util.CategoryProjection;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;

public class ServicesActivity extends BaseFragmentActivity implements
		LoaderManager.LoaderCallbacks {
	private static final String TAG;
	
	private int parentId;
	private int actionResId;
	
	DashboardLayout actionsPanel;
	
	/**
	 * Null until the loader delivers a non-empty cursor; click handling indexes into it.
	 */
	Category[] categories;
	
	static {
		TAG = ServicesActivity.class.getName();
	}
	
	private final View.OnClickListener categoryClickListener = new CategoryClickListener2(
			this);

	/**
	 * A null entry at that position is skipped, so the tap opens nothing.
	 */
	static void onCategoryClicked(ServicesActivity activity, int position) {
		Category category = activity.categories[position];
		if (category != null) {
			ApiClientProvider.showCategory(activity, category);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_services);

		final Intent intent = getIntent();
		final String EXTRA_DATA = "com.selrorix.android.apps.customer_lite.intent.extra.DATA";
		
		if (intent.hasExtra(EXTRA_DATA)) {
			parentId = intent.getIntExtra(EXTRA_DATA, -1);
		} else {
			// The screen can't work without a parent id, so a missing DATA extra ends creation
			// with an exception.
			throw new RuntimeException();
		}
		
		// Without the extra, 0 is passed to titleResIdFor.
		actionResId = intent.getIntExtra("actionResId", 0);
		
		actionsPanel = (DashboardLayout) findViewById(R.id.actions_pan);
		
		// Loader id 0 must match case 0 in onLoadFinished; any other id is ignored there.
		getSupportLoaderManager().initLoader(0, null, this); // 初始化加载器
		
		bindUpButton();

		int stringResId = AppointmentUtil.titleResIdFor(actionResId);
		
		setTitleText(getString(stringResId));
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		
		final Location location = ((MyApplication) getApplicationContext())
				.getLocation(false);
		
		// Without a location, a toast is shown and no loader is created, so no categories are
		// queried.
		if (location == null) {
			ToastUtil.show(this, "城市选择有误");
		} else {
			Uri uri = ServiceUris.categoriesUri(location.regionId, parentId);
			
			String[] projection = CategoryProjection.PROJECTION;
			
			String sortOrder = "ordering ASC";
			
			loader = new CursorLoader(this, uri, projection, null, null, sortOrder);
		}
		
		return loader;
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		switch (loader.getId()) {
		case 0:
			// An empty result hides the scroller and fades in the empty tip instead.
			if (cursor.getCount() == 0) {
				final View emptyTip = findViewById(R.id.empty_tip);
				
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.fade_in_slow);
				
				findViewById(R.id.scroller).setVisibility(View.GONE);
				
				emptyTip.setVisibility(View.VISIBLE);
				emptyTip.startAnimation(animation);
			} else {
				categories = AppointmentUtil.fromCursor(cursor);

				// Every category is saved, including those that get no button.
				for (Category category : categories) {
					AppointmentUtil.saveCategory(this, category);
				}

				for (Category category : categories) {
					// Only categories with a non-zero icon resource get a button; buttons are
					// added in the cursor's ordering.
					if (category._iconResid != 0) {
						DashboardActionButton actionButton;

						actionButton = new DashboardActionButton(this, null);

						actionButton.setIconResource(category._iconResid);

						// The label is what the click listener matches on, so when two categories
						// share a name, both buttons open the first one.
						actionButton.label = category.name.intern();

						actionButton.setOnClickListener(categoryClickListener);

						actionsPanel.addView(actionButton);
					}
				}
			}
			break;
			
		default:
			break;
		}
	}


    @Override
    public void onLoaderReset(Loader loader) {
    }

	/**
	 * A category button opens the booking of its category.
	 */
	static final class CategoryClickListener2 implements View.OnClickListener {
		private final ServicesActivity activity;

		CategoryClickListener2(ServicesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Linear search through categories by name; a label with no match opens nothing.
			String label = ((DashboardActionButton) v).label;
			for (int i = 0; i < activity.categories.length; i++) {
				Category category = activity.categories[i];
				if (category != null && category.name.equals(label)) {
					onCategoryClicked(activity, i);
					return;
				}
			}
		}
	}
}
