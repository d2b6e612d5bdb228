/*
 * Assigns the eight annotated fields of a RestaurantAdapter.ViewHolder from an inflated row and
 * clears them again. bind finds each required view by id and casts it to its field's type, and
 * unbind nulls the same eight fields. It runs when the holder's constructor calls
 * ButterKnife.bind.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class RestaurantAdapter$ViewHolder$$ViewBinder<T extends RestaurantAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type stops binding with an error that names the field in
    // the quoted text, so the row layout must hold all eight ids.
    view = finder.findRequiredView(source, R.id.iv_restaurant_img, "field 'iv_restaurant_img'");
    target.iv_restaurant_img = finder.castView(view, R.id.iv_restaurant_img, "field 'iv_restaurant_img'");
    view = finder.findRequiredView(source, R.id.tv_restaurant_name, "field 'tv_restaurant_name'");
    target.tv_restaurant_name = finder.castView(view, R.id.tv_restaurant_name, "field 'tv_restaurant_name'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'rating_bar'");
    target.rating_bar = finder.castView(view, R.id.rating_bar, "field 'rating_bar'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose'");
    target.tv_choose = finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
    target.tv_star = finder.castView(view, R.id.tv_star, "field 'tv_star'");
  }

  /**
   * Clears the same fields that bind sets; keep the two lists in step when a field is added.
   */
  @Override public void unbind(T target) {
    target.iv_restaurant_img = null;
    target.tv_restaurant_name = null;
    target.rating_bar = null;
    target.tv_address = null;
    target.tv_distance = null;
    target.tv_cost = null;
    target.tv_choose = null;
    target.tv_star = null;
  }
}
