/*
 * Gson reads only the url key and ignores any others.
 */
package com.briviro.mine.craft.addon.model;

/**
 * A thumbnail or file: {"url": "..."}.
 */
public class Link {
    private String url;

    public String getUrl() {
        return url;
    }
}
