/*
 * ButterKnife binding for ModifyResourcesActivity: it finds the back view by id and stores it in
 * the activity's field, and unbind clears it once.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class ModifyResourcesActivity_ViewBinding<T extends ModifyResourcesActivity> implements Unbinder
{
    protected T target;

    public ModifyResourcesActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        // No type check is needed because the field is a plain View, but a missing id still
        // throws.
        target.backToolBarBtn = Utils.findRequiredView(source, R.id.back_tool_bar, "field 'backToolBarBtn'");
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backToolBarBtn = null;

        this.target = null;
    }
}
