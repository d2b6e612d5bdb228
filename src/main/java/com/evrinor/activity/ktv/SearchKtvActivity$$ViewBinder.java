/*
 * Binds the search activity's view fields to the views in its layout by resource id, and releases
 * them. Each of the seventeen fields is looked up as a required view. The two indicator fields
 * take the plain View, and every other field is cast to its declared type. Unbinding nulls the
 * same seventeen fields.
 */
package com.evrinor.activity.ktv;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class SearchKtvActivity$$ViewBinder<T extends SearchKtvActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so any id missing from the layout makes binding fail with the quoted
   * field description. The activity's setup code touches these fields straight after binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_area_triangle, "field 'ivAreaTriangle'");
    target.ivAreaTriangle = finder.castView(view, R.id.iv_area_triangle, "field 'ivAreaTriangle'");
    view = finder.findRequiredView(source, R.id.area_indicator, "field 'areaIndicator'");
    // No cast is needed here because areaIndicator is declared as View.
    target.areaIndicator = view;
    view = finder.findRequiredView(source, R.id.ll_area, "field 'llArea'");
    target.llArea = finder.castView(view, R.id.ll_area, "field 'llArea'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_dishes_system, "field 'tvDishesSystem'");
    target.tvDishesSystem = finder.castView(view, R.id.tv_dishes_system, "field 'tvDishesSystem'");
    view = finder.findRequiredView(source, R.id.iv_dishes_system_triangle, "field 'ivDishesSystemTriangle'");
    target.ivDishesSystemTriangle = finder.castView(view, R.id.iv_dishes_system_triangle, "field 'ivDishesSystemTriangle'");
    view = finder.findRequiredView(source, R.id.dishes_system_indicator, "field 'dishesSystemIndicator'");
    // Stored uncast for the same reason, since dishesSystemIndicator is a View field.
    target.dishesSystemIndicator = view;
    view = finder.findRequiredView(source, R.id.ll_dishes_system, "field 'llDishesSystem'");
    target.llDishesSystem = finder.castView(view, R.id.ll_dishes_system, "field 'llDishesSystem'");
    view = finder.findRequiredView(source, R.id.lv_restaurant, "field 'lvRestaurant'");
    // This list later receives the footer, the adapter, the item click handler and the scroll
    // listener from the activity.
    target.lvRestaurant = finder.castView(view, R.id.lv_restaurant, "field 'lvRestaurant'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.sub_loc_id, "field 'sub_loc_id'");
    target.sub_loc_id = finder.castView(view, R.id.sub_loc_id, "field 'sub_loc_id'");
    view = finder.findRequiredView(source, R.id.iv_loc_icon, "field 'iv_loc_icon'");
    target.iv_loc_icon = finder.castView(view, R.id.iv_loc_icon, "field 'iv_loc_icon'");
    view = finder.findRequiredView(source, R.id.et_search_view, "field 'et_search_view'");
    target.et_search_view = finder.castView(view, R.id.et_search_view, "field 'et_search_view'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view = finder.findRequiredView(source, R.id.title_top, "field 'title_top'");
    // After binding, the activity looks this id up again and assigns the same view to title_top.
    target.title_top = finder.castView(view, R.id.title_top, "field 'title_top'");
    view = finder.findRequiredView(source, R.id.ll_select_btn, "field 'll_select_btn'");
    target.ll_select_btn = finder.castView(view, R.id.ll_select_btn, "field 'll_select_btn'");
    view = finder.findRequiredView(source, R.id.sub_ll, "field 'sub_ll'");
    target.sub_ll = finder.castView(view, R.id.sub_ll, "field 'sub_ll'");
  }

  /**
   * Must stay in step with bind: every field bound there is nulled here.
   */
  @Override public void unbind(T target) {
    target.ivAreaTriangle = null;
    target.areaIndicator = null;
    target.llArea = null;
    target.tvArea = null;
    target.tvDishesSystem = null;
    target.ivDishesSystemTriangle = null;
    target.dishesSystemIndicator = null;
    target.llDishesSystem = null;
    target.lvRestaurant = null;
    target.refresh_layout = null;
    target.sub_loc_id = null;
    target.iv_loc_icon = null;
    target.et_search_view = null;
    target.iv_search = null;
    target.title_top = null;
    target.ll_select_btn = null;
    target.sub_ll = null;
  }
}
