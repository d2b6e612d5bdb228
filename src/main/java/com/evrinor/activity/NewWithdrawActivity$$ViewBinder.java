/*
 * Binds NewWithdrawActivity's five annotated view fields from a finder source and attaches click
 * listeners to the count field and the withdraw button; unbind clears the same fields.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;

public class NewWithdrawActivity$$ViewBinder<T extends NewWithdrawActivity> implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the description
        // string names the field and method in that error.
        view = (View) finder.findRequiredView(source, R.id.et_withdraw_count, "field 'etWithdrawCount' and method 'ETFlowerCountClick'");
        target.etWithdrawCount = (EditText) finder.castView(view, R.id.et_withdraw_count, "field 'etWithdrawCount'");
        // The listener receives both the binder and the target, so the click can reach the
        // activity.
        view.setOnClickListener(new ETCountClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.tv_withdraw, "field 'tv_withdraw' and method 'withdrawClick'");
        target.tv_withdraw = (Button) finder.castView(view, R.id.tv_withdraw, "field 'tv_withdraw'");
        view.setOnClickListener(new WithdrawClickListener(this, target));
        target.tvFlowerCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_flower_count, "field 'tvFlowerCount'"), R.id.tv_flower_count, "field 'tvFlowerCount'");
        target.tvWithdrawMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_withdraw_money, "field 'tvWithdrawMoney'"), R.id.tv_withdraw_money, "field 'tvWithdrawMoney'");
        target.scroll_view = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'"), R.id.scroll_view, "field 'scroll_view'");

    }

    /**
     * This must null exactly the fields bound above; keep both lists in step when adding a view.
     */
    public void unbind(T target) {
        target.etWithdrawCount = null;
        target.tv_withdraw = null;
        target.tvFlowerCount = null;
        target.tvWithdrawMoney = null;
        target.scroll_view = null;
    }
}
