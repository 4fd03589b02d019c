/*
 * Resolves the fifteen views of a news row (source header, title, dates, counters, action buttons,
 * progress bars and the touch container) by id and assigns them to the holder's fields, then
 * clears them all in unbind. findRequiredViewAsType throws an exception naming the field when an
 * id is missing from the layout or the view is of another class, so the layout and this list of
 * lookups have to change together.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class NewsAdapter$NewsViewHolder_ViewBinding<T extends NewsAdapter.NewsViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled; it is kept so unbind can clear those fields, then set to
   * null to mark that unbinding has happened.
   */
  protected T target;

  public NewsAdapter$NewsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument only labels the field in the error raised when the view is missing or of
    // the wrong class.
    target.sourceImage = Utils.findRequiredViewAsType(source, R.id.news_item_source_image, "field 'sourceImage'", ImageView.class);
    target.sourceTitle_tv = Utils.findRequiredViewAsType(source, R.id.news_item_source_title, "field 'sourceTitle_tv'", TextView.class);
    target.sourceDetails_tv = Utils.findRequiredViewAsType(source, R.id.news_item_source_details, "field 'sourceDetails_tv'", TextView.class);
    target.sinceWhen_tv = Utils.findRequiredViewAsType(source, R.id.news_item_since_when, "field 'sinceWhen_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.news_item_title, "field 'title_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.news_item_date, "field 'date_tv'", TextView.class);
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.news_item_image, "field 'newsImage'", ImageView.class);
    target.nComments_tv = Utils.findRequiredViewAsType(source, R.id.news_item_n_comments, "field 'nComments_tv'", TextView.class);
    target.nSaves_tv = Utils.findRequiredViewAsType(source, R.id.news_item_n_saves, "field 'nSaves_tv'", TextView.class);
    target.comment_btn = Utils.findRequiredViewAsType(source, R.id.news_item_comment_btn, "field 'comment_btn'", ImageView.class);
    target.favorite_btn = Utils.findRequiredViewAsType(source, R.id.news_item_favorite_btn, "field 'favorite_btn'", ImageView.class);
    target.share_btn = Utils.findRequiredViewAsType(source, R.id.news_item_share_btn, "field 'share_btn'", ImageView.class);
    target.newsImage_progress = Utils.findRequiredViewAsType(source, R.id.news_item_image_progress, "field 'newsImage_progress'", ProgressBar.class);
    target.sourceImage_progress = Utils.findRequiredViewAsType(source, R.id.news_item_source_image_progress, "field 'sourceImage_progress'", ProgressBar.class);
    target.details_touch_container = Utils.findRequiredViewAsType(source, R.id.news_item_touch_details_container, "field 'details_touch_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sourceImage = null;
    target.sourceTitle_tv = null;
    target.sourceDetails_tv = null;
    target.sinceWhen_tv = null;
    target.title_tv = null;
    target.date_tv = null;
    target.newsImage = null;
    target.nComments_tv = null;
    target.nSaves_tv = null;
    target.comment_btn = null;
    target.favorite_btn = null;
    target.share_btn = null;
    target.newsImage_progress = null;
    target.sourceImage_progress = null;
    target.details_touch_container = null;

    // Dropping the target releases the holder and makes any later unbind fail at the check above.
    this.target = null;
  }
}
