/*
 * Finds the sub-category row's title text and its website list container by id and stores them in
 * the holder; unbind nulls both fields and then the target.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class SubCategoryAdapter$SupCategoryViewHolder_ViewBinding<T extends SubCategoryAdapter.SupCategoryViewHolder> implements Unbinder {
  protected T target;

  public SubCategoryAdapter$SupCategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.subcategory_item_title, "field 'title'", TextView.class);
    target.webSiteList = Utils.findRequiredViewAsType(source, R.id.subcategory_item_list, "field 'webSiteList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.webSiteList = null;

    this.target = null;
  }
}
