/*
 * Callback that passes a View to the implementer's onViewAction.
 */
package com.norbebex.AppVenture.nabd.listener;

import android.view.View;

public interface ViewListener {
    void onViewAction(View view);
}
