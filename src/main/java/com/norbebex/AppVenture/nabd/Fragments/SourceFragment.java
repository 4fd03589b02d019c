/*
 * Hosts a two-tab pager of news sources. Page 0 is a SourceViewPagerFragment holding the followed
 * sources, page 1 is a CategoryFragment with all sources, and the pager opens on page 1. The
 * toolbar title comes from the toolBarTitle argument given to newInstance. Each time a swipe
 * settles, the page-0 fragment is reset to its followed-category root, and activity results are
 * also forwarded to that page.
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

public class SourceFragment extends Fragment {

    @BindView(R.id.source_fragment_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.source_fragment_viewPager)
    ViewPager viewPager;
    String title;
    SourcePagerAdapter pagerAdapter;


    /**
     * The title goes into the arguments so it is still there when the fragment is re-created.
     */
    public static Fragment newInstance(String title) {
        SourceFragment fragment = new SourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("toolBarTitle", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SourceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_source, container, false);
    }

    public void setupViewPager() {

        // The child fragment manager ties the pages to this fragment's lifecycle.
        pagerAdapter = new SourcePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 1 keeps both alive, so page 0 stays attached while page 1 is
        // shown.
        viewPager.setOffscreenPageLimit(1);

        tabLayout.setupWithViewPager(viewPager);

        // Opens on page 1, the all-sources tab.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state acts. After every finished swipe the page-0 fragment
                // rebuilds its root, whichever page ended up selected.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        pagerAdapter.getCurrentFragment().showFollowedCategory();
                        break;
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the page-0 fragment, and nothing is forwarded before the pager exists
        // or page 0 has been instantiated.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppHelper.trackScreen(((NabdApp) getActivity().getApplication()), "المصادر");
        // Without arguments, getArguments returns null and readTitleArgument throws; the catch
        // then sets the fixed title. A null toolBarTitle leaves the toolbar unchanged.
        try {
            readTitleArgument();
            if (title != null) {
                AppHelper.setToolbarTitle(getActivity(), title);
            }
        } catch (Exception e) {
            AppHelper.setToolbarTitle(getActivity(), "المصادر");
        }
        ButterKnife.bind(this, view);


        // Needs the views bound just above.
        setupViewPager();
    }

    public void readTitleArgument() {
        title = getArguments().getString("toolBarTitle");
    }

    public class SourcePagerAdapter extends FragmentPagerAdapter {

        private int pageCount = 2;

        /**
         * Set for page 0 in getItem or instantiateItem and returned by getCurrentFragment; it
         * stays null until page 0 has been instantiated.
         */
        SourceViewPagerFragment sourceViewPager;
        Fragment categoryFragment;

        public SourcePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only when the fragment manager holds no page for that position; any position
         * other than 0 or 1 returns null.
         */
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            switch (pos) {
                case 0:
                    sourceViewPager = SourceViewPagerFragment.newInstance("source_view_pager_frag");
                    fragment = sourceViewPager;
                    break;
                case 1:
                    categoryFragment = new CategoryFragment();
                    fragment = categoryFragment;
                    break;

            }
            return fragment;
        }

        // A restored pager hands back its page without getItem, so the page-0 reference is taken here too.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) sourceViewPager = (SourceViewPagerFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Positions outside 0 and 1 get a null title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "مصادري";
                    break;
                case 1:
                    title = "كل المصادر";
                    break;
            }
            return title;
        }

        /**
         * Always returns the page-0 fragment, not the page currently selected.
         */
        public SourceViewPagerFragment getCurrentFragment() {
            return sourceViewPager;
        }
    }

}
