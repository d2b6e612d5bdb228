/*
 * Connects MyApplyEatActivity's ten annotated view fields to the views of its layout and clears
 * them again. bind requires each id to be present in source and casts the view to the field's
 * type. unbind nulls the same ten fields, so the two methods must change together.
 */
package com.evrinor.activity.eat;

import android.view.View;

import com.evrinor.R;

public class MyApplyEatActivity$$ViewBinder<T extends com.evrinor.activity.eat.MyApplyEatActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type makes binding fail, with the quoted field description
   * in the error message. Fields bound before the failure stay set.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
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
    // ll_view is the container the activity hides on every resume and fades back in later.
    view = finder.findRequiredView(source, R.id.ll_view, "field 'll_view'");
    target.ll_view = finder.castView(view, R.id.ll_view, "field 'll_view'");
    view = finder.findRequiredView(source, R.id.elv_eat, "field 'elv_eat'");
    target.elv_eat = finder.castView(view, R.id.elv_eat, "field 'elv_eat'");
  }

  /**
   * After this every bound field is null, so the activity must not touch its views until it is
   * bound again.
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
