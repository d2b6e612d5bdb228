/*
 * Looks up the six views of one gift-list row inside a source view and stores each in the matching
 * ViewHolder field, then clears those fields on unbind. bind has to run before any holder field is
 * read, and after unbind the holder no longer refers to the row's views.
 */
package com.evrinor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

public class GiftListAdapter$ViewHolder$$ViewBinder<T extends GiftListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair of calls first finds the view by id, failing when the id is absent, then casts
        // it to the field's declared type. The quoted field name goes into that failure message.
        View view;
        view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
        target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
        view = finder.findRequiredView(source, R.id.tv_chat, "field 'tv_chat'");
        target.tv_chat = finder.castView(view, R.id.tv_chat, "field 'tv_chat'");
        view = finder.findRequiredView(source, R.id.tv_ucoin_count, "field 'tv_ucoin_count'");
        target.tv_ucoin_count = finder.castView(view, R.id.tv_ucoin_count, "field 'tv_ucoin_count'");
        view = finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'");
        target.tv_sort = finder.castView(view, R.id.tv_sort, "field 'tv_sort'");
        view = finder.findRequiredView(source, R.id.iv_sort, "field 'iv_sort'");
        target.iv_sort = finder.castView(view, R.id.iv_sort, "field 'iv_sort'");
    }

    @Override
    public void unbind(T target) {
        target.iv_head_icon = null;
        target.tv_user_name = null;
        target.tv_chat = null;
        target.tv_ucoin_count = null;
        target.tv_sort = null;
        target.iv_sort = null;
    }
}
