/*
 * Connects each field of a ReleaseMovieAdapter.EatViewHolder to its view in an inflated row. bind
 * looks up nine required views by id and casts each one to its field's type, and unbind sets the
 * same nine fields back to null. ButterKnife.bind, called in the holder's constructor, reaches
 * this class for that holder type.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class ReleaseMovieAdapter$EatViewHolder$$ViewBinder<T extends ReleaseMovieAdapter.EatViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the row layout, and each cast fails if the
    // view's type does not match the field; the quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.iv_head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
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
    view = finder.findRequiredView(source, R.id.tv_outlay, "field 'tv_outlay'");
    target.tv_outlay = finder.castView(view, R.id.tv_outlay, "field 'tv_outlay'");
    view = finder.findRequiredView(source, R.id.tv_movie, "field 'tv_movie'");
    target.tv_movie = finder.castView(view, R.id.tv_movie, "field 'tv_movie'");
  }

  /**
   * Clears exactly the fields that bind filled, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.head_icon = null;
    target.tv_subject = null;
    target.tv_cinema = null;
    target.tv_distance = null;
    target.tv_date = null;
    target.tv_read_num = null;
    target.tv_apply_num = null;
    target.tv_outlay = null;
    target.tv_movie = null;
  }
}
