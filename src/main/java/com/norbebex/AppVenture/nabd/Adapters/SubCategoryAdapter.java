/*
 * Shows a list of SubCategory entries, each row holding the category name above its websites. Each
 * bind builds a WebSiteAdapter for that category and adds one view per website straight into a
 * LinearLayout, so the websites are laid out inside the row rather than in a nested scrolling
 * list. setCategories swaps in a new list and redraws every row.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.SubCategory;

import java.util.ArrayList;

/**
 * Sub category recyclerView Adapter
 *
 * @Responsibilities Holding {@link SubCategory} data and display it
 */
public class SubCategoryAdapter extends RecyclerView.Adapter {

    ArrayList<SubCategory> categories;
    Activity activity;
    /**
     * Passed unchanged to each WebSiteAdapter a row creates.
     */
    String userAuth, udid;

    public SubCategoryAdapter(ArrayList<SubCategory> categories, Activity activity,
                              String userAuth, String udid) {
        this.categories = categories;
        this.activity = activity;
        this.userAuth = userAuth;
        this.udid = udid;

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public SupCategoryViewHolder createSupCategoryViewHolder(ViewGroup parent, int viewType) {
        View categoryView = LayoutInflater.from(activity).inflate(R.layout.sub_category_item, null);
        SupCategoryViewHolder viewHolder = new SupCategoryViewHolder(categoryView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSupCategoryViewHolder((SupCategoryViewHolder) holder, position);
    }

    public void bindSupCategoryViewHolder(SupCategoryViewHolder viewHolder, int position) {
        viewHolder.bind(categories.get(position));
    }

    public void setCategories(ArrayList<SubCategory> categories) {
        // Keeps the new list itself rather than a copy; later changes to that list need another
        // notify call.
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base value, so every row shares one view type and one holder class.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSupCategoryViewHolder(parent, viewType);
    }


    class SupCategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.subcategory_item_title)
        TextView title;
        @BindView(R.id.subcategory_item_list)
        LinearLayout webSiteList;

        SupCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        void bind(SubCategory category) {
            // Cleared first because holders are reused; without it a recycled row would keep the
            // previous category's websites and add these after them.
            webSiteList.removeAllViews();
            title.setText(category.getName());
            WebSiteAdapter webSiteAdapter = new WebSiteAdapter(category.getNewsResources(), activity,
                    userAuth, udid);
            // Each website view is built with no convertView, so every bind creates fresh views; a
            // category with 5 sources adds 5 children.
            for (int i = 0; i < category.getNewsResources().size(); i++) {
                webSiteList.addView(webSiteAdapter.getView(i, null, webSiteList));
            }
        }
    }
}
