package com.norbebex.AppVenture.nabd.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IdentityResolver {
    private String storedId;
    private String fallbackId;

    /**
     * fallbackId is looked up only when no stored auth value exists, so at most one of the two ids
     * is non-null.
     */
    public IdentityResolver(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.storedId = com.norbebex.AppVenture.nabd.util.AppHelper.getUserAuth(sharedPreferences);
        if (storedId == null) {
            fallbackId = com.norbebex.AppVenture.nabd.util.AppHelper.getAndroidId(context);
        } else {
            fallbackId = null;
        }
    }


    public String getStoredId() {
        return storedId;
    }




    public String getFallbackId() {
        return fallbackId;
    }


}
