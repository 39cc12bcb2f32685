/*
 * Wires RegisterActivity's form views to its fields and its commit button to its onClick,
 * following ButterKnife's binder contract. bind looks up each view by id in source, casts it to
 * the field's declared type and stores it on the target. unbind clears those same eight fields.
 * Every lookup is a required one, so bind only succeeds once the layout holding all eight ids is
 * in place.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lornera.xwwallpaper.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The quoted description names the
    // field in that failure message, so it should match the field it fills.
    view = finder.findRequiredView(source, R.id.register_et_businessLicense, "field 'et_businessLicense'");
    target.et_businessLicense = finder.castView(view, R.id.register_et_businessLicense, "field 'et_businessLicense'");
    view = finder.findRequiredView(source, R.id.register_et_companyName, "field 'et_companyName'");
    target.et_companyName = finder.castView(view, R.id.register_et_companyName, "field 'et_companyName'");
    view = finder.findRequiredView(source, R.id.register_et_linkman, "field 'et_linkman'");
    target.et_linkman = finder.castView(view, R.id.register_et_linkman, "field 'et_linkman'");
    view = finder.findRequiredView(source, R.id.register_et_telephone, "field 'et_telephone'");
    target.et_telephone = finder.castView(view, R.id.register_et_telephone, "field 'et_telephone'");
    view = finder.findRequiredView(source, R.id.register_et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.register_et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.register_et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.register_et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.register_et_password_again, "field 'et_passwordAgain'");
    target.et_passwordAgain = finder.castView(view, R.id.register_et_password_again, "field 'et_passwordAgain'");
    // The commit button's description names both the field and the click method because this one
    // view serves both bindings.
    view = finder.findRequiredView(source, R.id.register_tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = finder.castView(view, R.id.register_tv_commit, "field 'tv_commit'");
    // The debouncing wrapper drops clicks that arrive before it re-enables itself, so a fast
    // double tap on commit reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field assigned in bind so the target no longer references the views after
    // unbinding.
    target.et_businessLicense = null;
    target.et_companyName = null;
    target.et_linkman = null;
    target.et_telephone = null;
    target.et_email = null;
    target.et_password = null;
    target.et_passwordAgain = null;
    target.tv_commit = null;
  }
}
