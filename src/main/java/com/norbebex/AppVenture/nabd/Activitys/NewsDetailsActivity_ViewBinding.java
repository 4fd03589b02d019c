/*
 * ButterKnife binding for NewsDetailsActivity: the constructor finds each of the screen's thirteen
 * views by id in the given view, checks that it has the field's type and stores it in the
 * activity, and unbind clears all of them once. NewsDetailsActivity's onCreate binds before
 * showNews runs, so every field is set before showNews uses it. The ids and types here have to
 * match the layout and the fields, or binding throws as soon as the screen opens.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsDetailsActivity_ViewBinding<T extends NewsDetailsActivity> implements Unbinder {
  protected T target;

  public NewsDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not an ImageView; the other lookups below follow
    // the same rule.
    target.backToolBar = Utils.findRequiredViewAsType(source, R.id.back_tool_bar, "field 'backToolBar'", ImageView.class);
    // The layout must use a CircleImageView here, not a plain ImageView, or this type check fails.
    target.sourceImage = Utils.findRequiredViewAsType(source, R.id.news_details_activity_source_image, "field 'sourceImage'", CircleImageView.class);
    target.sourceImage_progress = Utils.findRequiredViewAsType(source, R.id.news_details_activity_source_image_progress, "field 'sourceImage_progress'", ProgressBar.class);
    target.sourceTitle_tv = Utils.findRequiredViewAsType(source, R.id.news_details_activity_source_title, "field 'sourceTitle_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.news_details_activity_title, "field 'title_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.news_details_activity_date, "field 'date_tv'", TextView.class);
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.news_details_activity_image, "field 'newsImage'", ImageView.class);
    target.newsImage_progress = Utils.findRequiredViewAsType(source, R.id.news_details_activity_image_progress, "field 'newsImage_progress'", ProgressBar.class);
    target.details_tv = Utils.findRequiredViewAsType(source, R.id.news_details_activity_details, "field 'details_tv'", TextView.class);
    // The favourite control is an ImageView, not a Button, because the screen swaps its image
    // resource to show the state.
    target.favorite_btn = Utils.findRequiredViewAsType(source, R.id.news_details_activity_favorite_btn, "field 'favorite_btn'", ImageView.class);
    target.comment_btn = Utils.findRequiredViewAsType(source, R.id.news_details_activity_comment_btn, "field 'comment_btn'", Button.class);
    target.share_btn = Utils.findRequiredViewAsType(source, R.id.news_details_activity_share_btn, "field 'share_btn'", Button.class);
    target.openPage_btn = Utils.findRequiredViewAsType(source, R.id.news_details_activity_open_page_btn, "field 'openPage_btn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field releases the views held through the activity.
    target.backToolBar = null;
    target.sourceImage = null;
    target.sourceImage_progress = null;
    target.sourceTitle_tv = null;
    target.title_tv = null;
    target.date_tv = null;
    target.newsImage = null;
    target.newsImage_progress = null;
    target.details_tv = null;
    target.favorite_btn = null;
    target.comment_btn = null;
    target.share_btn = null;
    target.openPage_btn = null;

    this.target = null;
  }
}
