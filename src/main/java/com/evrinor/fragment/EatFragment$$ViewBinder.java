/*
 * Fills EatFragment's refresh_layout and lv_eat from the views with the same ids when
 * ButterKnife.bind runs, and clears both in unbind. findRequiredView makes each id mandatory in
 * the bound layout.
 */
package com.evrinor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class EatFragment$$ViewBinder<T extends EatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.lv_eat, "field 'lv_eat'");
    target.lv_eat = finder.castView(view, R.id.lv_eat, "field 'lv_eat'");
  }

  @Override public void unbind(T target) {
    target.refresh_layout = null;
    target.lv_eat = null;
  }
}
