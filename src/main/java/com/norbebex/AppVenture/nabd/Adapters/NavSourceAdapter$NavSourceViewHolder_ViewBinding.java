package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fills imageView, progressBar, title and details from a nav_source_item view by id. Each string
 * names the field it sets.
 */
public class NavSourceAdapter$NavSourceViewHolder_ViewBinding<T extends NavSourceAdapter.NavSourceViewHolder> implements Unbinder {
  protected T target;

  public NavSourceAdapter$NavSourceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.a(source, R.id.nav_source_item_image, "field 'imageView'", CircleImageView.class);
    target.progressBar = Utils.a(source, R.id.nav_source_item_image_progress, "field 'progressBar'", ProgressBar.class);
    target.title = Utils.a(source, R.id.nav_source_item_title, "field 'title'", TextView.class);
    target.details = Utils.a(source, R.id.nav_source_item_details, "field 'details'", TextView.class);
  }
}
