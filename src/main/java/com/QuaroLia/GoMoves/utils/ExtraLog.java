/*
 * Console logging helpers that prefix a message with a fixed marker for each kind of entry: to or
 * from a server, to or from the DB, errors, info or a new game. Each prints through log to
 * System.out. Server helpers, and errors from the server, lowercase the command, while DB, info,
 * state and newGame print it unchanged.
 */
package com.QuaroLia.GoMoves.utils;

public class ExtraLog {

    public static void divider() {

        log("--------------------------------------------------");
    }

    public static void errorFromServer(String command) {

        // A null command throws here, as in every helper that lowercases.
        log("     X<-  " + command.toLowerCase());
    }

    public static void errorFromServer(String command, String msg) {

        log("     X<-  " + command.toLowerCase() + " reason: " + msg);
    }

    public static void fromDB(String command) {

        log("      [<- DB]  " + command);
    }

    public static void fromServer(String command, String msg) {

        log("      <-  " + command.toLowerCase() + " " + msg);
    }

    public static void info(String command) {

        log("       |  " + command);
    }

    /**
     * Every helper ends here, so redirecting the output means changing only this method.
     */
    public static void log(String command) {

        System.out.println(command);
    }
    
    public static void newGame(String command) {

        log("     (*)  " + command);
    }

    public static void notConnected() {

        log("     -X- ");
    }

    public static void okFromServer(String command) {

        log("      <-  (OK) " + command.toLowerCase());
    }

    public static void okFromServer(String command, String msg) {

        log("      <-  (OK) " + command.toLowerCase() + " " + msg);
    }

    public static void state(String command) {

        log(command);
    }

    public static void toDB(String command) {

        log("      [-> DB]  " + command);
    }

    public static void toServer(String command, String msg) {

        log("      ->  " + command.toLowerCase() + " " + msg);
    }
}
