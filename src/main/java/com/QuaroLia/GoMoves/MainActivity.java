package com.QuaroLia.GoMoves;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.QuaroLia.GoMoves.model.DBHelper;
import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.ModelObserver;
import com.QuaroLia.GoMoves.model.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: the board over the five tab pages, a left drawer of actions and a right drawer with
 * the player panel that Menu binds. The other classes reach it through getMainActivity().
 */
public class MainActivity extends AppCompatActivity implements ModelObserver {

    static Resources strings;
    static ArrayList<Game> gamesPoolBuffer = new ArrayList<Game>();
    static Board board;
    /**
     * True from the start of findPositions until its results are shown.
     */
    static boolean isFindPosition;
    private static MainActivity mainActivity;

    ViewPager viewPager;
    CustomPagerAdapter pagerAdapter;
    CustomDrawer drawerLayout;
    View tablayout;
    SharedPreferences sharedPreferences;
    Handler handler;
    int xd, yd;
    float density;
    float textSizeSmall = 14;
    ArrayList<Position> positionToTable = new ArrayList<Position>();
    ArrayList<Game> fragmentGameListBuffer = new ArrayList<Game>();
    String fragmentPathBuffer = "";
    boolean fragmentVision;
    String fileNameCurrentGame;
    int listItemLongClicked;
    Game listItemLongGame;
    boolean frag0Refreshing, frag1Refreshing, frag2Refreshing, frag3Refreshing, frag4Refreshing;

    private Menu menu;
    private SeekBar progress;
    private ProgressDialog installDialog;

    /**
     * While AUTOPLAY is on, plays the next move of the current game once per interval until its
     * last move. AUTOPLAY_SPEED runs from 0 (2.1 s a move) to 100 (0.1 s a move).
     */
    private final Runnable autoplay = new Runnable() {
        @Override
        public void run() {
            Game game = Model.getGame();
            if (sharedPreferences.getBoolean(Pref.AUTOPLAY, false) && game.getMove() < game.getMaxMove()) {
                step(true);
            }
            handler.postDelayed(this, 2100 - 20 * sharedPreferences.getInt(Pref.AUTOPLAY_SPEED, 50));
        }
    };

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        strings = getResources();
        Model.get(this);
        sharedPreferences = getSharedPreferences(Config.GOMOVES_SETTINGS, MODE_PRIVATE);
        // Screen and Element read the display size in their constructors, so it is set before the
        // layout with the Board is inflated.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        xd = metrics.widthPixels;
        yd = metrics.heightPixels;
        density = metrics.density;
        handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 5) {
                if (pagerAdapter.getFragmentFavorites().adapter != null) {
                    pagerAdapter.getFragmentFavorites().adapter.notifyDataSetChanged();
                }
                board.invalidate();
            }
            return true;
        });

        setContentView(R.layout.activity_main);
        board = findViewById(R.id.board);
        board.setZoomer(findViewById(R.id.zoomer));
        // Screen draws the board over 0.55 of the long side in portrait and the full height in
        // landscape.
        findViewById(R.id.board_frame).getLayoutParams().height = xd < yd ? Math.round(yd * 0.55f) : yd;

        viewPager = findViewById(R.id.pager);
        pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // All five pages stay alive, so every tab's adapter exists for the others to notify.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(1);
        tablayout = findViewById(R.id.tabs);

        drawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(new DrawerListAdapter(this, new ArrayList<String>(Arrays.asList(
                getString(R.string.menu_random), getString(R.string.menu_search),
                getString(R.string.menu_mods), getString(R.string.menu_settings),
                getString(R.string.menu_help), getString(R.string.menu_plus),
                getString(R.string.menu_exit)))));
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        menu = new Menu(drawerLayout);

        progress = findViewById(R.id.progress);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    Model.getGame().setProgress(value);
                    showMove();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.prev).setOnClickListener(view -> step(false));
        findViewById(R.id.next).setOnClickListener(view -> step(true));
        findViewById(R.id.menu).setOnClickListener(view -> startActivity(new Intent(this, MenuActivity.class)));

        installDialog = new ProgressDialog(this);
        installDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        installDialog.setCancelable(false);
        Model.get().addObserver(Model.key.PROGRESS, this);
        Model.get().addObserver(Model.key.DATABASE_CREATED_EVENT, this);
        Model.get().addObserver(Model.key.NEW_GAME_EVENT, this);
        Model.get().addObserver(Model.key.INDICATOR_CHANGED, this);
        Model.get().createDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(autoplay);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(autoplay);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        menu.onDestroy();
        Model.onDestroy();
        installDialog.dismiss();
        super.onDestroy();
    }

    /**
     * PROGRESS and DATABASE_CREATED_EVENT come from the install thread; the shared progress values
     * are read at once, before a later event overwrites them.
     */
    @Override
    public void onModelUpdate(Enum event, Object data) {
        if (event == Model.key.PROGRESS) {
            ContentValues values = (ContentValues) data;
            final int value = values.getAsInteger(Model.PROGRESS);
            final int max = values.getAsInteger(Model.MAX);
            final String info = values.getAsString(Model.INFO);
            runOnUiThread(() -> {
                installDialog.setMax(max);
                installDialog.setProgress(value);
                installDialog.setMessage(info);
                if (!isFinishing() && !installDialog.isShowing()) {
                    installDialog.show();
                }
            });
        } else if (event == Model.key.DATABASE_CREATED_EVENT) {
            runOnUiThread(() -> {
                installDialog.dismiss();
                findPositions(0);
            });
        } else {
            runOnUiThread(() -> board.invalidate());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean forward = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
        if ((forward || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && sharedPreferences.getBoolean(Pref.VOLUME_NAVIGATION, false)) {
            step(forward);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request 30 is the file browser opened by Menu.openGame; its data is the chosen file's path.
     * A file that could not be read leaves the current game.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Game game = Tools.openSgf(data.getData().getPath(), false);
            if (game.getPath() != null) {
                Model.setGame(game);
                game.setProgress(100);
                findPositions(0);
            }
        }
    }

    /**
     * Steps the current game one move forward or back, then shows it.
     */
    private void step(boolean forward) {
        if (forward) {
            Model.getGame().nextMove();
        } else {
            Model.getGame().prevMove();
        }
        showMove();
    }

    private void showMove() {
        board.invalidate();
        findPositions(0);
    }

    /**
     * Searches the database for the games that reach the board's position and the moves played
     * next in them, off the UI thread, then shows them in the Statistics and Position tabs and on
     * the board. reference is the tapped row's Position.reference; the search always starts
     * afresh from the board, so a tapped move gives the same result as a new search.
     */
    void findPositions(int reference) {
        isFindPosition = true;
        final String current = Model.getGame().getCurrentPath();
        new Thread(() -> {
            List<Game> games = new ArrayList<Game>();
            ArrayList<Position> moves = nextMoves(current, games);
            runOnUiThread(() -> {
                List<Game> byPosition = Model.get().getList(Model.key.BY_POSITION);
                byPosition.clear();
                byPosition.addAll(games);
                positionToTable.clear();
                positionToTable.addAll(moves);
                Element.clearVariant();
                synchronized (Screen.element[0].variants) {
                    Screen.element[0].variants.addAll(moves);
                }
                if (pagerAdapter.getFragmentStatistic().adapter != null) {
                    pagerAdapter.getFragmentStatistic().adapter.notifyDataSetChanged();
                }
                if (pagerAdapter.getFragmentPosition().adapter != null) {
                    pagerAdapter.getFragmentPosition().adapter.notifyDataSetChanged();
                }
                progress.setProgress(Model.getGame().getProgress());
                board.invalidate();
                isFindPosition = false;
            });
        }).start();
    }

    /**
     * Fills games with the database games whose first moves give the same position as current
     * (Tools.alphabet: any of the 8 symmetries, any order within a colour) and returns their next
     * moves, turned to the board's orientation, one Position per point by falling amount.
     */
    private static ArrayList<Position> nextMoves(String current, List<Game> games) {
        int length = current.length();
        String key = Tools.alphabet(current, Screen.matrix);
        List<Integer> ids = new ArrayList<Integer>();
        Cursor cursor = Model.getDatabase().query(DBHelper.TABLE, new String[]{DBHelper.ID, DBHelper.PATH},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            if (path != null && path.length() >= length
                    && Tools.alphabet(path.substring(0, length), Screen.matrix).equals(key)) {
                ids.add(cursor.getInt(0));
            }
        }
        cursor.close();
        Game.loadDB(games, ids);

        Map<String, Position> byPoint = new LinkedHashMap<String, Position>();
        int goingOn = 0;
        for (Game game : games) {
            Game turned = game.clone();
            turned.defineSymmetry(current);
            if (turned.path.length() < length + 2) {
                continue;
            }
            String next = turned.path.substring(length, length + 2);
            Position position = byPoint.get(next);
            if (position == null) {
                position = new Position(0);
                position.path = next;
                position.x = next.charAt(0) - 96;
                position.y = next.charAt(1) - 96;
                byPoint.put(next, position);
            }
            position.amount++;
            if (game.result != null && game.result.contains("B")) {
                position.bwin++;
            }
            goingOn++;
        }

        ArrayList<Position> moves = new ArrayList<Position>(byPoint.values());
        Collections.sort(moves, (a, b) -> b.amount - a.amount);
        for (int i = 0; i < moves.size(); i++) {
            Position position = moves.get(i);
            position.id = (char) ('A' + i);
            position.reference = i;
            position.percent = 1f * position.amount / goingOn;
            position.winrate = 1f * position.bwin / position.amount;
        }
        return moves;
    }

    /**
     * Searches the games holding the board's stones (Tools.searchFragment) off the UI thread, then
     * shows them in the Fragment tab and stops its pull-to-refresh spinner.
     */
    void refreshFragmentList() {
        fragmentPathBuffer = Model.getGame().getCurrentPath();
        final String fragment = fragmentPathBuffer;
        new Thread(() -> {
            Tools.searchFragment(fragment);
            runOnUiThread(() -> {
                fragmentGameListBuffer.clear();
                fragmentGameListBuffer.addAll(Model.get().getList(Model.key.BY_FRAGMENT));
                if (pagerAdapter.getFragmentFragment().adapter != null) {
                    pagerAdapter.getFragmentFragment().adapter.notifyDataSetChanged();
                }
                SwipeRefreshLayout pull = findViewById(R.id.pull_to_refresh_fragment);
                if (pull != null) {
                    pull.setRefreshing(false);
                }
            });
        }).start();
    }

    /**
     * Loads the named player's games (Game.loadByName) off the UI thread into the Name tab.
     */
    void refreshNameList(String name) {
        final List<Game> found = new ArrayList<Game>();
        new Thread(() -> {
            Game.loadByName(found, name, true);
            runOnUiThread(() -> {
                List<Game> byName = Model.get().getList(Model.key.BY_NAME);
                byName.clear();
                byName.addAll(found);
                if (pagerAdapter.getFragmentName().adapter != null) {
                    pagerAdapter.getFragmentName().adapter.notifyDataSetChanged();
                }
            });
        }).start();
    }
}
