/*
 * Mutable holder that BookReader.loadBookInfo fills from a course file's decrypted JSON header.
 */
package com.belvenor.model;

import java.util.ArrayList;
import java.util.List;

public final class BookInfo {
    public String path = null;
    public int number = 0;
    public String title = "";
    public int offset = 0;
    public int length = 0;
    public String background = "";
    public List entries = new ArrayList();
}
