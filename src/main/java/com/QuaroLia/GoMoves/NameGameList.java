package com.QuaroLia.GoMoves;

/**
 * Class which holds the needed information to give
 * player data in the favorite name fragment
 *
 * partie   ID of given game
 *
 * blackIs  Info flag if the BLACK player is returned
 *
 * year     Information year of played game
 *
 * */

class NameGameList {
    int partie;
    boolean blackIs;
    String year;

    //---Konstruktor
    NameGameList(int partie, String year, boolean blackIs) {
        // The arguments arrive as partie, year, blackIs, which is not the field order, so check
        // calls against this order.
        this.partie = partie;
        this.blackIs = blackIs;
        this.year = year;
    }
}
