package com.belvenor.model;

/**
 * The signed-in user: deviceCode and channel are sent at sign-in, the rest is the server's answer.
 */
public final class UserInfo {
    public String deviceCode = null;
    public String channel = null;
    public String userName = null;
    /**
     * Drops by one when opening a course spends a coin.
     */
    public int coins = 0;
    public int courseListVersion = 0;
    public int latestVersion = 0;
    public int apkSize = 0;
}
