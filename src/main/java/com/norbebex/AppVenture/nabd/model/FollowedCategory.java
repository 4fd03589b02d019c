/*
 * Parses a followed category from JSON. Its id, name and image become a Category, and each entry
 * of the "subCategory" array becomes a SubCategory, kept in array order.
 */
package com.norbebex.AppVenture.nabd.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowedCategory {
    private ArrayList<SubCategory> subCategories;
    private Category info;

    public FollowedCategory(JSONObject jsonObject) throws JSONException {
        subCategories = new ArrayList<SubCategory>();
        info = new Category(jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("image"));
        JSONArray subCategoriesArray = jsonObject.getJSONArray("subCategory");
        for (int i = 0; i < subCategoriesArray.length(); i++) {
            subCategories.add(new SubCategory(subCategoriesArray.getJSONObject(i)));
        }
    }

    public Category getInfo() {
        return info;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    @Override
    public boolean equals(Object o) {
        return o.hashCode() == this.hashCode();
    }

    /**
     * Both equals and hashCode rest on the category id read as an integer. Two instances with id
     * "7" compare equal whatever their sub-categories, and a non-numeric id makes this throw
     * NumberFormatException.
     */
    @Override
    public int hashCode() {
        return Integer.valueOf(info.getId());
    }
}
