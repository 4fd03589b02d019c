/*
 * Sets the activity's five view fields from a layout and clears them again, as ButterKnife.bind in
 * the activity's onCreate expects. The constructor looks up each id under source and fails if a
 * view is missing or has the wrong type. unbind nulls the same fields and the target so the views
 * can be freed.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  public ChangePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.originalPass_ed = Utils.findRequiredViewAsType(source, R.id.change_password_original_password_ed, "field 'originalPass_ed'", MaterialEditText.class);
    target.newPassword_ed = Utils.findRequiredViewAsType(source, R.id.change_password_password_ed, "field 'newPassword_ed'", MaterialEditText.class);
    target.repeatPassword_ed = Utils.findRequiredViewAsType(source, R.id.change_password_repeat_password_ed, "field 'repeatPassword_ed'", MaterialEditText.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.change_password_frag_btn, "field 'confirm_btn'", Button.class);
    // back is used only as a plain View, so its type is not checked.
    target.back = Utils.findRequiredView(source, R.id.back_tool_bar, "field 'back'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.originalPass_ed = null;
    target.newPassword_ed = null;
    target.repeatPassword_ed = null;
    target.confirm_btn = null;
    target.back = null;

    this.target = null;
  }
}
