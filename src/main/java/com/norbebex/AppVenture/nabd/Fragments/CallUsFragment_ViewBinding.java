/*
 * Binds the contact form's four text fields and its send button by id from the inflated view. On
 * unbind it nulls all five and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CallUsFragment_ViewBinding<T extends CallUsFragment> implements Unbinder {
    protected T target;

    public CallUsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing or the view has another type,
        // so the view CallUsFragment binds must contain all five ids.
        target.email_ed = Utils.findRequiredViewAsType(source, R.id.call_us_fragment_email_ed, "field 'email_ed'", MaterialEditText.class);
        target.name_ed = Utils.findRequiredViewAsType(source, R.id.call_us_fragment_name_ed, "field 'name_ed'", MaterialEditText.class);
        target.phone_ed = Utils.findRequiredViewAsType(source, R.id.call_us_fragment_phone_ed, "field 'phone_ed'", MaterialEditText.class);
        target.comment_ed = Utils.findRequiredViewAsType(source, R.id.call_us_fragment_comment_ed, "field 'comment_ed'", MaterialEditText.class);
        target.send_btn = Utils.findRequiredViewAsType(source, R.id.call_us_fragment_send_btn, "field 'send_btn'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.email_ed = null;
        target.name_ed = null;
        target.phone_ed = null;
        target.comment_ed = null;
        target.send_btn = null;

        this.target = null;
    }
}
