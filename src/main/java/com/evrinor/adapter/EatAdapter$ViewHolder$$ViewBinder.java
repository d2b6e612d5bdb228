/*
 * Connects an EatAdapter.ViewHolder to the seventeen views of an eat-listing row and disconnects
 * it again. bind finds each view by its resource id in source, casts it to the field's type and
 * stores it in the holder; unbind sets the same seventeen fields back to null. Both methods have
 * to stay in step with the @Bind fields declared in EatAdapter.ViewHolder.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class EatAdapter$ViewHolder$$ViewBinder<T extends EatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if any id is absent from source, binding stops with an error naming
   * that field, and castView fails on a view whose type does not fit its field, for example if
   * ll_consume were not a LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The head_icon field is filled from the iv_head_icon id; the field name and the id differ,
    // and the quoted description uses the field name, so a missing view is reported as
    // 'head_icon'.
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.iv_head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.tv_restaurant, "field 'tv_restaurant'");
    target.tv_restaurant = finder.castView(view, R.id.tv_restaurant, "field 'tv_restaurant'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tv_read_num'");
    target.tv_read_num = finder.castView(view, R.id.tv_read_num, "field 'tv_read_num'");
    view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tv_apply_num'");
    target.tv_apply_num = finder.castView(view, R.id.tv_apply_num, "field 'tv_apply_num'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.tv_outlay, "field 'tv_outlay'");
    target.tv_outlay = finder.castView(view, R.id.tv_outlay, "field 'tv_outlay'");
    // ll_consume and ll_remark are containers whose visibility EatAdapter switches, which is why
    // they are cast to LinearLayout rather than to a text or image view.
    view = finder.findRequiredView(source, R.id.ll_consume, "field 'll_consume'");
    target.ll_consume = finder.castView(view, R.id.ll_consume, "field 'll_consume'");
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'");
    target.ll_remark = finder.castView(view, R.id.ll_remark, "field 'll_remark'");
    view = finder.findRequiredView(source, R.id.tv_meeting_type, "field 'tv_meeting_type'");
    target.tv_meeting_type = finder.castView(view, R.id.tv_meeting_type, "field 'tv_meeting_type'");
    // iv_latest_status is the badge that EatAdapter shows, hides or switches between the hot and
    // latest icons on every bind.
    view = finder.findRequiredView(source, R.id.iv_latest_status, "field 'iv_latest_status'");
    target.iv_latest_status = finder.castView(view, R.id.iv_latest_status, "field 'iv_latest_status'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, leaving the holder with no references
   * into the row.
   */
  @Override public void unbind(T target) {
    target.head_icon = null;
    target.tv_username = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_subject = null;
    target.tv_restaurant = null;
    target.tv_distance = null;
    target.tv_date = null;
    target.tv_cost = null;
    target.tv_read_num = null;
    target.tv_apply_num = null;
    target.tv_remark = null;
    target.tv_outlay = null;
    target.ll_consume = null;
    target.ll_remark = null;
    target.tv_meeting_type = null;
    target.iv_latest_status = null;
  }
}
