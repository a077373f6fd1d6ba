/*
 * Holds app-wide constants: a version number, a games amount, a flag and the preferences file
 * name.
 */
package com.QuaroLia.GoMoves;

public class Config {

    /**
     * Application version
     */
    public static final int VERSION = 5;

    public static final int GAMES_AMOUNT = 40;

    public static final boolean FOCUSPOINT = false;

    /**
     * Application preferences name
     */
    public static final String GOMOVES_SETTINGS = "GOMOVES_SETTINGS";
}
