/*
 * Fills the four view fields of a CinemaAdapter cinema row holder. bind finds each required view
 * in source by id and casts it to the field's type. The quoted field name labels the error
 * ButterKnife reports when a view is missing. unbind sets all four fields back to null.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class CinemaAdapter$CinemaViewHolder$$ViewBinder<T extends CinemaAdapter.CinemaViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cinema_name, "field 'tv_cinema_name'");
    target.tv_cinema_name = finder.castView(view, R.id.tv_cinema_name, "field 'tv_cinema_name'");
    view = finder.findRequiredView(source, R.id.iv_seat_icon, "field 'iv_seat_icon'");
    target.iv_seat_icon = finder.castView(view, R.id.iv_seat_icon, "field 'iv_seat_icon'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
  }

  @Override public void unbind(T target) {
    target.tv_cinema_name = null;
    target.iv_seat_icon = null;
    target.tv_address = null;
    target.tv_distance = null;
  }
}
