/*
 * Links NewsFragment's list and swipe-refresh fields to the views with the matching ids under the
 * given root. The lookup throws when a view is missing or has the wrong type. unbind nulls both
 * fields, and a second unbind throws IllegalStateException.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
  protected T target;

  public NewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.news_fragment_recycler, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.news_fragment_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the null check.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
