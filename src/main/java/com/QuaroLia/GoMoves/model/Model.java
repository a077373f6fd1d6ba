/*
 * Process-wide singleton that holds the writable SQLite database, the current Game, four named
 * game lists, the indicator mode, a progress record and an event bus keyed by enum values.
 * get(Context) must run first, because get() returns null before then and the static accessors
 * dereference instance. Observers register per event; setGame, setIndicatorMode, makeProgress and
 * createDatabase publish to them. Callbacks run on the caller's thread, which includes
 * createDatabase's background thread. onDestroy empties observers and lists but keeps the
 * instance, database and game.
 */
package com.QuaroLia.GoMoves.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.QuaroLia.GoMoves.Config;
import com.QuaroLia.GoMoves.Game;
import com.QuaroLia.GoMoves.IndicatorMode;
import com.QuaroLia.GoMoves.R;
import com.QuaroLia.GoMoves.utils.ExtraLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Model {

    public static final String INFO = "info";
    public static final String MAX = "max";
    public static final String PROGRESS = "progress";

    /**
     * Set once by get(Context) and never reset, so Contexts passed to later calls are ignored.
     */
    private static Model instance;
    private File cache;
    private Resources resources;
    private SQLiteDatabase database;
    /**
     * Observer lists per event key, created lazily by addObserver, removeObserver and
     * notifyObservers.
     */
    private Map<Enum, List<ModelObserver>> observers;
    private Game game;
    /**
     * getList hands out these list objects themselves, so changes made by callers are shared.
     */
    private Map<Enum, List<Game>> lists;
    /**
     * One ContentValues reused by every makeProgress call; each observer receives this same
     * object, which the next call overwrites.
     */
    private ContentValues progress;
    private IndicatorMode indicatorMode;

    private Model() {
    }

    public static Model get() {

        return instance;
    }

    /**
     * Only the first call's Context is used to capture the cache dir, resources and database.
     */
    public static Model get(Context context) {

        if (instance == null) {

            instance = new Model();

            instance.cache = context.getCacheDir();
            instance.resources = context.getResources();
            // getWritableDatabase is where DBHelper's onCreate or onUpgrade runs, if needed.
            instance.database = new DBHelper(context).getWritableDatabase();
            instance.observers = new HashMap<Enum, List<ModelObserver>>();
            instance.lists = new HashMap<Enum, List<Game>>();
            instance.progress = new ContentValues();
            instance.game = Game.getEmpty();

            instance.lists.put(Model.key.BY_POSITION, new ArrayList<Game>());
            instance.lists.put(Model.key.BY_FRAGMENT, new ArrayList<Game>());
            instance.lists.put(Model.key.BY_NAME, new ArrayList<Game>());
            instance.lists.put(Model.key.POOL, new ArrayList<Game>());

            instance.indicatorMode = new IndicatorMode(context);
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase() {

        return instance.database;
    }

    public static Game getGame() {

        return instance.game;
    }

    /**
     * The instance survives, so a later get(Context) returns this Model with empty lists and no
     * observers.
     */
    public static void onDestroy() {

        instance.observers.clear();
        instance.getList(Model.key.BY_POSITION).clear();
        instance.getList(Model.key.BY_NAME).clear();
        instance.getList(Model.key.BY_FRAGMENT).clear();
        instance.getList(Model.key.POOL).clear();
    }

    /**
     * Observers get null data with NEW_GAME_EVENT and read the new game through getGame.
     */
    public static void setGame(Game game) {

        ExtraLog.newGame(game.toString());
        instance.game = game;
        instance.notifyObservers(Model.key.NEW_GAME_EVENT);
    }

    public void addObserver(Enum event, ModelObserver observer) {

        if (observers.get(event) == null) {
            observers.put(event, new ArrayList<ModelObserver>());
        }
        observers.get(event).add(observer);
    }

    /**
     * Deletes the cache files of earlier versions, main0 up to main(Config.VERSION - 1). Then, on a
     * new thread, it copies the raw main resource to main(Config.VERSION) if that file is absent
     * and fills the games table. PROGRESS and DATABASE_CREATED_EVENT are fired from that
     * background thread.
     */
    public void createDatabase() {

        // For example, with Config.VERSION 3 this deletes main0 to main2 and sgf0 to sgf2, leaving
        // main3 for the copy below.
        for (int i = 0; i < Config.VERSION; i++) {
            File main = new File(cache, "main" + i);
            File sgf = new File(cache, "sgf" + i);

            if (main.exists()) {
                main.delete();
            }

            if (sgf.exists()) {
                sgf.delete();
            }
        }

        new Thread(new Runnable() {

            private File main = new File(cache, "main" + Config.VERSION);
            private FileOutputStream fos;
            private InputStream is;

            @Override
            public void run() {

                makeProgress(0, Config.GAMES_AMOUNT, resources.getString(R.string.installing_database));

                try {
                    // An existing file is not rewritten, and a failed copy deletes the partial
                    // file so the next run retries it.
                    if (!main.exists()) {
                        is = resources.openRawResource(R.raw.main);

                        fos = null;

                        try {
                            fos = new FileOutputStream(main);
                            byte[] buffer = new byte[1024];
                            int count;

                            while ((count = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, count);
                            }

                        } catch (IOException e) {
                            main.delete();
                        } finally {
                            try {
                                if (fos != null) {
                                    is.close();
                                    fos.close();
                                }
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    // The import runs only when the game loaded with id 1 has no white player,
                    // which is taken to mean the games table is unfilled.
                    if (Game.loadDB(1).getPlayerWhite() == null) {
                        BufferedReader fromGames, fromSgf;

                        InputStream gamesIs = resources.openRawResource(R.raw.games);
                        InputStream sgfIs = resources.openRawResource(R.raw.sgf);
                        fromGames = new BufferedReader(new InputStreamReader(gamesIs));
                        fromSgf = new BufferedReader(new InputStreamReader(sgfIs));

                        ContentValues cv = new ContentValues();

                        // All inserts share one transaction. On an exception the catch ends it
                        // without setTransactionSuccessful, so the inserts are rolled back.
                        database.beginTransaction();
                        int i = 0;

                        // Reads the two resources in lockstep, taking one sgf line and six games
                        // lines (white, wr, black, br, year, result) per record, and stops when
                        // either is exhausted.
                        while (true) {
                            String white = fromGames.readLine();
                            String path = fromSgf.readLine();

                            if (white == null || path == null) {
                                break;
                            }

                            // A path line shorter than two characters throws here, which aborts
                            // the whole import through the outer catch.
                            path = path.substring(2);

                            cv.clear();
                            // Ids start at 0, so the row with _id 1 checked above is the second
                            // record.
                            cv.put(DBHelper.ID, i);
                            cv.put(DBHelper.WHITE, white);
                            cv.put(DBHelper.WR, fromGames.readLine());
                            cv.put(DBHelper.BLACK, fromGames.readLine());
                            cv.put(DBHelper.BR, fromGames.readLine());
                            cv.put(DBHelper.YEAR, fromGames.readLine());
                            cv.put(DBHelper.RESULT, fromGames.readLine());
                            cv.put(DBHelper.PATH, path);

                            // Progress is reported at i = 0, 741, 1482 and so on, not on every
                            // row.
                            if (i % 741 == 0) {
                                makeProgress(i, Config.GAMES_AMOUNT, resources.getString(R.string.installing_database));
                            }

                            database.insert(DBHelper.TABLE, null, cv);
                            i++;
                        }

                        database.setTransactionSuccessful();
                        database.endTransaction();

                        gamesIs.close();
                        sgfIs.close();
                        fromGames.close();
                        fromSgf.close();
                    }
                } catch (Exception ignored) {
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                }

                // Fired on the background thread even after a failure, so this event alone does
                // not tell observers whether the import succeeded.
                notifyObservers(Model.key.DATABASE_CREATED_EVENT);
            }
        }).start();
    }

    public List<String> getIndicatorDescriptions() {

        return indicatorMode.getDescriptions();
    }

    public int getIndicatorMode() {

        return indicatorMode.getCurrentMode();
    }

    /**
     * Returns null for any enum other than the four list keys put in get(Context).
     */
    public List<Game> getList(Enum type) {

        return lists.get(type);
    }

    /**
     * Overwrites the shared progress record and publishes it under PROGRESS.
     */
    public void makeProgress(int progressValue,
            int maxValue, String information) {

        progress.put(PROGRESS, progressValue);
        progress.put(MAX, maxValue);
        progress.put(INFO, information);

        notifyObservers(Model.key.PROGRESS, progress);
    }

    public void notifyObservers(Enum event) {

        notifyObservers(event, null);
    }

    /**
     * Iterating over a copy lets an observer add or remove observers, itself included, during its
     * callback without a ConcurrentModificationException.
     */
    public void notifyObservers(Enum event, Object data) {

        if (observers.get(event) == null) {
            observers.put(event, new ArrayList<ModelObserver>());
        }
        List<ModelObserver> list = new LinkedList<ModelObserver>();
        list.addAll(observers.get(event));

        for (ModelObserver observer : list) {
            observer.onModelUpdate(event, data);
        }
    }

    /**
     * Removing an observer that was never added only leaves an empty list registered for the
     * event.
     */
    public void removeObserver(Enum event, ModelObserver observer) {

        if (observers.get(event) == null) {
            observers.put(event, new ArrayList<ModelObserver>());
        }
        observers.get(event).remove(observer);
    }

    /**
     * INDICATOR_CHANGED is fired with null data after IndicatorMode has been updated.
     */
    public void setIndicatorMode(int mode) {

        indicatorMode.setCurrentMode(mode);
        notifyObservers(Model.key.INDICATOR_CHANGED);
    }

    /**
     * Holds both event keys (DATABASE_CREATED_EVENT, NEW_GAME_EVENT, INDICATOR_CHANGED, PROGRESS)
     * and list keys (BY_POSITION, BY_FRAGMENT, BY_NAME, POOL). Events are looked up in the
     * observers map and lists in the lists map.
     */
    public enum key {

        DATABASE_CREATED_EVENT,
        NEW_GAME_EVENT,
        INDICATOR_CHANGED,
        BY_POSITION,
        BY_FRAGMENT,
        BY_NAME,
        POOL,
        PROGRESS;
    }
}
