/*
 * ButterKnife binder that assigns twelve ReChargeActivity view fields from a finder source and
 * clears them in unbind. Unlike the withdraw binder, it attaches no click listeners; the activity
 * wires its own in initRechargeView.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.MyListView;

/**
 * Every field bound here must be non-private in ReChargeActivity, because the binder assigns to it
 * directly.
 */
public class ReChargeActivity$$ViewBinder<T extends ReChargeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line looks up a required view by id, which throws when the layout lacks it, and
        // then casts it to the field's type. The quoted string only labels the field in error
        // messages.
        target.tvBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'"), R.id.tv_balance, "field 'tvBalance'");
        target.tvWxpay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_wxpay, "field 'tvWxpay'"), R.id.tv_wxpay, "field 'tvWxpay'");
        target.ivWxpay = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_wxpay, "field 'ivWxpay'"), R.id.iv_wxpay, "field 'ivWxpay'");
        target.rlWxpay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_wxpay, "field 'rlWxpay'"), R.id.rl_wxpay, "field 'rlWxpay'");
        target.tvAlipay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'"), R.id.tv_alipay, "field 'tvAlipay'");
        target.ivAlipay = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay'"), R.id.iv_alipay, "field 'ivAlipay'");
        target.rlAlipay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay'"), R.id.rl_alipay, "field 'rlAlipay'");
        // The layout must use MyListView at this id, or the cast fails.
        target.lvCharge = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_charge, "field 'lvCharge'"), R.id.lv_charge, "field 'lvCharge'");
        target.tv_pay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'"), R.id.tv_pay, "field 'tv_pay'");
        target.et_money = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_money, "field 'et_money'"), R.id.et_money, "field 'et_money'");
        // The activity scrolls this view to its bottom when the money field is tapped.
        target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.tv_coupon = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'"), R.id.tv_coupon, "field 'tv_coupon'");

    }

    @Override
    public void unbind(T target) {
        // unbind nulls the same twelve fields that bind sets; keep the two lists matched.
        target.tvBalance = null;
        target.tvWxpay = null;
        target.ivWxpay = null;
        target.rlWxpay = null;
        target.tvAlipay = null;
        target.ivAlipay = null;
        target.rlAlipay = null;
        target.lvCharge = null;
        target.tv_pay = null;
        target.et_money = null;
        target.scrollView = null;
        target.tv_coupon = null;

    }
}
