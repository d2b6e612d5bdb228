/*
 * Connects the detail screen's view fields to the views of its layout. bind looks up each id in
 * source, requires it to be present, casts it to the field's type and stores it on target. unbind
 * sets the same eighteen fields back to null so the target stops holding the views. Every field
 * that bind assigns must also be cleared in unbind, and each description string names its field
 * only for error messages.
 */
package com.evrinor.activity.eat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;

/**
 * T is bound to MyReleaseEatDetailActivity and this class sits in the same package, so the
 * non-private annotated fields can be assigned directly.
 */
public class MyReleaseEatDetailActivity$$ViewBinder<T extends MyReleaseEatDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this) in the activity passes the activity as both target and source, so each
   * id is searched in the content view that was set just before. findRequiredView fails with the
   * quoted description when an id is absent, and castView fails the same way when the view can't
   * be cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the fields keep the views.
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
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tvReadNum'");
    target.tvReadNum = finder.castView(view, R.id.tv_read_num, "field 'tvReadNum'");
    view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tvApplyNum'");
    target.tvApplyNum = finder.castView(view, R.id.tv_apply_num, "field 'tvApplyNum'");
    view = finder.findRequiredView(source, R.id.lv_choose_me, "field 'lvChooseMe'");
    target.lvChooseMe = finder.castView(view, R.id.lv_choose_me, "field 'lvChooseMe'");
    // The description must name the field exactly as declared, underscore included, so a failure
    // points at the right member.
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'");
    target.ll_remark = finder.castView(view, R.id.ll_remark, "field 'll_remark'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
  }

  /**
   * Clearing the references lets the views be released once the screen is done, even while the
   * activity object is still referenced elsewhere.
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
    target.tvReadNum = null;
    target.tvApplyNum = null;
    target.lvChooseMe = null;
    target.ll_remark = null;
    target.tvEdit = null;
    target.ll_layout = null;
  }
}
