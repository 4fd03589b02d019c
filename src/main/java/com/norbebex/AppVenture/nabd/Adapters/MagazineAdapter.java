/*
 * Shows magazines as rows of a cover image and a title, and opens a magazine's news screen when
 * its row is tapped. Binding a holder loads the cover, sets the title and attaches a click
 * listener that calls openMagazine with that magazine. setMagazines swaps in a whole new list. The
 * context given to the constructor is the one used to start the activity.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.Activitys.MagazineNewsActivity;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.Magazine;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import java.util.ArrayList;

public class MagazineAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    ArrayList<Magazine> magazines;
    Context context;

    public MagazineAdapter(ArrayList<Magazine> magazines, Context context) {
        this.magazines = magazines;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return magazines.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMagazineViewHolder(parent, viewType);
    }

    public MagazineViewHolder createMagazineViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, and the RecyclerView adds the view when it places
        // the holder.
        return new MagazineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.magazine_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMagazineViewHolder is the only source of holders.
        bindViewHolder((MagazineViewHolder) holder, position);
    }

    public void bindViewHolder(final MagazineViewHolder holder, int position) {
        final Magazine magazine = magazines.get(position);
        holder.bind(magazine);
    }

    class MagazineViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.magazine_item_title)TextView title;
        @BindView(R.id.magazine_item_image)ImageView cover;
        @BindView(R.id.magazine_item_image_progress) ProgressBar progressBar;
        MagazineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final Magazine magazine) {
            AppHelper.loadImage(cover,progressBar,magazine.getCover());
            title.setText(magazine.getTitle());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMagazine(magazine);
                }
            });
        }
    }

    public void openMagazine(Magazine magazine) {
        Intent intent = new Intent(context,MagazineNewsActivity.class);
        // MagazineNewsActivity receives only the id, under the key magazineId, so it must read
        // that same key.
        intent.putExtra("magazineId",magazine.getId());
        context.startActivity(intent);
    }

    public void setMagazines(ArrayList<Magazine> magazines) {
        this.magazines = magazines;
        // A whole new list gives no per-item change to report, so every row is rebound.
        notifyDataSetChanged();
    }
}
