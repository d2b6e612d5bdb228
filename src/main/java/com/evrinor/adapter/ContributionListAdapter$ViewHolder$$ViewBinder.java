/*
 * Wires a contribution-list row's views into a ContributionListAdapter.ViewHolder and releases
 * them again. bind looks up each of the seven views by its resource id in source, casts it to the
 * type of the matching holder field and stores it there; unbind sets the same seven fields back to
 * null so the holder no longer references the row.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class ContributionListAdapter$ViewHolder$$ViewBinder<T extends ContributionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops the binding with an error carrying the quoted field description when
    // the id is absent from the row, so every id listed here must exist in the inflated layout;
    // castView fails in the same way if the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_contribution_count, "field 'tv_contribution_count'");
    target.tv_contribution_count = finder.castView(view, R.id.tv_contribution_count, "field 'tv_contribution_count'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'");
    target.tv_sort = finder.castView(view, R.id.tv_sort, "field 'tv_sort'");
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'iv_sort'");
    target.iv_sort = finder.castView(view, R.id.iv_sort, "field 'iv_sort'");
    view = finder.findRequiredView(source, R.id.iv_sex_type, "field 'iv_sex_type'");
    target.iv_sex_type = finder.castView(view, R.id.iv_sex_type, "field 'iv_sex_type'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
  }

  /**
   * Clears exactly the fields that bind assigned, so a view added to one method has to be added to
   * the other as well.
   */
  @Override public void unbind(T target) {
    target.iv_head_icon = null;
    target.tv_user_name = null;
    target.tv_contribution_count = null;
    target.tv_sort = null;
    target.iv_sort = null;
    target.iv_sex_type = null;
    target.tv_age = null;
  }
}
