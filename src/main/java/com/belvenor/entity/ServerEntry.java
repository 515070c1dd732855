package com.belvenor.entity;

/**
 * One coin record of the coins log.
 */
public final class ServerEntry {
    public String id = "";
    /**
     * Name and status fill the coins log row; both start empty.
     */
    public String name = "";
    public String url = "";
    public String status = "";
}
