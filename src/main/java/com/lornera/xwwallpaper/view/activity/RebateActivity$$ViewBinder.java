/*
 * Connects RebateActivity's six text fields to their views. bind finds each id in the source
 * through the Finder, casts the view to the field's type and assigns it. unbind sets all six
 * fields back to null, so the activity stops holding the views.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornera.xwwallpaper.R;

public class RebateActivity$$ViewBinder<T extends RebateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into that error
    // message; the three retabe ids must match the spelling used in the layout and in
    // RebateActivity.
    view = finder.findRequiredView(source, R.id.rebate_tv_orderNum, "field 'tv_orderNum'");
    target.tv_orderNum = finder.castView(view, R.id.rebate_tv_orderNum, "field 'tv_orderNum'");
    view = finder.findRequiredView(source, R.id.rebate_tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.rebate_tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.rebate_tv_applyPerson, "field 'tv_applyPerson'");
    target.tv_applyPerson = finder.castView(view, R.id.rebate_tv_applyPerson, "field 'tv_applyPerson'");
    view = finder.findRequiredView(source, R.id.retabe_tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.retabe_tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.retabe_tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.retabe_tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.rebate_tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.rebate_tv_reason, "field 'tv_reason'");
  }

  @Override public void unbind(T target) {
    target.tv_orderNum = null;
    target.tv_time = null;
    target.tv_applyPerson = null;
    target.tv_status = null;
    target.tv_money = null;
    target.tv_reason = null;
  }
}
