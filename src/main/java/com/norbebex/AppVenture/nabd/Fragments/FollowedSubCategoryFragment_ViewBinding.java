/*
 * Wires FollowedSubCategoryFragment's list to the view with the matching id under the given root,
 * and nulls it on unbind.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.norbebex.AppVenture.nabd.R;

public class FollowedSubCategoryFragment_ViewBinding<T extends FollowedSubCategoryFragment> implements Unbinder {
  protected T target;

  public FollowedSubCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with a descriptive error naming the field if the id is missing or the view is not a
    // RecyclerView.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.followed_subCategory_fragment_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
