/*
 * ButterKnife binder that looks up the views of CityRoamActivity's layout and assigns each to its
 * matching field. bind does this for eleven views, and unbind sets the same eleven fields back to
 * null. Every lookup is required, so the layout must contain each id or binding fails. Any view
 * added to or removed from the activity's bound fields needs a matching change in both methods.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.evrinor.R;
import com.evrinor.widget.CustomSwipeRefreshLayout;

public class CityRoamActivity$$ViewBinder<T extends CityRoamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
    target.mMapView = (MapView) finder.castView(view, R.id.mapView, "field 'mMapView'");
    view = (View) finder.findRequiredView(source, R.id.tv_place, "field 'tv_place'");
    target.tv_place = (TextView) finder.castView(view, R.id.tv_place, "field 'tv_place'");
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.ll_all_layout, "field 'll_all_layout'");
    target.ll_all_layout = (LinearLayout) finder.castView(view, R.id.ll_all_layout, "field 'll_all_layout'");
    view = (View) finder.findRequiredView(source, R.id.rl_map_layout, "field 'rl_map_layout'");
    target.rl_map_layout = (RelativeLayout) finder.castView(view, R.id.rl_map_layout, "field 'rl_map_layout'");
    view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
    target.tv_confirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    // cover_view is kept as a plain View, so unlike the other lookups no castView step is needed.
    view = (View) finder.findRequiredView(source, R.id.cover_view, "field 'cover_view'");
    target.cover_view = view;
    view = (View) finder.findRequiredView(source, R.id.ll_near_layout, "field 'll_near_layout'");
    target.ll_near_layout = (LinearLayout) finder.castView(view, R.id.ll_near_layout, "field 'll_near_layout'");
    // The layout id find_find_srl is bound to the mSwipeLayout field, and the id list to listview,
    // so the ids and field names differ here.
    view = (View) finder.findRequiredView(source, R.id.find_find_srl, "field 'mSwipeLayout'");
    target.mSwipeLayout = (CustomSwipeRefreshLayout) finder.castView(view, R.id.find_find_srl, "field 'mSwipeLayout'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.list, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = (LinearLayout) finder.castView(view, R.id.ll_search, "field 'll_search'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.tv_place = null;
    target.progressBar = null;
    target.ll_all_layout = null;
    target.rl_map_layout = null;
    target.tv_confirm = null;
    target.cover_view = null;
    target.ll_near_layout = null;
    target.mSwipeLayout = null;
    target.listview = null;
    target.ll_search = null;
  }
}
