/*
 * Binds SubcategoryActivity's toolbar title and back button to views found in source, and nulls
 * both on unbind. The back button is declared as a plain View, so its lookup checks only that the
 * id exists, not the view type.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class SubcategoryActivity_ViewBinding<T extends SubcategoryActivity> implements Unbinder
{
    protected T target;


    public SubcategoryActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.toolBarTitle_tv = Utils.findRequiredViewAsType(source, R.id.subcategory_activity_tool_bar_title, "field 'toolBarTitle_tv'", TextView.class);
        target.backToolBarBtn = Utils.findRequiredView(source, R.id.back_tool_bar, "field 'backToolBarBtn'");
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolBarTitle_tv = null;
        target.backToolBarBtn = null;

        this.target = null;
    }
}
