/*
 * Fills GiftListFragment's lv_gift_list, ll_tip and tv_tip from the views with matching ids when
 * ButterKnife.bind runs, and sets all three back to null in unbind. findRequiredView makes each of
 * the three ids mandatory in the bound layout.
 */
package com.evrinor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class GiftListFragment$$ViewBinder<T extends GiftListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_gift_list, "field 'lv_gift_list'");
    target.lv_gift_list = finder.castView(view, R.id.lv_gift_list, "field 'lv_gift_list'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'll_tip'");
    target.ll_tip = finder.castView(view, R.id.ll_tip, "field 'll_tip'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
  }

  @Override public void unbind(T target) {
    target.lv_gift_list = null;
    target.ll_tip = null;
    target.tv_tip = null;
  }
}
