/*
 * Binds the 22 required views of the movie outing detail screen into the target's fields and nulls
 * the same fields on unbind. Each view is found by id in the source and cast to its field's type
 * through the finder. The description string names the field in the error that ButterKnife raises
 * when the id is missing from the layout or the view cannot be cast.
 */
package com.evrinor.activity.movie;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class LastMovieDetailActivity$$ViewBinder<T extends LastMovieDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The poster's header comes first: avatar, user name, sex icon and age.
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'");
    target.ivHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    // Next come the outing's text fields: subject, restaurant, distance, date, who pays, invited
    // sex and remark.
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
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    // This group holds the restaurant image and the visit and application counters.
    view = finder.findRequiredView(source, R.id.iv_restaurant, "field 'ivRestaurant'");
    target.ivRestaurant = finder.castView(view, R.id.iv_restaurant, "field 'ivRestaurant'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tvReadNum'");
    target.tvReadNum = finder.castView(view, R.id.tv_read_num, "field 'tvReadNum'");
    view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tvApplyNum'");
    target.tvApplyNum = finder.castView(view, R.id.tv_apply_num, "field 'tvApplyNum'");
    // The image pager and the dot indicator that tracks its pages are bound together; the activity
    // keeps them in step on page changes.
    view = finder.findRequiredView(source, R.id.vp_image, "field 'vpImage'");
    target.vpImage = finder.castView(view, R.id.vp_image, "field 'vpImage'");
    view = finder.findRequiredView(source, R.id.dot_indicator, "field 'dotIndicator'");
    target.dotIndicator = finder.castView(view, R.id.dot_indicator, "field 'dotIndicator'");
    // The apply button, the main content layout faded in on bind, and the list and container for
    // received flowers follow.
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'tv_apply'");
    target.tv_apply = finder.castView(view, R.id.tv_apply, "field 'tv_apply'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = finder.findRequiredView(source, R.id.rv_receive_flower, "field 'rv_receive_flower'");
    target.rv_receive_flower = finder.castView(view, R.id.rv_receive_flower, "field 'rv_receive_flower'");
    view = finder.findRequiredView(source, R.id.ll_receive_flower, "field 'll_receive_flower'");
    target.ll_receive_flower = finder.castView(view, R.id.ll_receive_flower, "field 'll_receive_flower'");
    // The last two fields are the distance-from-viewer text and the movie title.
    view = finder.findRequiredView(source, R.id.tv_distance_me, "field 'tv_distance_me'");
    target.tv_distance_me = finder.castView(view, R.id.tv_distance_me, "field 'tv_distance_me'");
    view = finder.findRequiredView(source, R.id.tv_movie, "field 'tv_movie'");
    target.tv_movie = finder.castView(view, R.id.tv_movie, "field 'tv_movie'");
  }

  /**
   * Nulls exactly the fields set in bind, so any field added to bind needs a matching line here to
   * keep the target from holding views after unbinding.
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
    target.tv_movie = null;
  }
}
