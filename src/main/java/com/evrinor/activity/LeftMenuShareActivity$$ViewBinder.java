/*
 * Butter Knife view binder for LeftMenuShareActivity. bind finds the six views the activity marks
 * with @Bind, which are the share, tip, code, share-code and copy text views and the lottery
 * button, and stores each in the matching field; unbind sets all six back to null. Every lookup is
 * required, so a missing id fails with the quoted field description.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

// Generated code from Butter Knife. Do not modify!
public class LeftMenuShareActivity$$ViewBinder<T extends com.evrinor.activity.LeftMenuShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts each found view to its field's declared type before the assignment.
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.tv_share_code, "field 'tv_share_code'");
    target.tv_share_code = finder.castView(view, R.id.tv_share_code, "field 'tv_share_code'");
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tv_copy'");
    target.tv_copy = finder.castView(view, R.id.tv_copy, "field 'tv_copy'");
    view = finder.findRequiredView(source, R.id.bn_lottery, "field 'bn_lottery'");
    target.bn_lottery = finder.castView(view, R.id.bn_lottery, "field 'bn_lottery'");
  }

  @Override public void unbind(T target) {
    target.tv_share = null;
    target.tv_tip = null;
    target.tv_code = null;
    target.tv_share_code = null;
    target.tv_copy = null;
    target.bn_lottery = null;
  }
}
