/*
 * Links NavSourceFragment's list and swipe-refresh fields to the views with the matching ids under
 * the given root. A missing view or a view of the wrong type makes the lookup throw. unbind nulls
 * both fields, and calling it twice throws IllegalStateException.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class NavSourceFragment_ViewBinding<T extends NavSourceFragment> implements Unbinder {
  protected T target;

  public NavSourceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nav_source_fragment_recycler, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.nav_source_fragment_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind is caught by the check above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
