/*
 * Butter Knife view binder for LotteryActivity. bind fetches the lottery area layout and the three
 * text views as required views and casts them into the activity's four fields; unbind nulls all
 * four. A missing id fails with the quoted field description.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

// Generated code from Butter Knife. Do not modify!
public class LotteryActivity$$ViewBinder<T extends com.evrinor.activity.LotteryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_lottery_area, "field 'rl_lottery_area'");
    target.rl_lottery_area = finder.castView(view, R.id.rl_lottery_area, "field 'rl_lottery_area'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
  }

  /**
   * Clearing the fields releases the activity's hold on these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_lottery_area = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
  }
}
