/*
 * Connects a magazine row holder's cover, title and progress bar fields to the views of its item
 * layout, and clears them on unbind so the holder stops referencing them.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class MagazineAdapter$MagazineViewHolder_ViewBinding<T extends MagazineAdapter.MagazineViewHolder> implements Unbinder {
  protected T target;

  public MagazineAdapter$MagazineViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.magazine_item_image, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.magazine_item_title, "field 'title'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.magazine_item_image_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind reach this check and throw, instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.progressBar = null;

    this.target = null;
  }
}
