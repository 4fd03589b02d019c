/*
 * Holds one news resource parsed from JSON. The follow flag can be changed after parsing, and the
 * public selected flag is not part of the JSON and starts false.
 */
package com.norbebex.AppVenture.nabd.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsResource implements Serializable {
    private String id, image, title, category;
    private boolean isFollowed;
    public boolean selected;

    public String getCategory() {
        return category;
    }


    public NewsResource(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        this.image = jsonObject.getString("image");
        this.title = jsonObject.getString("title");
        this.isFollowed = jsonObject.getBoolean("isFollowed");
        this.category = jsonObject.getString("category");
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }


    public boolean isFollowed() {
        return isFollowed;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }


    /**
     * Equality and hash use the id parsed as an integer, so selected and isFollowed play no part
     * in set membership or list lookups. A non-numeric id throws NumberFormatException.
     */
    @Override
    public boolean equals(Object o) {
        return o.hashCode() == this.hashCode();
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(id);
    }
}
