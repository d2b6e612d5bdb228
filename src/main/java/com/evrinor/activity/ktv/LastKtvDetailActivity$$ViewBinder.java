/*
 * Looks up every view the detail screen needs by its layout id and stores it, cast to the field's
 * declared type, into the matching field of the target activity, and unbind later clears those
 * same fields. The bind and unbind lists cover the same twenty-four fields, so a field added to
 * one list must also be added to the other. Each lookup uses the required variant, so an id
 * missing from the inflated layout makes bind fail instead of leaving a field null.
 */
package com.evrinor.activity.ktv;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

/**
 * The type parameter is bounded by the activity so the binder can assign its package-visible
 * fields directly, which means none of the bound fields may be private.
 */
public class LastKtvDetailActivity$$ViewBinder<T extends LastKtvDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; when the activity calls ButterKnife.bind(this) it is
   * the activity itself. Each pair finds the view, then casts it to the field type. The quoted
   * description names the field in the error raised when the view is missing or has the wrong
   * class.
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
    // From here on the fields use underscore names, and the description strings repeat those names
    // verbatim so error messages match the declarations.
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'tv_apply'");
    target.tv_apply = finder.castView(view, R.id.tv_apply, "field 'tv_apply'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = finder.findRequiredView(source, R.id.rv_receive_flower, "field 'rv_receive_flower'");
    target.rv_receive_flower = finder.castView(view, R.id.rv_receive_flower, "field 'rv_receive_flower'");
    view = finder.findRequiredView(source, R.id.ll_receive_flower, "field 'll_receive_flower'");
    target.ll_receive_flower = finder.castView(view, R.id.ll_receive_flower, "field 'll_receive_flower'");
    view = finder.findRequiredView(source, R.id.tv_distance_me, "field 'tv_distance_me'");
    target.tv_distance_me = finder.castView(view, R.id.tv_distance_me, "field 'tv_distance_me'");
    view = finder.findRequiredView(source, R.id.iv_shop_icon, "field 'iv_shop_icon'");
    target.iv_shop_icon = finder.castView(view, R.id.iv_shop_icon, "field 'iv_shop_icon'");
    view = finder.findRequiredView(source, R.id.tv_group_chat, "field 'tv_group_chat'");
    target.tv_group_chat = finder.castView(view, R.id.tv_group_chat, "field 'tv_group_chat'");
  }

  /**
   * Drops the activity's references to all twenty-four views so it no longer holds them after
   * teardown; the views themselves are left untouched.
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
    target.iv_shop_icon = null;
    target.tv_group_chat = null;
  }
}
