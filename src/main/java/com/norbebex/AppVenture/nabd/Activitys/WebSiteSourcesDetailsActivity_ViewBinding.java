/*
 * Fills the view fields of WebSiteSourcesDetailsActivity from a layout root and clears them again
 * on unbind. The constructor looks up each id under source and casts it to the field's type.
 * unbind nulls the same five fields and drops the target, so it can run only once.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T lets one binder serve the activity or any subclass; it writes the activity's package-private
 * fields directly, which works only because both classes share a package.
 */
public class WebSiteSourcesDetailsActivity_ViewBinding<T extends WebSiteSourcesDetailsActivity> implements Unbinder {
    protected T target;

    public WebSiteSourcesDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type fails here with a
        // message naming the field, instead of leaving a null for onCreate to hit later.
        target.webSiteImage = Utils.findRequiredViewAsType(source, R.id.website_activity_source_image, "field 'webSiteImage'", CircleImageView.class);
        target.websiteProgress = Utils.findRequiredViewAsType(source, R.id.website_activity_source_image_progress, "field 'websiteProgress'", ProgressBar.class);
        target.webSiteTitle = Utils.findRequiredViewAsType(source, R.id.website_activity_source_title, "field 'webSiteTitle'", TextView.class);
        target.followingImage = Utils.findRequiredViewAsType(source, R.id.source_item_follow, "field 'followingImage'", ImageView.class);
        target.followProgress = Utils.findRequiredViewAsType(source, R.id.source_item_follow_progress, "field 'followProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so unbind must be called at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webSiteImage = null;
        target.websiteProgress = null;
        target.webSiteTitle = null;
        target.followingImage = null;
        target.followProgress = null;

        // Dropping the reference lets the activity be released even if this binder object lives
        // on.
        this.target = null;
    }
}
