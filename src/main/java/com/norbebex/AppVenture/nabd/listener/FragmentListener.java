/*
 * Callback that passes a Fragment to the implementer's onFragmentAction.
 */
package com.norbebex.AppVenture.nabd.listener;

import android.support.v4.app.Fragment;

public interface FragmentListener {
    void onFragmentAction(Fragment fragment);
}
