package com.belvenor.entity;

/**
 * One course of the course list; downloaded is set when its zip is present with the listed size.
 */
public final class ChapterInfo {
    public int index = 0;
    public String title = "";
    public int startPage = 0;
    public int pageCount = 0;
    /**
     * The id names the zip and the cover: c101.zip, c101.png.
     */
    public String id = "";
    public int size = 0;
    public boolean downloaded = false;
}
