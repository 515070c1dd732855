/*
 * Runs the splash start-up steps off the main thread in a fixed order, and the first failure stops
 * the chain with one error code to the activity's handler. The steps check the network, set up
 * storage and device info, authorize with a device code built from the Wi-Fi MAC address, and load
 * the course list from cache or download. On success it may queue a Wi-Fi-only update download,
 * then sends code 5. Results go onto the shared app object (userInfo, courseList,
 * updateAvailable), where later screens read them.
 */
package com.belvenor.player;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.belvenor.crypto.Cipher;
import com.belvenor.model.UserInfo;
import com.belvenor.util.ChapterLoader;
import com.belvenor.util.FileUtils;
import com.belvenor.util.NetworkHelper;
import com.belvenor.util.RequestCodec;
import com.belvenor.util.StorageHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class SplashInitThread extends Thread
{
    final SplashActivity activity;
    
    public SplashInitThread(final SplashActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Accepts an APK file only if it parses, has at least one signature, names this app's package,
     * and has a signature array equal in length and order to the installed one. A missing package
     * gives false.
     */
    private static boolean hasOwnSignature(final Context context, final String apkPath) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            final PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    @Override
    public final void run() {
        // The device counts as online if any reported network is CONNECTED. A null service or a
        // null list counts as offline.
        final ConnectivityManager connectivityManager = (ConnectivityManager)this.activity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int connected;
        checkNetwork: {
            if (connectivityManager != null) {
                final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    for (int index = 0; index < allNetworkInfo.length; index++) {
                        if (allNetworkInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                            connected = 1;
                            break checkNetwork;
                        }
                    }
                }
            }
            connected = 0;
        }
    	Message message;
        // Each early failure sends one code and stops: 1 for offline, 2 when external storage
        // fails to initialize, 3 when device info fails to load.
        if (connected == 0) {
            message = this.activity.handler.obtainMessage();
            message.what = 1;
            this.activity.handler.sendMessage(message);
        }
        else if (!StorageHelper.initExternalStorage(this.activity.app)) {
            message = this.activity.handler.obtainMessage();
            message.what = 2;
            this.activity.handler.sendMessage(message);
        }
        else if (!StorageHelper.loadDeviceInfo(this.activity.app)) {
            message = this.activity.handler.obtainMessage();
            message.what = 3;
            this.activity.handler.sendMessage(message);
        }
        else {
            final Context context = this.activity.context;
            final ZXWApp app = this.activity.app;
            // This resolution string is sent as the channel field of the request below.
            final String channel = this.activity.getScreenResolution();
            final WifiInfo connectionInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            String deviceCode;
            // No connection info or no MAC address leaves the device code null, which ends in code
            // 4.
            if (connectionInfo == null) {
                deviceCode = null;
            }
            else {
                final String macAddress = connectionInfo.getMacAddress();
                if (macAddress == null) {
                    deviceCode = null;
                }
                else {
                    // Removes every non-alphanumeric character, so "00:1a:2b:3c:4d:5e" becomes
                    // "001a2b3c4d5e" with its case kept. Fewer than 12 remaining characters gives
                    // no code.
                    final String macDigits = Pattern.compile("[^0-9a-zA-Z]").matcher(macAddress).replaceAll("").trim();
                    if (macDigits != null && macDigits.length() >= 12) {
                        // the device code is the MAC address characters in a fixed shuffled order
                        final StringBuilder builder = new StringBuilder();
                        // Example: "001A2B3C4D5E" becomes "BD5201E3A40C" in this order.
                        builder.append(macDigits.charAt(5)).append(macDigits.charAt(9)).append(macDigits.charAt(10));
                        builder.append(macDigits.charAt(4)).append(macDigits.charAt(1)).append(macDigits.charAt(2));
                        builder.append(macDigits.charAt(11)).append(macDigits.charAt(6)).append(macDigits.charAt(3));
                        builder.append(macDigits.charAt(8)).append(macDigits.charAt(0)).append(macDigits.charAt(7));
                        // Indices 0 to 11 each appear once, so the code is always 12 characters,
                        // and anything past the twelfth character is ignored.
                        deviceCode = builder.toString();
                    }
                    else {
                        deviceCode = null;
                    }
                }
            }
            UserInfo authRequest;
            if (deviceCode != null && deviceCode.length() == 12) {
                authRequest = new UserInfo();
                authRequest.deviceCode = deviceCode;
                authRequest.channel = channel;
            }
            else {
                authRequest = null;
            }
            // authorized becomes 1 only if encoding, posting, decrypting and parsing all succeed;
            // a null at any step gives 0.
            int authorized;
            if (authRequest == null) {
                authorized = 0;
            }
            else {
                // The key's bytes, in the platform default charset, both encode the request and
                // decrypt the reply.
                final String requestText = RequestCodec.encodeRequestInfo(authRequest, app.serverConfig.key.getBytes());
                if (requestText == null) {
                    authorized = 0;
                }
                else {
                    final String response = NetworkHelper.postForm(app.serverConfig.serverUrl, requestText);
                    if (response == null) {
                        authorized = 0;
                    }
                    else {
                        final String decrypted = Cipher.decrypt(response, app.serverConfig.key.getBytes());
                        if (decrypted == null) {
                            authorized = 0;
                        }
                        else {
                            final UserInfo userInfo = RequestCodec.parseRequestInfo(decrypted);
                            if (userInfo == null) {
                                // A reply that decrypts but fails to parse clears userInfo;
                                // failures before this point leave app.userInfo as it was.
                                app.userInfo = null;
                                authorized = 0;
                            }
                            else {
                                // userInfo supplies courseListVersion, latestVersion and apkSize
                                // for the steps below, and coins for the course list screen.
                                app.userInfo = userInfo;
                                authorized = 1;
                            }
                        }
                    }
                }
            }
            if (authorized == 0) {
                message = this.activity.handler.obtainMessage();
                message.what = 4;
                this.activity.handler.sendMessage(message);
            }
            else {
                final Context listContext = this.activity.context;
                final ZXWApp listApp = this.activity.app;
                // The file name is appended directly, so cacheDir and downloadUrl need a trailing
                // separator.
                final String localListPath = listApp.cacheDir + "courses.list";
                final String remoteListUrl = listApp.serverConfig.downloadUrl + "courses.list";
                // The cached list is tried first with the server's course list version. A null or
                // empty result falls back to downloading.
                final List localCourses = ChapterLoader.loadChapters(localListPath, listApp.userInfo.courseListVersion);
                int coursesLoaded;
                if (localCourses != null && localCourses.size() > 0) {
                    listApp.courseList = localCourses;
                    coursesLoaded = 1;
                }
                else {
                    final int courseListVersion = listApp.userInfo.courseListVersion;
                    // If the download or the write fails, there is no list. Otherwise the bytes
                    // are saved to the cache path and parsed from there with the same version, so
                    // a later start can read the cached list.
                    final byte[] downloaded = NetworkHelper.downloadBytes(remoteListUrl);
                    List downloadedCourses;
                    if (downloaded == null) {
                        downloadedCourses = null;
                    }
                    else if (!FileUtils.writeBytes(localListPath, downloaded)) {
                        downloadedCourses = null;
                    }
                    else {
                        downloadedCourses = ChapterLoader.loadChapters(localListPath, courseListVersion);
                    }
                    if (downloadedCourses != null && downloadedCourses.size() > 0) {
                        listApp.courseList = downloadedCourses;
                        coursesLoaded = 1;
                    }
                    else {
                        coursesLoaded = 0;
                    }
                }
                // A missing or empty list reports the same code 4 as failed authorization.
                if (coursesLoaded == 0) {
                    message = this.activity.handler.obtainMessage();
                    message.what = 4;
                    this.activity.handler.sendMessage(message);
                }
                else {
                    final Context updateContext = this.activity.context;
                    final ZXWApp updateApp = this.activity.app;
                    // An update is checked when the installed version code is 0 or less, or older
                    // than latestVersion. For example, installed 7 and latest 9 looks for the APK
                    // named with 9.
                    final int versionCode = this.activity.getVersionCode();
                    if (versionCode <= 0 || versionCode < updateApp.userInfo.latestVersion) {
                        final String apkName = "belvenor" + updateApp.userInfo.latestVersion + ".apk";
                        final String apkPath = updateApp.cacheDir + apkName;
                        final int apkFileSize = FileUtils.fileSize(apkPath);
                        // A cached APK counts only if its size is over 1, equals the server's
                        // apkSize, and its signature matches; then no download is made.
                        if (apkFileSize > 1 && apkFileSize == updateApp.userInfo.apkSize && hasOwnSignature(updateContext, apkPath)) {
                            updateApp.updateAvailable = true;
                        }
                        else if (NetworkHelper.isWifiConnected(updateContext)) {
                            final String apkUrl = updateApp.serverConfig.downloadUrl + apkName;
                            final String downloadTitle = String.format(updateContext.getResources().getString(R.string.updateapp_download), Integer.toString(updateApp.userInfo.latestVersion));
                            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                            request.setTitle(downloadTitle);
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                            request.setDestinationUri(Uri.fromFile(new File(apkPath)));
                            ((DownloadManager)updateContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                        }
                    }
                    // This runs whether or not an update was found, and code 5 then lets the
                    // handler try to open the course list.
                    this.activity.markTimeElapsed();
                    message = this.activity.handler.obtainMessage();
                    message.what = 5;
                    this.activity.handler.sendMessage(message);
                }
            }
        }
    }
}
