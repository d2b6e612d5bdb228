/*
 * Connects the ten views of the apply-list screen to the activity's fields. bind looks each id up
 * in the source through the ButterKnife finder and casts the view to the field's declared type.
 * unbind sets the same ten fields back to null. ButterKnife.bind(this) in the activity's onCreate
 * reaches bind before initPageViews, so every field is set before the activity's own code reads
 * it.
 */
package com.evrinor.activity.ktv;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class MyApplyKtvActivity$$ViewBinder<T extends MyApplyKtvActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is missing from the
   * source, so a layout that lacks any of these views stops binding at that point; castView then
   * converts the found View to the target field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'");
    target.ivHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = finder.castView(view, R.id.tv_signature, "field 'tvSignature'");
    view = finder.findRequiredView(source, R.id.iv_sex_signature, "field 'iv_sex_signature'");
    target.iv_sex_signature = finder.castView(view, R.id.iv_sex_signature, "field 'iv_sex_signature'");
    view = finder.findRequiredView(source, R.id.ll_signature, "field 'll_signature'");
    target.ll_signature = finder.castView(view, R.id.ll_signature, "field 'll_signature'");
    view = finder.findRequiredView(source, R.id.rl_sex_age, "field 'rl_sex_age'");
    target.rl_sex_age = finder.castView(view, R.id.rl_sex_age, "field 'rl_sex_age'");
    view = finder.findRequiredView(source, R.id.ll_view, "field 'll_view'");
    target.ll_view = finder.castView(view, R.id.ll_view, "field 'll_view'");
    view = finder.findRequiredView(source, R.id.elv_eat, "field 'elv_eat'");
    target.elv_eat = finder.castView(view, R.id.elv_eat, "field 'elv_eat'");
  }

  /**
   * Clears exactly the fields that bind assigned and nothing else.
   */
  @Override public void unbind(T target) {
    target.ivHeadIcon = null;
    target.tvUsername = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvSignature = null;
    target.iv_sex_signature = null;
    target.ll_signature = null;
    target.rl_sex_age = null;
    target.ll_view = null;
    target.elv_eat = null;
  }
}
