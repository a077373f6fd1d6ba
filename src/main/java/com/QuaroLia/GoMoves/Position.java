package com.QuaroLia.GoMoves;

/**
 * Class holds information about the given position
 *
 * Path (move information)
 *
 * Winrate
 *
 */

public class Position {
    int amount;         // Amount of position
    int sheet;
    int reference;      // Position Index
    int x, y;           // Boards index on position
    int partie;
    int bwin;
    String path;        // Games path
    float winrate;      // Winning percentage
    /**
     * A fraction from 0 to 1. MyAdapter multiplies it by 100 for the label and halves it for the
     * bar.
     */
    float percent;      // Amount percent
    char id;            // Char ID to display of position

    //---Konstruktoren
    Position(int in) {
        // Only reference is set; all other fields keep their defaults of 0, null or '\0'.
        reference = in;
    }

    Position(int in, int partie) {
        // Only partie is set here; reference stays 0.
        this.partie = partie;
    }
}
