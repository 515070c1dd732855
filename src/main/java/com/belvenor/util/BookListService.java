/*
 * Runs two encrypted requests to the server. Each builds a small JSON object with short keys,
 * encrypts it with the key from app.serverConfig, posts it with NetworkHelper.postForm, then
 * decrypts and parses the reply. Any null along that chain stops it at once. spendCoin posts the
 * user name and course id to indexUrl and reads back an int. fetchBookList posts only the user
 * name to listUrl and reads back ServerEntry objects.
 */
package com.belvenor.util;

import com.belvenor.entity.ServerEntry;
import com.belvenor.crypto.Cipher;
import com.belvenor.model.UserInfo;
import com.belvenor.player.ZXWApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

public final class BookListService {
    /**
     * The result stays -1 unless every step succeeds and the reply's "a" value is zero or more.
     */
    public static final int spendCoin(ZXWApp app, String courseId) {
        int index = -1;
        String query = encryptQuery(app.userInfo, courseId, app.serverConfig.key.getBytes());
        if (query != null) {
            String response = NetworkHelper.postForm(app.serverConfig.indexUrl, query);
            if (response != null) {
                String json = Cipher.decrypt(response, app.serverConfig.key.getBytes());
                if (json != null) {
                    int i = parseIndex(json);
                    // A negative value from the server is dropped, so a reply of -5 reaches
                    // callers as the same -1 as a network or parse failure.
                    if (i >= 0) {
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Returns null when building the JSON throws; otherwise it returns whatever Cipher.encrypt
     * produces for the platform-default-charset bytes of the JSON text.
     */
    private static final String encryptQuery(UserInfo info, String courseId, byte[] key) {
        String encrypted = null;
        JSONObject json = new JSONObject();
        try {
            json.put("a", info.userName);
            json.put("b", courseId);
        } catch (Exception e) {
            return encrypted;
        }
        encrypted = Cipher.encrypt(json.toString().getBytes(), key);
        return encrypted;
    }

    /**
     * Same as encryptQuery but sends only the user name, with no extra field.
     */
    private static final String encryptRequest(UserInfo info, byte[] key) {
        String encrypted = null;
        JSONObject json = new JSONObject();
        try {
            json.put("a", info.userName);
        } catch (Exception e) {
            return encrypted;
        }
        encrypted = Cipher.encrypt(json.toString().getBytes(), key);
        return encrypted;
    }

    /**
     * Gives null on any failed step; a non-null result is always a non-empty list, as
     * parseBookList guarantees.
     */
    public static final List fetchBookList(ZXWApp app) {
        List books = null;
        String query = encryptRequest(app.userInfo, app.serverConfig.key.getBytes());
        if (query != null) {
            String response = NetworkHelper.postForm(app.serverConfig.listUrl, query);
            if (response != null) {
                String json = Cipher.decrypt(response, app.serverConfig.key.getBytes());
                if (json != null) {
                    books = parseBookList(json);
                }
            }
        }
        return books;
    }

    /**
     * The reply must be a top-level JSON array whose objects all carry string keys a to d; one bad
     * element discards the whole list through the catch, which leaves books null.
     */
    private static final List parseBookList(String responseJson) {
        List books = null;
        List items = new ArrayList();
        try {
            JSONArray array = (JSONArray) new JSONTokener(responseJson).nextValue();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ServerEntry entry = new ServerEntry();
                entry.id = json.getString("a");
                entry.name = json.getString("b");
                entry.url = json.getString("c");
                entry.status = json.getString("d");
                items.add(entry);
            }
            books = items;
        } catch (Exception e) {
            items.clear();
        }
        // An empty array parses without error but is also turned into null, so callers never get
        // an empty list.
        if (books != null && books.size() <= 0) {
            books = null;
        }
        return books;
    }

    /**
     * Bad JSON, a missing "a" or a non-integer value all leave the -1 default in place.
     */
    private static int parseIndex(String responseJson) {
        int index = -1;
        try {
            index = new JSONObject(responseJson).getInt("a");
        } catch (Exception e) {
        }
        return index;
    }
}
