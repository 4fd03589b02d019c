package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.Utils;

import com.norbebex.AppVenture.nabd.R;

public class NewsAdapter$ADsViewHolder_ViewBinding<T extends NewsAdapter.ADsViewHolder> implements Unbinder {
  protected T target;

  public NewsAdapter$ADsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.a(source, R.id.ad_image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.a(source, R.id.ad_image_progress, "field 'progressBar'", ProgressBar.class);
  }

}
