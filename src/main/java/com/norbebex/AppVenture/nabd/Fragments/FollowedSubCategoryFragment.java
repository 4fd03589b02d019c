/*
 * Shows the subcategories passed in through the arguments, each holding a list of news resources.
 * The screen slides up when it enters and down when it leaves. The list is read in onCreateView
 * and the adapter is built in onViewCreated with the user's auth token and device id. When an
 * activity started for request code 7 returns an updated "website" resource, that resource
 * replaces the one with the same id, and the adapter is refreshed.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.norbebex.AppVenture.nabd.Adapters.SubCategoryAdapter;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.NewsResource;
import com.norbebex.AppVenture.nabd.model.SubCategory;

import java.util.ArrayList;

public class FollowedSubCategoryFragment extends Fragment{

    @BindView(R.id.followed_subCategory_fragment_recycler) RecyclerView recyclerView;

    ArrayList<SubCategory> subCategories;
    SharedPreferences sharedPreferences;
    SubCategoryAdapter adapter;

    /**
     * The list travels as a Serializable in the arguments bundle, so the fragment can be rebuilt
     * from it.
     */
    public static FollowedSubCategoryFragment newInstance(ArrayList<SubCategory> subCategories) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("subCategories", subCategories);
        FollowedSubCategoryFragment fragment = new FollowedSubCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        loadSubCategories();
        return inflater.inflate(R.layout.fragment_follwed_sub_category, container, false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Both directions use the same 500 ms move animation: up when entering, down when leaving.
        if(enter)
            return MoveAnimation.create(MoveAnimation.UP, enter, 500L);
        return MoveAnimation.create(MoveAnimation.DOWN, enter, 500L);
    }

    public void setupRecyclerView(){
        IdentityResolver sessionManager = new IdentityResolver(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter gets the activity along with both identity values; the auth token may be
        // null when no user is logged in.
        adapter = new SubCategoryAdapter(subCategories, getActivity(), sessionManager.getUserAuth(), sessionManager.getUdid());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 7 is handled; all other results are ignored.
        if(requestCode == 7 && resultCode == Activity.RESULT_OK){
            if(subCategories == null) return;
            // Assumes a RESULT_OK intent always carries the "website" extra; a missing intent or
            // extra would throw below.
            NewsResource source = (NewsResource) data.getSerializableExtra("website");
            // Replace the matching resource with the updated one
            for(SubCategory subCategory : subCategories){
                // Searches every subcategory for the first resource with the same id and replaces
                // it at the same index, so the order is kept. For example, a match at index 2 is
                // removed and the new resource is inserted back at 2. The method returns after the
                // first match.
                for(int i = 0; i < subCategory.getNewsResources().size(); i ++){
                    if(subCategory.getNewsResources().get(i).getId().equals(source.getId())){
                        subCategory.getNewsResources().remove(i);
                        subCategory.getNewsResources().add(i, source);
                        // The whole list is handed to the adapter again so it can redraw with the
                        // new resource.
                        adapter.setCategories(subCategories);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before setupRecyclerView uses recyclerView.
        ButterKnife.bind(this, view);
        setupRecyclerView();
    }

    public void loadSubCategories(){
        // Without arguments subCategories stays null, which the result handler checks for.
        if(getArguments() != null)
            subCategories = (ArrayList<SubCategory>) getArguments().getSerializable("subCategories");
    }
}
