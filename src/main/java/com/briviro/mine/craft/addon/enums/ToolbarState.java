/*
 * The screens a toolbar can mark as current: list, guide, other apps.
 */
package com.briviro.mine.craft.addon.enums;

public enum ToolbarState {
    MAIN, GUIDE, MORE
}
