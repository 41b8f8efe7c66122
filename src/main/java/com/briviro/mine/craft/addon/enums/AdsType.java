/*
 * The ad networks; NULL means none is picked or ads are off.
 */
package com.briviro.mine.craft.addon.enums;

public enum AdsType {
    NULL, ADMOB, APPODEAL
}
