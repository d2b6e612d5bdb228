/*
 * Looks up fourteen views in RestaurantDetailActivity's layout by id and stores each in the
 * matching field of the activity, then clears those fields again on unbind. bind uses the finder
 * to fetch each view as required and cast it to the field's declared type, with the field name as
 * the label used in its messages. unbind sets the same fields to null. Because each lookup is
 * required, bind only succeeds once the layout holding every one of these ids is in place on the
 * source.
 */
package com.evrinor.activity.eat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CustomRatingBar;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.SelfAdaptionGridView;

public class RestaurantDetailActivity$$ViewBinder<T extends RestaurantDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each line does the same two steps: findRequiredView returns the view with the given id or
   * fails with a message naming the field, and castView converts it to the field's declared type.
   * A layout view of a different class therefore fails here instead of at first use. The custom
   * widget fields need the layout to use exactly those widget classes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivRestaurantImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_restaurant_img, "field 'ivRestaurantImg'"), R.id.iv_restaurant_img, "field 'ivRestaurantImg'");
    target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
    target.topTitleBack = finder.castView((View) finder.findRequiredView(source, R.id.top_title_back, "field 'topTitleBack'"), R.id.top_title_back, "field 'topTitleBack'");
    // Field and id names differ on a few lines: topTitleTxt is bound to top_title_text here, and
    // topCost to tv_cost below, so renaming either side needs the other kept in step.
    target.topTitleTxt = finder.castView((View) finder.findRequiredView(source, R.id.top_title_text, "field 'topTitleTxt'"), R.id.top_title_text, "field 'topTitleTxt'");
    target.tvPlace = finder.castView((View) finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
    target.tvDistance = finder.castView((View) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'");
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
   * Nulls the same fourteen fields that bind set, so the activity stops holding the views. Any
   * field added to bind needs a matching line here.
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
