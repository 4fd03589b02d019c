/*
 * Lists the sub-categories and their news sources for one category. They are fetched with a POST
 * that carries the category ID and either the user's auth token or the device UDID. onCreateView
 * reads the credentials and the category ID before the view exists. onViewCreated then binds the
 * views, builds the adapter with those credentials and starts the first load, and swipe-to-refresh
 * repeats the load. A result with request code 7 swaps one edited source into the loaded list by
 * ID. Pending loads are cancelled by tag when the view is destroyed.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norbebex.AppVenture.nabd.Adapters.SubCategoryAdapter;
import com.norbebex.AppVenture.nabd.R;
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

public class SubCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView before loadUserCredentials reads the stored auth from it.
     */
    SharedPreferences preferences;
    SubCategoryAdapter adapter;
    /**
     * The last successfully parsed list. It is null until the first load succeeds, and
     * onActivityResult skips updates while it is null.
     */
    ArrayList<SubCategory> sources;
    String categoryId;
    String userAuth;
    /**
     * Filled only when no userAuth is stored.
     */
    String udid;
    RequestQueue requestQueue;
    @BindView(R.id.subCategory_fragment_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.subCategory_fragment_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    public SubCategoryFragment() {
    }

    public static SubCategoryFragment newInstance(String categoryId) {

        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Status 1 builds one SubCategory for each entry of newssources, -5 signs out and returns
     * null, and any other status yields an empty list. loadSources calls it only after
     * isSuccessResponse, so there the status is always 1 and the body is parsed a second time.
     */
    private ArrayList<SubCategory> parseSources(String response) throws JSONException {

        ArrayList<SubCategory> _sources = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response);

        switch (jsonObject.getString("status")) {
            case "1":
                JSONArray array = jsonObject.getJSONArray("newssources");
                for (int i = 0; i < array.length(); i++) {
                    _sources.add(new SubCategory(array.getJSONObject(i)));
                }
                break;
            case "-5":
                AppHelper.logout(getActivity());
                _sources = null;
                break;
        }
        return _sources;
    }

    /**
     * Signs out on status -5 but still returns false, so loadSources then also shows its error
     * toast.
     */
    private boolean isSuccessResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String status = jsonObject.getString("status");
        if (status.equals("-5")) {
            AppHelper.logout(getActivity());
        }
        return status.equals("1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: preferences must exist before loadUserCredentials, and the
        // credentials must be known before setupRecyclerView hands them to the adapter in
        // onViewCreated.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        loadUserCredentials();
        readCategoryId();
        return inflater.inflate(R.layout.fragment_sub_category, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7 is the request code expected for an edited source, and the website extra must be a
        // NewsResource. Sub-categories are searched in order, and the first ID match is replaced
        // in place before the search stops. For example, with A holding x and y and B holding y,
        // an edited y replaces A's entry at index 1, and B keeps its old y.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && sources != null) {
            NewsResource newSource = (NewsResource) data.getSerializableExtra("website");
            Outer:
            for (SubCategory category : sources) {
                for (int i = 0; i < category.getNewsResources().size(); i++) {
                    if (category.getNewsResources().get(i).getId().equals(newSource.getId())) {
                        category.getNewsResources().remove(i);
                        category.getNewsResources().add(i, newSource);
                        // The adapter gets the whole list again only when a match was found.
                        adapter.setCategories(sources);
                        break Outer;
                    }
                }
            }
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        loadSources();
    }

    public void loadSources() {
        // The spinner is cleared in every outcome: success, bad status, parse failure and network
        // error.
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/getSourcesOfCategory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    if (isSuccessResponse(response)) {
                        sources = parseSources(response);
                        adapter.setCategories(sources);
                    } else {
                        Toast.makeText(getContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // A network failure only shakes the list, and the previous contents stay.
                AppHelper.shakeView(recyclerView);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Exactly one identity field is sent, matching what loadUserCredentials filled.
                if (userAuth != null) {
                    params.put("userAuth", userAuth);
                } else {
                    params.put("UDID", udid);
                }
                params.put("categoryId", categoryId);
                return params;
            }
        };
        // Lets Volley keep this response in its cache.
        request.setShouldCache(true);
        // onDestroyView cancels pending loads by this tag.
        request.setTag("SubcategoryFragment");
        requestQueue.add(request);
    }

    public void loadUserCredentials() {
        userAuth = AppHelper.getUserAuth(preferences);

        if (userAuth == null) {
            udid = AppHelper.getAndroidId(getContext());
        }
    }

    public void readCategoryId() {
        Bundle bundle = getArguments();
        // Without arguments, categoryId stays null.
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
        }
    }

    public void setupRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Starts empty; loadSources fills it through setCategories.
        adapter = new SubCategoryAdapter(new ArrayList<SubCategory>(), getActivity(), userAuth, udid);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        loadSources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Cancelling here stops responses from being delivered to views that no longer exist.
            requestQueue.cancelAll("SubcategoryFragment");
        }
    }
}
