package com.norbebex.AppVenture.nabd.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.Activitys.SubcategoryActivity;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.Category;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists all categories by image and name. A tap opens SubcategoryActivity for that category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Category> categories;
    Context context;

    public CategoryAdapter(ArrayList<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so every holder is a CategoryViewHolder.
        ((CategoryViewHolder) holder).bind(categories.get(position));
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_item_image) CircleImageView categoryImage;
        @BindView(R.id.category_item_image_progress) ProgressBar progressBar;
        @BindView(R.id.category_item_name) TextView name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final Category category) {
            AppHelper.loadImage(categoryImage, progressBar, category.getImage());
            name.setText(category.getName());
            // Set again on every bind, so a recycled row opens the category it now shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSubcategories(category);
                }
            });
        }
    }

    private void openSubcategories(Category category) {
        Intent intent = new Intent(context, SubcategoryActivity.class);
        // These keys must match the ones SubcategoryActivity reads.
        intent.putExtra("id", category.getId());
        intent.putExtra("title", category.getName());
        context.startActivity(intent);
    }

    /**
     * Appends only the categories not already held (Category compares by id), so a refresh adds
     * just the new ones.
     */
    public void addCategories(ArrayList<Category> categories) {
        for (int i = 0; i < categories.size(); i++) {
            if (!this.categories.contains(categories.get(i))) {
                this.categories.add(categories.get(i));
                notifyItemInserted(this.categories.size() - 1);
            }
        }
    }
}
