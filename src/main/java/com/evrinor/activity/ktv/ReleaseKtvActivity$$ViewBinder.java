/*
 * Connects the views of ReleaseKtvActivity's inflated layout to its fields and later clears them.
 * bind looks up each id in source through the finder, casts the view to the type of the receiving
 * field and assigns it. unbind sets every one of those fields back to null. bind has to run after
 * the layout has been set on the activity, because every lookup is a required one and the finder
 * fails when an id is absent.
 */
package com.evrinor.activity.ktv;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

/**
 * The type bound T lets this binder serve ReleaseKtvActivity and any subclass, since every
 * assignment goes through fields that T inherits from ReleaseKtvActivity.
 */
public class ReleaseKtvActivity$$ViewBinder<T extends ReleaseKtvActivity> implements ButterKnife.ViewBinder<T> {
   @Override 
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair of lines finds a view by id and
    // then casts it, and the quoted text names the target field so that a failed lookup or cast
    // can report which field it was meant for.
    View view;
    // The subject edit box, which readInputs reads and trims before every validation.
    view = finder.findRequiredView(source, R.id.et_subject, "field 'etSubject'");
    target.etSubject = finder.castView(view, R.id.et_subject, "field 'etSubject'");
    // Each sex preference choice comes as an icon plus the clickable row around it, for male,
    // female and no limit. The activity swaps the icons' images to show which one is selected.
    view = finder.findRequiredView(source, R.id.iv_male_status, "field 'ivMaleStatus'");
    target.ivMaleStatus = finder.castView(view, R.id.iv_male_status, "field 'ivMaleStatus'");
    view = finder.findRequiredView(source, R.id.ll_sex_type_male, "field 'llSexTypeMale'");
    target.llSexTypeMale = finder.castView(view, R.id.ll_sex_type_male, "field 'llSexTypeMale'");
    view = finder.findRequiredView(source, R.id.iv_female_status, "field 'ivFemaleStatus'");
    target.ivFemaleStatus = finder.castView(view, R.id.iv_female_status, "field 'ivFemaleStatus'");
    view = finder.findRequiredView(source, R.id.ll_sex_type_female, "field 'llSexTypeFemale'");
    target.llSexTypeFemale = finder.castView(view, R.id.ll_sex_type_female, "field 'llSexTypeFemale'");
    view = finder.findRequiredView(source, R.id.iv_no_limit_status, "field 'ivNoLimitStatus'");
    target.ivNoLimitStatus = finder.castView(view, R.id.iv_no_limit_status, "field 'ivNoLimitStatus'");
    view = finder.findRequiredView(source, R.id.ll_sex_type_no_limit, "field 'llSexTypeNoLimit'");
    target.llSexTypeNoLimit = finder.castView(view, R.id.ll_sex_type_no_limit, "field 'llSexTypeNoLimit'");
    // The payment icons and rows are fetched in an interleaved order. Only the id and field in
    // each pair have to match; the order of the pairs has no effect.
    view = finder.findRequiredView(source, R.id.iv_me_status, "field 'ivMeStatus'");
    target.ivMeStatus = finder.castView(view, R.id.iv_me_status, "field 'ivMeStatus'");
    view = finder.findRequiredView(source, R.id.iv_ta_status, "field 'ivTaStatus'");
    target.ivTaStatus = finder.castView(view, R.id.iv_ta_status, "field 'ivTaStatus'");
    view = finder.findRequiredView(source, R.id.ll_consume_type_me, "field 'llConsumeTypeMe'");
    target.llConsumeTypeMe = finder.castView(view, R.id.ll_consume_type_me, "field 'llConsumeTypeMe'");
    view = finder.findRequiredView(source, R.id.iv_aa_status, "field 'ivAaStatus'");
    target.ivAaStatus = finder.castView(view, R.id.iv_aa_status, "field 'ivAaStatus'");
    view = finder.findRequiredView(source, R.id.ll_consume_type_ta, "field 'llConsumeTypeTa'");
    target.llConsumeTypeTa = finder.castView(view, R.id.ll_consume_type_ta, "field 'llConsumeTypeTa'");
    view = finder.findRequiredView(source, R.id.ll_consume_type_aa, "field 'llConsumeTypeAa'");
    target.llConsumeTypeAa = finder.castView(view, R.id.ll_consume_type_aa, "field 'llConsumeTypeAa'");
    // These are the two time-mode buttons and the start and end rows. The select rows open the
    // pickers, and the time text views show the chosen timestamps.
    view = finder.findRequiredView(source, R.id.tv_specified_time, "field 'tvSpecifiedTime'");
    target.tvSpecifiedTime = finder.castView(view, R.id.tv_specified_time, "field 'tvSpecifiedTime'");
    view = finder.findRequiredView(source, R.id.tv_no_limit_time, "field 'tvNoLimitTime'");
    target.tvNoLimitTime = finder.castView(view, R.id.tv_no_limit_time, "field 'tvNoLimitTime'");
    view = finder.findRequiredView(source, R.id.tv_start_text, "field 'tvStartText'");
    target.tvStartText = finder.castView(view, R.id.tv_start_text, "field 'tvStartText'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.rl_select_start_time, "field 'rlSelectStartTime'");
    target.rlSelectStartTime = finder.castView(view, R.id.rl_select_start_time, "field 'rlSelectStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_text, "field 'tvEndText'");
    target.tvEndText = finder.castView(view, R.id.tv_end_text, "field 'tvEndText'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rl_select_end_time, "field 'rlSelectEndTime'");
    target.rlSelectEndTime = finder.castView(view, R.id.rl_select_end_time, "field 'rlSelectEndTime'");
    // tvPlace shows the name of the picked KTV and also anchors the person-count popup.
    // rl_ktv_name is the row that opens the KTV search.
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tv_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.rl_ktv_name, "field 'rl_ktv_name'");
    target.rl_ktv_name = finder.castView(view, R.id.rl_ktv_name, "field 'rl_ktv_name'");
    // The expected-cost and remark inputs with their wrapping rows, plus the tip view that
    // focusConsumeInput hides.
    view = finder.findRequiredView(source, R.id.et_consume, "field 'etConsume'");
    target.etConsume = finder.castView(view, R.id.et_consume, "field 'etConsume'");
    view = finder.findRequiredView(source, R.id.ll_consume, "field 'llConsume'");
    target.llConsume = finder.castView(view, R.id.ll_consume, "field 'llConsume'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'llRemark'");
    target.llRemark = finder.castView(view, R.id.ll_remark, "field 'llRemark'");
    view = finder.findRequiredView(source, R.id.tv_consume_tip, "field 'tvConsumeTip'");
    target.tvConsumeTip = finder.castView(view, R.id.tv_consume_tip, "field 'tvConsumeTip'");
    // The release button. Its label changes to the edit wording when a record is loaded for
    // editing.
    view = finder.findRequiredView(source, R.id.bn_release, "field 'bnRelease'");
    target.bnRelease = finder.castView(view, R.id.bn_release, "field 'bnRelease'");
    // The photo grid. Its cell just past the last photo acts as the add tile.
    view = finder.findRequiredView(source, R.id.gv_gallery, "field 'gvGallery'");
    target.gvGallery = finder.castView(view, R.id.gv_gallery, "field 'gvGallery'");
    // The start and end containers, then the scroll view, then the time layout that collapses in
    // random time mode; the activity measures that layout's height on first window focus.
    view = finder.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time'");
    target.rl_start_time = finder.castView(view, R.id.rl_start_time, "field 'rl_start_time'");
    view = finder.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time'");
    target.rl_end_time = finder.castView(view, R.id.rl_end_time, "field 'rl_end_time'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.ll_time_layout, "field 'll_time_layout'");
    target.ll_time_layout = finder.castView(view, R.id.ll_time_layout, "field 'll_time_layout'");
    // The two mode buttons, followed by the person-count row and the sex row, which swap
    // visibility when the mode changes.
    view = finder.findRequiredView(source, R.id.tv_mode_multiple, "field 'tv_mode_multiple'");
    target.tv_mode_multiple = finder.castView(view, R.id.tv_mode_multiple, "field 'tv_mode_multiple'");
    view = finder.findRequiredView(source, R.id.tv_mode_single, "field 'tv_mode_single'");
    target.tv_mode_single = finder.castView(view, R.id.tv_mode_single, "field 'tv_mode_single'");
    view = finder.findRequiredView(source, R.id.rl_select_person_num, "field 'rl_select_person_num'");
    target.rl_select_person_num = finder.castView(view, R.id.rl_select_person_num, "field 'rl_select_person_num'");
    view = finder.findRequiredView(source, R.id.ll_sex_type, "field 'll_sex_type'");
    target.ll_sex_type = finder.castView(view, R.id.ll_sex_type, "field 'll_sex_type'");
    // rl_person_num opens the person-count popup, and tv_person_num shows the chosen limit.
    view = finder.findRequiredView(source, R.id.rl_person_num, "field 'rl_person_num'");
    target.rl_person_num = finder.castView(view, R.id.rl_person_num, "field 'rl_person_num'");
    view = finder.findRequiredView(source, R.id.tv_person_num, "field 'tv_person_num'");
    target.tv_person_num = finder.castView(view, R.id.tv_person_num, "field 'tv_person_num'");
    // The publish-to-square toggle row and its checkbox icon.
    view = finder.findRequiredView(source, R.id.ll_release_squ, "field 'll_release_squ'");
    target.ll_release_squ = finder.castView(view, R.id.ll_release_squ, "field 'll_release_squ'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = finder.castView(view, R.id.iv_check, "field 'iv_check'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the target keeps no references to the
   * views after unbinding. Listeners attached to those views are not touched here.
   */
  @Override public void unbind(T target) {
    target.etSubject = null;
    target.ivMaleStatus = null;
    target.llSexTypeMale = null;
    target.ivFemaleStatus = null;
    target.llSexTypeFemale = null;
    target.ivNoLimitStatus = null;
    target.llSexTypeNoLimit = null;
    target.ivMeStatus = null;
    target.ivTaStatus = null;
    target.llConsumeTypeMe = null;
    target.ivAaStatus = null;
    target.llConsumeTypeTa = null;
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
    target.rl_ktv_name = null;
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
    target.tv_mode_multiple = null;
    target.tv_mode_single = null;
    target.rl_select_person_num = null;
    target.ll_sex_type = null;
    target.rl_person_num = null;
    target.tv_person_num = null;
    target.ll_release_squ = null;
    target.iv_check = null;
  }
}
