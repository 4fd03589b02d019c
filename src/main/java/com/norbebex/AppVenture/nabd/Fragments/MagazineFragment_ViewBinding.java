/*
 * Wires MagazineFragment's grid and swipe layout to the views with matching ids under the given
 * root, and nulls both on unbind.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.norbebex.AppVenture.nabd.R;

public class MagazineFragment_ViewBinding<T extends MagazineFragment> implements Unbinder {
  protected T target;

  public MagazineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if its id is missing or the view has the
    // wrong type.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.magazine_fragment_recycler, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.magazine_fragment_recycler_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
