/*
 * Binds the two views of ReceiveGiftAdapter.ViewHolder. bind finds the required iv_gift_img and
 * tv_gift_count ids in the row and casts them into the holder fields, and unbind sets both back to
 * null. The lookup fails with the quoted field name if the row lacks either id.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class ReceiveGiftAdapter$ViewHolder$$ViewBinder<T extends ReceiveGiftAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gift_img, "field 'iv_gift_img'");
    target.iv_gift_img = finder.castView(view, R.id.iv_gift_img, "field 'iv_gift_img'");
    view = finder.findRequiredView(source, R.id.tv_gift_count, "field 'tv_gift_count'");
    target.tv_gift_count = finder.castView(view, R.id.tv_gift_count, "field 'tv_gift_count'");
  }

  @Override public void unbind(T target) {
    target.iv_gift_img = null;
    target.tv_gift_count = null;
  }
}
