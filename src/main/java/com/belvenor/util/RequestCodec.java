/*
 * Converts user info to and from JSON with short keys. encodeRequestInfo puts the device code and
 * channel into JSON and encrypts it with the given key. parseRequestInfo reads the name, coins,
 * versions and package size from text that is already decrypted.
 */
package com.belvenor.util;

import com.belvenor.crypto.Cipher;
import com.belvenor.model.UserInfo;

import org.json.JSONObject;

public final class RequestCodec {
    /**
     * Returns null if the text isn't a JSON object or if any of keys a to e is missing or has the
     * wrong type, so no partly filled UserInfo is returned.
     */
    public static final UserInfo parseRequestInfo(String content) {
        UserInfo info = new UserInfo();
        try {
            JSONObject json = new JSONObject(content);
            info.userName = json.getString("a");
            info.coins = json.getInt("b");
            info.courseListVersion = json.getInt("c");
            info.latestVersion = json.getInt("d");
            info.apkSize = json.getInt("e");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the device code and the channel; returns null only if building the JSON fails.
     */
    public static final String encodeRequestInfo(UserInfo info, byte[] key) {
        String encrypted = null;
        JSONObject json = new JSONObject();
        try {
            json.put("a", info.deviceCode);
            json.put("b", info.channel);
        } catch (Exception e) {
            return encrypted;
        }
        encrypted = Cipher.encrypt(json.toString().getBytes(), key);
        return encrypted;
    }
}
