/*
 * Binds the four row views of a LiveHistoryAdapter.ViewHolder by id and clears them. Each field
 * takes a required lookup in source and a cast to its declared type. unbind nulls the same four
 * fields, so adding a field to the holder needs lines in both methods.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class LiveHistoryAdapter$ViewHolder$$ViewBinder<T extends LiveHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_ucoin_count, "field 'tv_ucoin_count'");
    target.tv_ucoin_count = finder.castView(view, R.id.tv_ucoin_count, "field 'tv_ucoin_count'");
  }

  /**
   * Nulls every field that bind filled, releasing the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.iv_head_icon = null;
    target.tv_date = null;
    target.tv_time = null;
    target.tv_ucoin_count = null;
  }
}
