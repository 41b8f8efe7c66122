/*
 * Keeps the whole Data as one Gson string, so each save replaces everything and each read parses a
 * fresh copy.
 */
package com.briviro.mine.craft.addon.preferences;

import android.content.Context;

import com.briviro.mine.craft.addon.model.Data;
import com.google.gson.Gson;

/**
 * The start-up data, kept as JSON.
 */
public class DataPreferences {
    private static final String NAME = "data";

    public static Data getData(Context context) {
        // With nothing saved the string is null, and Gson returns null Data for it.
        String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(NAME, null);
        return new Gson().fromJson(json, Data.class);
    }

    public static void setServerData(Context context, Data data) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(NAME, new Gson().toJson(data)).apply();
    }
}
