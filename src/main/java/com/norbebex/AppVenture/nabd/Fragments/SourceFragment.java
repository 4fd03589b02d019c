package com.norbebex.AppVenture.nabd.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.y;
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


    public static Fragment newInstance(String title) {
        SourceFragment fragment = new SourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("toolBarTitle", title);
        fragment.g(bundle);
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

        pagerAdapter = new SourcePagerAdapter(m());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(1);
        viewPager.a(new ViewPager.f() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void a(int position) {

            }

            @Override
            public void b(int state) {
                switch (state) {
                    case 0:
                        pagerAdapter.getCurrentFragment().showFollowedCategory();
                        break;
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppHelper.trackScreen(((NabdApp) j().getApplication()), "المصادر");
        try {
            readTitleArgument();
            if (title != null) {
                AppHelper.setToolbarTitle(j(), title);
            }
        } catch (Exception e) {
            AppHelper.setToolbarTitle(j(), "المصادر");
        }
        ButterKnife.bind(this, view);


        setupViewPager();
    }

    public void readTitleArgument() {
        title = h().getString("toolBarTitle");
    }

    public class SourcePagerAdapter extends y {

        private int pageCount = 2;

        SourceViewPagerFragment sourceViewPager;
        Fragment categoryFragment;

        public SourcePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int pos) {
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

        @Override
        public int b() {
            return pageCount;
        }

        @Override
        public CharSequence b(int position) {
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

        public SourceViewPagerFragment getCurrentFragment() {
            return sourceViewPager;
        }
    }

}
