/*
 * Loads a chapter index from a local JSON file and checks which chapter zips are on disk.
 * loadChapters parses the file only when its size equals the expected total, producing ChapterInfo
 * objects. markDownloadedChapters then sets each chapter's downloaded flag by comparing the size
 * of its zip with the size the index records. A null or empty list is left untouched.
 */
package com.belvenor.util;

import com.belvenor.entity.ChapterInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ChapterLoader {
    /**
     * Any parse error or missing key a to f drops the whole list. An empty array also becomes
     * null, so callers never see an empty list.
     */
    private static List parseChapterList(String json) {
        List chapters = null;
        if (!(json == null || json.length() <= 0)) {
            chapters = new ArrayList();
            try {
                JSONArray array = (JSONArray) new JSONTokener(json).nextValue();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject chapterJson = array.getJSONObject(i);
                    ChapterInfo chapter = new ChapterInfo();
                    chapter.index = chapterJson.getInt("a");
                    chapter.title = chapterJson.getString("b");
                    chapter.startPage = chapterJson.getInt("c");
                    chapter.pageCount = chapterJson.getInt("d");
                    chapter.id = chapterJson.getString("e");
                    chapter.size = chapterJson.getInt("f");
                    chapters.add(chapter);
                }
            } catch (Exception e) {
                chapters.clear();
                chapters = null;
            }
            if (chapters != null && chapters.size() <= 0) {
                chapters = null;
            }
        }
        return chapters;
    }

    public static final List loadChapters(String path, int totalSize) {
        List chapters = null;
        int size = FileUtils.fileSize(path);
        // fileSize gives -1 for a missing file, so the size > 1 test rejects it. A size mismatch,
        // such as 900 bytes on disk against 1000 expected, skips parsing and returns null.
        if (size > 1 && size == totalSize) {
            chapters = parseChapterList(FileUtils.decodeUtf8(FileUtils.readFully(path)));
            if (chapters == null) {
                return chapters;
            }
            if (chapters.size() <= 0) {
                chapters = null;
            }
        }
        return chapters;
    }

    // A chapter counts as downloaded when its zip exists with the expected size.
    public static final void markDownloadedChapters(List chapters, String dir) {
        if (chapters != null && chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                // dir must end with a separator, because the id and ".zip" are appended directly.
                // File.length gives 0 for a missing file, which marks the chapter as not
                // downloaded.
                int size = (int) new File(dir + ((ChapterInfo) chapters.get(i)).id + ".zip").length();
                if (size <= 0 || size != ((ChapterInfo) chapters.get(i)).size) {
                    ((ChapterInfo) chapters.get(i)).downloaded = false;
                } else {
                    ((ChapterInfo) chapters.get(i)).downloaded = true;
                }
            }
        }
    }
}
