/*
 * Feeds a RecyclerView from a list of News items, choosing per item between an article row and an
 * ad row, and wires each row's buttons to actions on the adapter. Article rows open comments,
 * article details or the source page through activity intents, and the favorite button posts a
 * Volley request whose reply handleFavoriteResponse parses to animate the icon and update the
 * item. A per-item pinned flag is set when a favorite request starts and cleared when its response
 * or error arrives. New batches of items are added at the top or bottom through addNewsItems.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.norbebex.AppVenture.nabd.Activitys.CommentActivity;
import com.norbebex.AppVenture.nabd.Activitys.NewsDetailsActivity;
import com.norbebex.AppVenture.nabd.Activitys.WebViewActivity;
import com.norbebex.AppVenture.nabd.Activitys.WebsiteNewsActivity;
import com.norbebex.AppVenture.nabd.Fragments.NewsFragment;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.News;
import com.norbebex.AppVenture.nabd.model.NewsSource;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.ArabicDate;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * News recyclerView Adapter
 *
 * @Responsibilities Holding news data and display it
 */
public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder and onBindViewHolder
     * branch on them, so all three must agree; any value other than newsViewType is treated as an
     * ad.
     */
    private final int newsViewType = 1;
    private final int adViewType = 2;
    Activity activity;
    /**
     * The caller's list itself, not a copy; addNewsItems mutates it and every method reads it by
     * position, so any outside change must be followed by a notify call.
     */
    public ArrayList<News> news;
    IdentityResolver userSession;

    RequestQueue requestQueue;
    /**
     * Label given to each favorite request this adapter puts on the queue.
     */
    String tag;
    /**
     * When true, bind gives the source title no click listener, so the source page cannot be
     * opened from this list.
     */
    boolean hideSource;

    public NewsAdapter(ArrayList<News> news, Activity activity, String tag, IdentityResolver userSession,
                       boolean hideSource) {
        this.news = news;
        this.activity = activity;
        this.tag = tag;
        requestQueue = RequestManager.getInstance(activity).getRequestQueue();
        this.userSession = userSession;
        this.hideSource = hideSource;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes the holder that onCreateViewHolder built for this position's view
        // type, so the casts hold as long as both methods branch on the same codes.
        if (getItemViewType(position) == newsViewType)
            ((NewsViewHolder) holder).bind(news.get(position));
        else
            ((ADsViewHolder) holder).bindAd(news.get(position));
    }

    public void openComments(News newsItem) {
        Intent commentIntent = new Intent(activity, CommentActivity.class);
        commentIntent.putExtra("news", newsItem);
        // Started for a result under NewsFragment.requestCode, the same code openNewsDetails uses,
        // so the activity receives both results under one code.
        activity.startActivityForResult(commentIntent, NewsFragment.requestCode);
    }

    public void toggleFavorite(News newsItem, ImageView imageView) {
        sendFavoriteRequest(newsItem, imageView);
    }

    public void openSourceDetails(NewsSource sourceData, View sourceTitle, View sourceCat, View sourceImage) {
        Intent intent = new Intent(activity, WebsiteNewsActivity.class);
        intent.putExtra("source", sourceData);

        // Shared-element transitions need API 21; older devices get a plain start with the same
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The three transition names come from string resources so the destination screen can
            // tag its matching views with the same names.
            Pair<View, String> p1 = Pair.create(sourceTitle,
                    activity.getString(R.string.source_title_shared_key));
            Pair<View, String> p2 = Pair.create(sourceCat,
                    activity.getString(R.string.source_cat_shared_key));
            Pair<View, String> p3 = Pair.create(sourceImage,
                    activity.getString(R.string.source_image_shared_key));

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, p1, p2, p3);

            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public void addNewsItems(final ArrayList<News> newsItems, boolean added_to_top) {

        // Top items are prepended in their given order: adding 3 to a list of 10 puts them at
        // positions 0 to 2 and shifts the old items to 3 through 12. An empty top batch only shows
        // a toast.
        if (added_to_top) {
            if (newsItems.size() == 0) {
                Toast.makeText(activity, "لايوجد أخبار جديدة", Toast.LENGTH_SHORT).show();
            } else {
                news.addAll(0, newsItems);
                Toast.makeText(activity, "تم أضافة " + newsItems.size() + " خبر جديد.", Toast.LENGTH_SHORT).show();
            }
        } else {
            news.addAll(newsItems);
        }

        // Called even when nothing was added; it rebinds every visible row rather than reporting
        // the exact inserted range.
        notifyDataSetChanged();
    }

    /**
     * Parses the server reply to a favorite toggle and returns true only when status is 1; the
     * caller shows an error toast for any false result, the logout case included. A reply that is
     * not JSON or lacks status or isFavorited throws JSONException, which the caller catches.
     */
    public boolean handleFavoriteResponse(News newsItem, final ImageView favoriteBtn, String response) throws JSONException {

        JSONObject responseObject = new JSONObject(response);
        int status = responseObject.getInt("status");

        if (status == 1) {

            // The new state comes from the reply's isFavorited rather than from flipping the local
            // flag, so the item and the icon follow what the server reports.
            boolean isFavorited = responseObject.getBoolean("isFavorited");
            newsItem.setFavorited(isFavorited);

            final int _drawable;
            if (isFavorited) {
                _drawable = R.mipmap.favorite;
                Toast.makeText(activity, "تم الأعجاب!", Toast.LENGTH_SHORT).show();
            } else {
                _drawable = R.mipmap.un_favorite;
                Toast.makeText(activity, "تم إلغاء الأعجاب!", Toast.LENGTH_SHORT).show();
            }

            // The icon rolls out for 500 ms, its drawable is swapped in onAnimationEnd while it is
            // hidden, then it rolls back in for 500 ms, about one second in all.
            YoYo.with(Techniques.RollOut)
                    .duration(500L)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            favoriteBtn.setImageResource(_drawable);
                            YoYo.with(Techniques.RollIn)
                                    .duration(500L)
                                    .playOn(favoriteBtn);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).playOn(favoriteBtn);
            return true;
        } else if (status == -5) {
            AppHelper.logout(this.activity);
        } else {
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(favoriteBtn);
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item whose isAd() is true yields 2 and gets the ad layout; every other item
        // yields 1.
        return news.get(position).isAd() ? adViewType : newsViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == newsViewType ?
                new NewsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_item, null))
                :
                new ADsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_ad_item, null));

    }


    class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_item_touch_details_container)
        RelativeLayout details_touch_container;

        @BindView(R.id.news_item_source_image)
        ImageView sourceImage;
        @BindView(R.id.news_item_source_title)
        TextView sourceTitle_tv;
        @BindView(R.id.news_item_source_details)
        TextView sourceDetails_tv;
        @BindView(R.id.news_item_since_when)
        TextView sinceWhen_tv;
        @BindView(R.id.news_item_title)
        TextView title_tv;
        @BindView(R.id.news_item_date)
        TextView date_tv;
        @BindView(R.id.news_item_image)
        ImageView newsImage;
        @BindView(R.id.news_item_n_comments)
        TextView nComments_tv;
        @BindView(R.id.news_item_n_saves)
        TextView nSaves_tv;
        @BindView(R.id.news_item_comment_btn)
        ImageView comment_btn;
        @BindView(R.id.news_item_favorite_btn)
        ImageView favorite_btn;
        @BindView(R.id.news_item_share_btn)
        ImageView share_btn;
        @BindView(R.id.news_item_image_progress)
        ProgressBar newsImage_progress;
        @BindView(R.id.news_item_source_image_progress)
        ProgressBar sourceImage_progress;


        public NewsViewHolder(View newsItem) {
            super(newsItem);

            ButterKnife.bind(this, newsItem);

        }

        /**
         * Resets the views and listeners on each call because RecyclerView reuses holders, so a
         * holder recycled from another item does not keep that item's text or click targets.
         */
        public void bind(final News newsItem) {
            // The icon is set from the item's stored flag on each bind, so a recycled row does not
            // show the previous item's favorite state.
            if (newsItem.isFavorited()) {
                favorite_btn.setImageResource(R.mipmap.favorite);
            } else {
                favorite_btn.setImageResource(R.mipmap.un_favorite);
            }
            newsImage_progress.setVisibility(View.VISIBLE);
            sourceImage_progress.setVisibility(View.VISIBLE);
            AppHelper.loadImage(sourceImage, sourceImage_progress, newsItem.getSource().getImage());

            AppHelper.loadImage(newsImage, newsImage_progress, newsItem.getImage());
            sourceTitle_tv.setText(newsItem.getSource().getTitle());
            sourceDetails_tv.setText(newsItem.getSource().getCategory());
            // The item's date string is parsed twice by ArabicDate: once for the relative time
            // shown here and once for the formatted date below.
            sinceWhen_tv.setText(AppHelper.getTimeAgo(new ArabicDate(newsItem.getNewsDate()).getTime()));
            title_tv.setText(newsItem.getTitle());

            nComments_tv.setText(newsItem.getCommentsNumber());
            nSaves_tv.setText(newsItem.getSavesNumber());
            date_tv.setText(new ArabicDate(newsItem.getNewsDate()).formatDate());

            favorite_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // pinned blocks a second request for the same item until sendFavoriteRequest's
                    // response or error listener clears it, so a double tap sends only one
                    // request.
                    if (!newsItem.pinned) {
                        NewsAdapter.this.toggleFavorite(newsItem, favorite_btn);
                        newsItem.pinned = true;
                    }
                }
            });

            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    NewsAdapter.this.openComments(newsItem);
                }
            });
            details_touch_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes newsImage so the details screen can animate it as a shared element on
                    // API 21 and later.
                    openNewsDetails(newsItem, newsImage);
                }
            });

            share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The share sheet opens from onAnimationEnd, after the 620 ms RubberBand
                    // bounce played on the tapped button.
                    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            AppHelper.shareText(newsItem, activity);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    };
                    YoYo.with(Techniques.RubberBand)
                            .withListener(animatorListener)
                            .duration(620L)
                            .playOn(view);

                }
            });

            if (!hideSource) {
                sourceTitle_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSourceDetails(newsItem.getSource(), sourceTitle_tv, sourceDetails_tv, sourceImage);
                    }

                });
            }


        }


    }

    /**
     * Posts the favorite toggle for one item and routes the reply to handleFavoriteResponse. Both
     * the response and the error listener clear pinned, so the button works again after either
     * outcome; the response path clears it before parsing, so a JSONException still leaves the
     * item unpinned.
     */
    public void sendFavoriteRequest(final News newsItem, final ImageView favoriteBtn) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://203.0.113.10/NabdAppMVC/WebServices/favoriteNews",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        newsItem.pinned = false;
                        try {
                            boolean success = NewsAdapter.this.handleFavoriteResponse(newsItem, favoriteBtn, response);
                            if (!success) {
                                Toast.makeText(NewsAdapter.this.activity, "حدث خطأ حاول مرة أخري", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NewsAdapter.this.activity, "حدث خطأ حاول مرة أخري", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(activity, "حدث خطأ حاول مرة أخري", Toast.LENGTH_SHORT).show();

                        // A network or HTTP failure shakes the button and leaves the item's
                        // favorited flag and icon unchanged.
                        YoYo.with(Techniques.Shake)
                                .duration(500L)
                                .playOn(favoriteBtn);
                        newsItem.pinned = false;
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // A logged-in user is identified by userAuth; without it the device UDID is sent
                // instead, never both.
                if (userSession.getUserAuth() != null)
                    params.put("userAuth", userSession.getUserAuth());
                else
                    params.put("UDID", userSession.getUdid());
                params.put("newsId", newsItem.getId());
                // Sends the item's current local state as the string true or false; the state
                // after the toggle is read from the reply.
                params.put("isLiked", String.valueOf(newsItem.isFavorited()));
                return params;
            }
        };
        // The tag lets every request from this adapter be cancelled together through
        // RequestQueue.cancelAll(tag).
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Opens the detail screen for one item, expecting a result under NewsFragment.requestCode; on
     * API 21 and later the row's image is the shared element, named by news_image_shared_key.
     */
    public void openNewsDetails(News newsItem, ImageView newsImage) {
        Intent newsDetailsIntent = new Intent(activity, NewsDetailsActivity.class);
        newsDetailsIntent.putExtra("news", newsItem);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, newsImage,
                            activity.getString(R.string.news_image_shared_key));
            activity.startActivityForResult(newsDetailsIntent, NewsFragment.requestCode, options.toBundle());
        } else {
            activity.startActivityForResult(newsDetailsIntent, NewsFragment.requestCode);
        }
    }

    /**
     * Needs a non-empty list: with zero items the index is -1 and get throws
     * IndexOutOfBoundsException. The last item may be an ad, and its id is returned all the same.
     */
    public String getLastNewsId() {
        int lastItemPosition = news.size() - 1;
        String lastItemId = news.get(lastItemPosition).getId();
        return lastItemId;
    }

    public String getNewsId(int position) {
        return news.get(position).getId();
    }


    /**
     * Ad row: shows only an image and opens the item in WebViewActivity when the whole row is
     * tapped.
     */
    class ADsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ad_image)
        ImageView imageView;
        @BindView(R.id.ad_image_progress)
        ProgressBar progressBar;

        public ADsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindAd(final News newsItem) {

            AppHelper.loadImage(imageView, progressBar, newsItem.getImage());

            // The listener is replaced on every bind so a recycled ad row opens the item it now
            // shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("news", newsItem);
                    activity.startActivity(intent);
                }
            });
        }
    }

}
