package com.belvenor.util;

import com.belvenor.crypto.Cipher;
import com.belvenor.json.JsonObject;
import com.belvenor.model.DeviceInfo2;

public final class RequestCodec {
    /**
     * Returns null when content is not valid JSON or any of the five fields is missing.
     */
    public static final DeviceInfo2 parseRequestInfo(String content) {
        DeviceInfo2 info = new DeviceInfo2();
        try {
            JsonObject json = new JsonObject(content);
            info.token = json.getString("a");
            info.mode = json.getInt("b");
            info.level = json.getInt("c");
            info.step = json.getInt("d");
            info.slot = json.getInt("e");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the token and the secret; returns null only if building the JSON fails.
     */
    public static final String encodeRequestInfo(DeviceInfo2 info, byte[] key) {
        String encrypted = null;
        JsonObject json = new JsonObject();
        try {
            json.put("a", info.token);
            json.put("b", info.secret);
        } catch (Exception e) {
            return encrypted;
        }
        encrypted = Cipher.encrypt(json.toString().getBytes(), key);
        return encrypted;
    }
}
