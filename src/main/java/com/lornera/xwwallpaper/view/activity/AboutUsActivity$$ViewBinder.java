/*
 * Connects the eight TextView fields of AboutUsActivity to views in its layout, and releases them
 * again. bind looks up each view by id in the given source with findRequiredView, which fails with
 * an error naming the field if the id is missing. It then casts the view to the field's type.
 * unbind sets the same eight fields back to null, so the activity stops holding its views.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lornera.xwwallpaper.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_us_tv_content, "field 'aboutUsTvContent'");
    target.aboutUsTvContent = finder.castView(view, R.id.about_us_tv_content, "field 'aboutUsTvContent'");
    view = finder.findRequiredView(source, R.id.about_us_tv_tel1, "field 'aboutUsTvTel1'");
    target.aboutUsTvTel1 = finder.castView(view, R.id.about_us_tv_tel1, "field 'aboutUsTvTel1'");
    view = finder.findRequiredView(source, R.id.about_us_tv_tel2, "field 'aboutUsTvTel2'");
    target.aboutUsTvTel2 = finder.castView(view, R.id.about_us_tv_tel2, "field 'aboutUsTvTel2'");
    view = finder.findRequiredView(source, R.id.about_us_tv_project_tel, "field 'aboutUsTvProjectTel'");
    target.aboutUsTvProjectTel = finder.castView(view, R.id.about_us_tv_project_tel, "field 'aboutUsTvProjectTel'");
    view = finder.findRequiredView(source, R.id.about_us_tv_TS_tel, "field 'aboutUsTvTSTel'");
    target.aboutUsTvTSTel = finder.castView(view, R.id.about_us_tv_TS_tel, "field 'aboutUsTvTSTel'");
    view = finder.findRequiredView(source, R.id.about_us_tv_CZ, "field 'aboutUsTvCZ'");
    target.aboutUsTvCZ = finder.castView(view, R.id.about_us_tv_CZ, "field 'aboutUsTvCZ'");
    view = finder.findRequiredView(source, R.id.about_us_tv_email, "field 'aboutUsTvEmail'");
    target.aboutUsTvEmail = finder.castView(view, R.id.about_us_tv_email, "field 'aboutUsTvEmail'");
    view = finder.findRequiredView(source, R.id.about_us_tv_adress, "field 'aboutUsTvAdress'");
    target.aboutUsTvAdress = finder.castView(view, R.id.about_us_tv_adress, "field 'aboutUsTvAdress'");
  }

  /**
   * This method must clear every field bound above. A field added to bind but not here would keep
   * its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.aboutUsTvContent = null;
    target.aboutUsTvTel1 = null;
    target.aboutUsTvTel2 = null;
    target.aboutUsTvProjectTel = null;
    target.aboutUsTvTSTel = null;
    target.aboutUsTvCZ = null;
    target.aboutUsTvEmail = null;
    target.aboutUsTvAdress = null;
  }
}
