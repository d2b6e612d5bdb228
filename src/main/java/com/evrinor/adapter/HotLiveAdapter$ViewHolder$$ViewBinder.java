/*
 * Looks up the six views of one live-channel row inside a source view and stores each in the
 * matching ViewHolder field, then clears them on unbind. bind must run before the holder's fields
 * are read, and after unbind the holder no longer refers to the row's views.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class HotLiveAdapter$ViewHolder$$ViewBinder<T extends HotLiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair finds the view by id, failing when it is absent, then casts it to the field's
        // declared type. The quoted field name appears in that failure message.
        View view;
        view = finder.findRequiredView(source, R.id.civ_head_icon, "field 'civHeadIcon'");
        target.civHeadIcon = finder.castView(view, R.id.civ_head_icon, "field 'civHeadIcon'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tv_user_name, "field 'tvUsername'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
        target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
        view = finder.findRequiredView(source, R.id.tv_audience_num, "field 'tvAudienceNum'");
        target.tvAudienceNum = finder.castView(view, R.id.tv_audience_num, "field 'tvAudienceNum'");
        view = finder.findRequiredView(source, R.id.iv_cover_img, "field 'ivCoverImg'");
        target.ivCoverImg = finder.castView(view, R.id.iv_cover_img, "field 'ivCoverImg'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.civHeadIcon = null;
        target.tvUsername = null;
        target.tvLocation = null;
        target.tvAudienceNum = null;
        target.ivCoverImg = null;
        target.tvTitle = null;
    }
}
