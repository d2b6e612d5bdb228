/*
 * Binds CinemaDetailsPop's seven view fields. bind finds each required view by id in the source
 * and casts it into the matching target field, and unbind clears the same fields. Each text label
 * names its field, so the error raised for a missing or wrongly typed view points to that field.
 */
package com.evrinor.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class CinemaDetailsPop$$ViewBinder<T extends com.evrinor.widget.CinemaDetailsPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single view variable is reused for each lookup. The id in each castView call must match
    // the one just looked up, or errors would name the wrong view.
    view = finder.findRequiredView(source, R.id.gv_gallery, "field 'gvGallery'");
    target.gvGallery = finder.castView(view, R.id.gv_gallery, "field 'gvGallery'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tv_tel'");
    target.tv_tel = finder.castView(view, R.id.tv_tel, "field 'tv_tel'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.iv_close_pop, "field 'iv_close_pop'");
    target.iv_close_pop = finder.castView(view, R.id.iv_close_pop, "field 'iv_close_pop'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Clears the same seven fields that bind set, so the popup stops holding its views once unbound.
   */
  @Override public void unbind(T target) {
    target.gvGallery = null;
    target.ll_layout = null;
    target.tv_address = null;
    target.tv_tel = null;
    target.progressBar = null;
    target.iv_close_pop = null;
    target.tv_title = null;
  }
}
