/*
 * Shows the user's followed categories in a pull-to-refresh list, loaded by a POST to the server.
 * onViewCreated reads the "tag" argument, binds the views and builds an empty adapter. It then
 * either refills the adapter from the list kept in the categories field by an earlier load or
 * starts a fetch. A fetched response is accepted only when its status is "1"; it is then parsed
 * into FollowedCategory objects and handed to the adapter, while a status of "-5" logs the user
 * out. Tapping an item comes back through onViewAction, which asks the parent fragment to show
 * that item's subcategories. Every request carries the tag, so onDestroy can cancel whatever is
 * still pending.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.norbebex.AppVenture.nabd.Adapters.FollwedCategoryAdapter;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.FollowedCategory;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.SubCategory;
import com.norbebex.AppVenture.nabd.listener.FragmentListener;
import com.norbebex.AppVenture.nabd.listener.ViewListener;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowedCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ViewListener{



    /**
     * Both views are filled by ButterKnife.bind in onViewCreated and are null before that call.
     */
    @BindView(R.id.followed_category_fragment_recycler) RecyclerView recyclerView;
    @BindView(R.id.followed_category_fragment_swipe) SwipeRefreshLayout swipeRefreshLayout;

    SharedPreferences sharedPreferences;
    IdentityResolver sessionManager;

    FollwedCategoryAdapter adapter;
    RequestQueue requestQueue;
    /**
     * Read from the arguments; used both to tag outgoing requests and to cancel them in onDestroy.
     */
    String tag;
    /**
     * Keeps the last parsed list on the fragment instance, so a recreated view can refill the
     * adapter without another request.
     */
    ArrayList<FollowedCategory> categories;

    /**
     * The tag goes into the arguments bundle so it survives fragment recreation; loadTagArgument
     * reads it back.
     */
    public static Fragment newInstance(String tag) {
        FollowedCategoryFragment fragment = new FollowedCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The queue is taken from the shared RequestManager each time the view is created.
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        return inflater.inflate(R.layout.fragment_followed_category, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the views must be bound before setupRecyclerView touches them, and
        // sessionManager must be set before a fetch because getParams reads it.
        loadTagArgument();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        sessionManager = new IdentityResolver(getContext());
        ButterKnife.bind(this, view);
        setupRecyclerView();

        // A non-null list means an earlier load succeeded, so no network call is made; a pull to
        // refresh still fetches again.
        if(categories!= null){
            adapter.addCategories(categories);
        }else {
            fetchFollowedCategories();
        }
    }

    public void setupRecyclerView(){
        // Added items slide up with an overshoot of tension 1, each over 800 ms.
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1));
        animator.setAddDuration(800L);
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter starts empty and gets this fragment as its ViewListener, so taps on items
        // arrive at onViewAction.
        adapter = new FollwedCategoryAdapter(new ArrayList<FollowedCategory>(), getContext(), this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);
    }

    public void loadTagArgument(){
        // Assumes the arguments were set, which newInstance does; a fragment built any other way
        // gets a NullPointerException here.
        tag = getArguments().getString("tag");
    }

    public void fetchFollowedCategories(){
        // The spinner stays on until one of the two listeners below turns it off.
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/getFollowingResources", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // The body is parsed twice, first for the status check and then for the list;
                    // only status "1" reaches the adapter.
                    if(isStatusOk(response)) {
                        categories = parseCategories(response);
                        adapter.addCategories(categories);
                    }else Toast.makeText(getContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // A body that is not JSON, or that has no "status" or "sources", ends up here
                    // with the spinner cleared and an error toast.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the list shakes instead of showing a toast.
                swipeRefreshLayout.setRefreshing(false);
                shakeView(recyclerView);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the request body, so the identity is read
                // at send time, not when the request is created.
                Map<String, String> params = new HashMap<>();
                // Send the auth token if available, otherwise the device id
                if(sessionManager.getUserAuth() != null)
                    params.put("userAuth", sessionManager.getUserAuth());
                else params.put("UDID", sessionManager.getUdid());
                return params;
            }
        };
        // Caching is on for this request, so Volley may keep its response.
        request.setShouldCache(true);
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void shakeView(View view){
        YoYo.with(Techniques.Shake).duration(200L).playOn(view);
    }

    /**
     * Returns the entries of "sources" for status "1". For "-5" it logs out and returns null, and
     * any other status gives an empty list. For example, {"status":"1","sources":[{...},{...}]}
     * yields two FollowedCategory objects.
     */
    private ArrayList<FollowedCategory> parseCategories(String response) throws JSONException{
        ArrayList<FollowedCategory> categories = new ArrayList<>();
        JSONObject reader = new JSONObject(response);
        String status = reader.getString("status");
        switch (status){
            case "1":
                JSONArray categoriesJson = reader.getJSONArray("sources");
                for(int i = 0; i < categoriesJson.length(); i++){
                    categories.add(new FollowedCategory(categoriesJson.getJSONObject(i)));
                }
                return categories;
            case "-5":
                AppHelper.logout(getActivity());
                return null;
        }
        return categories;
    }

    /**
     * Only "1" counts as success. A "-5" also logs the user out before returning false, so the
     * caller then shows its error toast.
     */
    private boolean isStatusOk(String response) throws JSONException{
        JSONObject reader = new JSONObject(response);
        String status = reader.getString("status");
        if(status.equals("-5"))
            AppHelper.logout(getActivity());
        return status.equals("1");
    }

    @Override
    public void onRefresh() {
        fetchFollowedCategories();
    }

    @Override
    public void onViewAction(View view) {
        // The parent fragment must implement FragmentListener or this cast throws. The tapped
        // view's tag is cast to ArrayList<SubCategory> and handed to FollowedSubCategoryFragment.
        FragmentListener fragmentListener = (FragmentListener) getParentFragment();
        fragmentListener.onFragmentAction(FollowedSubCategoryFragment.newInstance((ArrayList<SubCategory>) view.getTag()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestQueue is null if onCreateView never ran, so there is nothing to cancel.
        if(requestQueue!=null){
            requestQueue.cancelAll(tag);
        }
    }
}
