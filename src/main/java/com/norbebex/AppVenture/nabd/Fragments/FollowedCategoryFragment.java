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

import b.a.a.b.c;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.b.a.a.b_2;
import com.b.a.a.c_2;
import com.norbebex.AppVenture.nabd.Adapters.FollwedCategoryAdapter;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.Category2;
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



    @BindView(R.id.followed_category_fragment_recycler) RecyclerView recyclerView;
    @BindView(R.id.followed_category_fragment_swipe) SwipeRefreshLayout swipeRefreshLayout;

    SharedPreferences sharedPreferences;
    IdentityResolver sessionManager;

    FollwedCategoryAdapter adapter;
    RequestQueue requestQueue;
    String tag;
    ArrayList<Category2> categories;

    public static Fragment newInstance(String tag) {
        FollowedCategoryFragment fragment = new FollowedCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestQueue = RequestManager.getInstance(i()).getRequestQueue();
        return inflater.inflate(R.layout.fragment_followed_category, container, false);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTagArgument();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(i());
        sessionManager = new IdentityResolver(i());
        ButterKnife.bind(this, view);
        setupRecyclerView();

        if(categories!= null){
            adapter.addCategories(categories);
        }else {
            fetchFollowedCategories();
        }
    }

    public void setupRecyclerView(){
        c animator = new c(new OvershootInterpolator(1));
        animator.a(800L);
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(i());
        adapter = new FollwedCategoryAdapter(new ArrayList<Category2>(), i(), this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);
    }

    public void loadTagArgument(){
        tag = h().getString("tag");
    }

    public void fetchFollowedCategories(){
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.POST, "http://203.0.113.10/NabdAppMVC/WebServices/getFollowingResources", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    if(isStatusOk(response)) {
                        categories = parseCategories(response);
                        adapter.addCategories(categories);
                    }else Toast.makeText(i(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                shakeView(recyclerView);
            }
        }){
            @Override
            protected Map<String, String> n() {
                Map<String, String> headers = new HashMap<>();
                // Send the auth token if available, otherwise the device id
                if(sessionManager.getStoredId() != null)
                    headers.put("userAuth", sessionManager.getStoredId());
                else headers.put("udid_shared_pref_key", sessionManager.getFallbackId());
                return headers;
            }
        };
        request.a(true);
        request.setTag((Object) tag);
        requestQueue.add(request);
    }

    public void shakeView(View view){
        c_2.a(b_2.Shake).a(200L).a(view);
    }

    private ArrayList<Category2> parseCategories(String response) throws JSONException{
        ArrayList<Category2> categories = new ArrayList<>();
        JSONObject reader = new JSONObject(response);
        String status = reader.getString("status");
        switch (status){
            case "1":
                JSONArray categoriesJson = reader.getJSONArray("sources");
                for(int i = 0; i < categoriesJson.length(); i++){
                    categories.add(new Category2(categoriesJson.getJSONObject(i)));
                }
                return categories;
            case "-5":
                AppHelper.logout(j());
                return null;
        }
        return categories;
    }

    private boolean isStatusOk(String response) throws JSONException{
        JSONObject reader = new JSONObject(response);
        String status = reader.getString("status");
        if(status.equals("-5"))
            AppHelper.logout(j());
        return status.equals("1");
    }

    @Override
    public void onRefresh() {
        fetchFollowedCategories();
    }

    @Override
    public void onItemClick(View view) {
        FragmentListener fragmentListener = (FragmentListener) n();
        fragmentListener.openFragment(FollowedSubCategoryFragment.newInstance((ArrayList<SubCategory>) view.getTag()));
    }

    @Override
    public void f() {
        super.f();
        if(requestQueue!=null){
            requestQueue.cancelAll(tag);
        }
    }
}
