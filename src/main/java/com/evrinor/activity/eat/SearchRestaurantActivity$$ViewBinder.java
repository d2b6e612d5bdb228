/*
 * Wires the seventeen annotated fields of a SearchRestaurantActivity to their views: bind looks up
 * each id in the source through the Finder and stores the view on the target, and unbind sets the
 * same fields back to null. bind must run after the layout has been set, because every lookup is
 * required and a missing id fails at bind time instead of leaving a null field. Adding a bound
 * field to the activity needs a matching lookup in bind and a matching null in unbind.
 */
package com.evrinor.activity.eat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CustomSwipeRefreshLayout;

/**
 * 使用 ButterKnife 编译时处理View注入,减少 findViewById().
 */
public class SearchRestaurantActivity$$ViewBinder<T extends SearchRestaurantActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * For an activity, the source is the activity itself. The quoted field names are used only in
     * the Finder's error messages, when an id is missing or the view has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reusable local holds each found view until it is cast and assigned.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_area_triangle, "field 'ivAreaTriangle'");
        // castView casts to the field's declared type, here ImageView, so a layout element of
        // another class fails at bind time rather than on first use.
        target.ivAreaTriangle = finder.castView(view, R.id.iv_area_triangle, "field 'ivAreaTriangle'");
        view = (View) finder.findRequiredView(source, R.id.area_indicator, "field 'areaIndicator'");
        // The two indicator fields are declared as plain View, so the found view is assigned
        // without a cast.
        target.areaIndicator = view;
        view = (View) finder.findRequiredView(source, R.id.ll_area, "field 'llArea'");
        target.llArea = finder.castView(view, R.id.ll_area, "field 'llArea'");
        view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = (View) finder.findRequiredView(source, R.id.tv_dishes_system, "field 'tvDishesSystem'");
        target.tvDishesSystem = finder.castView(view, R.id.tv_dishes_system, "field 'tvDishesSystem'");
        view = (View) finder.findRequiredView(source, R.id.iv_dishes_system_triangle, "field 'ivDishesSystemTriangle'");
        target.ivDishesSystemTriangle = finder.castView(view, R.id.iv_dishes_system_triangle, "field 'ivDishesSystemTriangle'");
        view = (View) finder.findRequiredView(source, R.id.dishes_system_indicator, "field 'dishesSystemIndicator'");
        target.dishesSystemIndicator = view;
        view = (View) finder.findRequiredView(source, R.id.ll_dishes_system, "field 'llDishesSystem'");
        target.llDishesSystem = finder.castView(view, R.id.ll_dishes_system, "field 'llDishesSystem'");
        view = (View) finder.findRequiredView(source, R.id.lv_restaurant, "field 'lvRestaurant'");
        target.lvRestaurant = finder.castView(view, R.id.lv_restaurant, "field 'lvRestaurant'");
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
        // The field's type is the custom swipe layout, because the activity calls showRefreshing
        // on it.
        target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
        view = (View) finder.findRequiredView(source, R.id.sub_loc_id, "field 'sub_loc_id'");
        target.sub_loc_id = finder.castView(view, R.id.sub_loc_id, "field 'sub_loc_id'");
        view = (View) finder.findRequiredView(source, R.id.iv_loc_icon, "field 'iv_loc_icon'");
        target.iv_loc_icon = finder.castView(view, R.id.iv_loc_icon, "field 'iv_loc_icon'");
        view = (View) finder.findRequiredView(source, R.id.et_search_view, "field 'et_search_view'");
        target.et_search_view = finder.castView(view, R.id.et_search_view, "field 'et_search_view'");
        view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
        target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
        view = (View) finder.findRequiredView(source, R.id.title_top, "field 'title_top'");
        target.title_top = finder.castView(view, R.id.title_top, "field 'title_top'");
        view = (View) finder.findRequiredView(source, R.id.ll_select_btn, "field 'll_select_btn'");
        target.ll_select_btn = finder.castView(view, R.id.ll_select_btn, "field 'll_select_btn'");
        view = (View) finder.findRequiredView(source, R.id.sub_ll, "field 'sub_ll'");
        // This is the last lookup, and its order does not matter, since each lookup is independent
        // of the others.
        target.sub_ll = finder.castView(view, R.id.sub_ll, "field 'sub_ll'");
    }

    /**
     * Clears every field that bind set, one for one, so the target no longer holds views from a
     * torn-down layout. The views themselves are left untouched.
     */
    @Override
    public void unbind(T target) {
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
