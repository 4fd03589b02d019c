/*
 * Connects EntryActivity's three buttons and logo image to views found in an inflated layout and
 * clears them again. Each lookup requires a view with the given id and class, and the field name
 * is passed for error messages. unbind sets the fields to null and forgets the target.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class EntryActivity_ViewBinding<T extends EntryActivity> implements Unbinder {
  protected T target;

  public EntryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.signupBtn = Utils.findRequiredViewAsType(source, R.id.entry_activity_signup_btn, "field 'signupBtn'", Button.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.entry_activity_login_btn, "field 'loginBtn'", Button.class);
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.entry_activity_continue_btn, "field 'continueBtn'", Button.class);
    target.logo_img = Utils.findRequiredViewAsType(source, R.id.entry_activity_logo, "field 'logo_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signupBtn = null;
    target.loginBtn = null;
    target.continueBtn = null;
    target.logo_img = null;

    this.target = null;
  }
}
