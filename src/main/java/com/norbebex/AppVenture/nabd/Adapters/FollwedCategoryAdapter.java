/*
 * Shows followed categories as rows of a round image and a name in a RecyclerView, and hands a
 * clicked row to a ViewListener. Each holder binds one FollowedCategory's info. On click it stores
 * that category's subcategories as the row view's tag and passes the row view to the listener, so
 * the listener reads them with getTag. The adapter keeps the list it is given, not a copy, and
 * addCategories grows that same list.
 */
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
import com.norbebex.AppVenture.nabd.listener.ViewListener;
import com.norbebex.AppVenture.nabd.model.FollowedCategory;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FollwedCategoryAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    ArrayList<FollowedCategory> categories;
    Context context;
    ViewListener listener;

    public FollwedCategoryAdapter(ArrayList<FollowedCategory> categories, Context context, ViewListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryViewHolder createCategoryViewHolder(final ViewGroup parent, int viewType) {
        // The row is inflated with no parent, and the RecyclerView attaches it when it lays out
        // the holder.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only CategoryViewHolder, whatever the
        // viewType.
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    public void bindViewHolder(final CategoryViewHolder holder, int position) {
        final FollowedCategory category = categories.get(position);
        holder.bind(category);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.category_item_image) CircleImageView categoryImage;
        @BindView(R.id.category_item_image_progress) ProgressBar progressBar;
        @BindView(R.id.category_item_name) TextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final FollowedCategory category) {
            AppHelper.loadImage(categoryImage,progressBar,category.getInfo().getImage());
            name.setText(category.getInfo().getName());
            // Setting the listener on every bind replaces the one a recycled holder had, so a
            // click reports the category bound last.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the subcategories reach the listener through the item view's tag
                    CategoryViewHolder.this.itemView.setTag(category.getSubCategories());
                    // The tag is written just before this call, so the listener sees the
                    // subcategories of the row it was given.
                    listener.onViewAction(CategoryViewHolder.this.itemView);
                }
            });
        }
    }

    /**
     * Appends only categories not already held, and contains compares with FollowedCategory's equals.
     * Repeats inside the argument are also dropped, because the first copy is added before the
     * next one is checked. Empty input changes nothing.
     */
    public void addCategories(ArrayList<FollowedCategory> categories) {
        for (int i = 0; i < categories.size(); i++) {
            if (!this.categories.contains(categories.get(i))) {
                // Inserting at index size appends. With three held items, the new one goes to
                // index 3 and that position is notified.
                this.categories.add(this.categories.size(), categories.get(i));
                notifyItemInserted(this.categories.size() - 1);
            }
        }
    }
}
