package com.QuaroLia.GoMoves;

/**
 * Thread which looks up the sgf file path of a game in the database
 *
 */


public class PartieSearch extends Thread
{
    /**
     * The flag is static, so it is shared by every instance. It is true while any run() is looking
     * up a path.
     */
    static boolean  searching;          // Flag, if search is active

    static final int BY_POSITION = 1;   // Search by position games
    static final int BY_FRAGMENT = 2;   // Search by fragment games
    static final int BY_NAME = 3;       // Search by player name
    static final int RANDOM = 4;        // Search random game

    int partie;
    int matrix;

    int mode;

    String info;
    String path;
    String partiePath;

    PartieSearch(int partie, String path, String info, int matrix, int mode) {

        this.partie = partie;
        this.path = path;
        this.info = info;
        this.matrix = matrix;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        searching = true;

        // partiePath is only valid once searching is false again. path, info, matrix and mode are
        // stored but not used in this lookup.
        partiePath = Game.loadDB(partie).path;          // Name of sgf file

        searching = false;
    }
}
