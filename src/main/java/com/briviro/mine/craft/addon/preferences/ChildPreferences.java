/*
 * Keeps one boolean in a preferences file named like its key; before any answer it reads false.
 */
package com.briviro.mine.craft.addon.preferences;

import android.content.Context;

/**
 * Whether the user is under 13, from the age form.
 */
public class ChildPreferences {
    private static final String NAME = "isChild";

    public static boolean isChild(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(NAME, false);
    }

    public static void setIsChild(Context context, boolean isChild) {
        // apply writes to disk in the background, but isChild sees the new value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(NAME, isChild).apply();
    }
}
