/*
 * Holds the user's profile and moves it to and from the default SharedPreferences. load reads each
 * field under a fixed key, giving null or false where a key is absent. save writes the fields back
 * under the same keys and commits, so the key names in the two methods must stay in step.
 */
package com.norbebex.AppVenture.nabd.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserProfile {
    String userId;
    String name;
    String address;
    String gender;
    String birthday;
    String email;
    String authToken;
    String image;
    String fbId;
    String userAuth;

    public boolean isSubscribedToFcm() {
        return isSubscribedToFcm;
    }

    boolean isSubscribedToFcm;

    public UserProfile(String userId, String name, String address, String gender, String birthday, String email, String authToken, String image, String fbId, String userAuth, boolean isSubscribedToFcm) {
        this.userId = userId;
        this.name = name;
        this.address = address;
        this.gender = gender;
        this.birthday = birthday;
        this.email = email;
        this.authToken = authToken;
        this.image = image;
        this.fbId = fbId;
        this.userAuth = userAuth;
        this.isSubscribedToFcm = isSubscribedToFcm;
    }

    /**
     * Never returns null: on a fresh install every string field is null and isSubscribedToFcm is
     * false.
     */
    public static UserProfile load(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = pref.getString("userId", null);
        String name = pref.getString("name", null);
        String address = pref.getString("address", null);
        String gender = pref.getString("gender", null);
        String birthday = pref.getString("birthday", null);
        String email = pref.getString("email", null);
        // authToken and userAuth are both read from the "userAuth" key, so after load they hold
        // the same value.
        String authToken = pref.getString("userAuth", null);
        String image = pref.getString("img", null);
        String fbId = pref.getString("fbId", null);
        String userAuth = pref.getString("userAuth", null);
        boolean isSubscribedToFcm = pref.getBoolean("isSubscribedToFcm", false);
        return new UserProfile(userId, name, address, gender, birthday, email, authToken, image, fbId, userAuth, isSubscribedToFcm);
    }


    /**
     * commit writes synchronously and returns whether the write succeeded. putString with a null
     * value removes that key, so a later load gives null for it again.
     */
    public boolean save(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userId", userId);
        editor.putString("name", name);
        editor.putString("address", address);
        editor.putString("gender", gender);
        editor.putString("birthday", birthday);
        editor.putString("email", email);
        editor.putString("userAuth", userAuth);
        // The image is stored under "img", the key load reads it back from.
        editor.putString("img", image);
        editor.putString("fbId", fbId);
        editor.putBoolean("isSubscribedToFcm", isSubscribedToFcm);
        return editor.commit();
    }

    public String getUserAuth() {
        return userAuth;
    }

    public String getId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
