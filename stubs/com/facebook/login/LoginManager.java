package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Stand-in for Facebook's LoginManager (sign-in service). There is no Facebook account on this
 * machine, so a login answers onCancel() unless a test has handed it a signed-in profile with
 * setSignedInProfile (the JSON the Graph "me" request returns: id, name, email, gender); then it
 * answers onSuccess with a token for that profile's id. Answers are posted to the main looper,
 * as the real login answers after its own screen closes.
 */
public class LoginManager {

    private static LoginManager instance;
    private static JSONObject signedInProfile;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** Test hook: the account the next logins sign in with; null means no account. */
    public static synchronized void setSignedInProfile(JSONObject profile) {
        signedInProfile = profile;
    }

    public static synchronized JSONObject getSignedInProfile() {
        return signedInProfile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final JSONObject profile = getSignedInProfile();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) return;
                if (profile == null) {
                    target.onCancel();
                } else {
                    String userId = profile.optString("id");
                    target.onSuccess(new LoginResult(new AccessToken("token-" + userId, userId)));
                }
            }
        });
    }
}
