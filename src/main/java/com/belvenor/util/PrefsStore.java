/*
 * Stores per-course values in one private SharedPreferences file, each keyed by the course id plus
 * a suffix letter. It also writes the global "a" value that BookReader.parseCatalog checks. Writes
 * use commit(), so they finish before the method returns.
 */
package com.belvenor.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    // Falls back to a mask with only the first slot set when none of the right length is stored.
    public static final String loadSelectionMask(Context context, String courseId, int length) {
        // With nothing stored and length 4, the fallback is "1000". A stored mask of any other
        // length is ignored and replaced by the fallback.
        String mask = context.getSharedPreferences("belvenor", Context.MODE_PRIVATE).getString(courseId + "p", "");
        if (mask == null || mask.length() != length) {
            StringBuilder builder = new StringBuilder();
            builder.append("1");
            for (int i = 1; i < length; i++) {
                builder.append("0");
            }
            mask = builder.toString();
        }
        return mask;
    }

    public static final void saveProgress(Context context, String courseId, int progress) {
        SharedPreferences.Editor editor = context.getSharedPreferences("belvenor", Context.MODE_PRIVATE).edit();
        editor.putInt(courseId + "i", progress);
        editor.commit();
    }

    public static final void saveVersion(Context context, int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("belvenor", Context.MODE_PRIVATE).edit();
        editor.putInt("a", version);
        editor.commit();
    }
}
