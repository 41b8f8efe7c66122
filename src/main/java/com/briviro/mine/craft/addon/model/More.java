/*
 * Gson model of one other app; BrowseTest expects url to be a Play store details link.
 */
package com.briviro.mine.craft.addon.model;

/**
 * Another app, with its store link.
 */
public class More {
    private String title;
    private Link thumbnail;
    private String url;

    public String getTitle() {
        return title;
    }

    public Link getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
