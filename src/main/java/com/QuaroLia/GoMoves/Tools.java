/*
 * Static helpers for the Go move database and its views. alphabet reduces a move string to one
 * canonical form over the eight board symmetries; openSgf reads an SGF game from a file or an HTTP
 * address into a Game; searchFragment scans every row of the games table for a path holding a
 * fragment under any symmetry and returns matches ordered by how deep into the game they occur;
 * sortingByYear orders integers from largest down. alphabet and searchFragment both read
 * Screen.matrix, which stays null until a Screen has been constructed.
 */
package com.QuaroLia.GoMoves;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.QuaroLia.GoMoves.model.Model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class Tools {

    /**
     * Splits pos into two-letter points, with points 0, 2, 4... in one group and 1, 3, 5... in the
     * other, maps both groups through each of the eight symmetries, sorts each group and
     * interleaves them again, then returns the smallest of the eight strings. Positions that
     * differ only by symmetry or by move order within a group thus share one key. For "aabb",
     * transform 0 gives "aabb" and transform 1 gives "asbr"; the result is "aabb".
     */
    static String alphabet(final String pos, final String[][][] matrix) {
        if (pos.isEmpty()) {
            return "";
        }
        // One candidate string per transform.
        String[] str = new String[8];
        StringBuilder sb = new StringBuilder();
        String s1 = "";
        String s2 = "";
        // i counts points, not characters, so a trailing odd character is dropped.
        for (int i = 0; i < pos.length() / 2; i++) {
            if (i % 2 == 0) {
                s1 += pos.substring(i * 2, i * 2 + 2);
            } else {
                s2 += pos.substring(i * 2, i * 2 + 2);
            }
        }
        String[] s1Sorted = new String[s1.length() / 2];
        String[] s2Sorted = new String[s2.length() / 2];
        for (int a = 0; a < 8; a++) {
            int shift = 0;
            for (int i = 0; i < s2.length() / 2; i++) {
                try {
                    // Subtracting 96 turns 'a' into index 1; a 't' gives index 20, outside the
                    // table, so the point becomes "tt".
                    s2Sorted[shift] = matrix[s2.charAt(i * 2) - 96][s2.charAt(i * 2 + 1) - 96][a];
                } catch (Exception e) {
                    s2Sorted[shift] = "tt";
                }
                shift += 1;
            }
            shift = 0;
            for (int i = 0; i < s1.length() / 2; i++) {
                try {
                    s1Sorted[shift] = matrix[s1.charAt(i * 2) - 96][s1.charAt(i * 2 + 1) - 96][a];
                } catch (Exception e) {
                    s1Sorted[shift] = "tt";
                }
                shift += 1;
            }
            // If sorting throws, the groups are joined in the order they have.
            try {
                Arrays.sort(s1Sorted);
                Arrays.sort(s2Sorted);
            } catch (Exception e) {
            }
            // The first group always holds as many points as the second or one more, so only its
            // length bounds the loop.
            for (int i = 0; i < s1Sorted.length; i++) {
                sb.append(s1Sorted[i]);
                if (i < s2Sorted.length) {
                    sb.append(s2Sorted[i]);
                }
            }
            str[a] = sb.toString();
            // The joined string is at most as long as pos, so this empties the builder for the
            // next transform.
            sb.delete(0, pos.length());
        }
        // The lexicographic minimum is the canonical form.
        Arrays.sort(str);
        return str[0];
    }

    /**
     * Uses setBackground from API level 16 up and setBackgroundDrawable below it.
     */
    static void background(View v, int id) {
        if (Build.VERSION.SDK_INT >= 16) {
            v.setBackground(MainActivity.getMainActivity().getResources().getDrawable(id));
        } else {
            v.setBackgroundDrawable(MainActivity.getMainActivity().getResources().getDrawable(id));
        }
    }

    /**
     * Draws a filled circle, then the bitmap with SRC_IN so only pixels inside the circle remain,
     * then a 2-pixel dark gray ring over the edge; the circle is centered with a radius of half
     * the width.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Paint outputStrokePaint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // The output starts fully transparent, and that is what stays outside the circle.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        outputStrokePaint.setColor(Color.DKGRAY);
        outputStrokePaint.setStrokeWidth(2);
        outputStrokePaint.setAntiAlias(true);
        outputStrokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, outputStrokePaint);
        return output;
    }

    /**
     * Returns the path of the Game that Game.loadDB builds for id.
     */
    static String getPathFromBase(int id){
        return Game.loadDB(id).path;
    }

    /**
     * Reads the SGF line by line, from an HTTP GET when url is true or a local file otherwise,
     * gathering header tags and the main-line moves as one string of two-letter points in file
     * order. An IOException is swallowed and the Game is returned as created, without the parsed
     * fields.
     */
    static Game openSgf(String uri, boolean url) {
        Game game = new Game();
        boolean open = true;
        boolean parsingInProcess = true;
        try {
            BufferedReader br;
            if (url) {
                URL urlF = new URL(uri);
                HttpURLConnection urlConnection = (HttpURLConnection) urlF.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            } else {
                br = new BufferedReader(new FileReader(new File(uri)));
            }
            String path = "";
            String blackPlayer = "";
            String blackRank = "";
            String whitePlayer = "";
            String whiteRank = "";
            String year = "";
            String results = "";
            String line;
            int i = 0, j = 0;
            while ((line = br.readLine()) != null) {
                // Only 19x19 boards are read
                if (line.indexOf("SZ[") != -1) {
                    if (line.indexOf("SZ[19]") == -1) {
                        parsingInProcess = false;
                    }
                }

                // Stopping early still stores whatever was gathered so far in the Game below.
                if (!parsingInProcess) {
                    break;
                }
                // The result starts at the winner letter and ends before '(' or ']', whichever is
                // first: "RE[B+R]" gives "B+R".
                int ind = line.indexOf("RE[B");
                if (ind != -1) {
                    if (line.indexOf("(", ind) > 0) {
                        results = line.substring(ind + 3, Math.min(line.indexOf("(", ind), line.indexOf("]", ind)));
                    } else {
                        results = line.substring(ind + 3, line.indexOf("]", ind));
                    }
                }
                ind = line.indexOf("RE[W");
                if (ind != -1) {
                    if (line.indexOf("(", ind) > 0) {
                        results = line.substring(ind + 3, Math.min(line.indexOf("(", ind), line.indexOf("]", ind)));
                    } else {
                        results = line.substring(ind + 3, line.indexOf("]", ind));
                    }
                }
                // Moves inside variations are skipped until the main line resumes
                if (line.indexOf("(;") != -1) {
                    // i counts "(;" openings and j later closings; the first opening is the game
                    // itself and any later one turns reading off.
                    if (i > 0) {
                        open = false;
                    }
                    i++;
                }

                // A ")" counts only while j is below i - 1, and reading resumes once j reaches it:
                // "(;" sets i to 1, a second "(;" sets i to 2 and stops reading, and ")" sets j to
                // 1, which restarts it. Each line is checked once for each mark.
                if (line.indexOf(")") != -1 && i - 1 > j) {
                    j++;
                    if (i - 1 == j) {
                        open = true;
                    }
                }
                // Each header value runs to the next ']' on the same line; a later line with the
                // same tag replaces it.
                ind = line.indexOf("PB[");
                if (ind != -1) {
                    blackPlayer = line.substring(ind + 3, line.indexOf("]", ind));
                }
                ind = line.indexOf("PW[");
                if (ind != -1) {
                    whitePlayer = line.substring(ind + 3, line.indexOf("]", ind));
                }
                ind = line.indexOf("BR[");
                if (ind != -1) {
                    blackRank = line.substring(ind + 3, line.indexOf("]", ind));
                }
                ind = line.indexOf("WR[");
                if (ind != -1) {
                    whiteRank = line.substring(ind + 3, line.indexOf("]", ind));
                }
                ind = line.indexOf("DT[");
                if (ind != -1) {
                    year = line.substring(ind + 3, line.indexOf("]", ind));
                }
                // pos is where the next move search on this line begins.
                int b, w, pos = 0;
                while (open) {
                    try {
                        b = line.indexOf(";B[", pos);
                        w = line.indexOf(";W[", pos);
                        // Takes whichever move comes first on the line: ";B[pd];W[dp]" appends
                        // "pd", then "dp".
                        if (b != -1 && (w == -1 || b < w)) {
                            // A coordinate outside 'a' to 's', such as an empty pass "B[]", is
                            // stored as "tt" so each move keeps two letters.
                            if (line.charAt(b + 3) >= 'a' && line.charAt(b + 3) <= 's' && line.charAt(b + 4) >= 'a' && line.charAt(b + 4) <= 's') {
                                path += line.substring(b + 3, b + 5);
                            } else {
                                path += "tt";
                            }
                            // Moves past ";B[", so the next search starts inside this move and
                            // finds the next one even after an empty pass.
                            pos = b + 3;
                        }
                        if (w != -1 && (b == -1 || w < b)) {
                            if (line.charAt(w + 3) >= 'a' && line.charAt(w + 3) <= 's' && line.charAt(w + 4) >= 'a' && line.charAt(w + 4) <= 's') {
                                path += line.substring(w + 3, w + 5);
                            } else {
                                path += "tt";
                            }
                            pos = w + 3;
                        }
                        // No move left on the line ends the scan; reading past the line's end
                        // throws and ends it too.
                        if (b == -1 && w == -1) {
                            break;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
            }
            game.path = path;
            game.playerWhite = whitePlayer;
            game.whiteRank = whiteRank;
            game.playerBlack = blackPlayer;
            game.blackRank = blackRank;
            game.year = year;
            game.result = results;
            br.close();
        } catch (IOException e) {
        }
        return game;
    }

    /**
     * Scans every row of the games table in cursor order and, for each of the eight symmetries,
     * checks whether every fragment point appears in the path as a move of the right color, either
     * with the fragment's colors or with them swapped; the first symmetry that fits is recorded.
     * The model's BY_FRAGMENT list is cleared and reused, kept sorted by match depth, and returned
     * as soon as it holds more than 500 games. An empty fragment yields an empty list.
     */
    public static ArrayList<Game> searchFragment(String fragment) {
        ArrayList<Game> games = (ArrayList) Model.get().getList(Model.key.BY_FRAGMENT);
        games.clear();
        SQLiteDatabase sqldb = Model.getDatabase();
        Cursor cursor = sqldb.query("games", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            // id numbers rows in cursor order from 0; it is not read from a column.
            int id = 0;
            while (fragment.length() != 0) {
                String path = cursor.getString(cursor.getColumnIndex("path"));
                // A row with a null path ends the whole scan, not just that row.
                if (path == null) {
                    break;
                }
                for (int k = 0; k < 8; k++) {
                    int i;
                    int maxBlack = 0, maxWhite = 0;
                    boolean foundWhite = false, foundBlack = false;
                    for (i = 0; i < fragment.length() / 2; i++) {
                        // Point i of the fragment is mapped through transform k before the search.
                        String point = Screen.matrix[fragment.charAt(i * 2) - 96][fragment.charAt(i * 2 + 1) - 96][k];
                        int a = 0;
                        boolean even = false;
                        boolean odd = false;
                        // Find the first occurrence on a black (even) or white (odd) move boundary
                        while (true) {
                            if (path.indexOf(point, a) == -1) {
                                break;
                            }
                            a = path.indexOf(point, a);
                            // Moves are two letters and sides alternate, so moves 1, 3, 5... start
                            // at offsets 0, 4, 8... and the others at 2, 6, 10...; an odd offset
                            // straddles two moves and the search goes on one character later. In
                            // "pddppd", "dp" is found at 2, a second-side move.
                            if (a % 4 == 0) {
                                even = true;
                                break;
                            }
                            if ((a + 2) % 4 == 0) {
                                odd = true;
                                break;
                            }
                            a++;
                        }
                        // Only the first occurrence on a move boundary is tested: even fragment
                        // points must sit on offsets divisible by 4 and odd ones on the others,
                        // else this color assignment fails. maxBlack keeps the latest offset.
                        if ((even && i % 2 == 0) || (odd && i % 2 == 1)) {
                            maxBlack = Math.max(a, maxBlack);
                            foundBlack = true;
                        } else {
                            foundBlack = false;
                            maxBlack = 0;
                            break;
                        }
                    }
                    // Same search with the colors swapped, so the fragment played by the other
                    // side also matches.
                    for (i = 0; i < fragment.length() / 2; i++) {
                        String point = Screen.matrix[fragment.charAt(i * 2) - 96][fragment.charAt(i * 2 + 1) - 96][k];
                        int a = 0;
                        boolean even = false;
                        boolean odd = false;
                        while (path.indexOf(point, a) != -1) {
                            a = path.indexOf(point, a);
                            if (a % 4 == 0) {
                                even = true;
                                break;
                            }
                            if ((a + 2) % 4 == 0) {
                                odd = true;
                                break;
                            }
                            a++;
                        }
                        if ((even && i % 2 == 1) || (odd && i % 2 == 0)) {
                            maxWhite = Math.max(a, maxWhite);
                            foundWhite = true;
                        } else {
                            foundWhite = false;
                            maxWhite = 0;
                            break;
                        }
                    }
                    // A failed pass leaves its maximum at 0, so max is the deepest offset of a
                    // passing one and becomes the sort key.
                    if (foundBlack || foundWhite) {
                        int max = Math.max(maxBlack, maxWhite);
                        // Transforms 1 and 6 are rotations that undo each other and every other
                        // transform undoes itself, so the stored index maps the game back onto the
                        // fragment's orientation. k changes only just before the break that leaves
                        // the loop.
                        switch (k) {
                            case 1:
                                k = 6;
                                break;
                            case 6:
                                k = 1;
                                break;
                        }
                        Game game = new Game();
                        game.id = id;
                        game.result = cursor.getString(cursor.getColumnIndex("result"));
                        game.playerBlack = cursor.getString(cursor.getColumnIndex("black"));
                        game.playerWhite = cursor.getString(cursor.getColumnIndex("white"));
                        game.blackRank = cursor.getString(cursor.getColumnIndex("br"));
                        game.whiteRank = cursor.getString(cursor.getColumnIndex("wr"));
                        game.year = cursor.getString(cursor.getColumnIndex("year"));
                        game.path = path;
                        game.maxPos = max;
                        game.matrix = k;
                        // Inserts before the first game with a larger maxPos, so the list stays
                        // ascending and ties keep scan order.
                        if (games.size() == 0) {
                            games.add(game);
                        } else {
                            int index = 0;
                            boolean inserted = false;
                            for (Game e : games) {
                                if (max >= e.maxPos) {
                                    index++;
                                } else {
                                    inserted = true;
                                    games.add(index, game);
                                    break;
                                }
                            }
                            if (!inserted) {
                                games.add(game);
                            }
                        }
                        // More than 500 games ends the scan early, closing the cursor first.
                        if (games.size() > 500) {
                            cursor.close();
                            return games;
                        }
                        // Only one symmetry is recorded for each game.
                        break;
                    }
                }
                id++;
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return games;
    }

    /**
     * Insertion sort into descending order, each value going before the first one it is at least
     * equal to: [1990, 2005, 1990] becomes [2005, 1990, 1990]. The list is rewritten in place.
     */
    public static void sortingByYear(ArrayList<Integer> results) {
        ArrayList<Integer> sorted = new ArrayList<Integer>();
        for (int item : results) {
            int target = item;
            if (sorted.size() > 0) {
                boolean added = false;
                for (int i = 0; i < sorted.size(); i++) {
                    if (target >= sorted.get(i)) {
                        sorted.add(i, item);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    sorted.add(item);
                }
            } else {
                sorted.add(item);
            }
        }
        results.clear();
        results.addAll(sorted);
        sorted.clear();
    }
}
