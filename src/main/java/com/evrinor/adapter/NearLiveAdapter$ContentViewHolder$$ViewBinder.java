/*
 * Binds the five views of NearLiveAdapter.ContentViewHolder for ButterKnife. bind finds each
 * required id in the row and casts it into the matching holder field, and unbind nulls the same
 * fields. onBindViewHolder reads these fields directly, so every id must be present in the
 * item_near_live layout.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class NearLiveAdapter$ContentViewHolder$$ViewBinder<T extends NearLiveAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the holder field rather than the id and appears in the error
    // when the lookup or cast fails; for example, iv_cover_img lands in ivCoverImg.
    view = finder.findRequiredView(source, R.id.iv_cover_img, "field 'ivCoverImg'");
    target.ivCoverImg = finder.castView(view, R.id.iv_cover_img, "field 'ivCoverImg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_audience_num, "field 'tvAudienceNum'");
    target.tvAudienceNum = finder.castView(view, R.id.tv_audience_num, "field 'tvAudienceNum'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
  }

  @Override public void unbind(T target) {
    target.ivCoverImg = null;
    target.tvTitle = null;
    target.tvAudienceNum = null;
    target.tv_user_name = null;
    target.tv_distance = null;
  }
}
