/*
 * Shows the account screen as two swipeable tabs: the followed sources on the left and the
 * favourite news on the right, which opens first. onViewCreated records the screen, sets the
 * toolbar title, binds the tab layout and pager and only then builds the adapter, because
 * setupViewPager needs the bound views. The adapter keeps the page fragments it creates, so
 * activity results that reach this fragment can be passed on to the favourites page.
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
import com.norbebex.AppVenture.nabd.util.AppHelper;

import java.util.HashMap;

public class MyAccountFragment extends Fragment {


    /**
     * Assigned in setupViewPager; onActivityResult reads it to reach the favourites page.
     */
    MyAccountPagerAdapter pagerAdapter;

    @BindView(R.id.my_account_fragment_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.my_account_fragment_viewPager)
    ViewPager viewPager;

    public static Fragment newInstance() {
        return new MyAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // favoriteFragment is set only once the adapter has created that page through getItem;
        // until then only the base class sees the result.
        if (pagerAdapter.favoriteFragment != null)
            pagerAdapter.favoriteFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppHelper.trackScreen((NabdApp) getActivity().getApplication(), "حسابي");
        AppHelper.setToolbarTitle(getActivity(), "حسابي");
        ButterKnife.bind(this, view);
        setupViewPager();
    }


    public void setupViewPager() {
        // The child fragment manager nests the pages inside this fragment, so they share its
        // lifecycle.
        pagerAdapter = new MyAccountPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 is the favourites page, so it is shown first and the sources page sits at index
        // 0.
        viewPager.setCurrentItem(1);
    }

    public class MyAccountPagerAdapter extends FragmentPagerAdapter {


        /**
         * Must match the cases in getItem and getPageTitle; any other position returns null from
         * both.
         */
        private int pageCount = 2;
        SourceViewPagerFragment sourceFragment;
        Fragment favoriteFragment;

        MyAccountPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when its fragment manager has no
                    // fragment for that position, so these fields hold the instance created most
                    // recently here.
                    sourceFragment = SourceViewPagerFragment.newInstance("source_frag_viewPager_frag");
                    return sourceFragment;
                case 1:
                    // The favourites page gets an empty extra-parameter map and source mode off;
                    // the tag groups its requests.
                    favoriteFragment = FavoriteNewsFragment.newInstance("https://203.0.113.1/NabdAppMVC/WebServices/getFavouriteNews", "favorite_frag_news", new HashMap<String, String>(), false);
                    return favoriteFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "مصادري";
                case 1:
                    return "مفضلتي";
            }
            return null;
        }
    }
}
