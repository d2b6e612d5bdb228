/*
 * Binds the five TextView fields of MyFlowersActivity to views looked up by id in the given
 * source, and clears them again on unbind. bind has to run before the activity reads any of these
 * fields, and after unbind every one of them is null.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

public class MyFlowersActivity$$ViewBinder<T extends MyFlowersActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is absent, and castView narrows the view to the field's
        // TextView type; the quoted field name goes into the error message.
        target.tv_flower_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_flower_num, "field 'tv_flower_num'"), R.id.tv_flower_num, "field 'tv_flower_num'");
        target.tv_get_flower_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_get_flower_num, "field 'tv_get_flower_num'"), R.id.tv_get_flower_num, "field 'tv_get_flower_num'");
        target.tv_withdraw = finder.castView((View) finder.findRequiredView(source, R.id.tv_withdraw, "field 'tv_withdraw'"), R.id.tv_withdraw, "field 'tv_withdraw'");
        target.tv_buy = finder.castView((View) finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy'"), R.id.tv_buy, "field 'tv_buy'");
        // tv_order is bound to the title bar's top_right_txt id, not to an id named after the
        // field.
        target.tv_order = finder.castView((View) finder.findRequiredView(source, R.id.top_right_txt, "field 'tv_order'"), R.id.top_right_txt, "field 'tv_order'");
    }

    @Override
    public void unbind(T target) {
        target.tv_flower_num = null;
        target.tv_get_flower_num = null;
        target.tv_withdraw = null;
        target.tv_buy = null;
        target.tv_order = null;
    }
}
