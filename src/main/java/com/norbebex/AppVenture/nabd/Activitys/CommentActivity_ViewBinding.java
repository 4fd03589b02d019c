/*
 * Connects CommentActivity's five view fields to views found in an inflated layout and clears them
 * again. The constructor looks each view up by id and expected class through ButterKnife's Utils,
 * passing the field name for error messages. unbind sets the same fields to null and forgets the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  public CommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view must exist in source with the stated class; otherwise binding fails and the
    // message names the field given here.
    target.backToolBar = Utils.findRequiredViewAsType(source, R.id.back_tool_bar, "field 'backToolBar'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_activity_Recycler, "field 'recyclerView'", RecyclerView.class);
    target.addComment_btn = Utils.findRequiredViewAsType(source, R.id.comment_activity_add_comment_container_addComment_btn, "field 'addComment_btn'", TextView.class);
    target.comment_ed = Utils.findRequiredViewAsType(source, R.id.comment_activity_add_comment_container_comment_text, "field 'comment_ed'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_activity_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backToolBar = null;
    target.recyclerView = null;
    target.addComment_btn = null;
    target.comment_ed = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
