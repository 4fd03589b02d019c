/*
 * Lists news sources as rows of a round image, a title and a category, and opens a source's news
 * screen on tap. Binding a holder fills those three views and sets a click listener that passes
 * the source and the three views to openSource. On Lollipop and later, the three views are handed
 * to the new activity as shared elements, so the screen transition animates them; earlier versions
 * get a plain start. addSources appends only sources not already held.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.Activitys.WebsiteNewsActivity;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.NewsResource;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NavSourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    ArrayList<NewsResource> sources;
    /**
     * An Activity rather than a plain Context is kept because makeSceneTransitionAnimation needs
     * one.
     */
    Activity activity;

    public NavSourceAdapter(ArrayList<NewsResource> sources, Activity activity) {
        this.sources = sources;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNavSourceViewHolder(parent, viewType);
    }

    public NavSourceViewHolder createNavSourceViewHolder(final ViewGroup parent, int viewType) {
        return new NavSourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_source_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NavSourceViewHolder) holder, position);
    }

    public void bindViewHolder(final NavSourceViewHolder holder, int position) {
        final NewsResource source = sources.get(position);
        holder.bind(source);
    }

    class NavSourceViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.nav_source_item_image)CircleImageView imageView;
        @BindView(R.id.nav_source_item_image_progress)ProgressBar progressBar;
        @BindView(R.id.nav_source_item_title)TextView title;
        @BindView(R.id.nav_source_item_details)TextView details;

        public NavSourceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final NewsResource source) {
            AppHelper.loadImage(imageView,progressBar,source.getImage());
            title.setText(source.getTitle());
            details.setText(source.getCategory());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound views themselves are passed, since they are the shared elements
                    // the transition animates from.
                    openSource(source,title,details,imageView);
                }
            });
        }
    }

    public void openSource(NewsResource source, View title, View detail, View image){
        Intent intent = new Intent(activity,WebsiteNewsActivity.class);
        // The whole NewsResource is put in the intent, so it must be a type putExtra accepts,
        // Serializable or Parcelable.
        intent.putExtra("website",source);

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            // Each view is paired with a transition name from string resources.
            // WebsiteNewsActivity must give its matching views the same names for them to animate
            // across.
            Pair<View,String> titlePair =  Pair.create(title , activity.getString(R.string.source_title_shared_key));
            Pair<View,String> categoryPair =  Pair.create(detail , activity.getString(R.string.source_cat_shared_key));
            Pair<View,String> imagePair =  Pair.create(image , activity.getString(R.string.source_image_shared_key));

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, titlePair ,categoryPair,imagePair );
            activity.startActivity(intent,options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public void addSources(ArrayList<NewsResource> sources) {
        for (int i = 0; i < sources.size(); i++) {
            if (!this.sources.contains(sources.get(i))) {
                // contains uses NewsResource's equals, so duplicates are skipped, including
                // repeats within the argument. Each appended source is notified at its new last
                // index, for example index 5 when five were held.
                this.sources.add(this.sources.size(), sources.get(i));
                notifyItemInserted(this.sources.size() - 1);
            }
        }
    }
}
