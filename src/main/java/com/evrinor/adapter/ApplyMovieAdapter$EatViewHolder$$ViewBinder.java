/*
 * Fills the fourteen view fields of ApplyMovieAdapter.EatViewHolder from one row view and empties
 * them again. ButterKnife.bind(this, view) in the holder's constructor calls bind. For each id,
 * bind looks up the view with findRequiredView, casts it with castView to the field's type and
 * writes the field directly, and unbind nulls the same fields. The holder's @Bind fields and the
 * pairs here must stay in step.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class ApplyMovieAdapter$EatViewHolder$$ViewBinder<T extends ApplyMovieAdapter.EatViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item_movie row passed from ApplyMovieAdapter.getChildView. A missing id or a
   * view of the wrong class throws here with the quoted field name, when the holder is made rather
   * than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // This row requires tv_cinema and tv_movie, which the KTV row does not; the KTV row needs
    // tv_cost, ll_consume and iv_shop_icon instead.
    view = finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tv_read_num'");
    target.tv_read_num = finder.castView(view, R.id.tv_read_num, "field 'tv_read_num'");
    view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tv_apply_num'");
    target.tv_apply_num = finder.castView(view, R.id.tv_apply_num, "field 'tv_apply_num'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.tv_outlay, "field 'tv_outlay'");
    target.tv_outlay = finder.castView(view, R.id.tv_outlay, "field 'tv_outlay'");
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'");
    target.ll_remark = finder.castView(view, R.id.ll_remark, "field 'll_remark'");
    view = finder.findRequiredView(source, R.id.tv_movie, "field 'tv_movie'");
    target.tv_movie = finder.castView(view, R.id.tv_movie, "field 'tv_movie'");
  }

  /**
   * Nulls every field set in bind so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.head_icon = null;
    target.tv_username = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_subject = null;
    target.tv_cinema = null;
    target.tv_distance = null;
    target.tv_date = null;
    target.tv_read_num = null;
    target.tv_apply_num = null;
    target.tv_remark = null;
    target.tv_outlay = null;
    target.ll_remark = null;
    target.tv_movie = null;
  }
}
