/*
 * Shows the active game's two players with their ranks, how many games each has played and a win
 * percentage, marks the winner from the game's result, and opens help, search and settings
 * dialogs. onCreate reads the game from Model.getGame(), fills the two game lists through
 * Game.loadByName, counts wins, then binds the views and attaches click listeners that open the
 * dialogs or a browser search. The dialogs work through the static MainActivity instance for
 * strings, its view pager and drawer, and its shared preferences. The screen slides in over the
 * caller and slides out again on back.
 */
package com.QuaroLia.GoMoves;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.Pref;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen class to display player information
 *
 * */

public class MenuActivity extends Activity {

    // TextViews
    private TextView whiteName;                     // White players name
    private TextView blackName;                     // Black players name
    private TextView whiteGames;                    // Games played
    private TextView blackGames;
    /**
     * Shows the active game's result with every "W" removed; it stays hidden unless the result
     * contains "W".
     */
    private TextView whiteResult;                   // Game result
    private TextView blackResult;
    private TextView openGameTextView;              // Open Game Menu
    private TextView searchTextView;                // Search Position Menu
    private TextView settingsTextView;              // Display Settings Menu
    private TextView helpTextView;                  // Help Dialog

    /**
     * Only one of the winner images is shown for a one-sided result; onCreate hides both before
     * choosing.
     */
    private ImageView winnerBlack;                  // Winner Image black
    private ImageView winnerWhite;                  // Winner Image white
    private ImageView screenShot;                   // Board Layout

    /**
     * Filled in onCreate by Game.loadByName for each player's name; each new activity instance
     * starts with empty lists, so a name with no stored games gives 0 games and a 0 win rate.
     */
    private List<Game> blackGamesList = new ArrayList<>();      // Black and white games played
    private List<Game> whiteGamesList = new ArrayList<>();


    /**
     * Opens a browser window
     *
     * Uses http://senseis.xmp.net/ to get more informations
     * about players
     *
     * @param name  Player
     */
    private void searchPlayer(String name) {

        // Whitespace is removed and the name is lowercased before it is appended as the site's
        // query, so "Ab Cd" becomes "abcd"; a null name throws here.
        String text = "http://senseis.xmp.net/?" + name.replaceAll("\\s+","").toLowerCase();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(text));
        // Hands the address to whatever app handles ACTION_VIEW for it, normally a browser.
        startActivity(browserIntent);

    }

    /**
     * Creates the Help Dialog
     */
    private void showHelpDialog () {
        // The position of each entry is the index passed to onClick, so this order must match the
        // switch cases below; inserting an entry means renumbering the cases.
        final CharSequence[] options = {
                MainActivity.strings.getString(R.string.dialog_statistics),
                MainActivity.strings.getString(R.string.dialog_review),
                MainActivity.strings.getString(R.string.dialog_position),
                MainActivity.strings.getString(R.string.dialog_fragment),
                MainActivity.strings.getString(R.string.dialog_name),
                MainActivity.strings.getString(R.string.dialog_save),
                MainActivity.strings.getString(R.string.dialog_open),
                MainActivity.strings.getString(R.string.dialog_amount),
                MainActivity.strings.getString(R.string.dialog_winrate),
                MainActivity.strings.getString(R.string.dialog_guess),
                MainActivity.strings.getString(R.string.dialog_navigation)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainActivity.strings.getString(R.string.dialog_help));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped entry's index; an index with no case does nothing.
                switch (which) {
                    case 0: Dialogs.createDialog(Dialogs.HELP_STATISTICS, MenuActivity.this).show();
                        break;
                    case 1: Dialogs.createDialog(Dialogs.HELP_REVIEW, MenuActivity.this).show();
                        break;
                    case 2: Dialogs.createDialog(Dialogs.HELP_SEARCH_POSITION, MenuActivity.this).show();
                        break;
                    case 3: Dialogs.createDialog(Dialogs.HELP_SEARCH_FRAGMENT, MenuActivity.this).show();
                        break;
                    case 4: Dialogs.createDialog(Dialogs.HELP_SEARCH_NAME, MenuActivity.this).show();
                        break;
                    case 5: Dialogs.createDialog(Dialogs.HELP_SAVE, MenuActivity.this).show();
                        break;
                    case 6: Dialogs.createDialog(Dialogs.HELP_OPEN, MenuActivity.this).show();
                        break;
                    case 7: Dialogs.createDialog(Dialogs.HELP_MODS_AMOUNT, MenuActivity.this).show();
                        break;
                    case 8: Dialogs.createDialog(Dialogs.HELP_MODS_WINRATE, MenuActivity.this).show();
                        break;
                    case 9: Dialogs.createDialog(Dialogs.HELP_MODS_GUESS, MenuActivity.this).show();
                        break;
                    case 10: Dialogs.createDialog(Dialogs.HELP_NAVIGATION, MenuActivity.this).show();
                        break;
                }
            }
        });

        // The help list stays on this screen; unlike the search dialog, it does not finish the
        // activity.
        builder.create().show();
    }

    /**
     * Creates the Search Dialog
     */
    private void showSearchDialog () {
        // Three entries map to cases 0 to 2 of the listener; the trailing comma in the initializer
        // is legal Java.
        final CharSequence[] options = {
                MainActivity.strings.getString(R.string.dialog_position),
                MainActivity.strings.getString(R.string.dialog_fragment),
                MainActivity.strings.getString(R.string.dialog_name),};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainActivity.strings.getString(R.string.dialog_search));
        builder.setItems(options, (dialog, which) -> {
            switch (which) {
                // Page 2 of the main pager is the position search; the drawer is closed so the
                // page is visible when this screen finishes.
                case 0: MainActivity.getMainActivity().viewPager.setCurrentItem(2, true);
                    MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
                    break;
                // Page 3 is the fragment search; its list is refreshed after switching so it shows
                // current data.
                case 1: MainActivity.getMainActivity().viewPager.setCurrentItem(3, true);
                    MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
                    MainActivity.getMainActivity().refreshFragmentList();
                    break;
                // This call passes no context, unlike the help dialogs.
                case 2: Dialogs.createDialog(Dialogs.SEARCH_NAME).show();
                    break;
            }
            // Runs after every choice, so the menu closes and the main activity is shown again.
            finish();
        });

        builder.create().show();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainActivity.strings.getString(R.string.dialog_settings));

        // Labels pair by index with saveSelected: index 0 is the "HIDE_SEARCH" preference and
        // index 1 is Pref.AUTOPLAY.
        final String[] selection = {getResources().getString(R.string.dialog_rembut), getResources().getString(R.string.dialog_autoplay)};
        // Initial check marks come from the stored preferences, both false when unset.
        final boolean saveSelected[] = {MainActivity.getMainActivity().sharedPreferences.getBoolean("HIDE_SEARCH", false),
                                        MainActivity.getMainActivity().sharedPreferences.getBoolean(Pref.AUTOPLAY, false)};
        builder.setMultiChoiceItems(selection, saveSelected, (dialogInterface, which, selected) -> {

            // A toggle changes only this array; nothing is written until OK is pressed.
            saveSelected[which] = selected;

        });
        // Back and outside taps cannot dismiss the dialog, so OK is the way out and the checkbox
        // values are always saved when it closes.
        builder.setCancelable(false);

        // The extra controls are built with MainActivity's context, not this activity's.
        LinearLayout layout = new LinearLayout(MainActivity.getMainActivity());
        SeekBar seekBar = new SeekBar(MainActivity.getMainActivity());

        // Speed ranges from 0 to 100 and starts at the stored value, or 50 when none is stored.
        seekBar.setMax(100);
        seekBar.setProgress(MainActivity.getMainActivity().sharedPreferences.getInt(Pref.AUTOPLAY_SPEED, 50));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The speed is written when the finger lifts, independent of the OK button, so it
                // stays saved even though the checkboxes are only saved on OK.
                MainActivity.getMainActivity().sharedPreferences.edit().putInt(Pref.AUTOPLAY_SPEED, seekBar.getProgress()).apply();
            }
        });

        layout.setOrientation(LinearLayout.VERTICAL);

        TextView speed = new TextView(MainActivity.getMainActivity());
        speed.setText(MainActivity.strings.getString(R.string.dialog_speed));
        speed.setTextSize(18);
        speed.setTextColor(Color.BLACK);
        // Padding values are raw pixels, so the indent varies with screen density.
        speed.setPadding(50, 25, 50, 0);

        layout.addView(speed);
        layout.addView(seekBar);

        // The custom layout appears below the checkbox list.
        builder.setView(layout);

        builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), (dialog, which) -> {

            // Each preference is written with its own edit and apply; both are asynchronous
            // writes.
            MainActivity.getMainActivity().sharedPreferences.edit().putBoolean("HIDE_SEARCH", saveSelected[0]).apply();
            MainActivity.getMainActivity().sharedPreferences.edit().putBoolean(Pref.AUTOPLAY, saveSelected[1]).apply();
        });

        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.push_up_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu slides in while the screen underneath keeps its place.
        overridePendingTransition(R.anim.push_up_in, R.anim.stay);
        setContentView(R.layout.activity_menu);

        // The game currently loaded in the model; its white and black names drive the whole
        // screen.
        Game activeGame = Model.getGame();

        // Each list receives the stored games found for that player's name.
        Game.loadByName(whiteGamesList, activeGame.playerWhite, true);
        Game.loadByName(blackGamesList, activeGame.playerBlack, true);


        // Count won games
        int winWhite = 0;
        // A game counts as a win when the result contains "W" and the game's white name contains
        // the player's name, or "B" and the black name contains it; contains matches substrings,
        // so "Lee" also matches "Lee Ab".
        for (Game whiteGame:whiteGamesList) {
            if (whiteGame.result.contains("W") && whiteGame.playerWhite.contains(activeGame.playerWhite)) {
                winWhite++;
            } else if (whiteGame.result.contains("B") && whiteGame.playerBlack.contains(activeGame.playerWhite)) {
                winWhite++;
            }
        }

        // Winrate of white player
        float whrate = whiteGamesList.isEmpty() ? 0 : winWhite * 100 / whiteGamesList.size();

        // Count won games
        int winBlack = 0;
        // Same count as for white, here for the black player's name.
        for (Game blackGame:blackGamesList) {
            if (blackGame.result.contains("W") && blackGame.playerWhite.contains(activeGame.playerBlack)) {
                winBlack++;
            } else if (blackGame.result.contains("B") && blackGame.playerBlack.contains(activeGame.playerBlack)) {
                winBlack++;
            }
        }

        // Winrate of black player
        float bwrate = blackGamesList.isEmpty() ? 0 : winBlack * 100 / blackGamesList.size();


        // Load Views
        helpTextView = this.findViewById(R.id.help);
        searchTextView = this.findViewById(R.id.search_game);
        openGameTextView = this.findViewById(R.id.open_game);
        settingsTextView = this.findViewById(R.id.settings);
        whiteName = findViewById(R.id.white_player);
        blackName = findViewById(R.id.black_player);
        whiteGames = findViewById(R.id.games_white);
        blackGames = findViewById(R.id.games_black);
        whiteResult = findViewById(R.id.white_result);
        blackResult = findViewById(R.id.black_result);
        winnerWhite = findViewById(R.id.winner_white);
        winnerBlack = findViewById(R.id.winner_black);

        // Everything result-related starts hidden; only the side whose letter appears in the
        // result is made visible.
        winnerWhite.setVisibility(View.GONE);
        winnerBlack.setVisibility(View.GONE);
        blackResult.setVisibility(View.GONE);
        whiteResult.setVisibility(View.GONE);



        if (activeGame.result.contains("B")) {

            winnerBlack.setVisibility(View.VISIBLE);
            blackResult.setVisibility(View.VISIBLE);
            // Strips the letter, so "B+3.5" shows "+3.5"; a result holding both letters shows both
            // sides.
            blackResult.setText(activeGame.result.replace("B",""));

        }

        if (activeGame.result.contains("W")) {

            winnerWhite.setVisibility(View.VISIBLE);
            whiteResult.setVisibility(View.VISIBLE);
            whiteResult.setText(activeGame.result.replace("W",""));
        }

        // The rank is appended in brackets, e.g. "Ab [5d]".
        whiteName.setText(activeGame.playerWhite + " [" + activeGame.whiteRank + "]");
        blackName.setText(activeGame.playerBlack + " [" + activeGame.blackRank + "]");

        // The float prints with one decimal, e.g. "Games: 3" and "Winrate: 66.0%" on a second
        // line.
        whiteGames.setText("Games: " +whiteGamesList.size() + "\nWinrate: " + whrate + "%");
        blackGames.setText("Games: " +blackGamesList.size() + "\nWinrate: " + bwrate + "%");

        // Listeners
        blackName.setOnClickListener(view -> {

            searchPlayer(activeGame.playerBlack);
        });

        whiteName.setOnClickListener(view -> {

            searchPlayer(activeGame.playerWhite);
        });

        searchTextView.setOnClickListener(view -> {

            showSearchDialog();
        });

        settingsTextView.setOnClickListener(view -> {

            showSettingsDialog();
        });

        helpTextView.setOnClickListener(view -> {

            showHelpDialog();
        });


    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
