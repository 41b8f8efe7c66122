/*
 * Passes the chosen mod between screens through storage instead of intent extras.
 */
package com.briviro.mine.craft.addon.preferences;

import android.content.Context;

/**
 * The id of the mod the user picked last.
 */
public class ThisModIdPreferences {
    private static final String NAME = "thisModId";

    public static int getThisModId(Context context) {
        // Returns 0 until a mod has been picked; BrowseTest stores 2 for Dragons.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(NAME, 0);
    }

    public static void setThisModId(Context context, int id) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(NAME, id).apply();
    }
}
