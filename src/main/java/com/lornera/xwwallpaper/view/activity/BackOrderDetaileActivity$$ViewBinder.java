/*
 * Wires the six views of the return-order detail screen into the activity's fields, and later
 * clears them. bind finds each view by id in the source through the ButterKnife Finder, casts it
 * to the field's type and stores it. unbind sets the same six fields back to null. The quoted
 * field name passed with each lookup labels the error the Finder raises when a required view is
 * absent.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.widget.UnScrollListView;

public class BackOrderDetaileActivity$$ViewBinder<T extends BackOrderDetaileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a pair: findRequiredView fails if the id is not in the source, and castView
   * turns the view into the field's declared type, TextView or UnScrollListView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_order_detaile_tv_orderNum, "field 'tv_orderNum'");
    target.tv_orderNum = finder.castView(view, R.id.back_order_detaile_tv_orderNum, "field 'tv_orderNum'");
    view = finder.findRequiredView(source, R.id.back_order_detaile_tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.back_order_detaile_tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.back_order_detaile_tv_backPeople, "field 'tv_backPeople'");
    target.tv_backPeople = finder.castView(view, R.id.back_order_detaile_tv_backPeople, "field 'tv_backPeople'");
    view = finder.findRequiredView(source, R.id.back_order_detaile_tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.back_order_detaile_tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.back_order_info_mUnScrollListView, "field 'backOrderInfo_istView'");
    target.backOrderInfo_istView = finder.castView(view, R.id.back_order_info_mUnScrollListView, "field 'backOrderInfo_istView'");
    view = finder.findRequiredView(source, R.id.track_info_mUnScrollListView, "field 'trackInfo_listView'");
    target.trackInfo_listView = finder.castView(view, R.id.track_info_mUnScrollListView, "field 'trackInfo_listView'");
  }

  /**
   * Drops the references to the six bound views so the target no longer holds them after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_orderNum = null;
    target.tv_time = null;
    target.tv_backPeople = null;
    target.tv_status = null;
    target.backOrderInfo_istView = null;
    target.trackInfo_listView = null;
  }
}
