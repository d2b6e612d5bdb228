/*
 * Connects the pop-up's view fields to the widgets of its inflated layout, and later drops those
 * links. The ButterKnife.bind(this, contentView) call in LiveReleaseLXPop hands bind a Finder and
 * the root view as source. For each layout id, bind looks the view up, casts it to the field's
 * declared type and writes it straight into the target's fields. unbind sets the same 39 fields
 * back to null, so the pop's handlers and helpers may use its views only between bind and unbind.
 */
package com.evrinor.widget;

import android.view.View;

import com.evrinor.R;

/**
 * The target is limited to LiveReleaseLXPop and its subclasses. The binder sits in the same
 * package because it assigns the target's default-access fields directly, without setters.
 */
public class LiveReleaseLXPop$$ViewBinder<T extends com.evrinor.widget.LiveReleaseLXPop> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. findRequiredView searches source for the id and fails with
   * the given description, for example "field 'tvModeSingle'", if the view is absent. castView
   * then converts it to the field's type and fails with the same description on a type mismatch. A
   * layout missing one of these ids stops binding at that id, so later fields stay unassigned and
   * the pop's listeners are never attached.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mode_single, "field 'tvModeSingle'");
    target.tvModeSingle = finder.castView(view, R.id.tv_mode_single, "field 'tvModeSingle'");
    view = finder.findRequiredView(source, R.id.tv_mode_multiple, "field 'tvModeMultiple'");
    target.tvModeMultiple = finder.castView(view, R.id.tv_mode_multiple, "field 'tvModeMultiple'");
    view = finder.findRequiredView(source, R.id.tv_person_num_text, "field 'tvPersonNumText'");
    target.tvPersonNumText = finder.castView(view, R.id.tv_person_num_text, "field 'tvPersonNumText'");
    view = finder.findRequiredView(source, R.id.iv_person_num_jiantou, "field 'ivPersonNumJiantou'");
    target.ivPersonNumJiantou = finder.castView(view, R.id.iv_person_num_jiantou, "field 'ivPersonNumJiantou'");
    view = finder.findRequiredView(source, R.id.tv_person_num, "field 'tvPersonNum'");
    target.tvPersonNum = finder.castView(view, R.id.tv_person_num, "field 'tvPersonNum'");
    // rlPersonNum gets the tap that opens the person-count picker. rlSelectPersonNum is the block
    // the pop animates in and out when the mode changes between single and plural.
    view = finder.findRequiredView(source, R.id.rl_person_num, "field 'rlPersonNum'");
    target.rlPersonNum = finder.castView(view, R.id.rl_person_num, "field 'rlPersonNum'");
    view = finder.findRequiredView(source, R.id.rl_select_person_num, "field 'rlSelectPersonNum'");
    target.rlSelectPersonNum = finder.castView(view, R.id.rl_select_person_num, "field 'rlSelectPersonNum'");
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
    // llSexType is the whole sex-choice block, which is collapsed and expanded as one unit on mode
    // changes. The three ll_sex_type_* rows above it are the individual tappable options.
    view = finder.findRequiredView(source, R.id.ll_sex_type, "field 'llSexType'");
    target.llSexType = finder.castView(view, R.id.ll_sex_type, "field 'llSexType'");
    view = finder.findRequiredView(source, R.id.iv_ta_status, "field 'ivTaStatus'");
    target.ivTaStatus = finder.castView(view, R.id.iv_ta_status, "field 'ivTaStatus'");
    view = finder.findRequiredView(source, R.id.ll_consume_type_ta, "field 'llConsumeTypeTa'");
    target.llConsumeTypeTa = finder.castView(view, R.id.ll_consume_type_ta, "field 'llConsumeTypeTa'");
    view = finder.findRequiredView(source, R.id.iv_me_status, "field 'ivMeStatus'");
    target.ivMeStatus = finder.castView(view, R.id.iv_me_status, "field 'ivMeStatus'");
    view = finder.findRequiredView(source, R.id.ll_consume_type_me, "field 'llConsumeTypeMe'");
    target.llConsumeTypeMe = finder.castView(view, R.id.ll_consume_type_me, "field 'llConsumeTypeMe'");
    view = finder.findRequiredView(source, R.id.iv_aa_status, "field 'ivAaStatus'");
    target.ivAaStatus = finder.castView(view, R.id.iv_aa_status, "field 'ivAaStatus'");
    view = finder.findRequiredView(source, R.id.ll_consume_type_aa, "field 'llConsumeTypeAa'");
    target.llConsumeTypeAa = finder.castView(view, R.id.ll_consume_type_aa, "field 'llConsumeTypeAa'");
    view = finder.findRequiredView(source, R.id.tv_restaurant_text, "field 'tvRestaurantText'");
    target.tvRestaurantText = finder.castView(view, R.id.tv_restaurant_text, "field 'tvRestaurantText'");
    view = finder.findRequiredView(source, R.id.iv_jiantou, "field 'ivJiantou'");
    target.ivJiantou = finder.castView(view, R.id.iv_jiantou, "field 'ivJiantou'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tv_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.rl_place_name, "field 'rlPlaceName'");
    target.rlPlaceName = finder.castView(view, R.id.rl_place_name, "field 'rlPlaceName'");
    // etConsume is the expense input whose text validateInput reparses into the pop's prix on
    // every release attempt.
    view = finder.findRequiredView(source, R.id.et_consume, "field 'etConsume'");
    target.etConsume = finder.castView(view, R.id.et_consume, "field 'etConsume'");
    view = finder.findRequiredView(source, R.id.tv_consume_tip, "field 'tvConsumeTip'");
    target.tvConsumeTip = finder.castView(view, R.id.tv_consume_tip, "field 'tvConsumeTip'");
    view = finder.findRequiredView(source, R.id.ll_consume, "field 'llConsume'");
    target.llConsume = finder.castView(view, R.id.ll_consume, "field 'llConsume'");
    view = finder.findRequiredView(source, R.id.tv_release, "field 'tvRelease'");
    target.tvRelease = finder.castView(view, R.id.tv_release, "field 'tvRelease'");
    view = finder.findRequiredView(source, R.id.tv_eat_text, "field 'tvEatText'");
    target.tvEatText = finder.castView(view, R.id.tv_eat_text, "field 'tvEatText'");
    // The three tab indicators are declared as plain View fields, so the found view is stored as
    // it is, with no cast. The same applies at ktv_indicator and movie_indicator.
    view = finder.findRequiredView(source, R.id.eat_indicator, "field 'eatIndicator'");
    target.eatIndicator = view;
    view = finder.findRequiredView(source, R.id.ll_eat, "field 'llEat'");
    target.llEat = finder.castView(view, R.id.ll_eat, "field 'llEat'");
    view = finder.findRequiredView(source, R.id.tv_ktv_text, "field 'tvKtvText'");
    target.tvKtvText = finder.castView(view, R.id.tv_ktv_text, "field 'tvKtvText'");
    view = finder.findRequiredView(source, R.id.ktv_indicator, "field 'ktvIndicator'");
    target.ktvIndicator = view;
    view = finder.findRequiredView(source, R.id.ll_ktv, "field 'llKtv'");
    target.llKtv = finder.castView(view, R.id.ll_ktv, "field 'llKtv'");
    view = finder.findRequiredView(source, R.id.tv_movie_text, "field 'tvMovieText'");
    target.tvMovieText = finder.castView(view, R.id.tv_movie_text, "field 'tvMovieText'");
    view = finder.findRequiredView(source, R.id.movie_indicator, "field 'movieIndicator'");
    target.movieIndicator = view;
    view = finder.findRequiredView(source, R.id.ll_movie, "field 'llMovie'");
    target.llMovie = finder.castView(view, R.id.ll_movie, "field 'llMovie'");
    view = finder.findRequiredView(source, R.id.ll_consume_outer, "field 'llConsumeOuter'");
    target.llConsumeOuter = finder.castView(view, R.id.ll_consume_outer, "field 'llConsumeOuter'");
    // progressBar is bound last. submitRelease makes it visible when a release request starts.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  /**
   * Sets every bound field back to null in the same order as bind, releasing the pop's references
   * to the layout's views. No pop method that reads a view field may run after this until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.tvModeSingle = null;
    target.tvModeMultiple = null;
    target.tvPersonNumText = null;
    target.ivPersonNumJiantou = null;
    target.tvPersonNum = null;
    target.rlPersonNum = null;
    target.rlSelectPersonNum = null;
    target.ivMaleStatus = null;
    target.llSexTypeMale = null;
    target.ivFemaleStatus = null;
    target.llSexTypeFemale = null;
    target.ivNoLimitStatus = null;
    target.llSexTypeNoLimit = null;
    target.llSexType = null;
    target.ivTaStatus = null;
    target.llConsumeTypeTa = null;
    target.ivMeStatus = null;
    target.llConsumeTypeMe = null;
    target.ivAaStatus = null;
    target.llConsumeTypeAa = null;
    target.tvRestaurantText = null;
    target.ivJiantou = null;
    target.tvPlace = null;
    target.rlPlaceName = null;
    target.etConsume = null;
    target.tvConsumeTip = null;
    target.llConsume = null;
    target.tvRelease = null;
    target.tvEatText = null;
    target.eatIndicator = null;
    target.llEat = null;
    target.tvKtvText = null;
    target.ktvIndicator = null;
    target.llKtv = null;
    target.tvMovieText = null;
    target.movieIndicator = null;
    target.llMovie = null;
    target.llConsumeOuter = null;
    target.progressBar = null;
  }
}
