/*
 * Binds seven views of LiveFragment's layout to its fields by id and clears them again. bind looks
 * up each id with findRequiredView, which fails with the given field description if the view is
 * missing, and castView casts the view to the field's type. unbind sets every field back to null
 * so the fragment no longer holds the destroyed views.
 */
package com.evrinor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string only names the field in the error raised when the id is absent from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.live_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.live_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.live_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.live_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.top_title_txt, "field 'title'");
    target.title = finder.castView(view, R.id.top_title_txt, "field 'title'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'right_img'");
    target.right_img = finder.castView(view, R.id.right_img, "field 'right_img'");
    view = finder.findRequiredView(source, R.id.top_rl, "field 'top_rl'");
    target.top_rl = finder.castView(view, R.id.top_rl, "field 'top_rl'");
    view = finder.findRequiredView(source, R.id.back_id, "field 'back_id'");
    target.back_id = finder.castView(view, R.id.back_id, "field 'back_id'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.title = null;
    target.right_img = null;
    target.top_rl = null;
    target.back_id = null;
    target.iv_back = null;
  }
}
