/*
 * Fills and clears the nine view fields of a ReleaseKtvAdapter.EatViewHolder. bind finds each view
 * by resource id in the source row and casts it into the matching field, and unbind nulls them
 * again. The fields are the same as those of the eat holder's binder, plus iv_shop_icon.
 */
package com.evrinor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;

public class ReleaseKtvAdapter$EatViewHolder$$ViewBinder<T extends ReleaseKtvAdapter.EatViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error thrown when a view is missing or when castView
    // meets a view of the wrong type.
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.iv_head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.tv_restaurant, "field 'tv_restaurant'");
    target.tv_restaurant = finder.castView(view, R.id.tv_restaurant, "field 'tv_restaurant'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tv_read_num'");
    target.tv_read_num = finder.castView(view, R.id.tv_read_num, "field 'tv_read_num'");
    view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tv_apply_num'");
    target.tv_apply_num = finder.castView(view, R.id.tv_apply_num, "field 'tv_apply_num'");
    view = finder.findRequiredView(source, R.id.tv_outlay, "field 'tv_outlay'");
    target.tv_outlay = finder.castView(view, R.id.tv_outlay, "field 'tv_outlay'");
    // findRequiredView throws when an id is missing, and ReleaseKtvAdapter inflates item_eat2 for
    // its rows. That layout must therefore contain iv_shop_icon, or every child row fails to bind.
    view = finder.findRequiredView(source, R.id.iv_shop_icon, "field 'iv_shop_icon'");
    target.iv_shop_icon = finder.castView(view, R.id.iv_shop_icon, "field 'iv_shop_icon'");
  }

  /**
   * Clears the same nine fields that bind set, including iv_shop_icon.
   */
  @Override public void unbind(T target) {
    target.head_icon = null;
    target.tv_subject = null;
    target.tv_restaurant = null;
    target.tv_distance = null;
    target.tv_date = null;
    target.tv_read_num = null;
    target.tv_apply_num = null;
    target.tv_outlay = null;
    target.iv_shop_icon = null;
  }
}
