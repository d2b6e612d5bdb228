/*
 * Connects LastEatDetailActivity's annotated view fields to the views of a layout and later
 * detaches them. bind looks up each id in source through the ButterKnife finder and casts the view
 * it finds to the field's declared type. unbind clears exactly the same fields. The two methods
 * must stay in step: a field added to only one of them is either never bound or still holds its
 * view after unbinding.
 */
package com.evrinor.activity.eat;

import android.view.View;

import com.evrinor.R;

/**
 * The binder is generic over T, so it also serves subclasses of the activity. It assigns the
 * target's package-private fields directly, which only works because it sits in the same package.
 */
public class LastEatDetailActivity$$ViewBinder<T extends com.evrinor.activity.eat.LastEatDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the id to exist in source and then casts the view it found.
   * A missing id makes the lookup fail, and a view of the wrong type makes the cast fail; either
   * way the quoted field description appears in the error message. Fields assigned before a
   * failure stay set, so a partly bound activity is possible.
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
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_restaurant, "field 'tvRestaurant'");
    target.tvRestaurant = finder.castView(view, R.id.tv_restaurant, "field 'tvRestaurant'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_outlay, "field 'tvOutlay'");
    target.tvOutlay = finder.castView(view, R.id.tv_outlay, "field 'tvOutlay'");
    view = finder.findRequiredView(source, R.id.tv_sex_type, "field 'tvSexType'");
    target.tvSexType = finder.castView(view, R.id.tv_sex_type, "field 'tvSexType'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.iv_restaurant, "field 'ivRestaurant'");
    target.ivRestaurant = finder.castView(view, R.id.iv_restaurant, "field 'ivRestaurant'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tvReadNum'");
    target.tvReadNum = finder.castView(view, R.id.tv_read_num, "field 'tvReadNum'");
    view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tvApplyNum'");
    target.tvApplyNum = finder.castView(view, R.id.tv_apply_num, "field 'tvApplyNum'");
    view = finder.findRequiredView(source, R.id.vp_image, "field 'vpImage'");
    target.vpImage = finder.castView(view, R.id.vp_image, "field 'vpImage'");
    view = finder.findRequiredView(source, R.id.dot_indicator, "field 'dotIndicator'");
    target.dotIndicator = finder.castView(view, R.id.dot_indicator, "field 'dotIndicator'");
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'tv_apply'");
    target.tv_apply = finder.castView(view, R.id.tv_apply, "field 'tv_apply'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    // The list and its enclosing container are bound separately. The activity fills the list but
    // hides the whole container when the invitation has no suitors.
    view = finder.findRequiredView(source, R.id.rv_receive_flower, "field 'rv_receive_flower'");
    target.rv_receive_flower = finder.castView(view, R.id.rv_receive_flower, "field 'rv_receive_flower'");
    view = finder.findRequiredView(source, R.id.ll_receive_flower, "field 'll_receive_flower'");
    target.ll_receive_flower = finder.castView(view, R.id.ll_receive_flower, "field 'll_receive_flower'");
    view = finder.findRequiredView(source, R.id.tv_distance_me, "field 'tv_distance_me'");
    target.tv_distance_me = finder.castView(view, R.id.tv_distance_me, "field 'tv_distance_me'");
  }

  /**
   * Sets every field assigned in bind back to null, so the activity no longer holds its views
   * after unbinding. Any later access to these fields from the activity yields null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.ivHeadIcon = null;
    target.tvUsername = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvSubject = null;
    target.tvRestaurant = null;
    target.tvDistance = null;
    target.tvDate = null;
    target.tvOutlay = null;
    target.tvSexType = null;
    target.tvCost = null;
    target.tvRemark = null;
    target.ivRestaurant = null;
    target.tvReadNum = null;
    target.tvApplyNum = null;
    target.vpImage = null;
    target.dotIndicator = null;
    target.tv_apply = null;
    target.ll_layout = null;
    target.rv_receive_flower = null;
    target.ll_receive_flower = null;
    target.tv_distance_me = null;
  }
}
