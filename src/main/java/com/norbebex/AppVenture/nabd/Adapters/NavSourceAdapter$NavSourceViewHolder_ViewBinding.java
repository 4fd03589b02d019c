/*
 * Connects a navigation source row holder's image, progress bar, title and details fields to the
 * views of its item layout, and sets them back to null on unbind.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavSourceAdapter$NavSourceViewHolder_ViewBinding<T extends NavSourceAdapter.NavSourceViewHolder> implements Unbinder {
  protected T target;

  public NavSourceAdapter$NavSourceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.nav_source_item_image, "field 'imageView'", CircleImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.nav_source_item_image_progress, "field 'progressBar'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.nav_source_item_title, "field 'title'", TextView.class);
    // Any of these four lookups throws if its id is absent from the row or the view is not of the
    // expected type. The message names the field.
    target.details = Utils.findRequiredViewAsType(source, R.id.nav_source_item_details, "field 'details'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.progressBar = null;
    target.title = null;
    target.details = null;

    this.target = null;
  }
}
