/*
 * Binds the cinema details screen's four required views: the gallery grid, the content layout, and
 * the address and telephone text views. Each is looked up by id in the source and cast into its
 * field on the target, and unbind sets the same four fields back to null.
 */
package com.evrinor.activity.movie;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class CinemaDetailsActivity$$ViewBinder<T extends CinemaDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error if the id is absent or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.gv_gallery, "field 'gvGallery'");
    target.gvGallery = finder.castView(view, R.id.gv_gallery, "field 'gvGallery'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tv_tel'");
    target.tv_tel = finder.castView(view, R.id.tv_tel, "field 'tv_tel'");
  }

  @Override public void unbind(T target) {
    target.gvGallery = null;
    target.ll_layout = null;
    target.tv_address = null;
    target.tv_tel = null;
  }
}
