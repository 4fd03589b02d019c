/*
 * Looks up the ad row's image and progress bar in the inflated view by id and stores them in the
 * holder's fields; unbind nulls those fields and then the target.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class NewsAdapter$ADsViewHolder_ViewBinding<T extends NewsAdapter.ADsViewHolder> implements Unbinder {
  protected T target;

  public NewsAdapter$ADsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ad_image_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call is rejected with an exception
    // instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.progressBar = null;

    this.target = null;
  }
}
