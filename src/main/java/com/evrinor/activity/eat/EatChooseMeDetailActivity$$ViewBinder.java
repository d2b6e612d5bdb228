/*
 * Wires each view field of the detail activity to its view in the given source. bind looks up each
 * id and casts the view to the field's declared type. unbind sets every one of those eleven fields
 * back to null. bind has to run after the layout is inflated, since every lookup is required, and
 * unbind is the step that drops the view references again.
 */
package com.evrinor.activity.eat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.DotIndicator;

public class EatChooseMeDetailActivity$$ViewBinder<T extends EatChooseMeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the binding instead of returning null when an id is absent, and
   * ButterKnife uses the quoted field name in that error. castView then converts the view to the
   * field type, so a layout view of the wrong class also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'");
    target.ivHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_choose_ta, "field 'tvChooseTa'");
    target.tvChooseTa = finder.castView(view, R.id.tv_choose_ta, "field 'tvChooseTa'");
    view = finder.findRequiredView(source, R.id.vp_image, "field 'vpImage'");
    target.vpImage = finder.castView(view, R.id.vp_image, "field 'vpImage'");
    view = finder.findRequiredView(source, R.id.dot_indicator, "field 'dotIndicator'");
    target.dotIndicator = finder.castView(view, R.id.dot_indicator, "field 'dotIndicator'");
    // The tv_choose id feeds the tvChat field, not tvChooseTa, which is bound from tv_choose_ta
    // above.
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tvChat'");
    target.tvChat = finder.castView(view, R.id.tv_choose, "field 'tvChat'");
  }

  /**
   * Nulling the fields lets the activity drop its view references; none of the bound fields may be
   * used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.ivHeadIcon = null;
    target.tvUsername = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvRemark = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvChooseTa = null;
    target.vpImage = null;
    target.dotIndicator = null;
    target.tvChat = null;
  }
}
