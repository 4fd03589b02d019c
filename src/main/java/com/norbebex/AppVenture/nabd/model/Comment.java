/*
 * Holds one comment parsed from a JSON object whose author details sit in a nested "user" object.
 * It can answer whether a given user id wrote it.
 */
package com.norbebex.AppVenture.nabd.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    private String id,userId, username, profileImage, comment, date;

    public Comment(JSONObject object) throws JSONException {
        JSONObject userObject = object.getJSONObject("user");
        this.id = object.getString("id");
        this.userId = userObject.getString("id");
        this.username = userObject.getString("username");
        this.profileImage = userObject.getString("profileImage");
        this.comment = object.getString("comment");
        this.date = object.getString("date");

    }

    public String getComment() {
        return comment;
    }

    /**
     * A null id always gives false, so a caller without a user id owns no comment. Otherwise the
     * result is an exact string match on the author id.
     */
    public boolean isOwnedBy(String userId) {
        return userId != null && this.userId.equals(userId);
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }
}
