/*
 * Root of the start-up JSON. Gson maps the keys config, data and more onto these fields, and
 * DataPreferences stores the whole object.
 */
package com.briviro.mine.craft.addon.model;

import java.util.List;

/**
 * The start-up data: settings, the mods and the other apps.
 */
public class Data {
    private Config config;
    private List<Mod> data;
    private List<More> more;

    public Config getConfig() {
        return config;
    }

    public List<Mod> getData() {
        return data;
    }

    public List<More> getMore() {
        return more;
    }
}
