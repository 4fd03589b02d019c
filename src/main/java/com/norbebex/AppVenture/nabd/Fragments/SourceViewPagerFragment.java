/*
 * Acts as a container page with its own child back stack. It starts with a
 * FollowedCategoryFragment built from the tag argument and pushes any fragment passed to
 * onFragmentAction on top of it. showFollowedCategory resets it to a fresh followed-category root.
 * Activity results are passed on to FollowedSubCategoryFragment children.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.listener.FragmentListener;

public class SourceViewPagerFragment extends Fragment implements FragmentListener {

    /**
     * Read from the arguments in onViewCreated and passed to every FollowedCategoryFragment this
     * page creates.
     */
    String tag;

    public SourceViewPagerFragment() {
        // Required empty public constructor
    }

    public static SourceViewPagerFragment newInstance(String tag) {
        SourceViewPagerFragment fragment = new SourceViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_source_view_pager, container, false);
    }

    public void showFollowedCategory() {
        FragmentManager fm = getChildFragmentManager();
        // Queues one pop for each entry counted before the loop, emptying the child back stack
        // before the new root replaces the container content.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        showFragment(FollowedCategoryFragment.newInstance(tag), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only FollowedSubCategoryFragment children receive the result.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof FollowedSubCategoryFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Both paths replace the container content, but only the back-stack path lets Back return to
     * the previous child.
     */
    public void showFragment(Fragment fragment, boolean isBackStack) {
        if (isBackStack) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.source_viewPager_fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();

        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.source_viewPager_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readTagArgument();

        // Runs on every view creation, so a re-created view gets a new root page.
        showFragment(FollowedCategoryFragment.newInstance(tag), false);
    }


    public void readTagArgument() {
        tag = getArguments().getString("tag");
    }

    /**
     * Child navigation goes through here with a back-stack entry, so Back undoes it.
     */
    @Override
    public void onFragmentAction(Fragment fragment) {
        showFragment(fragment, true);
    }
}
