package com.belvenor.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object; hands on to Android's org.json. A missing or mistyped field throws.
 */
public final class JsonObject {
    final JSONObject json;

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(String text) throws JSONException {
        this(new JSONObject(text));
    }

    public final JsonObject put(String name, Object value) throws JSONException {
        json.put(name, value);
        return this;
    }

    public final String getString(String name) throws JSONException {
        return json.getString(name);
    }

    public final int getInt(String name) throws JSONException {
        return json.getInt(name);
    }

    public final JsonArray getArray(String name) throws JSONException {
        return new JsonArray(json.getJSONArray(name));
    }

    @Override
    public final String toString() {
        return json.toString();
    }
}
