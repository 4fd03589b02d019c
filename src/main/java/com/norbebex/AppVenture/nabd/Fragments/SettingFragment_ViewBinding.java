/*
 * ButterKnife view binding for SettingFragment. The constructor looks up each of the twelve views
 * in the inflated layout by ID and writes it into the matching fragment field, and unbind clears
 * those same fields. It keeps a reference to the fragment until unbind.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: if the layout lacks one of these IDs, the lookup throws, and the
     * quoted description names the field in that error. The typed variants also check the view's
     * class.
     */
    public SettingFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.subscribeSwitch = Utils.findRequiredViewAsType(source, R.id.settings_modificat_resources_switch, "field 'subscribeSwitch'", SwitchCompat.class);
        target.signIn_layout = Utils.findRequiredView(source, R.id.signup_container_settings_frag, "field 'signIn_layout'");
        target.user_image_Progress = Utils.findRequiredViewAsType(source, R.id.user_content_image_progress, "field 'user_image_Progress'", ProgressBar.class);
        target.user_image = Utils.findRequiredViewAsType(source, R.id.user_content_image, "field 'user_image'", CircleImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_content_name, "field 'user_name'", TextView.class);
        target.modifySource_btn = Utils.findRequiredView(source, R.id.settings_modificat_resources_container, "field 'modifySource_btn'");
        target.logout_btn = Utils.findRequiredView(source, R.id.settings_sign_out_container, "field 'logout_btn'");
        target.signUp_btn = Utils.findRequiredViewAsType(source, R.id.signup_container_settings_frag_signin, "field 'signUp_btn'", TextView.class);
        target.login_btn = Utils.findRequiredViewAsType(source, R.id.signup_container_settings_frag_signin_btn, "field 'login_btn'", Button.class);
        target.callUs_btn = Utils.findRequiredView(source, R.id.settings_call_us_resources_container, "field 'callUs_btn'");
        target.userInfoLayout = Utils.findRequiredView(source, R.id.user_info_container_settings_frag, "field 'userInfoLayout'");
        target.changePass_btn = Utils.findRequiredView(source, R.id.settings_change_password_container, "field 'changePass_btn'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to the old view tree.
        target.subscribeSwitch = null;
        target.signIn_layout = null;
        target.user_image_Progress = null;
        target.user_image = null;
        target.user_name = null;
        target.modifySource_btn = null;
        target.logout_btn = null;
        target.signUp_btn = null;
        target.login_btn = null;
        target.callUs_btn = null;
        target.userInfoLayout = null;
        target.changePass_btn = null;

        this.target = null;
    }
}
