/*
 * Binds AllNewsFragment's view pager and tab layout by id from its inflated view. On unbind it
 * nulls both fields and forgets the target, so unbinding twice throws.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class AllNewsFragment_ViewBinding<T extends AllNewsFragment> implements Unbinder {
    protected T target;

    public AllNewsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups throw, naming the field, if the id is missing from the view or the view has
        // another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.allNews_fragment_viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.allNews_fragment_tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.tabLayout = null;

        this.target = null;
    }
}
