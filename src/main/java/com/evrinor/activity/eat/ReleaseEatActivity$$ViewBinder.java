/*
 * Copies views from an inflated layout into the fields of a ReleaseEatActivity, and later clears
 * them. bind looks up each view by its R.id through the ButterKnife.Finder and casts it to the
 * field's declared type. It then stores the view on the target. unbind sets the same fields back
 * to null. The activity calls ButterKnife.bind(this) right after setContentView, so the layout
 * already exists when these lookups run. Each id and field name here must stay in step with the
 * matching @Bind annotation on the activity.
 */
package com.evrinor.activity.eat;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

/**
 * The target fields have no access modifier, so they are package-private. This class must
 * therefore stay in com.evrinor.activity.eat to assign them. The type parameter lets the same
 * binder accept subclasses of ReleaseEatActivity.
 */
public class ReleaseEatActivity$$ViewBinder<T extends ReleaseEatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes bind fail with
   * an exception rather than leave a null field. The assignments are independent of each other, so
   * their order has no effect.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The text "field 'etSubject'" is used only in the exception message ButterKnife raises when
    // the id is absent or the view has the wrong type. castView takes its target type from the
    // field being assigned, which here is EditText.
    target.etSubject = finder.castView((View) finder.findRequiredView(source, R.id.et_subject, "field 'etSubject'"), R.id.et_subject, "field 'etSubject'");
    target.ivMaleStatus = finder.castView((View) finder.findRequiredView(source, R.id.iv_male_status, "field 'ivMaleStatus'"), R.id.iv_male_status, "field 'ivMaleStatus'");
    target.llSexTypeMale = finder.castView((View) finder.findRequiredView(source, R.id.ll_sex_type_male, "field 'llSexTypeMale'"), R.id.ll_sex_type_male, "field 'llSexTypeMale'");
    target.ivFemaleStatus = finder.castView((View) finder.findRequiredView(source, R.id.iv_female_status, "field 'ivFemaleStatus'"), R.id.iv_female_status, "field 'ivFemaleStatus'");
    target.llSexTypeFemale = finder.castView((View) finder.findRequiredView(source, R.id.ll_sex_type_female, "field 'llSexTypeFemale'"), R.id.ll_sex_type_female, "field 'llSexTypeFemale'");
    target.ivNoLimitStatus = finder.castView((View) finder.findRequiredView(source, R.id.iv_no_limit_status, "field 'ivNoLimitStatus'"), R.id.iv_no_limit_status, "field 'ivNoLimitStatus'");
    target.llSexTypeNoLimit = finder.castView((View) finder.findRequiredView(source, R.id.ll_sex_type_no_limit, "field 'llSexTypeNoLimit'"), R.id.ll_sex_type_no_limit, "field 'llSexTypeNoLimit'");
    target.ivTaStatus = finder.castView((View) finder.findRequiredView(source, R.id.iv_ta_status, "field 'ivTaStatus'"), R.id.iv_ta_status, "field 'ivTaStatus'");
    target.llConsumeTypeTa = finder.castView((View) finder.findRequiredView(source, R.id.ll_consume_type_ta, "field 'llConsumeTypeTa'"), R.id.ll_consume_type_ta, "field 'llConsumeTypeTa'");
    target.ivMeStatus = finder.castView((View) finder.findRequiredView(source, R.id.iv_me_status, "field 'ivMeStatus'"), R.id.iv_me_status, "field 'ivMeStatus'");
    target.llConsumeTypeMe = finder.castView((View) finder.findRequiredView(source, R.id.ll_consume_type_me, "field 'llConsumeTypeMe'"), R.id.ll_consume_type_me, "field 'llConsumeTypeMe'");
    target.ivAaStatus = finder.castView((View) finder.findRequiredView(source, R.id.iv_aa_status, "field 'ivAaStatus'"), R.id.iv_aa_status, "field 'ivAaStatus'");
    target.llConsumeTypeAa = finder.castView((View) finder.findRequiredView(source, R.id.ll_consume_type_aa, "field 'llConsumeTypeAa'"), R.id.ll_consume_type_aa, "field 'llConsumeTypeAa'");
    target.tvSpecifiedTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_specified_time, "field 'tvSpecifiedTime'"), R.id.tv_specified_time, "field 'tvSpecifiedTime'");
    target.tvNoLimitTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_limit_time, "field 'tvNoLimitTime'"), R.id.tv_no_limit_time, "field 'tvNoLimitTime'");
    target.tvStartText = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_text, "field 'tvStartText'"), R.id.tv_start_text, "field 'tvStartText'");
    target.tvStartTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'"), R.id.tv_start_time, "field 'tvStartTime'");
    target.rlSelectStartTime = finder.castView((View) finder.findRequiredView(source, R.id.rl_select_start_time, "field 'rlSelectStartTime'"), R.id.rl_select_start_time, "field 'rlSelectStartTime'");
    target.tvEndText = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_text, "field 'tvEndText'"), R.id.tv_end_text, "field 'tvEndText'");
    target.tvEndTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'"), R.id.tv_end_time, "field 'tvEndTime'");
    target.rlSelectEndTime = finder.castView((View) finder.findRequiredView(source, R.id.rl_select_end_time, "field 'rlSelectEndTime'"), R.id.rl_select_end_time, "field 'rlSelectEndTime'");
    target.tvPlace = finder.castView((View) finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
    target.rlRestaurantName = finder.castView((View) finder.findRequiredView(source, R.id.rl_restaurant_name, "field 'rlRestaurantName'"), R.id.rl_restaurant_name, "field 'rlRestaurantName'");
    target.etConsume = finder.castView((View) finder.findRequiredView(source, R.id.et_consume, "field 'etConsume'"), R.id.et_consume, "field 'etConsume'");
    target.llConsume = finder.castView((View) finder.findRequiredView(source, R.id.ll_consume, "field 'llConsume'"), R.id.ll_consume, "field 'llConsume'");
    target.etRemark = finder.castView((View) finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'"), R.id.et_remark, "field 'etRemark'");
    target.llRemark = finder.castView((View) finder.findRequiredView(source, R.id.ll_remark, "field 'llRemark'"), R.id.ll_remark, "field 'llRemark'");
    target.tvConsumeTip = finder.castView((View) finder.findRequiredView(source, R.id.tv_consume_tip, "field 'tvConsumeTip'"), R.id.tv_consume_tip, "field 'tvConsumeTip'");
    target.bnRelease = finder.castView((View) finder.findRequiredView(source, R.id.bn_release, "field 'bnRelease'"), R.id.bn_release, "field 'bnRelease'");
    target.gvGallery = finder.castView((View) finder.findRequiredView(source, R.id.gv_gallery, "field 'gvGallery'"), R.id.gv_gallery, "field 'gvGallery'");
    // From here on the field names use underscores. Each name must match the activity field
    // exactly, because the assignment is compiled against that name.
    target.rl_start_time = finder.castView((View) finder.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time'"), R.id.rl_start_time, "field 'rl_start_time'");
    target.rl_end_time = finder.castView((View) finder.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time'"), R.id.rl_end_time, "field 'rl_end_time'");
    // This view is cast to ScrollView because the activity calls smoothScrollTo on it when the
    // remark box is clicked.
    target.scroll_view = finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'"), R.id.scroll_view, "field 'scroll_view'");
    target.ll_time_layout = finder.castView((View) finder.findRequiredView(source, R.id.ll_time_layout, "field 'll_time_layout'"), R.id.ll_time_layout, "field 'll_time_layout'");
    target.ll_release_squ = finder.castView((View) finder.findRequiredView(source, R.id.ll_release_squ, "field 'll_release_squ'"), R.id.ll_release_squ, "field 'll_release_squ'");
    target.iv_check = finder.castView((View) finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'"), R.id.iv_check, "field 'iv_check'");
  }

  /**
   * Drops every view reference taken in bind, so the views no longer stay reachable through the
   * activity. Any code that runs after this call finds these fields null.
   */
  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order they were bound. A field added to bind needs a
    // matching null assignment here, or it keeps its view.
    target.etSubject = null;
    target.ivMaleStatus = null;
    target.llSexTypeMale = null;
    target.ivFemaleStatus = null;
    target.llSexTypeFemale = null;
    target.ivNoLimitStatus = null;
    target.llSexTypeNoLimit = null;
    target.ivTaStatus = null;
    target.llConsumeTypeTa = null;
    target.ivMeStatus = null;
    target.llConsumeTypeMe = null;
    target.ivAaStatus = null;
    target.llConsumeTypeAa = null;
    target.tvSpecifiedTime = null;
    target.tvNoLimitTime = null;
    target.tvStartText = null;
    target.tvStartTime = null;
    target.rlSelectStartTime = null;
    target.tvEndText = null;
    target.tvEndTime = null;
    target.rlSelectEndTime = null;
    target.tvPlace = null;
    target.rlRestaurantName = null;
    target.etConsume = null;
    target.llConsume = null;
    target.etRemark = null;
    target.llRemark = null;
    target.tvConsumeTip = null;
    target.bnRelease = null;
    target.gvGallery = null;
    target.rl_start_time = null;
    target.rl_end_time = null;
    target.scroll_view = null;
    target.ll_time_layout = null;
    target.ll_release_squ = null;
    target.iv_check = null;
  }
}
