package com.belvenor.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses JSON text into a JsonObject or a JsonArray.
 */
public final class JsonParser {
    private final String text;

    public JsonParser(String text) {
        this.text = text;
    }

    public final Object parse() throws JSONException {
        Object value = new JSONTokener(text).nextValue();
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        throw new JSONException("Not a JSON object or array");
    }
}
