/*
 * ButterKnife binder that fills BindInvitationCodeActivity's invitation-code field from the given
 * source and clears it again on unbind.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.evrinor.R;

public class BindInvitationCodeActivity$$ViewBinder<T extends BindInvitationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout has no
    // et_invitation_code view.
    view = (View) finder.findRequiredView(source, R.id.et_invitation_code, "field 'et_invitation_code'");
    target.et_invitation_code = (EditText) finder.castView(view, R.id.et_invitation_code, "field 'et_invitation_code'");
  }

  @Override public void unbind(T target) {
    target.et_invitation_code = null;
  }
}
