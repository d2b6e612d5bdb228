/*
 * Connects the views of a KtvDetailActivity layout to the activity's view fields, and later
 * disconnects them. bind looks up fourteen ids in the source through the ButterKnife Finder, casts
 * each view and stores it in the matching target field. unbind sets the same fourteen fields back
 * to null. bind needs the content view to exist, and the fields hold no views after unbind.
 */
package com.evrinor.activity.ktv;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public  class KtvDetailActivity$$ViewBinder<T extends KtvDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a field description that findRequiredView puts in its error when the id
     * is missing. castView casts the view to the field's declared type; for example, tv_choose
     * receives the R.id.tv_choose view as a Button.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      target.ivRestaurantImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_restaurant_img, "field 'ivRestaurantImg'"), R.id.iv_restaurant_img, "field 'ivRestaurantImg'");
      target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
      target.topTitleBack = finder.castView((View) finder.findRequiredView(source, R.id.top_title_back, "field 'topTitleBack'"), R.id.top_title_back, "field 'topTitleBack'");
      target.topTitleTxt = finder.castView((View) finder.findRequiredView(source, R.id.top_title_text, "field 'topTitleTxt'"), R.id.top_title_text, "field 'topTitleTxt'");
      target.tvPlace = finder.castView((View) finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
      target.tvDistance = finder.castView((View) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'");
      // The field name and the id differ here: topCost is filled from R.id.tv_cost, and the
      // description string names the field, not the id.
      target.topCost = finder.castView((View) finder.findRequiredView(source, R.id.tv_cost, "field 'topCost'"), R.id.tv_cost, "field 'topCost'");
      target.tv_open_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_open_time, "field 'tv_open_time'"), R.id.tv_open_time, "field 'tv_open_time'");
      target.tv_choose = finder.castView((View) finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose'"), R.id.tv_choose, "field 'tv_choose'");
      target.ll_view = finder.castView((View) finder.findRequiredView(source, R.id.ll_view, "field 'll_view'"), R.id.ll_view, "field 'll_view'");
      target.iv_dial = finder.castView((View) finder.findRequiredView(source, R.id.iv_dial, "field 'iv_dial'"), R.id.iv_dial, "field 'iv_dial'");
      target.rating_bar = finder.castView((View) finder.findRequiredView(source, R.id.rating_bar, "field 'rating_bar'"), R.id.rating_bar, "field 'rating_bar'");
      target.gv_gallery = finder.castView((View) finder.findRequiredView(source, R.id.gv_gallery, "field 'gv_gallery'"), R.id.gv_gallery, "field 'gv_gallery'");
      target.tv_img_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_img_tip, "field 'tv_img_tip'"), R.id.tv_img_tip, "field 'tv_img_tip'");
    }

    /**
     * Clears, one for one, each field that bind set, so the activity keeps no view references. A
     * field added to bind needs a matching null here.
     */
    @Override public void unbind(T target) {
      target.ivRestaurantImg = null;
      target.refreshLayout = null;
      target.topTitleBack = null;
      target.topTitleTxt = null;
      target.tvPlace = null;
      target.tvDistance = null;
      target.topCost = null;
      target.tv_open_time = null;
      target.tv_choose = null;
      target.ll_view = null;
      target.iv_dial = null;
      target.rating_bar = null;
      target.gv_gallery = null;
      target.tv_img_tip = null;
    }
  }
