/*
 * Connects LoginActivity's six annotated fields to views in the inflated layout for ButterKnife.
 * bind looks up each view by id in source and casts it into the matching field on target, and for
 * the forgot-password, login and register views it also installs a listener that forwards clicks
 * to target.onClick. unbind sets the same six fields back to null. LoginActivity triggers bind
 * through ButterKnife.bind right after setContentView, so the layout must already be set.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lornera.xwwallpaper.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout instead of returning null; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.login_et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.login_et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.login_et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.login_et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.save_password, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.save_password, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.login_tv_forgetPassword, "field 'tv_forgetPassword' and method 'onClick'");
    target.tv_forgetPassword = finder.castView(view, R.id.login_tv_forgetPassword, "field 'tv_forgetPassword'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on these views
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_commit, "field 'tv_login' and method 'onClick'");
    target.tv_login = finder.castView(view, R.id.login_tv_commit, "field 'tv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = finder.castView(view, R.id.login_tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.et_account = null;
    target.et_password = null;
    target.mCheckBox = null;
    target.tv_forgetPassword = null;
    target.tv_login = null;
    target.tv_register = null;
  }
}
