/*
 * Shows a paged news list from a server URL passed in the arguments, with pull-to-refresh for
 * newer items and endless scrolling for older ones. onCreateView reads the arguments and the user
 * identity, and onViewCreated binds the views and asks for the first page with id "0". The first
 * non-empty response builds the adapter inside scale and alpha animation wrappers and attaches
 * Paginate; later responses go through addNewsItems. Three flags track the state: firstLoad until
 * the adapter exists, loadingMore while an older page is loading, and noMoreItems once such a page
 * comes back empty.
 */
package com.norbebex.AppVenture.nabd.Fragments;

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
import android.view.animation.OvershootInterpolator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.Adapters.NewsAdapter;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.News;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * onActivityResult matches this code and replaces the list item that has the same id as the
     * returned "news" extra.
     */
    public static int requestCode = 8;
    HashMap<String, String> requestParams;
    String url, tag;
    String userAuth, udid;
    SharedPreferences preferences;
    NewsAdapter adapter;
    RequestQueue requestQueue;
    boolean sourceMode;
    boolean loadingMore = false;
    boolean noMoreItems = false;
    boolean firstLoad = true;
    IdentityResolver userSession;
    @BindView(R.id.news_fragment_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.news_fragment_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paginate reads isLoading and hasLoadedAllItems to decide whether to call onLoadMore again.
     */
    Paginate.Callbacks endlessScrollListener = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // Nothing is requested before the first load has filled the adapter; the id of the
            // last row is sent as lastId.
            if (adapter.getItemCount() > 0) {
                loadNews(adapter.getLastNewsId(), false);
                // Volley delivers responses on the main thread, so the flag is set before any
                // response can clear it.
                loadingMore = true;
            }
        }

        @Override
        public boolean isLoading() {
            return loadingMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return noMoreItems;
        }
    };


    /**
     * @param url       URL to be called
     * @param tag       request tag
     * @param params    request params added to every request
     * @param isChannel passed to the adapter as source mode
     */
    public static NewsFragment newInstance(String url, String tag, HashMap<String, String> params, boolean isChannel) {
        // These keys must match the ones readArguments reads back; the params map is stored as a
        // Serializable.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("tag", tag);
        bundle.putSerializable("requestParams", params);
        bundle.putBoolean("isSourceFragment", isChannel);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments and identity are read here, before onViewCreated starts the first request
        // that needs url, tag, params and userAuth or udid.
        readArguments(getArguments());
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        loadUserIdentity();
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back before any list is shown are ignored.
        if (requestCode == NewsFragment.requestCode && adapter != null && adapter.news != null && adapter.news.size() > 0) {
            if (data != null) {
                // The matching item keeps its position: it is removed and the returned copy is put
                // at the same index, so a match at index 3 stays at index 3. The loop goes through
                // every item.
                News news = (News) data.getExtras().getSerializable("news");
                for (int i = 0; i < adapter.news.size(); i++) {
                    if (news.getId().equals(adapter.news.get(i).getId())) {
                        adapter.news.remove(i);
                        adapter.news.add(i, news);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userSession = new IdentityResolver(getContext());
        ButterKnife.bind(this, view);
        setupRecyclerView();
        swipeRefreshLayout.setRefreshing(true);
        // "0" with refresh off is sent as lastId=0 for the newest page.
        loadNews("0", false);
    }

    public void loadNews(final String lastNewsId, final boolean refresh) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // An empty first response leaves the adapter null and firstLoad true, so the
                    // next refresh repeats the initial request.
                    if (firstLoad) {
                        ArrayList<News> news = parseNews(response, refresh);
                        if (news.size() > 0) {
                            adapter = new NewsAdapter(news, getActivity(), tag + MainActivity.requestTag, userSession, sourceMode);
                            ScaleInAnimationAdapter animatorAdapter = new ScaleInAnimationAdapter(adapter);
                            animatorAdapter.setDuration(700);
                            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(animatorAdapter);
                            alphaAdapter.setDuration(700);
                            alphaAdapter.setInterpolator(new OvershootInterpolator());
                            recyclerView.setAdapter(alphaAdapter);
                            // Paginate calls onLoadMore once the user scrolls within two items of
                            // the end, and shows a row from ProgressAdapter while isLoading is
                            // true.
                            Paginate.with(recyclerView, endlessScrollListener)
                                    .setLoadingTriggerThreshold(2)
                                    .addLoadingListItem(true)
                                    .setLoadingListItemCreator(new ProgressAdapter())
                                    .build();
                            firstLoad = false;
                        }
                    } else {
                        // refresh tells the adapter whether the items answer a firstId (newer) or
                        // a lastId (older) request.
                        adapter.addNewsItems(parseNews(response, refresh), refresh);
                        loadingMore = false;
                    }
                } catch (JSONException e) {
                    // A parse error leaves the list unchanged and only clears loadingMore, so a
                    // later scroll can try again.
                    e.getLocalizedMessage();
                    loadingMore = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the first load is retried once; a failed retry stops like a failed refresh
                if (firstLoad && !refresh)
                    loadNews("0", true);
                else if (refresh) {
                    // A failed refresh turns off the spinner and shakes the list for 500 ms.
                    swipeRefreshLayout.setRefreshing(false);
                    loadingMore = false;
                    YoYo.with(Techniques.Shake).duration(500L).playOn(recyclerView);
                } else {
                    // A failed older-page load clears the flag so Paginate can ask again.
                    loadingMore = false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                if (userAuth != null) {
                    map.put("userAuth", userAuth);
                } else {
                    map.put("UDID", udid);
                }
                // Refresh asks for items newer than firstId, otherwise for items older than
                // lastId; a refresh with top item id 120 sends firstId=120.
                if (refresh) {
                    map.put("firstId", lastNewsId);
                } else {
                    map.put("lastId", lastNewsId);
                }
                // The fixed params are added last, so any key of the same name replaces the values
                // set above.
                map.putAll(requestParams);
                return map;
            }
        };
        request.setShouldCache(true);
        // This is the same tag passed to NewsAdapter; onDestroyView cancels every request with it
        // on the shared queue.
        request.setTag(tag + MainActivity.requestTag);
        requestQueue.add(request);
    }

    public void loadUserIdentity() {
        // udid is read only when there is no auth token, which matches getParams sending one or
        // the other.
        userAuth = AppHelper.getUserAuth(preferences);
        if (userAuth == null)
            udid = AppHelper.getStringPreferences(
                    new String[]{getString(R.string.udid_shared_pref_key)},
                    preferences)
                    .get(getString(R.string.udid_shared_pref_key));
    }

    public ArrayList<News> parseNews(String response, boolean refresh) throws JSONException {

        ArrayList<News> news = new ArrayList<>();
        JSONObject object = new JSONObject(response);
        // After "-5" parsing still goes on and needs a "news" array; without one a JSONException
        // is thrown.
        if (object.getString("status").equals("-5"))
            AppHelper.logout(getActivity());
        JSONArray jsonArray = object.getJSONArray("news");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject row = jsonArray.getJSONObject(i);
            news.add(new News(row));
        }
        // An empty page ends pagination only for older-page requests after the first load. An
        // empty refresh or first load does not end it.
        if (jsonArray.length() == 0 && !refresh && !firstLoad)
            noMoreItems = true;
        return news;
    }

    public void setupRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    public void readArguments(Bundle bundle) {
        url = bundle.getString("url");
        requestParams = (HashMap<String, String>) bundle.getSerializable("requestParams");
        tag = bundle.getString("tag");
        sourceMode = bundle.getBoolean("isSourceFragment");
    }

    @Override
    public void onRefresh() {
        // A refresh sends the id of the top row as firstId; with no rows it repeats the initial
        // load instead.
        if (adapter != null && adapter.getItemCount() > 0)
            loadNews(adapter.getNewsId(0), true);
        else
            loadNews("0", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // requestQueue is null only if onCreateView never ran.
        if (requestQueue != null)
            requestQueue.cancelAll(tag + MainActivity.requestTag);
    }

    /**
     * Supplies the loading row that Paginate adds at the end of the list; the row has nothing to
     * bind.
     */
    private class ProgressAdapter implements LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            return new ProgressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
