/*
 * Shows the news sources the user follows as one flat list with pull-to-refresh. onViewCreated
 * binds the views, reads the request tag from the arguments, creates the identity and request
 * queue, prepares the list and calls loadSources; each swipe refresh runs the same call. The
 * server replies with a JSON object: status "1" carries a sources array of categories, each
 * holding subcategories of resources, and status "-5" logs the user out. Requests carrying this
 * fragment's tag are cancelled in onDestroy.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norbebex.AppVenture.nabd.Adapters.NavSourceAdapter;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.FollowedCategory;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.NewsResource;
import com.norbebex.AppVenture.nabd.model.SubCategory;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavSourceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.nav_source_fragment_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.nav_source_fragment_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    NavSourceAdapter adapter;
    RequestQueue requestQueue;
    String tag;
    IdentityResolver session;

    /**
     * Keeps category, then subcategory order. For example, one category whose two subcategories
     * hold 2 and 3 resources gives a list of 5. Empty input gives an empty list.
     */
    private ArrayList<NewsResource> flattenResources(ArrayList<FollowedCategory> sources) {
        ArrayList<NewsResource> newsResources = new ArrayList<>();
        for (FollowedCategory category : sources) {
            for (SubCategory subCategory : category.getSubCategories()) {
                newsResources.addAll(subCategory.getNewsResources());
            }
        }
        return newsResources;
    }

    private void setupRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tension 1 lets each added row overshoot slightly before it settles.
        OvershootInterpolator interpolator = new OvershootInterpolator(1);
        SlideInUpAnimator animator = new SlideInUpAnimator(interpolator);
        animator.setAddDuration(800);

        // Starts empty; rows arrive later from loadSources through addSources.
        adapter = new NavSourceAdapter(new ArrayList<NewsResource>(), getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Returns an empty list for any status other than "1" or "-5", and null after logging out on
     * "-5".
     */
    private ArrayList<FollowedCategory> parseSources(String response) throws JSONException {
        ArrayList<FollowedCategory> sources = new ArrayList<>();
        JSONObject object = new JSONObject(response);
        String status = object.getString("status");
        if (status.equals("1")) {
            JSONArray sourcesArray = object.getJSONArray("sources");
            for (int i = 0; i < sourcesArray.length(); i++) {
                sources.add(new FollowedCategory(sourcesArray.getJSONObject(i)));
            }
        } else if (status.equals("-5")) {
            AppHelper.logout(getActivity());
            sources = null;
        }
        return sources;
    }

    /**
     * Only status "1" counts as success; "-5" also logs the user out.
     */
    private boolean isStatusOk(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        String status = object.getString("status");
        if (status.equals("-5")) AppHelper.logout(getActivity());
        return status.equals("1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_source, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        AppHelper.setToolbarTitle(getActivity(), "مصادري");
        // The arguments must be present and contain "tag", otherwise getArguments() returns null
        // and this line throws.
        tag = getArguments().getString("tag");
        session = new IdentityResolver(getContext());
        // The queue is shared through RequestManager; the tag set on each request lets onDestroy
        // cancel only this fragment's requests.
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        setupRecyclerView();
        loadSources();
    }


    public void loadSources() {
        // Every response and error branch below turns this spinner off again.
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.1/NabdAppMVC/WebServices/getFollowingResources", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // The response is parsed twice, once for the status and again for the sources,
                    // which are then flattened before being added.
                    if (isStatusOk(response))
                        adapter.addSources(flattenResources(parseSources(response)));
                    else
                        Toast.makeText(getContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // A network failure shows no message, only a 200 ms shake of the list.
                shakeView(recyclerView);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A logged-in user is identified by the auth token, anyone else by the device
                // UDID; only one of the two is sent.
                if (session.getUserAuth() != null)
                    params.put("userAuth", session.getUserAuth());
                else
                    params.put("UDID", session.getUdid());
                return params;
            }
        };
        request.setShouldCache(true);
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void shakeView(View view) {
        YoYo.with(Techniques.Shake).duration(200L).playOn(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestQueue is still null if the view was never created, because it is assigned in
        // onViewCreated.
        if (requestQueue != null)
            requestQueue.cancelAll(tag);
    }

    @Override
    public void onRefresh() {
        loadSources();
    }
}
