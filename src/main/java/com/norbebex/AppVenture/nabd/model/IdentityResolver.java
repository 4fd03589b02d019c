package com.norbebex.AppVenture.nabd.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norbebex.AppVenture.nabd.util.AppHelper;

public class IdentityResolver {
    private String userAuth;
    private String udid;

    /**
     * udid is looked up only when no stored auth value exists, so at most one of the two ids
     * is non-null.
     */
    public IdentityResolver(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.userAuth = AppHelper.getUserAuth(sharedPreferences);
        if (userAuth == null) {
            udid = AppHelper.getAndroidId(context);
        } else {
            udid = null;
        }
    }


    public String getUserAuth() {
        return userAuth;
    }




    public String getUdid() {
        return udid;
    }


}
