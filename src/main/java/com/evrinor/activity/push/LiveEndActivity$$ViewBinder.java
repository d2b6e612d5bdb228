/*
 * Wires the five view fields of LiveEndActivity to views in its layout and clears them again. bind
 * looks each id up in source, casts it to the field's type and assigns it straight into the
 * target, so those fields must stay non-private. The quoted field name only labels the error
 * raised when a view is absent or of the wrong type, and unbind sets every field back to null.
 */
package com.evrinor.activity.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

public class LiveEndActivity$$ViewBinder<T extends com.evrinor.activity.push.LiveEndActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
    target.tv_close = finder.castView(view, R.id.tv_close, "field 'tv_close'");
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tv_like_count'");
    target.tv_like_count = finder.castView(view, R.id.tv_like_count, "field 'tv_like_count'");
    view = finder.findRequiredView(source, R.id.ll_ucoin, "field 'll_ucoin'");
    target.ll_ucoin = finder.castView(view, R.id.ll_ucoin, "field 'll_ucoin'");
    view = finder.findRequiredView(source, R.id.tv_ucoin_count, "field 'tv_ucoin_count'");
    target.tv_ucoin_count = finder.castView(view, R.id.tv_ucoin_count, "field 'tv_ucoin_count'");
  }

  @Override public void unbind(T target) {
    target.tv_close = null;
    target.iv_head_icon = null;
    target.tv_like_count = null;
    target.ll_ucoin = null;
    target.tv_ucoin_count = null;
  }
}
