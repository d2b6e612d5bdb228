/*
 * Connects MyReleasedMovieActivity's nine view fields to its layout and disconnects them again.
 * bind looks each one up by resource id in source and casts it to the field's type, and unbind
 * sets the same nine fields to null.
 */
package com.evrinor.activity.movie;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;

public class MyReleasedMovieActivity$$ViewBinder<T extends com.evrinor.activity.movie.MyReleasedMovieActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with an error naming the quoted field when the id is missing, and
   * castView fails when the view has another type. So a layout lacking any of these ids stops
   * binding at that line, and no later field is set.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.ivHeadIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'"), R.id.iv_head_icon, "field 'ivHeadIcon'");
    target.tvUsername = finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'"), R.id.tv_username, "field 'tvUsername'");
    target.ivSex = finder.castView((View) finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'"), R.id.iv_sex, "field 'ivSex'");
    target.tvAge = finder.castView((View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'"), R.id.tv_age, "field 'tvAge'");
    target.tvSignature = finder.castView((View) finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'"), R.id.tv_signature, "field 'tvSignature'");
    target.iv_sex_signature = finder.castView((View) finder.findRequiredView(source, R.id.iv_sex_signature, "field 'iv_sex_signature'"), R.id.iv_sex_signature, "field 'iv_sex_signature'");
    target.ll_signature = finder.castView((View) finder.findRequiredView(source, R.id.ll_signature, "field 'll_signature'"), R.id.ll_signature, "field 'll_signature'");
    target.ll_view = finder.castView((View) finder.findRequiredView(source, R.id.ll_view, "field 'll_view'"), R.id.ll_view, "field 'll_view'");
    target.elv_eat = finder.castView((View) finder.findRequiredView(source, R.id.elv_eat, "field 'elv_eat'"), R.id.elv_eat, "field 'elv_eat'");
  }

  /**
   * Must list every field that bind sets, so that no view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivHeadIcon = null;
    target.tvUsername = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvSignature = null;
    target.iv_sex_signature = null;
    target.ll_signature = null;
    target.ll_view = null;
    target.elv_eat = null;
  }
}
