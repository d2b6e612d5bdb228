/*
 * Finds ShowActivity's four views by resource id and stores them in its fields, then clears them
 * on unbind. findRequiredView fails instead of returning null when an id is absent from the
 * layout, so every field is set after bind returns.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

public class ShowActivity$$ViewBinder<T extends ShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.ll_wx_login, "field 'll_wx_login'");
    target.ll_wx_login = finder.castView(view, R.id.ll_wx_login, "field 'll_wx_login'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
  }

  /**
   * Drops every view reference so the views can be collected after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_login = null;
    target.tv_register = null;
    target.ll_wx_login = null;
    target.iv_bg = null;
  }
}
