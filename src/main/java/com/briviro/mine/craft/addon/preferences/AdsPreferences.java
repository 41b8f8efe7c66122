/*
 * Stores the ad choice by its enum name in a preferences file, and both the file and the key are
 * named adsType.
 */
package com.briviro.mine.craft.addon.preferences;

import android.content.Context;

import com.briviro.mine.craft.addon.enums.AdsType;

/**
 * The ad network picked on the first run; NULL until one is picked.
 */
public class AdsPreferences {
    private static final String NAME = "adsType";

    public static AdsType getAdsType(Context context) {
        // valueOf throws unless the stored text is one of the enum's names, so renaming a constant
        // makes old stored values unreadable.
        return AdsType.valueOf(context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(NAME, AdsType.NULL.name()));
    }

    public static void setAdsType(Context context, AdsType adsType) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(NAME, adsType.name()).apply();
    }
}
