package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for a Graph API response: the JSON object answered, or null when there was none.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
