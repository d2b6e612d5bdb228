/*
 * Binds the five share-row layouts of the popup's inflated view to its fields. bind looks up each
 * id in the source view and casts it into the matching target field. unbind sets the same fields
 * to null so the target no longer holds the views.
 */
package com.evrinor.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class LiveSharePop$$ViewBinder<T extends LiveSharePop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted field name in its message when the id is absent, so
    // binding stops at the first missing row.
    view = finder.findRequiredView(source, R.id.ll_wx_friend, "field 'll_wx_friend'");
    target.ll_wx_friend = finder.castView(view, R.id.ll_wx_friend, "field 'll_wx_friend'");
    view = finder.findRequiredView(source, R.id.ll_wx_circle, "field 'll_wx_circle'");
    target.ll_wx_circle = finder.castView(view, R.id.ll_wx_circle, "field 'll_wx_circle'");
    view = finder.findRequiredView(source, R.id.ll_qq_friend, "field 'll_qq_friend'");
    target.ll_qq_friend = finder.castView(view, R.id.ll_qq_friend, "field 'll_qq_friend'");
    view = finder.findRequiredView(source, R.id.ll_zone, "field 'll_zone'");
    target.ll_zone = finder.castView(view, R.id.ll_zone, "field 'll_zone'");
    view = finder.findRequiredView(source, R.id.ll_weibo, "field 'll_weibo'");
    target.ll_weibo = finder.castView(view, R.id.ll_weibo, "field 'll_weibo'");
  }

  @Override public void unbind(T target) {
    target.ll_wx_friend = null;
    target.ll_wx_circle = null;
    target.ll_qq_friend = null;
    target.ll_zone = null;
    target.ll_weibo = null;
  }
}
