package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornera.xwwallpaper.R;

public class AboutUsActivity$$ViewBinder<T extends com.lornera.xwwallpaper.view.activity.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field name in its message when the id is not in the layout.
    // castView fails the same way when the view is not a TextView.
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_content, "field 'aboutUsTvContent'");
    target.aboutUsTvContent = (TextView) finder.castView(view, R.id.about_us_tv_content, "field 'aboutUsTvContent'");
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_tel1, "field 'aboutUsTvTel1'");
    target.aboutUsTvTel1 = (TextView) finder.castView(view, R.id.about_us_tv_tel1, "field 'aboutUsTvTel1'");
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_tel2, "field 'aboutUsTvTel2'");
    target.aboutUsTvTel2 = (TextView) finder.castView(view, R.id.about_us_tv_tel2, "field 'aboutUsTvTel2'");
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_project_tel, "field 'aboutUsTvProjectTel'");
    target.aboutUsTvProjectTel = (TextView) finder.castView(view, R.id.about_us_tv_project_tel, "field 'aboutUsTvProjectTel'");
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_TS_tel, "field 'aboutUsTvTSTel'");
    target.aboutUsTvTSTel = (TextView) finder.castView(view, R.id.about_us_tv_TS_tel, "field 'aboutUsTvTSTel'");
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_CZ, "field 'aboutUsTvCZ'");
    target.aboutUsTvCZ = (TextView) finder.castView(view, R.id.about_us_tv_CZ, "field 'aboutUsTvCZ'");
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_email, "field 'aboutUsTvEmail'");
    target.aboutUsTvEmail = (TextView) finder.castView(view, R.id.about_us_tv_email, "field 'aboutUsTvEmail'");
    view = (View) finder.findRequiredView(source, R.id.about_us_tv_adress, "field 'aboutUsTvAdress'");
    target.aboutUsTvAdress = (TextView) finder.castView(view, R.id.about_us_tv_adress, "field 'aboutUsTvAdress'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views. The fields must not be
   * used after this runs.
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
