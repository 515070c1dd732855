/*
 * Reads a course file that stores encrypted JSON and masked image data at known byte positions. A
 * header at byte 4 locates the course JSON. "offset;length" strings locate per-page catalogs and
 * images in the same file. Each JSON range is read with FileUtils.readRange, decrypted with
 * Cipher.decryptBytes using the server config key, decoded as UTF-8, and parsed into BookInfo,
 * BookCatalog or LevelData. Optional catalog fields are read only when the stored "a" preference
 * written by PrefsStore.saveVersion is positive. The file also holds lenient number parsers and
 * helpers for progress strings.
 */
package com.belvenor.util;

import android.content.Context;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.belvenor.crypto.Cipher;
import com.belvenor.model.BookCatalog;
import com.belvenor.model.BookInfo;
import com.belvenor.model.LevelData;
import com.belvenor.player.ZXWApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class BookReader {

    /**
     * Returns null if the header can't be read, the range decrypts to nothing, or any key a to f
     * is missing or mistyped, so a partly filled BookInfo is never handed out.
     */
    public static final BookInfo loadBookInfo(ZXWApp app, String path) {
        BookInfo info = new BookInfo();
        info.path = path;
        BookInfo info2;
        int[] positions = readHeaderOffsets(path);
        if (positions == null) {
            info2 = null;
        } else {
            // positions[0] is the byte offset of the header JSON and positions[1] is its length,
            // both as readHeaderOffsets read them.
            String json = FileUtils.decodeUtf8(Cipher.decryptBytes(FileUtils.readRange(path, positions[0], positions[1]), app.serverConfig.key.getBytes()));
            if (json == null || json.length() <= 0) {
                info2 = null;
            } else {
                try {
                    JSONObject bookJson = (JSONObject) new JSONTokener(json).nextValue();
                    info.number = bookJson.getInt("a");
                    info.title = bookJson.getString("b");
                    info.offset = bookJson.getInt("c");
                    info.length = bookJson.getInt("d");
                    info.background = bookJson.getString("e");
                    JSONArray entries = bookJson.getJSONArray("f");
                    for (int i = 0; i < entries.length(); i++) {
                        info.entries.add(entries.getString(i));
                    }
                    info2 = info;
                } catch (Exception e) {
                    info2 = null;
                }
            }
        }
        return info2;
    }

    // The header's offset and length are stored as two ints starting at byte 4.
    private static int[] readHeaderOffsets(String path) {
        // RandomAccessFile.readInt reads big-endian values. A file shorter than 12 bytes throws
        // EOFException, which is an IOException, so the result is null.
        int[] offsets = new int[2];
        int[] offsets2;
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            file.seek(4);
            offsets[0] = file.readInt();
            offsets[1] = file.readInt();
            offsets2 = offsets;
        } catch (IOException e) {
            offsets2 = null;
        }
        // file stays null only when opening failed. An error while closing is ignored and doesn't
        // change the returned offsets.
        if (file == null) {
            return offsets2;
        }
        try {
            file.close();
            return offsets2;
        } catch (IOException e2) {
            return offsets2;
        }
    }

    /**
     * Null, empty, non-numeric and out-of-range text all give 0. Whitespace is trimmed first, so "
     * 42 " gives 42.
     */
    public static final int parseIntSafe(String text) {
        int result = 0;
        if (!(text == null || text.length() <= 0)) {
            try {
                result = Integer.parseInt(text.trim());
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * offsetSpec has the form "offset;length", so "1200;340" reads 340 bytes starting at byte
     * 1200. A spec without a semicolon throws ArrayIndexOutOfBoundsException at parts[1].
     */
    public static final BookCatalog loadCatalog(Context context, ZXWApp app, String path, String offsetSpec) {
        String[] parts = offsetSpec.split(";");
        return parseCatalog(context, FileUtils.decodeUtf8(Cipher.decryptBytes(FileUtils.readRange(path, parseIntSafe(parts[0]), parseIntSafe(parts[1])), app.serverConfig.key.getBytes())));
    }

    private static final BookCatalog parseCatalog(Context context, String json) {
        BookCatalog catalog = new BookCatalog();
        // The preference is read on every call. The music and piece fields are filled only when
        // the stored "a" value is above zero.
        boolean hasExtended = context.getSharedPreferences("belvenor", Context.MODE_PRIVATE).getInt("a", 0) > 0;
        try {
            // A missing or mistyped key in any page makes the whole result null rather than a
            // partial catalog.
            JSONObject catalogJson = (JSONObject) new JSONTokener(json).nextValue();
            catalog.actionScript = catalogJson.getString("a");
            if (hasExtended) {
                catalog.musicName = catalogJson.getString("b");
                catalog.pieces = catalogJson.getString("c");
            }
            JSONArray pages = catalogJson.getJSONArray("d");
            for (int i = 0; i < pages.length(); i++) {
                JSONObject pageJson = pages.getJSONObject(i);
                LevelData level = new LevelData();
                level.answerType = pageJson.getString("e");
                level.hidden = pageJson.getInt("f");
                level.x = pageJson.getInt("g");
                level.y = pageJson.getInt("h");
                level.width = pageJson.getInt("i");
                level.height = pageJson.getInt("j");
                level.originX = pageJson.getInt("k");
                level.originY = pageJson.getInt("l");
                level.texturePath = pageJson.getString("m");
                level.actionScript = pageJson.getString("n");
                // Without the flag, the page's "o" key is neither read nor required.
                if (hasExtended) {
                    level.musicName = pageJson.getString("o");
                }
                level.command = pageJson.getString("p");
                catalog.items.add(level);
            }
        } catch (Exception e) {
            catalog = null;
        }
        return catalog;
    }

    /**
     * Emits one digit per step, floor(i*10/max). For max 4 this gives 0, 2, 5 and 7, so the result
     * is "0257". A max of zero or less yields an empty string.
     */
    public static final String buildProgressString(int max) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < max; i++) {
            builder.append(((int) ((((float) i) * 10.0f) / ((float) max))) + "");
        }
        return builder.toString();
    }

    /**
     * Returns true when every slot among the first count that shares the progress digit at index
     * is non-'0' in the selection mask. With progress "0011", selection "1101", count 4 and index
     * 2, the target is '1'. Slot 2 holds '0', so the result is false. Both strings need at least
     * count characters.
     */
    public static final boolean isStarFinished(String selectionMask, String progressMask, int count, int index) {
        char target = progressMask.charAt(index);
        for (int i = 0; i < count; i++) {
            if (target == progressMask.charAt(i) && selectionMask.charAt(i) == '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null only when the byte range can't be read. The caller owns the returned Texture
     * and must dispose it.
     */
    public static final Texture loadImage(ZXWApp app, String offsetSpec) {
        String[] parts = offsetSpec.split(";");
        int offset = parseIntSafe(parts[0]);
        int length = parseIntSafe(parts[1]);
        byte[] data = FileUtils.readRange(app.currentCourse.path, offset, length);
        if (data == null) {
            return null;
        }
        // Image bytes are XOR-masked with the repeating key.
        byte[] key = app.serverConfig.key.getBytes();
        // Byte i is masked with key[i % keyLength], so with a 16-byte key byte 17 uses key[1].
        int keyLength = key.length;
        int length2 = data.length;
        for (int i = 0; i < length2; i++) {
            data[i] = (byte) (data[i] ^ key[i % keyLength]);
        }
        // Pixmap decodes the unmasked bytes as an encoded image file and throws if they don't form
        // one.
        Pixmap pixmap = new Pixmap(data, 0, data.length);
        Texture texture = new Texture(pixmap);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // The Texture has already uploaded the pixels, so the Pixmap's native memory can be freed
        // here.
        pixmap.dispose();
        return texture;
    }

    /**
     * Null, empty or unparsable text gives -1, unlike parseIntSafe's 0. With null, trim throws
     * inside the try and the exception is caught.
     */
    public static final float parseFloatSafe(String text) {
        float result = -1.0f;
        try {
            result = Float.parseFloat(text.trim());
        } catch (Exception e) {
        }
        return result;
    }
}
