/*
 * Looks up the fragment's button and MaterialEditText by id in a source view, assigns them to its
 * fields, and nulls them again on unbind.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.norbebex.AppVenture.nabd.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgetPasswordFragment_ViewBinding<T extends ForgetPasswordFragment> implements Unbinder {
  protected T target;

  public ForgetPasswordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id is missing or has the wrong
    // view type.
    target.forgetPass_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.forget_password_frag_btn, "field 'forgetPass_btn'", Button.class);
    target.forgetPass_ed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.forget_password_frag_ed, "field 'forgetPass_ed'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.forgetPass_btn = null;
    target.forgetPass_ed = null;

    this.target = null;
  }
}
