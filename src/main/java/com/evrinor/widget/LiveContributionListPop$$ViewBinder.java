/*
 * Binds LiveContributionListPop's thirteen view fields to views from its layout by id and clears
 * them again. bind looks up each required view in source, casts it to the field's type and assigns
 * it, and unbind sets the same fields back to null. The popup's ButterKnife.bind(this,
 * contentView) call runs bind with the inflated content view as source, so it must come before any
 * of those fields are used.
 */
package com.evrinor.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class LiveContributionListPop$$ViewBinder<T extends LiveContributionListPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source;
    // castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ll_contribution_all, "field 'll_contribution_all'");
    target.ll_contribution_all = finder.castView(view, R.id.ll_contribution_all, "field 'll_contribution_all'");
    view = finder.findRequiredView(source, R.id.tv_contribution_all_text, "field 'tv_contribution_all_text'");
    target.tv_contribution_all_text = finder.castView(view, R.id.tv_contribution_all_text, "field 'tv_contribution_all_text'");
    view = finder.findRequiredView(source, R.id.indicator_all, "field 'indicator_all'");
    // The indicator fields are declared as View, so the found view is assigned without a cast.
    target.indicator_all = view;
    view = finder.findRequiredView(source, R.id.ll_contribution_now, "field 'll_contribution_now'");
    target.ll_contribution_now = finder.castView(view, R.id.ll_contribution_now, "field 'll_contribution_now'");
    view = finder.findRequiredView(source, R.id.tv_contribution_now_text, "field 'tv_contribution_now_text'");
    target.tv_contribution_now_text = finder.castView(view, R.id.tv_contribution_now_text, "field 'tv_contribution_now_text'");
    view = finder.findRequiredView(source, R.id.indicator_now, "field 'indicator_now'");
    target.indicator_now = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.lv_all_list, "field 'lv_all_list'");
    target.lv_all_list = finder.castView(view, R.id.lv_all_list, "field 'lv_all_list'");
    view = finder.findRequiredView(source, R.id.lv_now_list, "field 'lv_now_list'");
    target.lv_now_list = finder.castView(view, R.id.lv_now_list, "field 'lv_now_list'");
    view = finder.findRequiredView(source, R.id.ll_tip_all, "field 'll_tip_all'");
    target.ll_tip_all = finder.castView(view, R.id.ll_tip_all, "field 'll_tip_all'");
    view = finder.findRequiredView(source, R.id.ll_tip_now, "field 'll_tip_now'");
    target.ll_tip_now = finder.castView(view, R.id.ll_tip_now, "field 'll_tip_now'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'rl_all'");
    target.rl_all = finder.castView(view, R.id.rl_all, "field 'rl_all'");
    view = finder.findRequiredView(source, R.id.rl_now, "field 'rl_now'");
    target.rl_now = finder.castView(view, R.id.rl_now, "field 'rl_now'");
  }

  /**
   * Nulling the fields drops the popup's references to its views; they must not be used after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ll_contribution_all = null;
    target.tv_contribution_all_text = null;
    target.indicator_all = null;
    target.ll_contribution_now = null;
    target.tv_contribution_now_text = null;
    target.indicator_now = null;
    target.progressBar = null;
    target.lv_all_list = null;
    target.lv_now_list = null;
    target.ll_tip_all = null;
    target.ll_tip_now = null;
    target.rl_all = null;
    target.rl_now = null;
  }
}
