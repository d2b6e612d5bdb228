/*
 * Binds LiveHistoryFragment's list and tip views by id and clears both on unbind; the request
 * callbacks in LiveHistoryFragment check for the null ll_tip that unbind leaves.
 */
package com.evrinor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class LiveHistoryFragment$$ViewBinder<T extends LiveHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_live_history, "field 'lv_live_history'");
    target.lv_live_history = finder.castView(view, R.id.lv_live_history, "field 'lv_live_history'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'll_tip'");
    target.ll_tip = finder.castView(view, R.id.ll_tip, "field 'll_tip'");
  }

  @Override public void unbind(T target) {
    target.lv_live_history = null;
    target.ll_tip = null;
  }
}
