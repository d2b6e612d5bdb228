/*
 * Copies the refresh layout and list view out of an inflated KtvFragment layout into its fields by
 * resource id, and sets both to null on unbind.
 */
package com.evrinor.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CustomSwipeRefreshLayout;

public class KtvFragment$$ViewBinder<T extends KtvFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail, naming the quoted field.
   */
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
