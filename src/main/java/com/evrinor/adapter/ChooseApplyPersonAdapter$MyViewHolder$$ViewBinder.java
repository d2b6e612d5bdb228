/*
 * Fills the five view fields of a ChooseApplyPersonAdapter row holder. bind looks up each required
 * view in source by resource id and casts it into the matching target field. unbind sets the same
 * five fields back to null. The quoted field name passed with each lookup is the label ButterKnife
 * uses when it reports a missing or wrongly typed view.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class ChooseApplyPersonAdapter$MyViewHolder$$ViewBinder<T extends ChooseApplyPersonAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose'");
    target.tv_choose = finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
  }

  /**
   * After this runs, the holder no longer references its row's views, and its fields must not be
   * read until bind runs again.
   */
  @Override public void unbind(T target) {
    target.iv_head_icon = null;
    target.tv_username = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_choose = null;
  }
}
