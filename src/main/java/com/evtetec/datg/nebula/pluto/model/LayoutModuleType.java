/*
 * Enumerates the module kinds a layout can hold, with UNKNOWN as a constant of its own. Adding a
 * constant needs a matching string mapping in LayoutModule.
 */
package com.evtetec.datg.nebula.pluto.model;

/**
 * Module types of a layout; LayoutModule maps the "type" strings onto these.
 */
public enum LayoutModuleType {
    MENU,
    TILE_GROUP,
    FOOTER,
    HELP,
    GROUP,
    PROFILE_LIST,
    HISTORY_LIST,
    SCHEDULE,
    SLIDE_SHOW,
    CLIP_CHANNEL,
    ABOUT,
    FREE_TEXT,
    VIDEO_PLAYER,
    GAME_PLAYER,
    COLLECTION,
    ACTIVATE,
    FEEDBACK,
    IMAGE_LIST,
    UNKNOWN
}
