package com.norbebex.AppVenture.nabd.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.Comment;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists a news item's comments, newest first as the server sends them.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Comment> comments;
    Context context;

    public CommentAdapter(ArrayList<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so every holder is a CommentViewHolder.
        ((CommentViewHolder) holder).bind(comments.get(position));
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_item_user_image) CircleImageView userImage;
        @BindView(R.id.comment_item_user_image_progress) ProgressBar progressBar;
        @BindView(R.id.comment_item_user_name) TextView userName;
        @BindView(R.id.comment_item_comment) TextView commentText;
        @BindView(R.id.comment_item_date) TextView date;

        CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Comment comment) {
            AppHelper.loadImage(userImage, progressBar, comment.getProfileImage());
            userName.setText(comment.getUsername());
            commentText.setText(comment.getComment());
            date.setText(comment.getDate());
        }
    }

    /**
     * Replaces the whole list, as a load or a refresh answers with all the comments.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * The server lists the newest comment first, so the new one goes to the top.
     */
    public void addComment(Comment comment) {
        comments.add(0, comment);
        notifyItemInserted(0);
    }
}
