/*
 * Binds the address edit screen's seven widgets to the matching fields of
 * AdressManagerEditActivity and routes clicks on the delete text and the region row to the
 * activity's onClick. Its bind method looks up each view in source by id and casts it to the
 * field's type. Its unbind method clears the same seven fields.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lornera.xwwallpaper.R;

public class AdressManagerEditActivity$$ViewBinder<T extends AdressManagerEditActivity>
        implements ButterKnife.ViewBinder<T> {

  @Override
      public void bind(final ButterKnife.Finder finder, final T target,
              Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.edit_adress_et_receiver, "field 'et_receiver'");
    target.et_receiver = finder.castView(view, R.id.edit_adress_et_receiver, "field 'et_receiver'");
    view = finder.findRequiredView(source, R.id.edit_adress_et_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, R.id.edit_adress_et_tel, "field 'et_tel'");
    view = finder.findRequiredView(source, R.id.edit_adress_tv_adress, "field 'tv_adress'");
    target.tv_adress = finder.castView(view, R.id.edit_adress_tv_adress, "field 'tv_adress'");
    view = finder.findRequiredView(source, R.id.edit_adress_et_adress_detail, "field 'et_adressDetail'");
    target.et_adressDetail = finder.castView(view, R.id.edit_adress_et_adress_detail, "field 'et_adressDetail'");
    view = finder.findRequiredView(source, R.id.edit_adress_checkbox, "field 'mCheckbox'");
    target.mCheckbox = finder.castView(view, R.id.edit_adress_checkbox, "field 'mCheckbox'");
    // The same found view is both stored in tv_delete and given the click listener, so the
    // listener is attached to the exact widget the field holds.
    view = finder.findRequiredView(source, R.id.edit_adress_tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = finder.castView(view, R.id.edit_adress_tv_delete, "field 'tv_delete'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on delete sends the
    // request once and not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_adress_lay_selectAdress, "field 'lay_selectAdress' and method 'onClick'");
    target.lay_selectAdress = finder.castView(view, R.id.edit_adress_lay_selectAdress, "field 'lay_selectAdress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
      public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on the
    // views.
    target.et_receiver = null;
    target.et_tel = null;
    target.tv_adress = null;
    target.et_adressDetail = null;
    target.mCheckbox = null;
    target.tv_delete = null;
    target.lay_selectAdress = null;
  }
}
