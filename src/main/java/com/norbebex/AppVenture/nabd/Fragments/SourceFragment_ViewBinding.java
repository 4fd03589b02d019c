/*
 * ButterKnife view binding for SourceFragment. The constructor finds the tab layout and the pager
 * by ID, checks their types and assigns them to the fragment. unbind clears both fields and
 * refuses to run twice.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class SourceFragment_ViewBinding<T extends SourceFragment> implements Unbinder {
    protected T target;

    public SourceFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.source_fragment_tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.source_fragment_viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewPager = null;

        this.target = null;
    }
}
