/*
 * Wraps AndroidHttpClient for a form POST that returns the body text and a GET that returns raw
 * bytes, and checks whether the active network is Wi-Fi. Each request creates and closes its own
 * client. Errors are caught and turned into a null result instead of an exception.
 */
package com.belvenor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class NetworkHelper {
    /**
     * The payload travels as one UTF-8 URL-encoded form field. The result is null unless the
     * server answers 200 with a body.
     */
    public static final String postForm(String url, String value) {
        String result = null;
        HttpPost post = new HttpPost(url);
        List values = new ArrayList();
        values.add(new BasicNameValuePair("belvenor", value));
        AndroidHttpClient httpClient = null;
        try {
            httpClient = AndroidHttpClient.newInstance("kidsreader");
            post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
            // Connecting and reading each time out after 6 seconds; a timeout is caught and yields
            // null.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 6000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 6000);
            HttpResponse response = httpClient.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String str = EntityUtils.toString(entity, "UTF-8");
                    // Releases the entity's stream after its text has been read.
                    entity.consumeContent();
                    result = str;
                }
            }
        } catch (Exception e) {
        }
        if (httpClient != null) {
            httpClient.close();
        }
        values.clear();
        return result;
    }

    public static final boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI. Having no active network also counts as not on
        // Wi-Fi.
        if (info == null || info.getType() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Unlike postForm, the status code isn't checked, so whatever body the server sends is
     * returned. A missing entity makes EntityUtils throw, which gives null. Timeouts are 15
     * seconds.
     */
    public static final byte[] downloadBytes(String url) {
        byte[] bytes = null;
        AndroidHttpClient httpClient = null;
        try {
            httpClient = AndroidHttpClient.newInstance("kidsreader");
            HttpGet get = new HttpGet(url);
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
            HttpConnectionParams.setSocketBufferSize(httpClient.getParams(), 4096);
            bytes = EntityUtils.toByteArray(httpClient.execute(get).getEntity());
        } catch (Exception e) {
        }
        if (httpClient != null) {
            httpClient.close();
        }
        return bytes;
    }
}
