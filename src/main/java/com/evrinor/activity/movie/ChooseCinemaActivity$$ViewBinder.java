/*
 * Looks up the required expandable list view by its id in the given source and casts it into the
 * target activity's field on bind, then clears that field on unbind.
 */
package com.evrinor.activity.movie;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class ChooseCinemaActivity$$ViewBinder<T extends ChooseCinemaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.elv_cinema, "field 'elv_cinema'");
    target.elv_cinema = finder.castView(view, R.id.elv_cinema, "field 'elv_cinema'");
  }

  @Override public void unbind(T target) {
    target.elv_cinema = null;
  }
}
