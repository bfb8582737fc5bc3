/*
 * Binds ChangePhoneNOActivity's views into its fields after the FKBaseActivity binder runs, and
 * attaches click listeners to the code button and the save row, both calling target.onClick. Each
 * lookup is required by id and cast to the field's type, so a missing id or a different widget
 * class fails during bind with the quoted field name in the message. unbind clears the same ten
 * fields after the parent binder clears its own.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;
import com.selrorix.android.apps.customer.view.ClearEditText;

public class ChangePhoneNOActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.activity.ChangePhoneNOActivity>
        extends FKBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.llNavBack = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'"), R.id.ll_nav_back, "field 'llNavBack'"));
        target.textViewNavTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'"));
        target.imageViewNavNotice = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'"), R.id.imageView_nav_notice, "field 'imageViewNavNotice'"));
        target.rootLayout = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'"));
        target.nowPhoneNum = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.now_phone_num, "field 'nowPhoneNum'"), R.id.now_phone_num, "field 'nowPhoneNum'"));
        target.codeEditText = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.codeEditText, "field 'codeEditText'"), R.id.codeEditText, "field 'codeEditText'"));
        // One lookup serves both the gainCode field and its click listener, so the description
        // names both.
        View view = (View) finder.findRequiredView(source, R.id.gain_code, "field 'gainCode' and method 'onClick'");
        target.gainCode = ((TextView) finder.castView(view, R.id.gain_code, "field 'gainCode'"));
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // re-enabled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Cast to the app's ClearEditText, so the layout must declare that class for
        // accountEditText or castView fails.
        target.accountEditText = ((ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.accountEditText, "field 'accountEditText'"), R.id.accountEditText, "field 'accountEditText'"));
        // Stored as a field only; the click listener for saving goes on ll_save below, not on this
        // view.
        target.save = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.save, "field 'save'"), R.id.save, "field 'save'"));
        view = (View) finder.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onClick'");
        target.llSave = ((LinearLayout) finder.castView(view, R.id.ll_save, "field 'llSave'"));
        // onClick tells this row and gain_code apart by view id, since both listeners call the
        // same method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Nulls exactly the ten fields bind assigned, so the activity stops holding these views; the
     * listeners stay attached.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.llNavBack = null;
        target.textViewNavTitle = null;
        target.imageViewNavNotice = null;
        target.rootLayout = null;
        target.nowPhoneNum = null;
        target.codeEditText = null;
        target.gainCode = null;
        target.accountEditText = null;
        target.save = null;
        target.llSave = null;
    }
}
