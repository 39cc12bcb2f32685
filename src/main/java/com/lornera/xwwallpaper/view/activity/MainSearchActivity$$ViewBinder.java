/*
 * Binds the search activity's edit text: bind finds the required view with id edt_search in the
 * source, casts it and stores it in target.edtSearch, and unbind sets that field back to null.
 */
package com.lornera.xwwallpaper.view.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;

import com.lornera.xwwallpaper.R;

public class MainSearchActivity$$ViewBinder<T extends MainSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
  }

  @Override
  public void unbind(T target) {
    target.edtSearch = null;
  }
}
