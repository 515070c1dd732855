package com.belvenor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page decoded from one byte range of a course file; musicName and pieces stay empty unless the
 * stored "a" preference is above zero.
 */
public final class BookCatalog {
    public String actionScript = "";
    public String musicName = "";
    public String pieces = "";
    /**
     * Holds LevelData items in file order.
     */
    public List items = new ArrayList();
}
