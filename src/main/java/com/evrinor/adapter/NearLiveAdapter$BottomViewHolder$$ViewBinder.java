/*
 * Binds the footer holder of NearLiveAdapter. bind looks up the required progress_bar and tv_tip
 * views in the source and casts them into the holder, and unbind clears both fields. A missing id
 * makes the required lookup fail when a BottomViewHolder is constructed.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class NearLiveAdapter$BottomViewHolder$$ViewBinder<T extends NearLiveAdapter.BottomViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
  }

  @Override public void unbind(T target) {
    target.progress_bar = null;
    target.tv_tip = null;
  }
}
