package com.norbebex.AppVenture.nabd.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private String id, name, image;

    /**
     * Keys "id", "name" and "image" are required; a missing one throws JSONException.
     */
    public Category(JSONObject jsonObject) throws JSONException {
        this(jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("image"));
    }

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Two categories are the same when their ids are, so a list's contains finds a category that
     * is already shown.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Category && id.equals(((Category) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
