/*
 * One catalogue mod. The list reports its id on a tap, and ThisModIdPreferences keeps that id for
 * the later screens.
 */
package com.briviro.mine.craft.addon.model;

public class Mod {
    private int id;
    private String title;
    private String description;
    private Link thumbnail;
    private Link file;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Link getThumbnail() {
        return thumbnail;
    }

    public Link getFile() {
        return file;
    }
}
