/*
 * Fills MyLiveActivity's ten profile and tab fields from the source view by id and nulls them all
 * on unbind. Each lookup fails if the id is absent. castView then casts the view to the declared
 * field type: a ViewPager, a TabLayout, a CircleImageView, text and image views, and linear
 * layouts. bind must come before the activity uses any of these fields.
 */
package com.evrinor.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.CircleImageView;

public class MyLiveActivity$$ViewBinder<T extends MyLiveActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // The field name differs from its id (viewPager vs view_pager), so the id, not the field
        // name, must match the layout.
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.tabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        // The head icon is cast to the custom CircleImageView, so the layout view under
        // iv_head_icon must be of that class.
        target.ivHeadIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'"), R.id.iv_head_icon, "field 'ivHeadIcon'");
        target.tvUsername = finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'"), R.id.tv_username, "field 'tvUsername'");
        target.ivSex = finder.castView((View) finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'"), R.id.iv_sex, "field 'ivSex'");
        target.tvSignature = finder.castView((View) finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'"), R.id.tv_signature, "field 'tvSignature'");
        target.llSignature = finder.castView((View) finder.findRequiredView(source, R.id.ll_signature, "field 'llSignature'"), R.id.ll_signature, "field 'llSignature'");
        target.tvFollowCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_follow_count, "field 'tvFollowCount'"), R.id.tv_follow_count, "field 'tvFollowCount'");
        // The view with id coordinator_layout is cast to the field's LinearLayout type; a layout
        // using another class under that id fails here.
        target.coordinatorLayout = finder.castView((View) finder.findRequiredView(source, R.id.coordinator_layout, "field 'coordinatorLayout'"), R.id.coordinator_layout, "field 'coordinatorLayout'");
        // iv_bg receives the blurred copy of the head image.
        target.iv_bg = finder.castView((View) finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'"), R.id.iv_bg, "field 'iv_bg'");
    }

    @Override public void unbind(T target) {
        // All ten fields are nulled so the activity holds no views once unbound.
        target.viewPager = null;
        target.tabs = null;
        target.ivHeadIcon = null;
        target.tvUsername = null;
        target.ivSex = null;
        target.tvSignature = null;
        target.llSignature = null;
        target.tvFollowCount = null;
        target.coordinatorLayout = null;
        target.iv_bg = null;
    }
}
