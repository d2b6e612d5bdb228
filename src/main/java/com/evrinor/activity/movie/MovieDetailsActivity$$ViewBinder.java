/*
 * Connects MovieDetailsActivity's view fields to its inflated layout and releases them again. bind
 * resolves thirteen views by resource id from source, casts each to its field's declared type and
 * assigns it to the target; unbind nulls the same thirteen fields. bind must run after the layout
 * exists, because every lookup is required and fails when its id is absent.
 */
package com.evrinor.activity.movie;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

public class MovieDetailsActivity$$ViewBinder<T extends com.evrinor.activity.movie.MovieDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View slot is reused for every lookup; each value only lives until the cast into its
        // field on the next line.
        View view;
        // The quoted text names the field, so a missing view or a wrong type raises an error
        // saying which binding failed.
        view = finder.findRequiredView(source, R.id.iv_movie_cover, "field 'ivMovieCover'");
        target.ivMovieCover = finder.castView(view, R.id.iv_movie_cover, "field 'ivMovieCover'");
        view = finder.findRequiredView(source, R.id.tv_movie_name, "field 'tvMovieName'");
        target.tvMovieName = finder.castView(view, R.id.tv_movie_name, "field 'tvMovieName'");
        view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
        target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
        view = finder.findRequiredView(source, R.id.tv_star, "field 'tvStar'");
        target.tvStar = finder.castView(view, R.id.tv_star, "field 'tvStar'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
        target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
        view = finder.findRequiredView(source, R.id.tv_release, "field 'tvRelease'");
        target.tvRelease = finder.castView(view, R.id.tv_release, "field 'tvRelease'");
        view = finder.findRequiredView(source, R.id.tv_plot, "field 'tvPlot'");
        target.tvPlot = finder.castView(view, R.id.tv_plot, "field 'tvPlot'");
        view = finder.findRequiredView(source, R.id.tv_choose, "field 'tvChoose'");
        target.tvChoose = finder.castView(view, R.id.tv_choose, "field 'tvChoose'");
        // Field names from here on keep the target's underscore style, since each must match the
        // activity's declaration exactly.
        view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
        target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
        view = finder.findRequiredView(source, R.id.rv_stills, "field 'rv_stills'");
        target.rv_stills = finder.castView(view, R.id.rv_stills, "field 'rv_stills'");
        view = finder.findRequiredView(source, R.id.iv_jiantou, "field 'iv_jiantou'");
        target.iv_jiantou = finder.castView(view, R.id.iv_jiantou, "field 'iv_jiantou'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
        target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field stops the activity from holding its views after unbinding;
        // reading them afterwards yields null until bind runs again.
        target.ivMovieCover = null;
        target.tvMovieName = null;
        target.tvCost = null;
        target.tvStar = null;
        target.tvType = null;
        target.tvDuration = null;
        target.tvRelease = null;
        target.tvPlot = null;
        target.tvChoose = null;
        target.ll_layout = null;
        target.rv_stills = null;
        target.iv_jiantou = null;
        target.scroll_view = null;
    }
}
