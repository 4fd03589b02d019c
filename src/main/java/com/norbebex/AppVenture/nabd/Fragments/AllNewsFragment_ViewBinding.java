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

        target.viewPager = Utils.a(source, R.id.allNews_fragment_viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.a(source, R.id.allNews_fragment_tabLayout, "field 'tabLayout'", TabLayout.class);
    }
}
