/*
 * Shows the shopping cart screen. The base activity's hooks inflate the cart layout, bind its
 * views, set the navigation title with a back button, and load the cart fragment into the content
 * container by class name. The name of the fragment last shown is kept in a static field, so the
 * next switch can hide it.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.util.ClassHelper;

public class CartActivityFolder extends FKBaseActivity {
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.cart_Layout_content)
    RelativeLayout cartLayoutContent;
    /**
     * This field is static, so every instance of this activity reads and overwrites the same
     * value; it doubles as the fragment tag.
     */
    private static String nowFragmentName;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        // The layout must be set before ButterKnife.bind, because binding looks up the ids in the
        // inflated views.
        setContentView(R.layout.activity_cart_folder);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("购物车").build();
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
        hideKeyboard();
        changeFragment(CartFragment.class.getName());
    }

    /**
     * The parameter shadows the static field: this.nowFragmentName is the previous name and the
     * bare name is the new one. If the class cannot be loaded or instantiated, only a stack trace
     * is printed, yet the transaction still commits and the name is still stored.
     */
    private void changeFragment(String nowFragmentName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(this.nowFragmentName);
        if (fragment != null) {
            ft.hide(fragment);
        }
        fragment = fm.findFragmentByTag(nowFragmentName);
        if (fragment != null && fragment.isAdded()) {
            ft.show(fragment);
            // Showing a hidden fragment does not make the manager resume it, so onResume is called
            // by hand.
            fragment.onResume();
        } else {
            try {
                // The class needs a public no-argument constructor, and its name becomes the tag
                // that later lookups use.
                ft.add(R.id.cart_Layout_content, (Fragment) ClassHelper.loadClass(nowFragmentName).newInstance(), nowFragmentName);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // This lets the switch go through even after the activity's state has been saved, although
        // the change can then be lost on restore.
        ft.commitAllowingStateLoss();
        this.nowFragmentName = nowFragmentName;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
