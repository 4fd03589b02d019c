/*
 * Binds SelectSourcesActivity's progress bar and done button to views looked up in source, and
 * clears both fields again on unbind. The constructor fails if either id is missing from the
 * layout or has another view type. After unbind the target is null, so a second call throws.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class SelectSourcesActivity_ViewBinding<T extends SelectSourcesActivity> implements Unbinder
{
    protected T target;

    public SelectSourcesActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.select_source_activity_done_btn_progress, "field 'progressBar'", ProgressBar.class);
        target.done_btn = Utils.findRequiredViewAsType(source, R.id.select_source_activity_done_btn, "field 'done_btn'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.progressBar = null;
        target.done_btn = null;

        this.target = null;
    }
}
