/*
 * Shows three news tabs in a ViewPager with a TabLayout header. Each tab is a NewsFragment that
 * loads the same news-list endpoint with a different type parameter. onViewCreated binds the views
 * and builds the pager. The pager adapter keeps a reference to each tab it creates or restores, so
 * onActivityResult can pass activity results on to all three.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.listener.SimpleCallback;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import java.util.HashMap;

public class AllNewsFragment extends Fragment  {

    @BindView(R.id.allNews_fragment_viewPager)
    ViewPager viewPager;
    @BindView(R.id.allNews_fragment_tabLayout)
    TabLayout tabLayout;
    NewsPagerAdapter pagerAdapter;
    SimpleCallback listener;


    public static AllNewsFragment newInstance() {
        return new AllNewsFragment();
    }

    public AllNewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_news, container, false);
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(pagerAdapter != null && pagerAdapter.getFragments() != null){
            for(Fragment fragment : pagerAdapter.getFragments()){
                if(fragment != null){
                    // Results are passed on by hand to each tab; tabs not yet instantiated are
                    // null and skipped.
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppHelper.trackScreen((NabdApp)getActivity().getApplication(), "كل الأخبار");

        try{
            listener = (SimpleCallback)getActivity();
            listener.onDone();
        }catch(Exception ex){
            // the host activity may not implement SimpleCallback
        }

        // Binding has to come before setupViewPager, which uses both viewPager and tabLayout.
        ButterKnife.bind(this, view);
        setupViewPager();
        AppHelper.setToolbarTitle(getActivity(), "كل الأخبار");
    }


    public void setupViewPager(){

        // The child fragment manager makes the tabs belong to this fragment rather than the
        // activity.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every tab alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }


    public class NewsPagerAdapter extends FragmentPagerAdapter {

        private int PAGE_COUNT = 3;

        HashMap<String, String> params;



        NewsFragment  mostReadFragment, latestFragment, breakingFragment;

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each case builds a fresh params map, so no two tabs share one map. Position 0 sends
            // type "2", position 1 type "1" and position 2 type "0".
            switch (position) {
                case 0:
                    params = new HashMap<>();
                    params.put("type", "2");
                     mostReadFragment = NewsFragment.newInstance("https://203.0.113.10/NabdAppMVC/WebServices/getNewsList", "firstTab", params, false);
                    return mostReadFragment;
                case 1:
                    params = new HashMap<>();
                    params.put("type", "1");
                     latestFragment = NewsFragment.newInstance("https://203.0.113.10/NabdAppMVC/WebServices/getNewsList", "secondeTab", params, false);
                    return latestFragment;
                case 2:
                    params = new HashMap<>();
                    params.put("type", "0");
                     breakingFragment = NewsFragment.newInstance("https://203.0.113.10/NabdAppMVC/WebServices/getNewsList", "thiredTab", params, false);
                    return breakingFragment;
            }
            // Not reached while getCount returns 3.
            return null;
        }

        // A restored pager hands back its tabs without getItem, so their references are taken here too.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NewsFragment fragment = (NewsFragment) super.instantiateItem(container, position);
            if (position == 0) mostReadFragment = fragment;
            else if (position == 1) latestFragment = fragment;
            else breakingFragment = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    return "أكثر قراءة";
                case 1:
                    return "أخر الأخبار";
                case 2:
                    return "عاجل";
            }
            // Positions outside 0 to 2 fall through to a null title.
            return title;
        }

        public Fragment[] getFragments(){
            // Entries are null for tabs the pager has not yet instantiated, which is why
            // onActivityResult checks each one.
            Fragment[] fragments = {mostReadFragment, latestFragment, breakingFragment};
            return fragments;
        }
    }

}
