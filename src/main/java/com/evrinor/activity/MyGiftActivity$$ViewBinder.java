/*
 * Connects MyGiftActivity's nine annotated fields to their views in the source and nulls all of
 * them on unbind. Each field is found by its own id and cast to the field's declared type, which
 * covers text views, an edit field, a scroll view, the custom grid and the root linear layout. The
 * activity must not touch these fields before bind or after unbind.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.widget.SelfAdaptionGridView;

public class MyGiftActivity$$ViewBinder<T extends MyGiftActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the id is missing from the layout, and castView casts to the
    // field's type, so a layout view of another class also fails; the field description is used in
    // the message.
    target.tv_exchange = finder.castView((View) finder.findRequiredView(source, R.id.tv_exchange, "field 'tv_exchange'"), R.id.tv_exchange, "field 'tv_exchange'");
    // The cast target here is the custom SelfAdaptionGridView, inferred from the field type, so
    // the layout must hold that class under gv_gallery.
    target.gv_gallery = finder.castView((View) finder.findRequiredView(source, R.id.gv_gallery, "field 'gv_gallery'"), R.id.gv_gallery, "field 'gv_gallery'");
    target.tv_ucoin_available = finder.castView((View) finder.findRequiredView(source, R.id.tv_ucoin_available, "field 'tv_ucoin_available'"), R.id.tv_ucoin_available, "field 'tv_ucoin_available'");
    target.tv_money = finder.castView((View) finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'"), R.id.tv_money, "field 'tv_money'");
    target.et_money = finder.castView((View) finder.findRequiredView(source, R.id.et_money, "field 'et_money'"), R.id.et_money, "field 'et_money'");
    target.tv_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'"), R.id.tv_tip, "field 'tv_tip'");
    target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.tvWithdrawAmount = finder.castView((View) finder.findRequiredView(source, R.id.tvWithdrawAmount, "field 'tvWithdrawAmount'"), R.id.tvWithdrawAmount, "field 'tvWithdrawAmount'");
    // The root layout is bound as well, because the activity scrolls to its height.
    target.activity_my_gift = finder.castView((View) finder.findRequiredView(source, R.id.activity_my_gift, "field 'activity_my_gift'"), R.id.activity_my_gift, "field 'activity_my_gift'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the view tree after unbind.
    target.tv_exchange = null;
    target.gv_gallery = null;
    target.tv_ucoin_available = null;
    target.tv_money = null;
    target.et_money = null;
    target.tv_tip = null;
    target.scrollView = null;
    target.tvWithdrawAmount = null;
    target.activity_my_gift = null;
  }
}
