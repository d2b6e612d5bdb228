/*
 * Fills the sixteen view fields of a CineAdapter row holder. bind finds each required view in
 * source by resource id and casts it to the declared type of the target field. A view that is
 * missing or of the wrong type makes ButterKnife fail, naming the field from the quoted string.
 * unbind clears every field that bind filled.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class CineAdapter$ViewHolder$$ViewBinder<T extends CineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is called head_icon but is bound to the view with id iv_head_icon. Renaming either
    // side means changing this lookup too.
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.iv_head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
    view = finder.findRequiredView(source, R.id.tv_movie, "field 'tv_movie'");
    target.tv_movie = finder.castView(view, R.id.tv_movie, "field 'tv_movie'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tv_read_num'");
    target.tv_read_num = finder.castView(view, R.id.tv_read_num, "field 'tv_read_num'");
    view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tv_apply_num'");
    target.tv_apply_num = finder.castView(view, R.id.tv_apply_num, "field 'tv_apply_num'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.tv_outlay, "field 'tv_outlay'");
    target.tv_outlay = finder.castView(view, R.id.tv_outlay, "field 'tv_outlay'");
    // ll_remark is the container that CineAdapter shows or hides around tv_remark, so it is bound
    // separately from the text view inside it.
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'");
    target.ll_remark = finder.castView(view, R.id.ll_remark, "field 'll_remark'");
    view = finder.findRequiredView(source, R.id.tv_meeting_type, "field 'tv_meeting_type'");
    target.tv_meeting_type = finder.castView(view, R.id.tv_meeting_type, "field 'tv_meeting_type'");
    // iv_latest_status is the badge whose image and visibility CineAdapter.updateLatestStatus sets
    // for each row.
    view = finder.findRequiredView(source, R.id.iv_latest_status, "field 'iv_latest_status'");
    target.iv_latest_status = finder.castView(view, R.id.iv_latest_status, "field 'iv_latest_status'");
  }

  /**
   * Nulls the same sixteen fields in the same order as bind, so the holder drops its references to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.head_icon = null;
    target.tv_username = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_subject = null;
    target.tv_cinema = null;
    target.tv_movie = null;
    target.tv_distance = null;
    target.tv_date = null;
    target.tv_read_num = null;
    target.tv_apply_num = null;
    target.tv_remark = null;
    target.tv_outlay = null;
    target.ll_remark = null;
    target.tv_meeting_type = null;
    target.iv_latest_status = null;
  }
}
