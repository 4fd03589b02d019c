package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a Graph API request; only the "me" request exists. It answers with the profile
 * handed to LoginManager.setSignedInProfile, keeping only the keys named by the "fields"
 * parameter when one is set. With no profile (or one for another user) the callback gets a null
 * object. The callback is posted to the main looper, as the real request answers there.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    private JSONObject answer() {
        JSONObject profile = LoginManager.getSignedInProfile();
        if (profile == null || accessToken == null
                || !profile.optString("id").equals(accessToken.getUserId())) {
            return null;
        }
        List<String> names = new ArrayList<>();
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields != null) {
            for (String field : fields.split(",")) names.add(field.trim());
        } else {
            Iterator<String> keys = profile.keys();
            while (keys.hasNext()) names.add(keys.next());
        }
        try {
            return new JSONObject(profile, names.toArray(new String[0]));
        } catch (JSONException e) {
            return null;
        }
    }
}
