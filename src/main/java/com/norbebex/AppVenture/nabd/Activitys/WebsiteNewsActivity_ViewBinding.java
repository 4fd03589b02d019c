/*
 * Fills the image, progress bar, title and category fields of WebsiteNewsActivity from a layout
 * root, and nulls them on unbind. Each lookup is required, so a layout missing any of these ids
 * fails in the constructor.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WebsiteNewsActivity_ViewBinding<T extends WebsiteNewsActivity> implements Unbinder {
    protected T target;

    public WebsiteNewsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // These image, progress and title ids are the same ones bound for
        // WebSiteSourcesDetailsActivity. The category text view is bound only here.
        target.sourceImage = Utils.findRequiredViewAsType(source, R.id.website_activity_source_image, "field 'sourceImage'", CircleImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.website_activity_source_image_progress, "field 'progressBar'", ProgressBar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.website_activity_source_title, "field 'title'", TextView.class);
        target.source_cat_tv = Utils.findRequiredViewAsType(source, R.id.website_activity_source_details, "field 'source_cat_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sourceImage = null;
        target.progressBar = null;
        target.title = null;
        target.source_cat_tv = null;

        this.target = null;
    }
}
