/*
 * Keeps one boolean whose presence, not its value, marks that the consent question was answered.
 */
package com.briviro.mine.craft.addon.preferences;

import android.content.Context;

/**
 * The consent answer: personalised ads or not. Until one is stored, the age form and the consent
 * are asked.
 */
public class GdprPreferences {
    private static final String NAME = "isPersonalize";

    public static boolean isGdprShow(Context context) {
        // True only while the key is absent, so storing either answer, even false, stops the
        // questions.
        return !context.getSharedPreferences(NAME, Context.MODE_PRIVATE).contains(NAME);
    }

    public static boolean isPersonalize(Context context) {
        // Reads as not personalised until an answer is stored.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(NAME, false);
    }

    public static void setIsPersonalize(Context context, boolean isPersonalize) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(NAME, isPersonalize).apply();
    }
}
