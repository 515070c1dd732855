/*
 * Sets up app state at start. loadDeviceInfo fills app.serverConfig from a semicolon-separated
 * configuration string. initExternalStorage creates the data folder on external storage and stores
 * its path in app.cacheDir. Both return whether they succeeded.
 */
package com.belvenor.util;

import android.os.Environment;

import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.belvenor.model.DeviceInfo;
import com.belvenor.player.ZXWApp;

import java.io.File;
import java.io.IOException;

public final class StorageHelper {
    public static final boolean loadDeviceInfo(ZXWApp app) {
        DeviceInfo info = new DeviceInfo();
        boolean success = true;
        try {
            GdxNativesLoader.load();
            // The string needs at least six parts separated by ';'. Fewer parts throw
            // ArrayIndexOutOfBoundsException, which returns false and leaves app.serverConfig
            // unchanged.
            String[] lines = BufferUtils.find().split(";");
            info.key = lines[0];
            info.serverUrl = lines[1];
            info.indexUrl = lines[2];
            info.downloadUrl = lines[3];
            info.listUrl = lines[4];
            info.version = lines[5];
        } catch (Exception e) {
            return false;
        }
        // A key that is not exactly 16 characters long sets serverConfig to null, so callers must
        // check the result before reading the key.
        if (info.key != null && info.key.length() == 16) {
            app.serverConfig = info;
        } else {
            success = false;
            app.serverConfig = null;
        }
        return success;
    }

    public static final boolean initExternalStorage(ZXWApp app) {
        boolean success = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // dataDir ends with a separator, so file names can be appended to it directly.
            String dataDir = Environment.getExternalStorageDirectory().toString() + File.separator + "belvenor" + File.separator;
            File dirFile = new File(dataDir);
            // The .nomedia file tells Android media scanners to skip the folder. If creating it
            // fails, the error is ignored and the setup still succeeds.
            if (dirFile.exists() || dirFile.mkdirs()) {
                File nomedia = new File(dataDir + ".nomedia");
                if (!nomedia.exists()) {
                    try {
                        nomedia.createNewFile();
                    } catch (IOException e) {
                    }
                }
                app.cacheDir = dataDir;
                success = true;
            }
        }
        return success;
    }
}
