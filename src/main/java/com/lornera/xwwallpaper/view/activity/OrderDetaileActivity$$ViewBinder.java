/*
 * Binds the order detail screen's views to the fields of an OrderDetaileActivity and routes two of
 * its clickable text views to that activity's onClick. bind looks up each view by resource id from
 * the source, casts it to the field's type and assigns it, in the same order as the fields are
 * declared in the activity. unbind clears the same nineteen field references so the activity no
 * longer holds the views. bind must run after the layout is set, since every lookup is required
 * and fails if the id is not in the view tree.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.widget.UnScrollListView;

/**
 * Generic over the activity type so the same binder also serves subclasses of
 * OrderDetaileActivity, writing directly to their package-visible fields.
 */
public class OrderDetaileActivity$$ViewBinder<T extends com.lornera.xwwallpaper.view.activity.OrderDetaileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against the source, and the quoted description strings only feed the
   * error messages ButterKnife raises when a view is absent or of the wrong class.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair follows one pattern: findRequiredView throws if the id is missing, then castView
    // casts to the field type and reports the field name if the cast fails.
    view = finder.findRequiredView(source, R.id.order_detaile_tv_orderNum, "field 'tv_orderNum'");
    target.tv_orderNum = (TextView) finder.castView(view, R.id.order_detaile_tv_orderNum, "field 'tv_orderNum'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_xiaOrderTime, "field 'tv_xiaOrderTime'");
    target.tv_xiaOrderTime = (TextView) finder.castView(view, R.id.order_detaile_tv_xiaOrderTime, "field 'tv_xiaOrderTime'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_xiaOrderAccount, "field 'tv_xiaOrderAccount'");
    target.tv_xiaOrderAccount = (TextView) finder.castView(view, R.id.order_detaile_tv_xiaOrderAccount, "field 'tv_xiaOrderAccount'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_customerNum, "field 'tv_customerNum'");
    target.tv_customerNum = (TextView) finder.castView(view, R.id.order_detaile_tv_customerNum, "field 'tv_customerNum'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_customerName, "field 'tv_customerName'");
    target.tv_customerName = (TextView) finder.castView(view, R.id.order_detaile_tv_customerName, "field 'tv_customerName'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_adress, "field 'tv_adress'");
    target.tv_adress = (TextView) finder.castView(view, R.id.order_detaile_tv_adress, "field 'tv_adress'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_gatherPeople, "field 'tv_gatherPeople'");
    target.tv_gatherPeople = (TextView) finder.castView(view, R.id.order_detaile_tv_gatherPeople, "field 'tv_gatherPeople'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_tel, "field 'tv_tel'");
    target.tv_tel = (TextView) finder.castView(view, R.id.order_detaile_tv_tel, "field 'tv_tel'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_payMethod, "field 'tv_payMethod'");
    target.tv_payMethod = (TextView) finder.castView(view, R.id.order_detaile_tv_payMethod, "field 'tv_payMethod'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_balance, "field 'tv_balance'");
    target.tv_balance = (TextView) finder.castView(view, R.id.order_detaile_tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_orderStatus, "field 'tv_orderStatus'");
    target.tv_orderStatus = (TextView) finder.castView(view, R.id.order_detaile_tv_orderStatus, "field 'tv_orderStatus'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_isHasBack, "field 'tv_isHasBack'");
    target.tv_isHasBack = (TextView) finder.castView(view, R.id.order_detaile_tv_isHasBack, "field 'tv_isHasBack'");
    view = finder.findRequiredView(source, R.id.order_detaile_tv_rebate, "field 'tv_isRebate'");
    target.tv_isRebate = (TextView) finder.castView(view, R.id.order_detaile_tv_rebate, "field 'tv_isRebate'");
    // Both list views are cast to UnScrollListView, so the layout must declare that widget class
    // for these ids, not a plain ListView.
    view = finder.findRequiredView(source, R.id.goods_info_UnScrollListView, "field 'goodsInfoListView'");
    target.goodsInfoListView = (UnScrollListView) finder.castView(view, R.id.goods_info_UnScrollListView, "field 'goodsInfoListView'");
    view = finder.findRequiredView(source, R.id.delever_goods_tv_require, "field 'deleverGoodsTvRequire'");
    target.deleverGoodsTvRequire = (TextView) finder.castView(view, R.id.delever_goods_tv_require, "field 'deleverGoodsTvRequire'");
    view = finder.findRequiredView(source, R.id.logistics_info_UnScrollListView, "field 'logisticsListView'");
    target.logisticsListView = (UnScrollListView) finder.castView(view, R.id.logistics_info_UnScrollListView, "field 'logisticsListView'");
    view = finder.findRequiredView(source, R.id.order_detaile_scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.order_detaile_scrollView, "field 'scrollView'");
    // This view is bound to a field and also wired to a click handler, which is why its
    // description mentions both.
    view = finder.findRequiredView(source, R.id.order_detaile_tv_lookBackList, "field 'tv_lookBackOrderList' and method 'onClick'");
    target.tv_lookBackOrderList = (TextView) finder.castView(view, R.id.order_detaile_tv_lookBackList, "field 'tv_lookBackOrderList'");
    // DebouncingOnClickListener drops a rapid repeat tap and forwards the rest to the activity's
    // onClick, which tells the two views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Same field-plus-click wiring as the back-order list link; both share the single onClick
    // entry point.
    view = finder.findRequiredView(source, R.id.order_detaile_tv_lookRebate, "field 'tv_lookRebate' and method 'onClick'");
    target.tv_lookRebate = (TextView) finder.castView(view, R.id.order_detaile_tv_lookRebate, "field 'tv_lookRebate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the nineteen fields assigned in bind; the click listeners set on the views are
   * not removed here.
   */
  @Override public void unbind(T target) {
    target.tv_orderNum = null;
    target.tv_xiaOrderTime = null;
    target.tv_xiaOrderAccount = null;
    target.tv_customerNum = null;
    target.tv_customerName = null;
    target.tv_adress = null;
    target.tv_gatherPeople = null;
    target.tv_tel = null;
    target.tv_payMethod = null;
    target.tv_balance = null;
    target.tv_orderStatus = null;
    target.tv_isHasBack = null;
    target.tv_isRebate = null;
    target.goodsInfoListView = null;
    target.deleverGoodsTvRequire = null;
    target.logisticsListView = null;
    target.scrollView = null;
    target.tv_lookBackOrderList = null;
    target.tv_lookRebate = null;
  }
}
