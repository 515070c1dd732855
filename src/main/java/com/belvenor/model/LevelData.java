package com.belvenor.model;

/**
 * One piece of a page, decoded by BookReader.parseCatalog. The strings start empty, so callers may
 * test their length; musicName is only read for extended courses.
 */
public final class LevelData {
    public String texturePath = "";
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public int originX = 0;
    public int originY = 0;
    public int hidden = 0;
    /** "1" clickable, or "2;minX;maxX;minY;maxY" draggable with its drop area. */
    public String answerType = "";
    public String musicName = "";
    public String actionScript = "";
    /**
     * Read by LessonScreen.runItemCommand; gotopage,N takes a zero-based page, and one out of
     * range leaves the page as it is.
     */
    public String command = "";
}
