/*
 * Parses a sub-category from JSON: its name and id, plus one NewsResource per entry of the
 * "newsResources" array, in array order. Any bad entry throws JSONException out of the
 * constructor, so a sub-category is never built with a partial list.
 */
package com.norbebex.AppVenture.nabd.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory implements Serializable{
    ArrayList<NewsResource> newsResources;
    String name, id;

    public SubCategory(JSONObject jsonObject) throws JSONException {
        this.newsResources = new ArrayList<NewsResource>();
        this.name = jsonObject.getString("name");
        this.id = jsonObject.getString("id");
        JSONArray newsResourcesArray = jsonObject.getJSONArray("newsResources");
        for (int i = 0; i < newsResourcesArray.length(); i++) {
            newsResources.add(new NewsResource(newsResourcesArray.getJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public ArrayList<NewsResource> getNewsResources() {
        return newsResources;
    }


}
