/*
 * Butter Knife view binder for GroupDetailActivity. bind looks up, in the given source, the five
 * views the activity marks with @Bind and assigns them to its package-visible fields; unbind
 * clears the same five fields. Each lookup is required, so a layout missing one of the ids fails
 * with the quoted field description instead of leaving the field null.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.SelfAdaptionGridView;

// Generated code from Butter Knife. Do not modify!
public class GroupDetailActivity$$ViewBinder<T extends com.evrinor.activity.GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_gallery, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_gallery, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
    target.tv_group_name = finder.castView(view, R.id.tv_group_name, "field 'tv_group_name'");
    view = finder.findRequiredView(source, R.id.rl_group_name, "field 'rl_group_name'");
    target.rl_group_name = finder.castView(view, R.id.rl_group_name, "field 'rl_group_name'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.tv_exit = null;
    target.tv_group_name = null;
    target.rl_group_name = null;
    target.ll_layout = null;
  }
}
