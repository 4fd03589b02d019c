/*
 * Wires a WebSiteViewHolder's five view fields to the views found by id inside one list row, and
 * clears them again on unbind. The constructor fills every field at once. unbind nulls them and
 * drops the target, so a second unbind call throws.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WebSiteAdapter$WebSiteViewHolder_ViewBinding<T extends WebSiteAdapter.WebSiteViewHolder> implements Unbinder {
    protected T target;

    public WebSiteAdapter$WebSiteViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent from the row or
        // its view has another type, so any row layout bound here must contain all five ids.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.source_item_image, "field 'imageView'", CircleImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.source_item_name, "field 'title'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.source_item_image_progress, "field 'progressBar'", ProgressBar.class);
        target.followProgress = Utils.findRequiredViewAsType(source, R.id.source_item_follow_progress, "field 'followProgress'", ProgressBar.class);
        target.follow_btn = Utils.findRequiredViewAsType(source, R.id.source_item_follow, "field 'follow_btn'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        target.title = null;
        target.progressBar = null;
        target.followProgress = null;
        target.follow_btn = null;

        this.target = null;
    }
}
