/*
 * Shows a list of news categories loaded from the server with one POST request through the shared
 * Volley queue from RequestManager. onCreateView takes the queue, and onViewCreated binds the
 * views with ButterKnife, builds the empty adapter and then calls loadCategories. A reply whose
 * "status" is "1" has its "newsCategories" array turned into Category objects and handed to the
 * adapter; any other status shows an error toast. A network failure stops the spinner and shakes
 * the list. Pull-to-refresh runs the same request again, and onDestroyView cancels pending
 * requests by their tag.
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
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.Adapters.CategoryAdapter;
import com.norbebex.AppVenture.nabd.model.Category;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own refresh listener, so setupViews registers this object with the
 * SwipeRefreshLayout.
 */
public class CategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.category_fragment_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.category_fragment_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created empty in setupViews; every successful load passes its list to addCategories on this
     * one instance.
     */
    CategoryAdapter adapter;

    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The queue is taken here so that loadCategories and onDestroyView() both use the same queue.
        requestQueue= RequestManager.getInstance(getContext()).getRequestQueue();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view= inflater.inflate(R.layout.fragment_category,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //bind view elements
        ButterKnife.bind(this,view);

        // setupViews must run first: loadCategories uses swipeRefreshLayout at once, and its
        // response listener uses the adapter that setupViews creates.
        setupViews();
        loadCategories();
    }

    public void setupViews(){
        // Items slide up with a slight overshoot (tension 1), and each added item animates for 800
        // ms.
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1));
        animator.setAddDuration(800L);
        recyclerView.setItemAnimator(animator);

        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        adapter=new CategoryAdapter(new ArrayList<Category>(),getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    public void loadCategories(){
        // The spinner is turned off on every outcome: success, bad JSON and network error.
        swipeRefreshLayout.setRefreshing(true);
        // The getParams() override below sends an empty parameter map.
        StringRequest request=new StringRequest(Request.Method.POST, "https://203.0.113.10/NewsApp/WebServices/getCategories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // The spinner is stopped before parsing, and again in the catch, so it stops
                    // even when the body is not valid JSON (which also shows the error toast).
                    swipeRefreshLayout.setRefreshing(false);
                // isStatusOk and parseCategories each parse the full body again; a "status" other
                // than "1" skips parsing and shows the toast.
                if(isStatusOk(response)){
                    adapter.addCategories(parseCategories(response));
                }else {
                    Toast.makeText(getContext(),"عفوا. حدث خطأ، من فضلك حاول مرة أخري.",Toast.LENGTH_SHORT).show();
                }
                    }catch (JSONException e){
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(),"عفوا. حدث خطأ، من فضلك حاول مرة أخري.",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                swipeRefreshLayout.setRefreshing(false);
                // A failed request gives no toast; the only feedback is the spinner stopping and a
                // short shake of the list.
                playShakeAnimation(recyclerView);
            }
        }){
        @Override
        protected Map<String, String> getParams() {

            return new HashMap<>();
        }
    };
        // Asks Volley to keep this response in its cache even though the request is a POST.
        request.setShouldCache(true);
        // This tag must match the one passed to cancelAll in onDestroyView(), or pending requests outlive the
        // view.
        request.setTag("categoryFragment");
        requestQueue.add(request);
    }

    public void playShakeAnimation(View view){
        YoYo.with(Techniques.Shake).duration(200L).playOn(view);
    }

    /**
     * Returns true only for the string "1". For example, {"status":"1"} gives true and
     * {"status":"0"} gives false. A missing key or a non-JSON body throws JSONException, which
     * onResponse catches. A "-5" calls AppHelper.logout first and then returns false, so the error
     * toast still shows.
     */
    private boolean isStatusOk(String response) throws JSONException{
        JSONObject statusObject=new JSONObject(response);
        String status=statusObject.getString("status");
        if(status.equals("-5"))AppHelper.logout(getActivity());
        return status.equals("1");
    }

    /**
     * Builds one Category per element of "newsCategories", in array order. An empty array gives an
     * empty list, and a missing array throws JSONException.
     */
    private ArrayList<Category> parseCategories(String response) throws JSONException{
        ArrayList<Category> categories=new ArrayList<>();
        JSONObject object=new JSONObject(response);
        JSONArray array=object.getJSONArray("newsCategories");
        for(int i=0;i<array.length();i++){
            JSONObject categoryObject=array.getJSONObject(i);
            Category category=new Category(categoryObject);
            categories.add(category);
        }
        return categories;
    }


    @Override
    public void onRefresh() {
        // Each refresh sends a new request, and its categories go to the same adapter through
        // addCategories.
        loadCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by tag stops pending callbacks from touching views that belong to a destroyed
        // view hierarchy.
        if(requestQueue!=null)requestQueue.cancelAll("categoryFragment");
    }
}
