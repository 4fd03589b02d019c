/*
 * Looks up each LoginActivity view by id in the given source view and assigns it to the matching
 * activity field; unbind later sets those same fields back to null. Construction has to happen
 * before the activity uses any bound view, and unbind can succeed only once.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

/**
 * Generic over subclasses of LoginActivity so a subclass can reuse these bindings.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is missing from the
    // layout, rather than leaving the field null.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.login_activity_tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.backToolbar = Utils.findRequiredView(source, R.id.back_tool_bar, "field 'backToolbar'");
    target.close_btn = Utils.findRequiredView(source, R.id.close_tool_bar, "field 'close_btn'");
    target.email_ed = Utils.findRequiredViewAsType(source, R.id.login_activity_email_ed, "field 'email_ed'", EditText.class);
    target.password_ed = Utils.findRequiredViewAsType(source, R.id.login_activity_password_ed, "field 'password_ed'", EditText.class);
    target.passordInfo_btn = Utils.findRequiredViewAsType(source, R.id.login_activity_password_info_btn, "field 'passordInfo_btn'", ImageView.class);
    target.signin_btn = Utils.findRequiredViewAsType(source, R.id.login_activity_signin_btn, "field 'signin_btn'", Button.class);
    target.signupFb_btn = Utils.findRequiredViewAsType(source, R.id.login_activity_signup_fb_btn, "field 'signupFb_btn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.toolBarTitle = null;
    target.backToolbar = null;
    target.close_btn = null;
    target.email_ed = null;
    target.password_ed = null;
    target.passordInfo_btn = null;
    target.signin_btn = null;
    target.signupFb_btn = null;

    // Dropping the reference means this binder no longer holds on to the activity.
    this.target = null;
  }
}
