/*
 * Holds a news source parsed from a JSON object. All five keys, including coverImage, are
 * required, so a missing one throws JSONException and aborts the parse. It is Serializable so it
 * can be serialized along with a News.
 */
package com.norbebex.AppVenture.nabd.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSource implements Serializable {
    String id, title, image, coverImage, category;

    public NewsSource(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        this.title = jsonObject.getString("title");
        this.image = jsonObject.getString("image");
        this.coverImage = jsonObject.getString("coverImage");
        this.category = jsonObject.getString("category");
    }


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }


}
