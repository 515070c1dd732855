package com.belvenor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog decoded from one byte range of a course file; author and cover stay empty unless the
 * stored "a" preference is above zero.
 */
public final class BookCatalog {
    public String title = "";
    public String author = "";
    public String cover = "";
    /**
     * Holds LevelData items in file order.
     */
    public List pages = new ArrayList();
}
