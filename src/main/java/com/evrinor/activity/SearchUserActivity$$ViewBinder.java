/*
 * Connects SearchUserActivity's seven view fields to the views of a layout and releases them
 * again. bind looks up each id in source through the ButterKnife finder, casts the view to the
 * field's declared type and stores it on the target; unbind sets the same seven fields back to
 * null.
 */
package com.evrinor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class SearchUserActivity$$ViewBinder<T extends SearchUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking any of these ids stops binding at that field.
    view = finder.findRequiredView(source, R.id.iv_loc_icon, "field 'iv_loc_icon'");
    target.iv_loc_icon = finder.castView(view, R.id.iv_loc_icon, "field 'iv_loc_icon'");
    view = finder.findRequiredView(source, R.id.et_search_view, "field 'et_search_view'");
    target.et_search_view = finder.castView(view, R.id.et_search_view, "field 'et_search_view'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view = finder.findRequiredView(source, R.id.sub_ll, "field 'sub_ll'");
    target.sub_ll = finder.castView(view, R.id.sub_ll, "field 'sub_ll'");
    view = finder.findRequiredView(source, R.id.sub_loc_id, "field 'sub_loc_id'");
    target.sub_loc_id = finder.castView(view, R.id.sub_loc_id, "field 'sub_loc_id'");
    view = finder.findRequiredView(source, R.id.lv_near_user, "field 'lv_near_user'");
    target.lv_near_user = finder.castView(view, R.id.lv_near_user, "field 'lv_near_user'");
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tv_none'");
    target.tv_none = finder.castView(view, R.id.tv_none, "field 'tv_none'");
  }

  /**
   * Clears exactly the fields bind set, so the activity holds no views afterwards.
   */
  @Override public void unbind(T target) {
    target.iv_loc_icon = null;
    target.et_search_view = null;
    target.iv_search = null;
    target.sub_ll = null;
    target.sub_loc_id = null;
    target.lv_near_user = null;
    target.tv_none = null;
  }
}
