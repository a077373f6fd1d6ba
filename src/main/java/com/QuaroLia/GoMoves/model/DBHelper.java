/*
 * SQLite helper that defines two tables with identical game-record columns. In games the numeric
 * _id is supplied by the inserting code, while in favorites _id autoincrements. onCreate and
 * onUpgrade both build the schema through createTables, and the column-name constants are shared
 * with code that fills ContentValues.
 */
package com.QuaroLia.GoMoves.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Raising VERSION makes onUpgrade run, which drops the games table and then recreates it; the
 * favorites table is kept with its rows.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE = "games";
    public static final String FAVORITES = "favorites";
    public static final String ID = "_id";
    public static final String WHITE = "white";
    public static final String WR = "wr";
    public static final String BLACK = "black";
    public static final String BR = "br";
    public static final String YEAR = "year";
    public static final String RESULT = "result";
    public static final String PATH = "path";

    private static final String DATABASE_NAME = "database";
    /**
     * SQLiteOpenHelper compares this with the stored version to choose between onCreate and
     * onUpgrade.
     */
    private static final int VERSION = 5;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    private void createTables(SQLiteDatabase database) {

        // Plain CREATE TABLE fails if games already exists, which is why onUpgrade drops it before
        // calling createTables.
        String main = "create table " + TABLE + " ("
                + ID + " INTEGER primary key, "
                + WHITE + " TEXT, "
                + BLACK + " TEXT, "
                + WR + " TEXT, "
                + BR + " TEXT, "
                + RESULT + " TEXT, "
                + YEAR + " TEXT, "
                + PATH + " TEXT"
                + ");";
        database.execSQL(main);

        // IF NOT EXISTS makes this statement a no-op when called from onUpgrade, so existing
        // favorites rows stay.
        String fav = "create table if not exists " + FAVORITES + " ("
                + ID + " INTEGER primary key AUTOINCREMENT, "
                + WHITE + " TEXT, "
                + BLACK + " TEXT, "
                + WR + " TEXT, "
                + BR + " TEXT, "
                + RESULT + " TEXT, "
                + YEAR + " TEXT, "
                + PATH + " TEXT"
                + ");";
        database.execSQL(fav);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
            int newVersion) {

        // oldVersion and newVersion are not consulted, so every upgrade step takes the same
        // drop-and-recreate path.
        database.execSQL("DROP TABLE " + TABLE);

        createTables(database);
    }
}
