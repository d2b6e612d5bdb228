/*
 * Binds the title field, start button and background image of StartLiveActivity to their layout
 * views by id, throwing if any is missing or of another type. unbind nulls the three fields again.
 * Fields are assigned directly, so they must stay non-private.
 */
package com.evrinor.activity.push;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

public class StartLiveActivity$$ViewBinder<T extends com.evrinor.activity.push.StartLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_start_live, "field 'tvStartLive'");
    target.tvStartLive = finder.castView(view, R.id.tv_start_live, "field 'tvStartLive'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
  }

  @Override public void unbind(T target) {
    target.etTitle = null;
    target.tvStartLive = null;
    target.iv_bg = null;
  }
}
