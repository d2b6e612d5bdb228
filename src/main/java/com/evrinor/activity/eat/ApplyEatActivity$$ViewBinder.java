/*
 * Connects ApplyEatActivity's fifteen bound view fields to views in its layout. bind finds each id
 * in the source and casts it to the field's type, and unbind sets every one back to null. Both
 * methods must list the same fields, because a field set in bind but missing from unbind would
 * keep its view after unbinding.
 */
package com.evrinor.activity.eat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.SelfAdaptionGridView;

public class ApplyEatActivity$$ViewBinder<T extends ApplyEatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this) in the activity's onCreate calls this after setContentView, with the
   * activity itself as source.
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
    // The activity sets this switcher's factory and fade animations only after binding, in
    // setupViews.
    view = finder.findRequiredView(source, R.id.flower_switcher, "field 'flowerSwitcher'");
    target.flowerSwitcher = finder.castView(view, R.id.flower_switcher, "field 'flowerSwitcher'");
    // The buttons are named for flower counts 0, 1, 3 and 9, which are not their positions 0 to 3
    // in the activity's list.
    view = finder.findRequiredView(source, R.id.tv_flower0, "field 'tvFlower0'");
    target.tvFlower0 = finder.castView(view, R.id.tv_flower0, "field 'tvFlower0'");
    view = finder.findRequiredView(source, R.id.tv_flower1, "field 'tvFlower1'");
    target.tvFlower1 = finder.castView(view, R.id.tv_flower1, "field 'tvFlower1'");
    view = finder.findRequiredView(source, R.id.tv_flower3, "field 'tvFlower3'");
    target.tvFlower3 = finder.castView(view, R.id.tv_flower3, "field 'tvFlower3'");
    view = finder.findRequiredView(source, R.id.tv_flower9, "field 'tvFlower9'");
    target.tvFlower9 = finder.castView(view, R.id.tv_flower9, "field 'tvFlower9'");
    // castView infers the target type from the field, so the custom grid needs no explicit cast.
    view = finder.findRequiredView(source, R.id.gv_gallery, "field 'gv_gallery'");
    target.gv_gallery = finder.castView(view, R.id.gv_gallery, "field 'gv_gallery'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    // ll_view is the entry row that the activity later fades in.
    view = finder.findRequiredView(source, R.id.ll_view, "field 'll_view'");
    target.ll_view = finder.castView(view, R.id.ll_view, "field 'll_view'");
    view = finder.findRequiredView(source, R.id.ll_signature, "field 'll_signature'");
    target.ll_signature = finder.castView(view, R.id.ll_signature, "field 'll_signature'");
  }

  /**
   * Runs once the activity no longer needs its views; later access to these fields finds null.
   */
  @Override public void unbind(T target) {
    target.ivHeadIcon = null;
    target.tvUsername = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvSignature = null;
    target.iv_sex_signature = null;
    target.flowerSwitcher = null;
    target.tvFlower0 = null;
    target.tvFlower1 = null;
    target.tvFlower3 = null;
    target.tvFlower9 = null;
    target.gv_gallery = null;
    target.tv_submit = null;
    target.ll_view = null;
    target.ll_signature = null;
  }
}
