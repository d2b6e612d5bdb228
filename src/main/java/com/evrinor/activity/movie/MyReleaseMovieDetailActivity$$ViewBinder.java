/*
 * Connects MyReleaseMovieDetailActivity's view fields to its layout and disconnects them again.
 * bind resolves each of the 18 fields by resource id from the given source, checks its type and
 * stores it on the target. unbind sets the same 18 fields back to null. ButterKnife.bind(this) in
 * the activity's onCreate drives bind, so every field is filled before any later code there
 * touches a view.
 */
package com.evrinor.activity.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;

/**
 * The bound on T lets the same binder fill the activity or any subclass of it, since only the
 * target's fields are written.
 */
public class MyReleaseMovieDetailActivity$$ViewBinder<T extends com.evrinor.activity.movie.MyReleaseMovieDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each line first calls findRequiredView, which fails with an error naming the quoted field if
   * the id is absent from source. It then calls castView, which fails the same way if the view is
   * not the field's declared type. So the first missing or mistyped view stops binding, and no
   * later field is set.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.ivHeadIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'"), R.id.iv_head_icon, "field 'ivHeadIcon'");
    target.tvUsername = finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'"), R.id.tv_username, "field 'tvUsername'");
    target.ivSex = finder.castView((View) finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'"), R.id.iv_sex, "field 'ivSex'");
    target.tvAge = finder.castView((View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'"), R.id.tv_age, "field 'tvAge'");
    target.tvSubject = finder.castView((View) finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'"), R.id.tv_subject, "field 'tvSubject'");
    target.tvCinema = finder.castView((View) finder.findRequiredView(source, R.id.tv_cinema, "field 'tvCinema'"), R.id.tv_cinema, "field 'tvCinema'");
    target.tvDistance = finder.castView((View) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'");
    target.tvDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvOutlay = finder.castView((View) finder.findRequiredView(source, R.id.tv_outlay, "field 'tvOutlay'"), R.id.tv_outlay, "field 'tvOutlay'");
    target.tvSexType = finder.castView((View) finder.findRequiredView(source, R.id.tv_sex_type, "field 'tvSexType'"), R.id.tv_sex_type, "field 'tvSexType'");
    target.tvRemark = finder.castView((View) finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
    target.tvReadNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_read_num, "field 'tvReadNum'"), R.id.tv_read_num, "field 'tvReadNum'");
    target.tvApplyNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_apply_num, "field 'tvApplyNum'"), R.id.tv_apply_num, "field 'tvApplyNum'");
    target.lvChooseMe = finder.castView((View) finder.findRequiredView(source, R.id.lv_choose_me, "field 'lvChooseMe'"), R.id.lv_choose_me, "field 'lvChooseMe'");
    target.ll_remark = finder.castView((View) finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'"), R.id.ll_remark, "field 'll_remark'");
    target.tvEdit = finder.castView((View) finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'"), R.id.tv_edit, "field 'tvEdit'");
    target.ll_layout = finder.castView((View) finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'"), R.id.ll_layout, "field 'll_layout'");
    target.tv_movie = finder.castView((View) finder.findRequiredView(source, R.id.tv_movie, "field 'tv_movie'"), R.id.tv_movie, "field 'tv_movie'");
  }

  /**
   * Clears exactly the fields that bind sets, so the activity holds no views after unbinding. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivHeadIcon = null;
    target.tvUsername = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvSubject = null;
    target.tvCinema = null;
    target.tvDistance = null;
    target.tvDate = null;
    target.tvOutlay = null;
    target.tvSexType = null;
    target.tvRemark = null;
    target.tvReadNum = null;
    target.tvApplyNum = null;
    target.lvChooseMe = null;
    target.ll_remark = null;
    target.tvEdit = null;
    target.ll_layout = null;
    target.tv_movie = null;
  }
}
