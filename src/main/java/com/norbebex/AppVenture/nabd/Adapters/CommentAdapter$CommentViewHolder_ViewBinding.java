/*
 * ButterKnife binding for CommentAdapter's row holder: the constructor finds the row's five views
 * by id, checks their types and stores them in the holder for bind to fill, and unbind clears them
 * once.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$CommentViewHolder_ViewBinding<T extends CommentAdapter.CommentViewHolder> implements Unbinder {
  protected T target;

  public CommentAdapter$CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the comment row layout lacks the id or the view has another type, so the error
    // shows when the holder is created, not when a comment is bound.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.comment_item_user_image, "field 'userImage'", CircleImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.comment_item_user_image_progress, "field 'progressBar'", ProgressBar.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.comment_item_user_name, "field 'userName'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_item_comment, "field 'commentText'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.comment_item_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the holder's fields are null, and binding a comment to the holder would fail.
    target.userImage = null;
    target.progressBar = null;
    target.userName = null;
    target.commentText = null;
    target.date = null;

    this.target = null;
  }
}
