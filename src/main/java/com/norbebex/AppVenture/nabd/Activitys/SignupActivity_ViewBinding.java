/*
 * Binds SignupActivity's toolbar back button, Facebook button, five form fields and signup button
 * to views looked up in source, and nulls all eight fields on unbind. Each lookup checks both that
 * the id exists and that the view has the declared type. The constructor therefore fails at the
 * first id the layout lacks, and no later fields are assigned.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class SignupActivity_ViewBinding<T extends SignupActivity> implements Unbinder
{
    protected T target;

    public SignupActivity_ViewBinding(T target, View source)
    {
        this.target = target;
        target.backTollBar_btn = Utils.findRequiredViewAsType(source, R.id.back_tool_bar, "field 'backTollBar_btn'", ImageView.class);
        target.signup_fb_btn = Utils.findRequiredViewAsType(source, R.id.signup_activity_signup_fb_btn, "field 'signup_fb_btn'", ImageView.class);
        target.name_ed = Utils.findRequiredViewAsType(source, R.id.signup_activity_name_ed, "field 'name_ed'", EditText.class);
        target.phone_ed = Utils.findRequiredViewAsType(source, R.id.signup_activity_phone_ed, "field 'phone_ed'", EditText.class);
        target.email_ed = Utils.findRequiredViewAsType(source, R.id.signup_activity_email_ed, "field 'email_ed'", EditText.class);
        target.password_ed = Utils.findRequiredViewAsType(source, R.id.signup_activity_password_ed, "field 'password_ed'", EditText.class);
        target.password_confirm_ed = Utils.findRequiredViewAsType(source, R.id.signup_activity_password_confirm_ed, "field 'password_confirm_ed'", EditText.class);
        target.signup_btn = Utils.findRequiredViewAsType(source, R.id.signup_activity_signup_btn, "field 'signup_btn'", Button.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws here instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backTollBar_btn = null;
        target.signup_fb_btn = null;
        target.name_ed = null;
        target.phone_ed = null;
        target.email_ed = null;
        target.password_ed = null;
        target.password_confirm_ed = null;
        target.signup_btn = null;

        this.target = null;
    }
}
