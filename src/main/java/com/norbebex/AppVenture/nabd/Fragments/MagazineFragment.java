/*
 * Loads the list of magazines with a POST that has no parameters and shows them in a two-column
 * grid. In the grid, every third item fills the whole row. Each view creation sets the toolbar
 * title, records the screen, binds the views and starts a fetch; pulling to refresh fetches again.
 * A network failure shakes the grid, and a "-5" status logs the user out. Requests are tagged
 * "MagazineFragment" and cancelled when the view is destroyed.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norbebex.AppVenture.nabd.Adapters.MagazineAdapter;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.Magazine;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{



    RequestQueue requestQueue;
    MagazineAdapter adapter;
    @BindView(R.id.magazine_fragment_recycler) RecyclerView recyclerView;
    @BindView(R.id.magazine_fragment_recycler_swipe) SwipeRefreshLayout swipeRefreshLayout;

    public static Fragment newInstance() {
        return new MagazineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_magazine, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue is taken in onCreate, so it already exists when any view is created or
        // destroyed.
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppHelper.setToolbarTitle(getActivity(), "المجلات");
        AppHelper.trackScreen((NabdApp)getActivity().getApplication(), "المجلات");
        ButterKnife.bind(this, view);
        setupRecyclerView();
        // A fetch starts on every view creation; no earlier list is kept.
        fetchMagazines();
    }

    public void setupRecyclerView(){
        // Positions 0, 3, 6 and so on span both columns, while positions 1 and 2 share a row. The
        // grid therefore alternates one wide item with a pair of narrow ones.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // Every third item spans both columns
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position % 3) {
                    case 0:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        // The adapter starts empty; setMagazines fills it once a response arrives.
        adapter = new MagazineAdapter(new ArrayList<Magazine>(), getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void fetchMagazines(){
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/getMagazines", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // For status "-5" the parser logs out and returns null, and that value is
                    // passed on to the adapter.
                    ArrayList<Magazine> magazines = parseMagazines(response);
                    adapter.setMagazines(magazines);
                } catch (JSONException e) {
                    // A body that cannot be parsed only turns the spinner off; no message is
                    // shown.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                AppHelper.shakeView(recyclerView);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // The body is sent with no fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Caching is on for this request, so Volley may keep its response.
        request.setShouldCache(true);
        request.setTag("MagazineFragment");
        requestQueue.add(request);
    }

    /**
     * Status "1" gives the entries of "magazines" and "-5" logs out and returns null. Any other
     * status, for example "0", gives an empty list.
     */
    public ArrayList<Magazine> parseMagazines(String response) throws JSONException{
        ArrayList<Magazine> magazines = new ArrayList<>();
        JSONObject reader = new JSONObject(response);
        String status = reader.getString("status");
        switch (status){
            case "1":
                JSONArray magazinesJson = reader.getJSONArray("magazines");
                for(int i = 0; i < magazinesJson.length(); i ++){
                    magazines.add(new Magazine(magazinesJson.getJSONObject(i)));
                }
                return magazines;
            case "-5":
                AppHelper.logout(getActivity());
                return null;
        }
        return magazines;
    }

    @Override
    public void onRefresh() {
        fetchMagazines();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests no longer call their listeners, so no response reaches the views once
        // they are gone.
        if(requestQueue != null)
            requestQueue.cancelAll("MagazineFragment");
    }
}
