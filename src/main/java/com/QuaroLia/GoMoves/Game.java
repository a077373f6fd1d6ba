/*
 * Holds one Go game record: players, ranks, result, date, the moves as a path string of two
 * letters per move, and the current move index. Records are built from SGF text, from the "games"
 * and "favorites" tables of the model's SQLite database, or as an empty placeholder, and they are
 * written back as an SGF file or a favorites row. Navigation methods update move and then replay
 * the first move moves onto the board of Screen.element[3] through the static toBoard, which
 * clears captured groups after each move. Adding a move to a game whose id is not -1 puts a new
 * empty copy into Model.setGame instead of changing this object.
 */
package com.QuaroLia.GoMoves;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.utils.ExtraLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Game implements Serializable {

    String playerWhite;
    String whiteRank;

    String playerBlack;
    String blackRank;

    String result;
    String year;

    /**
     * Two characters per move, each 'a' to 's' giving a coordinate of 1 to 19 by subtracting 96;
     * loadSGF writes "tt" for moves whose coordinates fall outside that range.
     */
    String path;

    int    id;
    int    poolType;
    int    type;
    /**
     * Index into the third dimension of Screen.matrix used by clearMatrix, which sets it back to
     * 0.
     */
    int    matrix;

    /**
     * Number of moves from path currently shown; setMove and moveToBoard keep it at or below
     * path.length() / 2.
     */
    int move;
    int maxPos;

    /**
     * Set by loadByName when the black player's name contains the search text, ignoring case.
     */
    boolean    searchBlackName;
    boolean    favorite;

    /**
     * Copies identity, players, ranks, result, year, path, favorite and move; poolType, type,
     * matrix, maxPos and searchBlackName keep their defaults in the copy.
     */
    @Override
    public Game clone() {

        Game g = new Game();

        g.id              = this.id;
        g.whiteRank       = this.whiteRank;
        g.blackRank       = this.blackRank;
        g.playerWhite = this.playerWhite;
        g.playerBlack = this.playerBlack;
        g.result      = this.result;
        g.year        = this.year;
        g.path        = this.path;
        g.favorite    = this.favorite;
        g.move        = this.move;

        return g;
    }

    public static BuilderSelection builder() {
        return new BuilderSelection();
    }

    /**
     * Parses line by line; each tag value runs from its tag to the next "]" on the same line, and
     * a later line with the same tag overwrites the earlier value. An IOException leaves every
     * field of the returned Game unset.
     */
    public static Game loadSGF(InputStream ins, boolean notAsset) {

        Game ret = new Game();

        try {
            String s;
            boolean moves   = true;
            String result = "";
            int level  = 0;
            int levelN = 0;

            String pw   = "";
            String pwRa = "";

            String pb   = "";
            String pbRa = "";

            String date = "";

            String game = "";

            // read game record into string
            BufferedReader buff = new BufferedReader(new InputStreamReader(ins));

            // Reading stops at the first line with an "SZ[" tag and no "SZ[19]" on it, so a file
            // with another board size yields only the lines before that tag.
            while ((s = buff.readLine()) != null && (s.indexOf("SZ[") == -1 || s.indexOf("SZ[19]") != -1)) {

                // get result of the game
                int i = s.indexOf("RE[B");
                // For "RE[B+R]" the value starts at the "B", giving "B+R"; when a "(" follows, the
                // value is cut at whichever of "(" or "]" comes first. RE[W is tested afterwards,
                // so it wins when both are on one line.
                if (i != -1) {
                    if (s.indexOf("(", i) > 0) {
                        result = s.substring(i + 3, Math.min(s.indexOf("(", i), s.indexOf("]", i)));
                    } else {
                        result = s.substring(i + 3, s.indexOf("]", i));
                    }
                }

                i = s.indexOf("RE[W");
                if (i != -1) {
                    if (s.indexOf("(", i) > 0) {
                        result = s.substring(i + 3, Math.min(s.indexOf("(", i), s.indexOf("]", i)));
                    } else {
                        result = s.substring(i + 3, s.indexOf("]", i));
                    }
                }

                // remove variations
                if (s.indexOf("(;") != -1) {
                    // A second "(;" starts a variation, so move collection stops; levelN counts
                    // the "(;" lines seen.
                    if (levelN > 0) moves = false;
                    levelN++;
                }
                // A ")" line raises level, and moves resume once level reaches levelN - 1.
                // Example: main "(;" gives levelN 1, a variation "(;" gives levelN 2 and stops
                // moves, then ")" makes level 1, equal to levelN - 1, so moves resume.
                if (s.indexOf(")") != -1 && levelN - 1 > level) {
                    if (levelN - 1 == ++level) moves = true;
                }

                // read game info
                int j, k;

                j = s.indexOf("PB[");
                pb = (j != -1) ? s.substring(j + 3, s.indexOf("]", j)) : pb;

                k = s.indexOf("PW[");
                pw = (k != -1) ? s.substring(k + 3, s.indexOf("]", k)) : pw;

                j = s.indexOf("BR[");
                pbRa = (j != -1) ? s.substring(j + 3, s.indexOf("]", j)) : pbRa;

                k = s.indexOf("WR[");
                pwRa = (k != -1) ? s.substring(k + 3, s.indexOf("]", k)) : pwRa;

                i = s.indexOf("DT[");
                date = (i != -1) ? s.substring(i + 3, s.indexOf("]", i)) : date;

                // Scans the line from i for the earlier of ";B[" and ";W[", appends its
                // coordinates and moves i past it; the line is done when neither is found or an
                // index runs off the line. Colour is not stored, so colour is implied by position
                // in path.
                for (i = 0; moves; ) {

                    k   = -1;
                    j   = -1;

                    try {

                        j = s.indexOf(";B[", i);
                        k = s.indexOf(";W[", i);

                        if (j != -1 && (k == -1 || j < k)) {
                            // 97 to 115 are 'a' to 's'; a pass written as "B[]" has ']' at j + 3
                            // and becomes "tt".
                            if (s.charAt(j + 3) < 97 || s.charAt(j + 3) > 115 || s.charAt(j + 4) < 97 || s.charAt(j + 4) > 115) {
                                game += "tt";
                            } else {
                                game += s.substring(j + 3, j + 5);
                            }
                            i = j + 3;
                        }

                        if (k != -1 && (j == -1 || k < j)) {
                            if (s.charAt(k + 3) < 97 || s.charAt(k + 3) > 115 || s.charAt(k + 4) < 97 || s.charAt(k + 4) > 115) {
                                game += "tt";
                            } else {
                                game += s.substring(k + 3, k + 5);
                            }
                            i = k + 3;
                        }
                    } catch (Exception exc) {
                        j = -1;
                        k = -1;
                    }
                    if (j == -1 && k == -1) {
                        break;
                    }
                }
            }
            ret.path = game;

            ret.playerWhite = pw;
            ret.whiteRank   = pwRa;

            ret.playerBlack = pb;
            ret.blackRank   = pbRa;

            ret.year = date;
            ret.result  = result;

            buff.close();
        } catch (IOException e) {

        }

        return ret;
    }

    /**
     * The -1 id is what isEmpty tests; year is the current calendar year.
     */
    public static Game getEmpty() {

        Game g = new Game();

        g.path = "";
        g.move = 0;
        g.playerBlack = "Unknown";
        g.playerWhite = "Unknown";
        g.blackRank   = "?";
        g.whiteRank   = "?";
        g.result      = "?";
        g.year        = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        g.id          = -1;

        return g;
    }

    /**
     * Only path and move carry over; players, ranks and result get the placeholder values.
     */
    public static Game getEmpty(Game g) {

        Game g2 = getEmpty();

        g2.path = g.path;
        g2.move = g.move;

        return g2;
    }

    /**
     * Rebuilds the board from scratch by replaying the first g.move moves, with no incremental
     * state kept between calls.
     */
    public static void toBoard(Game g) {

        Element el = Screen.element[3];

        for (int s = 1; s < 20; s++) {
            for (int t = 1; t < 20; t++) {
                el.liveStone[s][t] = 0;
                el.position[s][t] = 0;
            }
        }

        el.turn = true;

        // After move i, turn is set so that the next move, i + 1, gets black when i + 1 is even;
        // it then names the side whose stones may now be captured, for example white after black's
        // first move.
        for (int i = 0; i < g.move; i++) {

            final int first = g.path.charAt(2*i) - 96;
            final int second = g.path.charAt(2*i+1) - 96;

            if (el.position[first][second] == 0) {
                if (el.turn) {
                    el.position[first][second] = 1;
                } else {
                    el.position[first][second] = 2;
                }
            }
            // A point that is already occupied is skipped, but the turn still changes.
            el.turn = i % 2 != 0;


            // Stones of the side named by turn start unmarked; empty points and the other colour
            // start marked, so only that side can be removed.
            for (int s=1; s<20; s++) {
                for (int t=1; t<20; t++) {
                    if (el.position[s][t] == (el.turn ? 1 : 2)) {
                        el.liveStone[s][t] = 0;
                    } else {
                        el.liveStone[s][t] = 1;
                    }
                }
            }

            // Every such stone next to an empty point starts a flood that marks its whole
            // connected group as alive.
            for (int s=1; s<20; s++) {
                for (int t=1; t<20; t++) {
                    if (
                            el.position[s][t] == (el.turn ? 1 : 2) && (
                                    s!=19 && el.position[s + 1][t] == 0
                                            || s!=1  && el.position[s - 1][t] == 0
                                            || t!=19 && el.position[s][t + 1] == 0
                                            || t!=1  && el.position[s][t - 1] == 0
                            )
                            ) {
                        markLive(s, t, el);

                    }
                }
            }

            // Stones still unmarked belong to groups with no empty neighbour and are taken off the
            // board.
            for (int s=1; s<20; s++) {
                for (int t=1; t<20; t++) {
                    if (el.liveStone[s][t] == 0) {
                        el.position[s][t] = 0;
                    }
                }
            }
        }
    }

    /**
     * Recursive flood fill: it only steps to an unmarked neighbour of the same value, and because
     * empty points and the other colour are already marked, it spreads only through the group
     * being tested; recursion depth can reach the group's size.
     */
    private static void markLive(int s, int t, Element el) {

        el.liveStone[s][t] = 1;

        if (el.position[s][t] == el.position[s+1][t] && el.liveStone[s+1][t] == 0) {
            markLive(s+1, t, el);
        }

        if (el.position[s][t] == el.position[s-1][t] && el.liveStone[s-1][t] == 0) {
            markLive(s-1, t, el);
        }

        if (el.position[s][t] == el.position[s][t+1] && el.liveStone[s][t+1] == 0) {
            markLive(s, t+1, el);
        }

        if (el.position[s][t] == el.position[s][t-1] && el.liveStone[s][t-1] == 0) {
            markLive(s, t-1, el);
        }
    }

    /**
     * name goes inside a LIKE pattern, so '%' and '_' in it act as wildcards. When no row matches,
     * list keeps its previous contents.
     */
    public static void loadByName(List<Game> list, String name, boolean first) {

        SQLiteDatabase db = Model.getDatabase();
        Cursor cursor = db.query("games", null,
                "black LIKE ? OR white LIKE ?",
                new String[]{"%" + name + "%", "%" + name + "%"}, null, null, "year DESC");

        if (cursor.moveToFirst()) {
            list.clear();
            do {
                Game g = new Game();
                g.id = cursor.getInt(cursor.getColumnIndex("_id"));
                g.whiteRank = cursor.getString(cursor.getColumnIndex("wr"));
                g.blackRank = cursor.getString(cursor.getColumnIndex("br"));
                g.playerWhite = cursor.getString(cursor.getColumnIndex("white"));
                g.playerBlack = cursor.getString(cursor.getColumnIndex("black"));
                g.result = cursor.getString(cursor.getColumnIndex("result"));
                g.year = cursor.getString(cursor.getColumnIndex("year"));
                g.path = cursor.getString(cursor.getColumnIndex("path"));

                g.searchBlackName = g.playerBlack.toLowerCase().contains(name.toLowerCase());

                list.add(g);
            } while ((!first || list.size() <= 500) && cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * The row's _id is not copied, so id stays 0; when no row matches, every string field stays
     * null.
     */
    public static Game loadDB(int id) {

        SQLiteDatabase db = Model.getDatabase();
        String where = "_id = " + id;

        Cursor cursor = db.query("games", null, where, null, null, null, null);

        Game ret = new Game();

        if (cursor.moveToFirst()) {

            ret.whiteRank = cursor.getString(cursor.getColumnIndex("wr"));
            ret.blackRank = cursor.getString(cursor.getColumnIndex("br"));
            ret.playerWhite = cursor.getString(cursor.getColumnIndex("white"));
            ret.playerBlack = cursor.getString(cursor.getColumnIndex("black"));
            ret.result = cursor.getString(cursor.getColumnIndex("result"));
            ret.year = cursor.getString(cursor.getColumnIndex("year"));
            ret.path = cursor.getString(cursor.getColumnIndex("path"));

        }

        cursor.close();

        return ret;

    }

    static void loadDB(List<Game> list, List<Integer> ids) {

        // A null list or an empty id list returns without clearing list.
        if (list == null || ids.size() == 0) {
            return;
        }

        SQLiteDatabase db = Model.getDatabase();

        list.clear();

        StringBuilder whereBuilder = new StringBuilder();
        int pos = 0;

        for (final int id : ids) {
            // Builds a filter such as "_id = 3 OR _id = 7", with " OR " between entries only.
            whereBuilder.append("_id").append(" = ").append(id);
            if (pos + 1 != ids.size()) {
                whereBuilder.append(" OR ");
            }
            pos++;
        }

        Cursor cursor = db.query("games", null, whereBuilder.toString(), null, null, null, "year DESC");

        if (cursor.moveToFirst()) {
            do {

                Game g = new Game();

                g.id        = cursor.getInt(cursor.getColumnIndex("_id"));
                g.whiteRank = cursor.getString(cursor.getColumnIndex("wr"));
                g.blackRank = cursor.getString(cursor.getColumnIndex("br"));
                g.playerWhite = cursor.getString(cursor.getColumnIndex("white"));
                g.playerBlack = cursor.getString(cursor.getColumnIndex("black"));
                g.result = cursor.getString(cursor.getColumnIndex("result"));
                g.year = cursor.getString(cursor.getColumnIndex("year"));
                g.path = cursor.getString(cursor.getColumnIndex("path"));

                list.add(g);

            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Returns the row id from insert, which SQLiteDatabase gives as -1 on failure; g.id is not
     * updated.
     */
    public static long addFavoritesDB(Game g) {

        g.favorite = true;

        long newId;

        SQLiteDatabase db = Model.getDatabase();

        db.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("black", g.getPlayerBlack());
        cv.put("white", g.getPlayerWhite());
        cv.put("br", g.getBlackRank());
        cv.put("wr", g.getWhiteRank());
        cv.put("year", g.getYear());
        cv.put("result", g.getResult());
        cv.put("path", g.getPath());

        newId = db.insert("favorites", null, cv);

        db.setTransactionSuccessful();
        db.endTransaction();

        return newId;
    }

    /**
     * The argument is matched against the favorites table's _id column.
     */
    public static void removeFavoritesDB(int position) {

        SQLiteDatabase db = Model.getDatabase();

        db.beginTransaction();

        db.delete("favorites", "_id = " + position, null);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static List<Game> getFavoritesDB() {

        SQLiteDatabase db = Model.getDatabase();

        List<Game> list = new ArrayList<>();

        Cursor cursor = db.query("favorites", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                Game g = new Game();

                g.favorite  = true;
                g.id        = cursor.getInt(cursor.getColumnIndex("_id"));
                g.whiteRank = cursor.getString(cursor.getColumnIndex("wr"));
                g.blackRank = cursor.getString(cursor.getColumnIndex("br"));
                g.playerWhite = cursor.getString(cursor.getColumnIndex("white"));
                g.playerBlack = cursor.getString(cursor.getColumnIndex("black"));
                g.result = cursor.getString(cursor.getColumnIndex("result"));
                g.year = cursor.getString(cursor.getColumnIndex("year"));
                g.path = cursor.getString(cursor.getColumnIndex("path"));

                list.add(g);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    public boolean isEmpty() {
        return this.id == -1;
    }

    /**
     * Rewrites every move through the transform indexed by matrix; resetting matrix to 0 records
     * that the path has been rewritten.
     */
    public void clearMatrix() {

        StringBuilder s = new StringBuilder();

        for (int i = 0; i < path.length()/2; i++) {
            s.append(Screen.matrix[path.charAt(i*2)-96][path.charAt(i*2+1)-96][matrix]);
        }

        path = s.toString();
        matrix = 0;
    }

    public void setBlackRank(String s)  { this.blackRank = s;     }
    public void setWhiteRank(String wr) { this.whiteRank = wr;    }
    public void setId(int id)           { this.id = id;           }
    public void setMove(int move)       {
        // Requests beyond the last move are logged and ignored.
        if (move <= path.length() / 2) {
            this.move = move;
        } else {
            ExtraLog.info("Game.setMove() move > path.length");
        }
    }
    public void setPlayerBlack(String s)    { this.playerBlack = s; }
    public void setPlayerWhite(String s)    { this.playerWhite = s; }
    public void setResult(String result)    { this.result      = result; }
    public void setYear(String year)        { this.year        = year; }

    public String getResult()     { return this.result;      }
    public String getBlackRank()  { return this.blackRank;   }
    public String getWhiteRank()  { return this.whiteRank;   }
    public String getPath()       { return this.path;        }
    public String getYear()       { return this.year;        }
    public int getId()            { return this.id;          }
    public int getMove()          { return this.move;        }
    public int getPoolType()      { return this.poolType;    }
    public String getPlayerBlack() { return this.playerBlack; }
    public String getPlayerWhite() { return this.playerWhite; }

    public String getCurrentPath() {
        // Example: path "ddpp" with move 1 gives "dd"; once move reaches the move count the whole
        // path is returned.
        return path != null && move < path.length() /2 ?  path.substring(0, move * 2) : path;
    }

    public int getProgress() {
        // path.length() is twice the move count, so this is a percentage: 10 moves (length 20) at
        // move 5 gives 1000 / 20 = 50. An empty path gives 0.
        return  path.length() == 0 ? 0 : (move*200)/path.length();
    }

    public void setProgress(int progress) {

        // Clamped to 0..100, then scaled down by integer division: 50 percent of 7 moves gives 350
        // / 100 = 3.
        progress = progress > 100 ? 100 : progress;
        progress = progress < 0 ? 0 : progress;

        int moves = path.length()/2;

        int moveToPosition = (progress*moves) / 100;
        moveToBoard(moveToPosition);
    }

    public void nextMove() {
        // At the last move moveToBoard rejects move + 1, so nothing changes except the log line.
        moveToBoard(move+1);
    }

    public void prevMove() {
        if (move > 0) {
            move--;
            moveToBoard(move);
        }
    }

    public void nextMove(String s) {
        // If s is the recorded next move, the game just advances. Example: path "ddpp" at move 1
        // with s "pp" advances, while s "qq" leads to path "ddqq", dropping later moves.
        if (path.startsWith(getCurrentPath() + s)) {
            nextMove();
        } else {
            // A stored game gets a new empty copy that becomes the model's game and receives the
            // move; this object's path stays as it is.
            if (!isEmpty()) {
                Game g = Game.getEmpty(this);
                Model.setGame(g);
                // g has id -1, so this call takes the branch below.
                g.nextMove(s);
            } else {
                this.path = getCurrentPath()+s;
                nextMove();
            }
        }
    }

    public void nextMove(int x, int y) {
        // Converts board coordinates 1..19 to the letters 'a'..'s' used in path.
        nextMove("" + (char) (x+96) + (char) (y+96));
    }

    public void moveToBoard(int goToMove) {

        if (goToMove <= path.length() / 2) {
            this.move = goToMove;
            toBoard();
        }
        // Logged even when the requested move is rejected.
        ExtraLog.log("MOVE # " + goToMove + " " + getCurrentPath());
    }

    public void toBoard() {
        toBoard(this);
    }

    /**
     * Replaces the moves but keeps the current move index, then redraws.
     */
    public void validatePath(String path) {

        if (!isEmpty()) {
            Game g = Game.getEmpty(this);
            g.path = path;
            Model.setGame(g);
            g.toBoard();
        } else {
            this.path = path;
            this.toBoard();
        }
    }

    /**
     * mkdir creates only the last folder level. Returns false when the folder cannot be made or an
     * IOException occurs.
     */
    public boolean saveAsFile() {

        String filename = getFolder();
        File dir        = new File(filename);

        try {
            boolean dirExist = true;

            if (!dir.exists()) {
                dirExist = dir.mkdir();
            }

            if (dirExist) {
                File output = new File(getFilePath());
                output.createNewFile();

                BufferedWriter wr = new BufferedWriter(new FileWriter(output));

                wr.write("(;");
                wr.newLine();
                wr.write("FF[4]");
                wr.newLine();
                wr.write("CA[UTF-8]");
                wr.newLine();
                wr.write("SZ[19]");
                wr.newLine();
                wr.write("PB[" + playerBlack + "]");
                wr.newLine();
                wr.write("BR[" + blackRank + "]");
                wr.newLine();
                wr.write("PW[" + playerWhite + "]");
                wr.newLine();
                wr.write("WR[" + whiteRank + "]");
                wr.newLine();
                wr.write("RE[" + result + "]");
                wr.newLine();
                wr.write("DT[" + year + "]");
                wr.newLine();
                for (int i=0; i<path.length()/2; i ++) {
                    // Colour comes from the index alone: even moves are written as black and odd
                    // moves as white.
                    if (i%2 == 0) wr.write(";B["); else wr.write(";W[");
                    wr.write(""+path.charAt(i*2)+path.charAt(i*2+1)+"]");
                    // Only one line break is written, after the eleventh move; the rest stay on
                    // the same line.
                    if (i == 10) wr.newLine();
                }
                wr.write(")");
                wr.close();

            } else {
                return false;
            }

        } catch (IOException ioe) { ioe.printStackTrace(); return false; }

        return true;
    }

    public String getFilePath() {
        // A year shorter than five characters adds nothing; longer ones add the text after the
        // fourth character. Whitespace and "/" are then stripped from the name.
        String pathname = playerWhite + "-" + playerBlack +
                (year.length() < 4 ? ""     : year.substring(4)) +
                ".sgf";
        return getFolder() + "/" + pathname.replaceAll("\\s+","").replace("/", "");
    }

    /**
     * Same name as getFilePath, with a ".png" extension.
     */
    public String getSharePath() {
        String pathname = playerWhite + "-" + playerBlack +
                (year.length() < 4 ? "" : year.substring(4)) +
                ".png";
        return getFolder() + "/" + pathname.replaceAll("\\s+","").replace("/", "");
    }

    public String getFolder() {
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath();
        return folderName + "/GoMoves";
    }

    /**
     * Picks the first of the 8 transforms under which every move of p appears, in its colour,
     * among the first len+1 transformed moves, then rewrites the whole path with it.
     */
    public void defineSymmetry(String p) {

        if (p == null) return;

        // Holds the transformed moves of one candidate, each followed by its colour letter, and is
        // cleared when the candidate fails.
        String newPath = "";

        int len = p.length()/2;

        try {

            int i, j;

            // If p has len moves, len + 1 moves of path are read, so path must be longer than p;
            // otherwise the exception sets path to p.
            for (i = 0; i<8; i++) {

                // Each transformed move is followed by its colour, B or W, so a pair matches only
                // a whole move of the same colour.
                for (int k = 0; k < len+1; k++) {
                    newPath += Screen.matrix[path.charAt(k*2)-96][path.charAt(k*2+1)-96][i] + (k % 2 == 0 ? "B" : "W");
                }

                for (j = 0; j < len; j++) {
                    if (newPath.indexOf(p.substring(j * 2, j * 2 + 2) + (j % 2 == 0 ? "B" : "W")) == -1) {
                        newPath = "";
                        break;
                    }
                }
                // j reaches len only when no move of p was missing, so i then keeps the matching
                // transform.
                if (j == len) {
                    break;
                }
            }

            // The candidate string contains colour letters, so the full path is transformed again
            // into plain pairs.
            newPath = "";

            for (j = 0; j<path.length()/2; j++) {
                newPath += Screen.matrix[path.charAt(j*2)-96][path.charAt(j*2+1)-96][i];
            }
        } catch (Exception e) {
            newPath = p;
        }

        this.path = newPath;
    }

    @Override
    public String toString() {
        // With at least 12 characters, the first 10 (five moves) are shown.
        return path != null && path.length()>=12
                ? id + " " +
                    playerWhite + " " +
                    playerBlack + " " +
                    path.substring(0,10) + "..."
                : id + " " +
                    playerWhite + " " +
                    playerBlack;

    }

    public int getMaxMove()
    {
        return path.length()/2;
    }
}
