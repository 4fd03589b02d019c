/*
 * Holds one news item parsed from JSON. Counts are kept as the server's strings, and the comment
 * count, favourite flag and link can be changed after parsing through setters. It is Serializable,
 * and its NewsSource is too, so the whole object can be serialized.
 */
package com.norbebex.AppVenture.nabd.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class News implements Serializable {
    String id;
    NewsSource source;
    String sinceWhen, title, details, image;
    String commentsNumber, savesNumber;
    boolean isFavorited;
    String newsLink;
    boolean isAd;
    String newsDate;
    /**
     * enabled and pinned are not read from JSON: every parsed item starts enabled and unpinned,
     * and pinned is public so it can be set directly.
     */
    boolean enabled = true;
    public boolean pinned = false;


    /**
     * Every key except "source" is required. A missing key or a value of the wrong type throws
     * JSONException, and no News is built.
     */
    public News(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        // A missing or malformed "source" object is tolerated and leaves source null, so callers
        // of getSource must handle null.
        try {
            this.source = new NewsSource(jsonObject.getJSONObject("source"));
        } catch (Exception e) {
            source = null;
        }
        this.sinceWhen = jsonObject.getString("sinceWhen");
        this.title = jsonObject.getString("title");
        this.details = jsonObject.getString("details");
        this.image = jsonObject.getString("image");
        this.commentsNumber = jsonObject.getString("commentsNumber");
        this.savesNumber = jsonObject.getString("savesNumber");
        // org.json's getBoolean accepts JSON booleans or the strings "true"/"false"; any other
        // value throws JSONException.
        this.isFavorited = jsonObject.getBoolean("isFavorited");
        this.newsLink = jsonObject.getString("newsLink");
        this.isAd = jsonObject.getBoolean("isAd");
        this.newsDate = jsonObject.getString("newsDate");

    }


    public String getId() {
        return id;
    }

    public void setCommentsNumber(String commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public void setFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public NewsSource getSource() {
        return source;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getImage() {
        return image;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public String getSavesNumber() {
        return savesNumber;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public String getNewsLink() {
        return newsLink;
    }

    public boolean isAd() {
        return isAd;
    }

    public String getNewsDate() {
        return newsDate;
    }
}
