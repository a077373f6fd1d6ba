/*
 * Constant key strings for settings. Changing a value means anything saved under the old string is
 * no longer found by that key.
 */
package com.QuaroLia.GoMoves.model;

public class Pref {
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String INDICATOR_MODE = "indicator_mode_new";
    public static final String GRADIENT = "GRADIENT";
    public static final String VOLUME_NAVIGATION = "VOLUME_NAVIGATION";
    public static final String AUTOPLAY_SPEED = "AUTOPLAY_SPEED";
    public static final String AUTOPLAY = "AUTOPLAY";

    public static final String OPEN_FROM = "OPEN_FROM";

    public static final String SAVE_TO = "SAVE_TO";
}
