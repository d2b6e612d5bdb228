/*
 * Binds the cover, name and choose views of a MoviePopAdapter.ViewHolder by id and clears them.
 * Each required lookup is cast to the field's declared type, and the first missing or mistyped
 * view stops the bind with an error.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class MoviePopAdapter$ViewHolder$$ViewBinder<T extends MoviePopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_movie_cover, "field 'iv_movie_cover'");
    target.iv_movie_cover = finder.castView(view, R.id.iv_movie_cover, "field 'iv_movie_cover'");
    view = finder.findRequiredView(source, R.id.tv_movie_name, "field 'tv_movie_name'");
    target.tv_movie_name = finder.castView(view, R.id.tv_movie_name, "field 'tv_movie_name'");
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose'");
    target.tv_choose = finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
  }

  /**
   * Nulls the three fields that bind filled, so the holder keeps no row views.
   */
  @Override public void unbind(T target) {
    target.iv_movie_cover = null;
    target.tv_movie_name = null;
    target.tv_choose = null;
  }
}
