/*
 * Shows a paged, pull-to-refresh list of news from a server URL given in the arguments.
 * newInstance stores the url, tag, extra request params and a flag in the arguments. onCreateView
 * reads them, fetches the request queue and the stored user identity, and onViewCreated requests
 * the first page. The first non-empty reply builds a NewsAdapter, wraps it in scale and alpha
 * animations and attaches Paginate, which then calls scrollListener to fetch pages after the last
 * shown id. A refresh asks by the first shown id. Results from the detail screen remove or replace
 * the matching item.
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
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.Adapters.NewsAdapter;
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

public class FavoriteNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.news_fragment_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.news_fragment_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * url, tag, requestParams and isSourceFragment are set only by readArguments, from the Bundle
     * that newInstance fills.
     */
    String url;
    String tag;
    HashMap<String,String> requestParams;
    boolean isSourceFragment;

    NewsAdapter adapter;

    RequestQueue requestQueue;
    SharedPreferences preferences;
    /**
     * Only one of these two is sent: userAuth when present, otherwise udid.
     */
    String udid;
    String userAuth;
    IdentityResolver userSession;

    /**
     * isFirstPage stays true until a reply with at least one item creates the adapter. isLoading
     * blocks Paginate while a page request is in flight, and hasReachedEnd stops paging for good.
     */
    boolean isLoading=false;
    boolean hasReachedEnd=false;
    boolean isFirstPage=true;
    /**
     * Takes NewsFragment.requestCode once, when the class loads; onActivityResult compares
     * incoming request codes against it.
     */
    public static int REQUEST_DETAIL=NewsFragment.requestCode;

    /**
     * onLoadMore() asks for the page after the last shown id, but only once the list has items. isLoading() and hasLoadedAllItems()
     * report isLoading and hasReachedEnd, which block further calls.
     */
    Paginate.Callbacks scrollListener=new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // The check on getItemCount keeps getLastNewsId from running on an empty list.
            if(adapter.getItemCount()>0){
                loadNews(adapter.getLastNewsId(),false);
                isLoading=true;}
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return hasReachedEnd;
        }
    };

    /**
     * requestParams goes into the Bundle as a Serializable HashMap, and readArguments casts it
     * back.
     */
    public static FavoriteNewsFragment newInstance(String url,String tag,HashMap<String,String> requestParams,boolean isSourceFragment){

        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        bundle.putString("tag",tag);
        bundle.putSerializable("requestParams",requestParams);
        bundle.putBoolean("isSourceFragment",isSourceFragment);
        FavoriteNewsFragment newsFragment=new FavoriteNewsFragment();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on the arguments set by newInstance; a fragment created without them has no
        // Bundle to read.
        readArguments(getArguments());
        preferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        requestQueue= RequestManager.getInstance(getContext()).getRequestQueue();
        // Must come after preferences is assigned, because loadUserIdentity reads from it.
        loadUserIdentity();
        return inflater.inflate(R.layout.fragment_news,container,false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //resultCode -4 removes the returned news from the list, any other result replaces it
        if(requestCode==REQUEST_DETAIL && resultCode==-4&&adapter!=null&&adapter.news!=null&&adapter.news.size()>0){
            News news= (News) data.getExtras().getSerializable("news");
            for(int i=0;i< adapter.news.size();i++){
                if(news.getId().equals(adapter.news.get(i).getId())){
                    adapter.news.remove(i);
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(i,adapter.news.size());

                }
            }
        }else if(requestCode==REQUEST_DETAIL
                && adapter!=null
                && adapter.news!=null
                && adapter.news.size()>0){
            News news= (News) data.getExtras().getSerializable("news");
            for(int i=0;i< adapter.news.size();i++){
                if(news.getId().equals(adapter.news.get(i).getId())){
                    adapter.news.remove(i);
                    adapter.news.add(i,news);
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // userSession must exist before loadNews, because the adapter is built with it when the
        // first page arrives.
        userSession=new IdentityResolver(getContext());
        //bind view elements
        ButterKnife.bind(this,view);

        setupRecyclerView();

        //send request to server and get news
        swipeRefreshLayout.setRefreshing(true);
        // "0" is sent as lastId, because firstPage is false.
        loadNews("0",false);
    }

    /**
     * id is sent as firstId when firstPage is true (refresh) and as lastId otherwise (initial or
     * next page). How the reply is used depends on the isFirstPage field, not on the firstPage
     * argument.
     */
    public void loadNews(final String id,final boolean firstPage){
        StringRequest request=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                swipeRefreshLayout.setRefreshing(false);
                try{
                    // An empty first reply builds no adapter and leaves isFirstPage true, so the
                    // next refresh starts again from "0".
                    if (isFirstPage){
                    ArrayList<News> newses=parseNews(response,firstPage);
                        if(newses.size()>0) {
                            // The adapter gets the same request tag as this fragment.
                            adapter=new NewsAdapter(newses,getActivity(),tag+MainActivity.requestTag,userSession,isSourceFragment);
                            ScaleInAnimationAdapter animator = new ScaleInAnimationAdapter(adapter);
                            animator.setDuration(700);
                            AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(animator);
                            animationAdapter.setDuration(700);
                            animationAdapter.setInterpolator(new OvershootInterpolator());
                            recyclerView.setAdapter(animationAdapter);
                            //set scroll listener
                            Paginate.with(recyclerView, scrollListener)
                                    .setLoadingTriggerThreshold(2)
                                    .addLoadingListItem(true)
                                    .setLoadingListItemCreator(new ProgressAdapter()).build();
                            isFirstPage=false;

                        }
                    }
                    else {
                        // Later pages go to adapter.addNewsItems together with firstPage. Only this path
                        // clears isLoading after a success.
                        adapter.addNewsItems(parseNews(response,firstPage),firstPage);
                        isLoading=false;
                    }

                }catch (JSONException e){
                    e.getLocalizedMessage();
                    // A parse failure clears isLoading, so Paginate can try the next page again.
                    isLoading=false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //load first news page, trying once more before giving up
                if(isFirstPage&&!firstPage){
                    loadNews("0",true);
                }else
                if(firstPage){
                        swipeRefreshLayout.setRefreshing(false);
                        isLoading=false;
                        YoYo.with(Techniques.Shake).duration(500L).playOn(recyclerView);
                }else{
                    isLoading=false;
                    swipeRefreshLayout.setRefreshing(false);}
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // The stored auth wins; the UDID is sent only when no auth is stored.
                if(userAuth!=null)params.put("userAuth",userAuth);
                else params.put("UDID",udid);

                if(firstPage)
                    params.put("firstId",id);
                else
                params.put("lastId",id);

                // The argument params are added last, so they overwrite userAuth, UDID, firstId or
                // lastId if they use the same keys.
                params.putAll(requestParams);
                return params;
            }
        };
        // Volley is asked to keep this POST response in its cache.
        request.setShouldCache(true);
        // The same tag string is passed to cancelAll in onDestroyView().
        request.setTag(tag+MainActivity.requestTag);
        requestQueue.add(request);
    }

    public void loadUserIdentity(){
        // When getUserAuth returns null, udid is read from preferences under the key named by
        // R.string.udid_shared_pref_key.
        userAuth=AppHelper.getUserAuth(preferences);
        if(userAuth==null){
            String[] params={getString(R.string.udid_shared_pref_key)};
            Map<String, String> result= AppHelper.getStringPreferences(params,preferences);
            udid=result.get(getString(R.string.udid_shared_pref_key));
        }

    }

    /**
     * A "-5" status calls logout, but parsing still goes on. A missing "news" array throws
     * JSONException.
     */
    public ArrayList<News> parseNews(String response,boolean firstPage) throws JSONException{
        ArrayList<News> newses=new ArrayList<>();
        JSONObject jsonObject=new JSONObject(response);
        String status=jsonObject.getString("status");
        if(status.equals("-5"))AppHelper.logout(getActivity());
        JSONArray array=jsonObject.getJSONArray("news");
        /**
         * parse each Json object to an object of class News and add it to arrayList
         */
        for(int i=0;i<array.length();i++){
            JSONObject object=array.getJSONObject(i);
            News news=new News(object);
            newses.add(news);
        }
        // Set only for an empty lastId page after the adapter exists. For example, an empty page
        // after the list has items sets it, and hasLoadedAllItems then stops Paginate. An empty
        // refresh or an empty first page does not set it.
        if(array.length()==0&&!firstPage&&!isFirstPage)hasReachedEnd=true;
        return newses;
    }

    public void setupRecyclerView(){
        //Infinte scroll, swipe on top
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Item changes such as the removal in onActivityResult fade in and out.
        recyclerView.setItemAnimator(new FadeInAnimator());
    }

    public void readArguments(Bundle bundle){
        url=bundle.getString("url");
        // This cast is unchecked; it relies on newInstance having stored a HashMap of strings.
        requestParams= (HashMap<String, String>) bundle.getSerializable("requestParams");
        tag=bundle.getString("tag");
        isSourceFragment=bundle.getBoolean("isSourceFragment");
    }

    @Override
    public void onRefresh() {
        // With items shown, asks by the first item's id with firstPage true. Otherwise it repeats
        // the initial load from "0".
        if(adapter!=null&&adapter.getItemCount()>0){
        loadNews(adapter.getNewsId(0),true);
        }else loadNews("0",false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tag that loadNews sets, so only this fragment's requests are cancelled.
        if(requestQueue!=null)requestQueue.cancelAll(tag+MainActivity.requestTag);
    }

    /**
     * Supplies the loading row that Paginate adds at the end of the list. onBindViewHolder does
     * nothing because the row shows no data.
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
