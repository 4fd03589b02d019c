package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.Utils;

import com.norbebex.AppVenture.nabd.R;

public class SubCategoryAdapter$SupCategoryViewHolder_ViewBinding<T extends SubCategoryAdapter.SupCategoryViewHolder> implements Unbinder {
  protected T target;

  public SubCategoryAdapter$SupCategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.a(source, R.id.subcategory_item_title, "field 'title'", TextView.class);
    target.webSiteList = Utils.a(source, R.id.subcategory_item_list, "field 'webSiteList'", LinearLayout.class);
  }

}
