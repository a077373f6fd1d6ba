/*
 * Computes how many games in the "games" table a named player took part in, and what percentage of
 * them they won. calculateStatistic must run before the getters; until then both return 0. Each
 * call recounts from the database.
 */
package com.QuaroLia.GoMoves;

import android.database.Cursor;

import com.QuaroLia.GoMoves.model.Model;

/**
 * Statistics for an individual Player
 *
 */

public class Player {
    private String name;
    private int gamesAmount, winrate;

    //---Konstruktor
    public Player (String name) {
        this.name = name;
    }

    public void calculateStatistic() {
        // SQLite LIKE compares ASCII letters without regard to case, and any % or _ in the name
        // acts as a wildcard.
        Cursor c = Model.getDatabase().query("games", null, "black LIKE ? OR white LIKE ?", new String[]{name, name}, null, null, null);
        int result = c.getColumnIndex("result");
        int black = c.getColumnIndex("black");
        int white = c.getColumnIndex("white");
        int win = 0;
        gamesAmount = 0;

        if (c.moveToFirst()) {
            do {
                gamesAmount++;

                // Determine if black won
                if (c.getString(black).toLowerCase().equals(name.toLowerCase()) && c.getString(result).contains("B")) {
                    win++;
                    // Determine if white won
                } else if (c.getString(white).toLowerCase().equals(name.toLowerCase()) && c.getString(result).contains("W")) {
                    win++;
                }

            } while (c.moveToNext());
        }
        c.close();

        if (gamesAmount != 0) {
            // Integer percent, truncated: 3 wins in 7 games give 42. With no games, winrate keeps
            // its previous value.
            winrate = win * 100 / gamesAmount;
        }
    }

    public int getGamesAmount() {
        return gamesAmount;
    }

    public int getWinrate() {
        return winrate;
    }

}
