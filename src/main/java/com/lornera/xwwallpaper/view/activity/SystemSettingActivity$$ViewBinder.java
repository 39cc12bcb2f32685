/*
 * Binds the views of SystemSettingActivity into its annotated fields and wires click handling,
 * then drops those references in unbind. For each field, bind looks the view up by resource id
 * with findRequiredView, casts it to the field's type with castView, and stores it on the target.
 * The description string passed with each call names the field, and ButterKnife puts it in the
 * exception it throws when a view is missing or has the wrong type. Nine of the views also get a
 * DebouncingOnClickListener that forwards to the target's single onClick(View), which tells the
 * views apart by id.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lornera.xwwallpaper.R;

public class SystemSettingActivity$$ViewBinder<T extends SystemSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so each id used here must exist in the layout the activity has
   * already inflated, or binding fails with an exception.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view variable is reused for every lookup; each field is assigned from the View
    // found just before it.
    view = finder.findRequiredView(source, R.id.system_setting_iv_top_bg, "field 'iv_topBg'");
    target.iv_topBg = finder.castView(view, R.id.system_setting_iv_top_bg, "field 'iv_topBg'");
    view = finder.findRequiredView(source, R.id.system_setting_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.system_setting_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.system_setting_tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.system_setting_tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.system_setting_iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.system_setting_iv_header, "field 'iv_header'");
    view = finder.findRequiredView(source, R.id.system_setting_tv_accountName, "field 'tv_accountName'");
    target.tv_accountName = finder.castView(view, R.id.system_setting_tv_accountName, "field 'tv_accountName'");
    view = finder.findRequiredView(source, R.id.system_setting_tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.system_setting_tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.system_setting_tv_credit, "field 'tv_credit'");
    target.tv_credit = finder.castView(view, R.id.system_setting_tv_credit, "field 'tv_credit'");
    view = finder.findRequiredView(source, R.id.system_setting_tv_integral, "field 'tv_integral'");
    target.tv_integral = finder.castView(view, R.id.system_setting_tv_integral, "field 'tv_integral'");
    // This description names both the field and the method because the same View found once here
    // serves both the field cast and the click listener below.
    view = finder.findRequiredView(source, R.id.system_setting_lay_account_manager, "field 'lay_accountManager' and method 'onClick'");
    target.lay_accountManager = finder.castView(view, R.id.system_setting_lay_account_manager, "field 'lay_accountManager'");
    // The debouncing listener suppresses rapid repeat clicks before calling doClick, which passes
    // the clicked view to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_setting_lay_update_password, "field 'lay_updatePassword' and method 'onClick'");
    target.lay_updatePassword = finder.castView(view, R.id.system_setting_lay_update_password, "field 'lay_updatePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_setting_lay_recharge, "field 'lay_recharge' and method 'onClick'");
    target.lay_recharge = finder.castView(view, R.id.system_setting_lay_recharge, "field 'lay_recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_setting_tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.system_setting_tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.system_setting_lay_version, "field 'lay_version' and method 'onClick'");
    target.lay_version = finder.castView(view, R.id.system_setting_lay_version, "field 'lay_version'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_setting_lay_about_us, "field 'lay_aboutUs' and method 'onClick'");
    target.lay_aboutUs = finder.castView(view, R.id.system_setting_lay_about_us, "field 'lay_aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_setting_lay_feedback, "field 'lay_feedback' and method 'onClick'");
    target.lay_feedback = finder.castView(view, R.id.system_setting_lay_feedback, "field 'lay_feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_setting_lay_company_info, "field 'lay_companyInfo' and method 'onClick'");
    target.lay_companyInfo = finder.castView(view, R.id.system_setting_lay_company_info, "field 'lay_companyInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id has a login_ prefix rather than system_setting_, but it is still looked up in this
    // activity's layout and must be present there.
    view = finder.findRequiredView(source, R.id.login_tv_logout, "field 'tv_logout' and method 'onClick'");
    target.tv_logout = finder.castView(view, R.id.login_tv_logout, "field 'tv_logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lay_top gets no listener; the activity only resizes it in initView.
    view = finder.findRequiredView(source, R.id.system_setting_lay_top_bg, "field 'lay_top'");
    target.lay_top = finder.castView(view, R.id.system_setting_lay_top_bg, "field 'lay_top'");
    view = finder.findRequiredView(source, R.id.system_setting_lay_adress_manager, "field 'lay_adress' and method 'onClick'");
    target.lay_adress = finder.castView(view, R.id.system_setting_lay_adress_manager, "field 'lay_adress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all nineteen fields set in bind, so after this call any use of them in the activity sees
   * null.
   */
  @Override public void unbind(T target) {
    target.iv_topBg = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.iv_header = null;
    target.tv_accountName = null;
    target.tv_balance = null;
    target.tv_credit = null;
    target.tv_integral = null;
    target.lay_accountManager = null;
    target.lay_updatePassword = null;
    target.lay_recharge = null;
    target.tv_version = null;
    target.lay_version = null;
    target.lay_aboutUs = null;
    target.lay_feedback = null;
    target.lay_companyInfo = null;
    target.tv_logout = null;
    target.lay_top = null;
    target.lay_adress = null;
  }
}
