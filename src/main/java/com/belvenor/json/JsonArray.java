package com.belvenor.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array; hands on to Android's org.json.
 */
public final class JsonArray {
    final JSONArray json;

    JsonArray(JSONArray json) {
        this.json = json;
    }

    public final int size() {
        return json.length();
    }

    public final JsonObject getObject(int index) throws JSONException {
        return new JsonObject(json.getJSONObject(index));
    }

    public final String getString(int index) throws JSONException {
        return json.getString(index);
    }
}
