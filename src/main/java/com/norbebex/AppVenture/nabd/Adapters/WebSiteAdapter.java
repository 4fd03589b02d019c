/*
 * Fills a list of news sources, one row each, and lets a row's follow button toggle that source's
 * follow state on the server. getView inflates a header layout for position 0 and a plain layout
 * for the others, then binds the model through a holder kept in the row's tag. A tap on the follow
 * icon goes through followSource, which hides the icon behind a spinner and posts to the web
 * service. On reply it parses the JSON, updates the model and redraws the icon. The model's
 * selected flag marks a request in flight, and bind shows it as a spinner and ignores taps until
 * it clears.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norbebex.AppVenture.nabd.Activitys.WebSiteSourcesDetailsActivity;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.NewsResource;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSiteAdapter extends BaseAdapter {
    ArrayList<NewsResource> websites;
    Activity activity;
    RequestQueue requestQueue;
    String userAuth;
    String udid;


    private final int TYPE_PARENT = 0;
    private final int TYPE_ITEM = 1;


    public WebSiteAdapter(ArrayList<NewsResource> websites, Activity activity, String userAuth, String udid) {
        this.websites = websites;
        this.activity = activity;
        this.userAuth = userAuth;
        this.udid = udid;
        this.requestQueue = RequestManager.getInstance(activity).getRequestQueue();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types mean header rows are recycled only into header rows: position 0 maps to
        // TYPE_PARENT, every other position to TYPE_ITEM.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PARENT : TYPE_ITEM;
    }




    @Override
    public int getCount() {
        return websites.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets the layout for its type and a fresh holder, stored in the tag so a
        // recycled row skips the view lookups and only rebinds.
        if(convertView == null){
            View view = null;
            if (getItemViewType(position) == TYPE_PARENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_site_item_parent, null);
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_site_item, null);
            }

            WebSiteViewHolder holder = new WebSiteViewHolder(view);
            holder.bind(websites.get(position));
            convertView = view;
            convertView.setTag(holder);
        }else{
            WebSiteViewHolder holder = (WebSiteViewHolder) convertView.getTag();
            holder.bind(websites.get(position));
        }
        // The listener is set again on every call because the captured position changes when a row
        // is recycled; a tap opens the details screen for the source at that position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSourceDetails(websites.get(position));
            }
        });
        return convertView;
    }

    /**
     * Runs after a successful reply: picks the followed or unfollowed icon from the model's new
     * state, clears the in-flight flag and shows the icon again.
     */
    private void updateFollowIcon(ImageView followIcon, NewsResource newsResource) {
        if (newsResource.isFollowed())
            followIcon.setImageResource(R.mipmap.follwoed);
        else
            followIcon.setImageResource(R.mipmap.follow);

        newsResource.selected = false;
        followIcon.setVisibility(View.VISIBLE);
    }

    class WebSiteViewHolder {

        @BindView(R.id.source_item_image)
        CircleImageView imageView;
        @BindView(R.id.source_item_name)
        TextView title;
        @BindView(R.id.source_item_image_progress)
        ProgressBar progressBar;
        @BindView(R.id.source_item_follow_progress)
        ProgressBar followProgress;
        @BindView(R.id.source_item_follow)
        ImageView follow_btn;

        public WebSiteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final NewsResource newsResource) {

            // A source still waiting on its follow request keeps the spinner over its icon, so a
            // recycled row still shows the pending state.
            if (newsResource.selected) {
                followProgress.setVisibility(View.VISIBLE);
                follow_btn.setVisibility(View.INVISIBLE);
            }

            if (newsResource.isFollowed())
                follow_btn.setImageResource(R.mipmap.follwoed);
             else
                follow_btn.setImageResource(R.mipmap.follow);


            AppHelper.loadImage(imageView, progressBar, newsResource.getImage());
            title.setText(newsResource.getTitle());

            follow_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a request for this source is in flight, further taps send nothing.
                    if (!newsResource.selected)
                        followSource(newsResource, follow_btn, followProgress);
                }
            });

        }
    }


    /**
     * Marks the source as in flight, swaps the icon for the spinner and posts the toggle. Both
     * listeners clear the flag and restore the icon before anything else, so a failed reply does
     * not leave the row on the spinner.
     */
    public void followSource(final NewsResource newsResource, final ImageView followIcon, final ProgressBar progressBar) {
        newsResource.selected = true;
        followIcon.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/followSource",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        newsResource.selected = false;
                        progressBar.setVisibility(View.GONE);
                        followIcon.setVisibility(View.VISIBLE);
                        try {
                            // parseFollowResponse also writes the new follow state into the model;
                            // false means the server returned a non-success status, answered here
                            // with the error toast.
                            boolean result = parseFollowResponse(response, newsResource);
                            if (result) {
                               updateFollowIcon(followIcon, newsResource);
                            } else {
                                Toast.makeText(activity, "عفوا. حدث خطأ! حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // An unparseable body or a missing key lands here, and the icon shakes
                            // before the same error toast.
                            AppHelper.shakeView(followIcon);
                            Toast.makeText(activity, "عفوا. حدث خطأ! حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                newsResource.selected = false;
                progressBar.setVisibility(View.GONE);
                followIcon.setVisibility(View.VISIBLE);
                AppHelper.shakeView(followIcon);
                // A network or server error shows the connection toast.
                Toast.makeText(activity, "عفوا. برجاء تحقق من الأتصال بالبيانات.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server gets one identity per request: the auth token when userAuth is set,
                // otherwise the device id.
                if (userAuth != null)
                    params.put("userAuth", userAuth);
                else
                    params.put("UDID", udid);
                params.put("sourceId", newsResource.getId());
                return params;
            }
        };
        stringRequest.setShouldCache(true);
        stringRequest.setTag("followedSubCategoryFragment");
        requestQueue.add(stringRequest);
    }

    /**
     * Status "1" copies isFollowed into the model and returns true. "-5" logs the user out through
     * AppHelper and returns false, and any other status also returns false. A missing status, or a
     * missing isFollowed on success, throws JSONException to the caller.
     */
    private boolean parseFollowResponse(String result, NewsResource newsResource) throws JSONException {
        JSONObject object = new JSONObject(result);
        String status = object.getString("status");
        if (status.equals("1")) {
            boolean isFollowed = object.getBoolean("isFollowed");
            newsResource.setFollowed(isFollowed);
            return true;
        } else {
            if (status.equals("-5")) {
                AppHelper.logout(activity);
            }
            return false;
        }

    }


    private void openSourceDetails(NewsResource newsResource) {
        Intent intent = new Intent(activity, WebSiteSourcesDetailsActivity.class);
        intent.putExtra("website", newsResource);
        // Opens the details screen with request code 7; the result is delivered to the host
        // activity's onActivityResult.
        activity.startActivityForResult(intent, 7);
    }

}
