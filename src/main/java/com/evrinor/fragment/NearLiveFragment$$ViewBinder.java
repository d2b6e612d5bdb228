/*
 * Binds NearLiveFragment's swipe refresh container and its RecyclerView grid from an inflated
 * layout, failing through the finder if either id is missing. unbind nulls both fields, which the
 * fragment's handler and receiver check to skip work once the view is gone.
 */
package com.evrinor.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CustomSwipeRefreshLayout;

public class NearLiveFragment$$ViewBinder<T extends com.evrinor.fragment.NearLiveFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
        target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
        view = finder.findRequiredView(source, R.id.rv_near_live, "field 'rv_near_live'");
        target.rv_near_live = finder.castView(view, R.id.rv_near_live, "field 'rv_near_live'");
    }

    @Override public void unbind(T target) {
        target.refresh_layout = null;
        target.rv_near_live = null;
    }
}
