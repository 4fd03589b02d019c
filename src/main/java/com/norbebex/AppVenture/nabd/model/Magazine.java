/*
 * Holds one magazine's id, title and cover text, read from a JSON object when built and afterwards
 * only read through getters, since the class has no setters.
 */
package com.norbebex.AppVenture.nabd.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Magazine {
    private String id, title, cover;

    /**
     * Keys "id", "title" and "cover" are required; a missing one throws JSONException.
     */
    public Magazine(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        this.title = jsonObject.getString("title");
        this.cover = jsonObject.getString("cover");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
