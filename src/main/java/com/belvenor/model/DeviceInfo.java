package com.belvenor.model;

/**
 * The app's configuration: the 16-character key and the server's addresses.
 */
public final class DeviceInfo {
    /**
     * Its bytes are the AES key that the Cipher methods take.
     */
    public String key = null;
    public String serverUrl = null;
    public String indexUrl = null;
    public String downloadUrl = null;
    public String listUrl = null;
    public String version = null;
}
