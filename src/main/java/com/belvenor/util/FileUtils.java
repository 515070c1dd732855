/*
 * Provides file helpers for course and chapter data: size checks, reading a whole file or a byte
 * range, writing bytes, UTF-8 decoding and readable size labels. Failures come back as null, -1 or
 * false rather than as exceptions, so callers test those values.
 */
package com.belvenor.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class FileUtils {

    /**
     * Returns -1 for missing paths and for directories.
     */
    public static final int fileSize(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return (int) file.length();
        }
        return -1;
    }

    /**
     * Uses decimal units and rounds half up. 1,499 bytes is 1.499 KB and shows "1KB". 2,500,000
     * bytes is 2500 KB, past the threshold, so 2.5 MB rounds to "3MB".
     */
    public static final String formatSize(int size) {
        String str;
        float sizeKb = ((float) size) / 1000.0f;
        if (sizeKb < 1000.0f) {
            str = (int) (sizeKb + 0.5f) + "KB";
        } else {
            str = (int) (sizeKb / 1000.0f + 0.5f) + "MB";
        }
        return str;
    }

    /**
     * Null or empty input gives null, not an empty string.
     */
    public static final String decodeUtf8(byte[] bytes) {
        String decoded = null;
        if (bytes != null && bytes.length > 0) {
            try {
                decoded = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return decoded;
    }

    /**
     * Copies exactly length bytes from offset, or fewer if the file ends first. Returns null only
     * when an IOException is thrown, for example when the file can't be opened.
     */
    public static final byte[] readRange(String path, int offset, int length) {
        byte[] bytes = null;
        int readSize = 0;
        // A negative length makes this constructor throw IllegalArgumentException, which is
        // outside the try and not caught.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(length);
        BufferedInputStream input = null;
        try {
            input = new BufferedInputStream(new FileInputStream(path));
            input.skip((long) offset);
            byte[] temp = new byte[4096];
            while (true) {
                int tempLen = input.read(temp, 0, temp.length);
                if (-1 != tempLen) {
                    readSize += tempLen;
                    // The chunk that passes the limit is cut. For length 5000, the first read
                    // brings 4096 bytes and the second brings readSize to 8192, so only 4096 -
                    // 3192 = 904 bytes are written, 5000 in total.
                    if (readSize > length) {
                        buffer.write(temp, 0, tempLen - (readSize - length));
                        break;
                    }
                    buffer.write(temp, 0, tempLen);
                } else {
                    break;
                }
            }
            bytes = buffer.toByteArray();
        } catch (IOException e) {
        }
        try {
            if (input != null) {
                input.close();
            }
            buffer.close();
        } catch (IOException e) {
        }
        return bytes;
    }

    /**
     * The array is sized by available() and filled by a single read call. Returns null if opening
     * or reading throws.
     */
    public static final byte[] readFully(String path) {
        byte[] bytes = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] content = new byte[fis.available()];
            fis.read(content);
            bytes = content;
        } catch (Exception e) {
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException ie) {
            }
        }
        return bytes;
    }

    /**
     * Null or empty data writes nothing and returns false. An existing file at path is
     * overwritten.
     */
    public static final boolean writeBytes(String path, byte[] bytes) {
        boolean result = false;
        if (!(bytes == null || bytes.length <= 0)) {
            try {
                FileOutputStream fos = new FileOutputStream(path);
                fos.write(bytes);
                fos.flush();
                fos.close();
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
