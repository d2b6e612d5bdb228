/*
 * Connects MyReleaseKtvDetailActivity's view fields to the views of an inflated layout and later
 * releases them. bind finds each id in the source through the Finder and casts the view to the
 * declared type of the matching field. unbind sets the same twenty fields back to null. bind must
 * run before the activity reads any of these fields, and after unbind they stay null until bind
 * runs again.
 */
package com.evrinor.activity.ktv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;

/**
 * The bound T may be the activity or any subclass of it, so the same binder fills the inherited
 * fields of a subclass.
 */
public class MyReleaseKtvDetailActivity$$ViewBinder<T extends com.evrinor.activity.ktv.MyReleaseKtvDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each result is stored in its field before the
        // next findRequiredView overwrites it.
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in that error. castView then converts the found view to the field's
        // type, here CircleImageView, and fails with the same description if the view is of
        // another class.
        view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'");
        target.ivHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
        view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
        target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
        view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
        target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
        view = finder.findRequiredView(source, R.id.tv_restaurant, "field 'tvRestaurant'");
        target.tvRestaurant = finder.castView(view, R.id.tv_restaurant, "field 'tvRestaurant'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_outlay, "field 'tvOutlay'");
        target.tvOutlay = finder.castView(view, R.id.tv_outlay, "field 'tvOutlay'");
        view = finder.findRequiredView(source, R.id.tv_sex_type, "field 'tvSexType'");
        target.tvSexType = finder.castView(view, R.id.tv_sex_type, "field 'tvSexType'");
        view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
        target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
        view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
        view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tvReadNum'");
        target.tvReadNum = finder.castView(view, R.id.tv_read_num, "field 'tvReadNum'");
        view = finder.findRequiredView(source, R.id.tv_apply_num, "field 'tvApplyNum'");
        target.tvApplyNum = finder.castView(view, R.id.tv_apply_num, "field 'tvApplyNum'");
        // The list is bound like the text views; its adapter and item listener are set later by
        // the activity, not here.
        view = finder.findRequiredView(source, R.id.lv_choose_me, "field 'lvChooseMe'");
        target.lvChooseMe = finder.castView(view, R.id.lv_choose_me, "field 'lvChooseMe'");
        view = finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'");
        target.ll_remark = finder.castView(view, R.id.ll_remark, "field 'll_remark'");
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
        target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
        view = finder.findRequiredView(source, R.id.iv_shop_icon, "field 'iv_shop_icon'");
        target.iv_shop_icon = finder.castView(view, R.id.iv_shop_icon, "field 'iv_shop_icon'");
        view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
        target.tv_start = finder.castView(view, R.id.tv_start, "field 'tv_start'");
        view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
        target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the activity's references to the views. This list matches bind
        // field for field, so a field added to bind also needs a line here.
        target.ivHeadIcon = null;
        target.tvUsername = null;
        target.ivSex = null;
        target.tvAge = null;
        target.tvSubject = null;
        target.tvRestaurant = null;
        target.tvDistance = null;
        target.tvDate = null;
        target.tvOutlay = null;
        target.tvSexType = null;
        target.tvCost = null;
        target.tvRemark = null;
        target.tvReadNum = null;
        target.tvApplyNum = null;
        target.lvChooseMe = null;
        target.ll_remark = null;
        target.tvEdit = null;
        target.iv_shop_icon = null;
        target.tv_start = null;
        target.ll_layout = null;
    }
}
