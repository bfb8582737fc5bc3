/*
 * Connects fifteen views of the profile layout to fields of a MineInfoActivity. Clicks on six rows
 * (nickname, sex, birth, change password, bind phone and save) are sent to the activity's onClick.
 * bind runs after the parent binder's bind, and unbind clears every field it set after the
 * parent's unbind. The activity installs its own listeners on the sex and birth rows after
 * binding, which replaces the ones set here, so clicks on those two rows open pickers instead of
 * reaching onClick.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class MineInfoActivity$$ViewBinder<T extends MineInfoActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Plain views are only looked up and cast. A missing id, or a view of another type, makes
        // bind throw.
        target.llNavBack = finder.castView(finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'"), R.id.ll_nav_back, "field 'llNavBack'");
        target.textViewNavTitle = finder.castView(finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'");
        target.imageViewNavNotice = finder.castView(finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'"), R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
        target.tvMyNickname = finder.castView(finder.findRequiredView(source, R.id.tv_my_nickname, "field 'tvMyNickname'"), R.id.tv_my_nickname, "field 'tvMyNickname'");
        // Rows with a handler reuse the local view, so the same instance receives both the field
        // and the debouncing listener. That listener ignores a new click until the previous one
        // has been handled.
        view = finder.findRequiredView(source, R.id.ll_my_nickname, "field 'llMyNickname' and method 'onClick'");
        target.llMyNickname = finder.castView(view, R.id.ll_my_nickname, "field 'llMyNickname'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMySex = finder.castView(finder.findRequiredView(source, R.id.tv_my_sex, "field 'tvMySex'"), R.id.tv_my_sex, "field 'tvMySex'");
        // This listener on ll_sex is overwritten when dealLogicBeforeFindView calls
        // setOnClickListener on llSex after binding.
        view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onClick'");
        target.llSex = finder.castView(view, R.id.ll_sex, "field 'llSex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMyBirth = finder.castView(finder.findRequiredView(source, R.id.tv_my_birth, "field 'tvMyBirth'"), R.id.tv_my_birth, "field 'tvMyBirth'");
        // Likewise replaced by the date picker listener that dealLogicBeforeFindView sets on
        // llBirth.
        view = finder.findRequiredView(source, R.id.ll_birth, "field 'llBirth' and method 'onClick'");
        target.llBirth = finder.castView(view, R.id.ll_birth, "field 'llBirth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_change_pass, "field 'llChangePass' and method 'onClick'");
        target.llChangePass = finder.castView(view, R.id.ll_change_pass, "field 'llChangePass'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMyTel = finder.castView(finder.findRequiredView(source, R.id.tv_my_tel, "field 'tvMyTel'"), R.id.tv_my_tel, "field 'tvMyTel'");
        view = finder.findRequiredView(source, R.id.ll_bind_phone, "field 'llBindPhone' and method 'onClick'");
        target.llBindPhone = finder.castView(view, R.id.ll_bind_phone, "field 'llBindPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // save is the TextView label. The clickable element is the llSave row bound next.
        target.save = finder.castView(finder.findRequiredView(source, R.id.save, "field 'save'"), R.id.save, "field 'save'");
        view = finder.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onClick'");
        target.llSave = finder.castView(view, R.id.ll_save, "field 'llSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The root layout is bound but gets no listener.
        target.rootLayout = finder.castView(finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // This nulls all fifteen fields set in bind, so a field added there needs a matching line
        // here.
        target.llNavBack = null;
        target.textViewNavTitle = null;
        target.imageViewNavNotice = null;
        target.tvMyNickname = null;
        target.llMyNickname = null;
        target.tvMySex = null;
        target.llSex = null;
        target.tvMyBirth = null;
        target.llBirth = null;
        target.llChangePass = null;
        target.tvMyTel = null;
        target.llBindPhone = null;
        target.save = null;
        target.llSave = null;
        target.rootLayout = null;
    }
}
