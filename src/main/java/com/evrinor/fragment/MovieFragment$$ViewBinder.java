/*
 * Binds MovieFragment's swipe refresh container and its list from an inflated layout; the list is
 * looked up under the lv_eat id. bind fails through the finder if either id is missing, and unbind
 * nulls both fields so later null checks can tell the view is gone.
 */
package com.evrinor.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CustomSwipeRefreshLayout;

public class MovieFragment$$ViewBinder<T extends com.evrinor.fragment.MovieFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
        target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
        view = finder.findRequiredView(source, R.id.lv_eat, "field 'lv_movie'");
        target.lv_movie = finder.castView(view, R.id.lv_eat, "field 'lv_movie'");
    }

    @Override public void unbind(T target) {
        target.refresh_layout = null;
        target.lv_movie = null;
    }
}
