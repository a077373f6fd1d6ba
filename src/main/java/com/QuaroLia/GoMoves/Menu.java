/*
 * Binds the side menu's views to the game currently held by Model and routes taps to help and
 * search dialogs, player lookup in a browser, board sharing, file saving and opening, and the
 * favorites database. The constructor finds every view, wires listeners, registers for
 * NEW_GAME_EVENT and fills the views once; onDestroy must later unregister it. Each new-game event
 * animates the menu and re-runs updateGame on the UI thread. updateGame computes both players'
 * statistics on a worker thread and posts the icon and text updates back to the UI thread.
 */
package com.QuaroLia.GoMoves;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.ModelObserver;
import com.QuaroLia.GoMoves.model.Pref;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Menu implements ModelObserver {

    private View rootView;
    private Context context;
    private SharedPreferences prefs;
    private List<Game> blackGamesList = new ArrayList<Game>();
    private List<Game> whiteGamesList = new ArrayList<Game>();
    private TextView helpTextView;
    private TextView searchTextView;
    private TextView settingsTextView;
    private TextView openGameTextView;
    private TextView whiteName;
    private TextView blackName;
    private TextView whiteGames;
    private TextView blackGames;
    private TextView whiteResult;
    private TextView blackResult;
    private ImageView favorite;
    private ImageView share;
    private ImageView save;
    private Spinner indicators;
    /**
     * Written on the worker thread in updateGame, and only when the shown game is a favorite.
     */
    private long favoriteId;

    public Menu(View rootView) {
        this.rootView = rootView;
        context = rootView.getContext();
        prefs = context.getSharedPreferences(Config.GOMOVES_SETTINGS, Context.MODE_PRIVATE);
        // Model keeps this menu as an observer until onDestroy removes it.
        Model.get().addObserver(Model.key.NEW_GAME_EVENT, this);

        helpTextView = rootView.findViewById(R.id.help);
        searchTextView = rootView.findViewById(R.id.search_game);
        openGameTextView = rootView.findViewById(R.id.open_game);
        settingsTextView = rootView.findViewById(R.id.settings);
        whiteName = rootView.findViewById(R.id.white_player);
        blackName = rootView.findViewById(R.id.black_player);
        whiteGames = rootView.findViewById(R.id.games_white);
        blackGames = rootView.findViewById(R.id.games_black);
        whiteResult = rootView.findViewById(R.id.white_result);
        blackResult = rootView.findViewById(R.id.black_result);
        favorite = rootView.findViewById(R.id.favorite);
        share = rootView.findViewById(R.id.share);
        save = rootView.findViewById(R.id.save_button);
        indicators = rootView.findViewById(R.id.indicator_chooser);


        // The name label and the games label of each side both open the same lookup; true selects
        // the black player.
        blackName.setOnClickListener(view -> showPlayerInfo(Model.getGame(), true));
        whiteName.setOnClickListener(view -> showPlayerInfo(Model.getGame(), false));

        blackGames.setOnClickListener(view -> showPlayerInfo(Model.getGame(), true));
        whiteGames.setOnClickListener(view -> showPlayerInfo(Model.getGame(), false));

        searchTextView.setOnClickListener(view -> showSearchDialog());
        settingsTextView.setOnClickListener(view -> showSettingsDialog());
        helpTextView.setOnClickListener(view -> showHelpDialog());

        favorite.setOnClickListener(view -> onFavorite());

        share.setOnClickListener(view -> share());

        save.setOnClickListener(view -> save());

        openGameTextView.setOnClickListener(view -> openGame());

        // The spinner position is passed straight on as the mode number, so the adapter's list
        // must stay ordered by the mode constants.
        indicators.setAdapter(new IndicatorAdapter(context, 0, Model.get().getIndicatorDescriptions()));
        // The initial selection is read from the same preference key that IndicatorMode writes, so
        // the spinner shows the stored mode.
        indicators.setSelection(prefs.getInt(Pref.INDICATOR_MODE, IndicatorMode.MODE_AMOUNT));
        indicators.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Model.get().setIndicatorMode(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Fills the views for the game already loaded, without waiting for the first
        // NEW_GAME_EVENT.
        updateGame();

    }

    /**
     * Returns false when starting the activity throws for any reason, such as no app handling the
     * intent, so callers can try a fallback.
     */
    private boolean tryStartActivity(Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void onFavorite() {
        Game temp = Model.getGame();
        // The flag is flipped on the live game object first, so the game passed to addFavoritesDB
        // below already has favorite set to true.
        temp.favorite = !(temp.favorite);
        if (temp.favorite) {
            // When marking a favorite, the clone receives the new database id while the object
            // stored in the database is the original game; unmarking removes the row by the
            // current id.
            temp = temp.clone();
            temp.id = (int) Game.addFavoritesDB(Model.getGame());
        } else
            Game.removeFavoritesDB(temp.id);
        // Publishes the changed game before the favorites list is rebuilt below.
        Model.setGame(temp);
        // The shared buffer is cleared and refilled from the database before notifyDataSetChanged,
        // so the favorites page at pager index 0 shows the new state.
        MainActivity.gamesPoolBuffer.clear();
        MainActivity.gamesPoolBuffer.addAll(Game.getFavoritesDB());
        MainActivity.getMainActivity().viewPager.setCurrentItem(0);
        MainActivity.getMainActivity().pagerAdapter.getFragmentFavorites().adapter.notifyDataSetChanged();
    }

    /**
     * Tries the store app's URI scheme first, then the web page for the same package, and shows a
     * toast only if both starts fail.
     */
    private void rate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.QuaroLia.GoMoves"));
        if (!tryStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.QuaroLia.GoMoves"));
            if (!tryStartActivity(intent)) {
                Toast.makeText(context, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ensures the game's folder exists, then writes the bitmap as PNG to sharePath. PNG is
     * lossless, so the quality value 90 has no effect. On an error the file is deleted and still
     * returned, so callers must check exists().
     */
    private static File saveBitmap(Bitmap bitmap, String sharePath) {
        // Only the game's own folder is created, so sharePath is expected to point inside it.
        File savedImageFolder = new File(Model.getGame().getFolder());
        if (!savedImageFolder.exists())
            savedImageFolder.mkdirs();
        File savedImageFile = new File(sharePath);
        try {
            FileOutputStream out =
                    new FileOutputStream(savedImageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            savedImageFile.delete();
        }
        return savedImageFile;
    }

    private void searchPlayer(String pName) {
        if (rootView == null) {
            return;
        }
        // Removes all whitespace and lowercases the name, so "Lee Sedol" becomes the query
        // "leesedol".
        String url = "http://senseis.xmp.net/?" + pName.replaceAll("\\s+", "").toLowerCase();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The intent goes directly to startActivity rather than through tryStartActivity.
        rootView.getContext().startActivity(intent);
    }

    private void share() {
        Game game = Model.getGame();
        Bitmap b = MainActivity.board.getScreenShot();
        // Captures the board as a bitmap and writes it to the game's share path.
        File tempFile = saveBitmap(b, game.getSharePath());
        // The share icon switches to its active image only when the file was written; the send
        // intent below is built either way.
        if (tempFile.exists()) {
            share.setImageResource(R.drawable.share_a);
        }
        // A file URI is shared with a read grant, and the receiving app opens it from the share
        // path.
        Uri ur = Uri.fromFile(tempFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, ur);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.getContext().startActivity(shareIntent);
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setTitle(MainActivity.strings.getString(R.string.dialog_help));
        final String items[] = {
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
                MainActivity.strings.getString(R.string.dialog_navigation)
        };
        // Each list position maps to the Dialogs constant at the same index in items, so
        // reordering one array means reordering this switch.
        builder.setItems(items, (dialog, item) -> {
            switch (item) {
                case 0:
                    Dialogs.createDialog(Dialogs.HELP_STATISTICS, rootView.getContext()).show();
                    break;
                case 1:
                    Dialogs.createDialog(Dialogs.HELP_REVIEW, rootView.getContext()).show();
                    break;
                case 2:
                    Dialogs.createDialog(Dialogs.HELP_SEARCH_POSITION, rootView.getContext()).show();
                    break;
                case 3:
                    Dialogs.createDialog(Dialogs.HELP_SEARCH_FRAGMENT, rootView.getContext()).show();
                    break;
                case 4:
                    Dialogs.createDialog(Dialogs.HELP_SEARCH_NAME, rootView.getContext()).show();
                    break;
                case 5:
                    Dialogs.createDialog(Dialogs.HELP_SAVE, rootView.getContext()).show();
                    break;
                case 6:
                    Dialogs.createDialog(Dialogs.HELP_OPEN, rootView.getContext()).show();
                    break;
                case 7:
                    Dialogs.createDialog(Dialogs.HELP_MODS_AMOUNT, rootView.getContext()).show();
                    break;
                case 8:
                    Dialogs.createDialog(Dialogs.HELP_MODS_WINRATE, rootView.getContext()).show();
                    break;
                case 9:
                    Dialogs.createDialog(Dialogs.HELP_MODS_GUESS, rootView.getContext()).show();
                    break;
                case 10:
                    Dialogs.createDialog(Dialogs.HELP_NAVIGATION, rootView.getContext()).show();
                    break;
            }
        });
        builder.create().show();

    }

    /**
     * The flag picks which player's name is sent to searchPlayer.
     */
    private void showPlayerInfo(Game game, boolean isBlack) {
        if (isBlack)
            searchPlayer(game.playerBlack);
        else
            searchPlayer(game.playerWhite);
    }

    /**
     * Items 0 and 1 switch the pager to pages 2 and 3 and close the left drawer. Item 1 also
     * refreshes the fragment list. Item 2 opens SEARCH_NAME.
     */
    private void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setTitle(MainActivity.strings.getString(R.string.dialog_search));
        final String items[] = {
                MainActivity.strings.getString(R.string.dialog_position),
                MainActivity.strings.getString(R.string.dialog_fragment),
                MainActivity.strings.getString(R.string.dialog_name)};
        builder.setItems(items, (dialog, item) -> {
            switch (item) {
                case 0:
                    MainActivity.getMainActivity().viewPager.setCurrentItem(2, true);
                    MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
                    break;
                case 1:
                    MainActivity.getMainActivity().viewPager.setCurrentItem(3, true);
                    MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
                    MainActivity.getMainActivity().refreshFragmentList();
                    break;
                case 2:
                    Dialogs.createDialog(Dialogs.SEARCH_NAME).show();
                    break;
            }
            // Runs after any choice: the right drawer closes when rootView is itself a
            // DrawerLayout, in addition to the left-drawer closing done for items 0 and 1.
            if (rootView instanceof DrawerLayout) {
                ((DrawerLayout) rootView).closeDrawer(Gravity.RIGHT);
            }
        });
        builder.create().show();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setTitle(MainActivity.strings.getString(R.string.dialog_settings));
        final String items[] = {
                rootView.getContext().getResources().getString(R.string.dialog_autoplay),
                rootView.getContext().getResources().getString(R.string.dialog_volume_navigation)
        };
        // The array mirrors the checkbox states while the dialog is open; they are saved only when
        // OK is pressed, so cancelling discards them.
        final boolean[] checkedItems = new boolean[]{
                MainActivity.getMainActivity().sharedPreferences.getBoolean(Pref.AUTOPLAY, false),
                MainActivity.getMainActivity().sharedPreferences.getBoolean(Pref.VOLUME_NAVIGATION, false)
        };
        builder.setMultiChoiceItems(items, checkedItems, (dialog, i, b) -> checkedItems[i] = b);
        builder.setCancelable(true);
        LinearLayout layout = new LinearLayout(MainActivity.getMainActivity());
        SeekBar seekBar = new SeekBar(MainActivity.getMainActivity());
        seekBar.setMax(100);
        // Autoplay speed runs from 0 to 100 with 50 as the default.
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
                // The speed is saved as soon as the thumb is released, independent of OK or
                // cancel; commit writes synchronously.
                MainActivity.getMainActivity().sharedPreferences.edit().putInt(Pref.AUTOPLAY_SPEED,
                        seekBar.getProgress()).commit();
            }
        });
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(context);
        txt.setText(MainActivity.strings.getString(R.string.dialog_speed));
        txt.setTextSize(18);
        txt.setTextColor(Color.BLACK);
        txt.setPadding(50, 25, 50, 0);
        layout.addView(txt);
        layout.addView(seekBar);
        builder.setView(layout);

        // Writes both checkbox states as separate synchronous commits, autoplay from index 0 and
        // volume navigation from index 1.
        builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok),
                (dialog, which) -> {
                    MainActivity.getMainActivity().sharedPreferences.edit().putBoolean(Pref.AUTOPLAY, checkedItems[0]).commit();
                    MainActivity.getMainActivity().sharedPreferences
                            .edit().putBoolean(Pref.VOLUME_NAVIGATION, checkedItems[1]).commit();
                });

        builder.create().show();
    }

    /**
     * Must be called when the menu goes away so that Model drops its reference to this observer.
     */
    public void onDestroy() {
        Model.get().removeObserver(Model.key.NEW_GAME_EVENT, this);
    }

    @Override
    public void onModelUpdate(Enum event, Object o) {
        if (event == Model.key.NEW_GAME_EVENT) {
            ((Activity) rootView.getContext()).runOnUiThread(() -> {
                // The animation runs on the activity's menu view, which requires the context to be
                // a MainActivity.
                Animation a = AnimationUtils.loadAnimation(context, R.anim.increase_decrease);
                ((MainActivity) context).findViewById(R.id.menu).startAnimation(a);
            });
            if (rootView != null)
                ((Activity) rootView.getContext()).runOnUiThread(() -> updateGame());
        }
    }

    public void openGame() {
        Context context = openGameTextView.getContext();
        // Opening needs read access; from Jelly Bean on, write access is required as well
        boolean permitted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    permitted = true;
                else permitted = false;
            else permitted = false;
        else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            permitted = true;
        else permitted = false;

        // Without the needed permissions the method asks for them and returns, so the user has to
        // tap open again after granting them.
        if (!permitted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        10);
            else
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        10);
            // A second request for both permissions follows with request code 20, whichever branch
            // ran above.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    20);
            return;
        }
        // The file browser is started for a result with request code 30, which comes back to the
        // activity's onActivityResult.
        Intent intent = new Intent(context, FileOpenBrowserActivity.class);
        ((Activity) context).startActivityForResult(intent, 30);
    }

    /**
     * Acts as a toggle: an existing save file for the game is deleted, otherwise the game is
     * written as a file.
     */
    public void save() {
        // Saving needs write access; from Jelly Bean on, read access is required as well
        boolean permitted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    permitted = true;
                else permitted = false;
            else permitted = false;
        else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            permitted = true;
        else permitted = false;
        // Without permission it requests access and returns, so the user must tap save again
        // afterwards.
        if (!permitted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        10);
            else
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    10);
            return;
        }
        // This local context shadows the field for the rest of the method.
        Context context = save.getContext();
        Game game = Model.getGame();
        File temp = new File(game.getFilePath());
        // If the delete fails, nothing is shown and the icon keeps its current image.
        if (temp.exists()) {
            if (temp.delete()) {
                save.setImageResource(R.drawable.save_p);
                Toast.makeText(context, context.getString(R.string.game_removed), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // On success the toast shows the folder the game was written to and the icon switches to
        // its saved image.
        if (Model.getGame().saveAsFile()) {
            Toast.makeText(context, Model.getGame().getFolder(), Toast.LENGTH_SHORT).show();
            save.setImageResource(R.drawable.save_a);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.under_construction), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the result, names with ranks and per-player statistics of the current game; the
     * statistics are computed off the UI thread.
     */
    public void updateGame() {
        Game game = Model.getGame();
        String games = context.getResources().getString(R.string.games);
        String winrate = context.getResources().getString(R.string.winrate);
        // Both result labels are hidden first so a label left from the previous game disappears
        // when the new result lacks that colour.
        blackResult.setVisibility(View.GONE);
        whiteResult.setVisibility(View.GONE);
        // The colour letter is removed and the rest is shown, so "B+R" shows "+R" beside black and
        // "W+3.5" shows "+3.5" beside white; a string containing both letters shows both labels.
        if (game.result.contains("B")) {
            blackResult.setVisibility(View.VISIBLE);
            blackResult.setText(game.result.replace("B", ""));
        }
        if (game.result.contains("W")) {
            whiteResult.setVisibility(View.VISIBLE);
            whiteResult.setText(game.result.replace("W", ""));
        }
        whiteName.setText(game.playerWhite.toUpperCase()
                + " [" + game.whiteRank + "]");

        blackName.setText(game.playerBlack.toUpperCase()
                + " [" + game.blackRank + "]");
        // An empty game shows question marks and returns before the worker starts, so the share,
        // save and favorite icons keep their previous images.
        if (game.isEmpty()) {
            whiteGames.setText(games + ": ?" + "\n" + winrate + ": ?%");
            blackGames.setText(games + ": ?" + "\n" + winrate + ": ?%");

            return;
        }
        // The worker captures this call's game, so a later call may start a second worker whose UI
        // update runs after this one.
        new Thread(() -> {
            Player blackPlayer = new Player(game.getPlayerBlack());
            Player whitePlayer = new Player(game.getPlayerWhite());
            blackPlayer.calculateStatistic();
            whitePlayer.calculateStatistic();
            // The favorite id is taken from the same game whose statistics are being computed.
            if (game.favorite)
                favoriteId = game.id;

            ((Activity) context).runOnUiThread(() -> {
                // The icons reflect whether the share image and the save file already exist on
                // disk and whether the game is a favorite.
                share.setImageResource(new File(game.getSharePath()).exists() ?
                        R.drawable.share_a : R.drawable.share_p);
                save.setImageResource(new File(game.getFilePath()).exists() ?
                        R.drawable.save_a : R.drawable.save_p);
                favorite.setImageResource(game.favorite ?
                        R.drawable.star_a : R.drawable.star_p);
                whiteGames.setText(games + ": " + whitePlayer.getGamesAmount() +
                        "\n" + winrate + ": " +
                        (game.isEmpty() ? "?" : whitePlayer.getWinrate()) + "%");
                blackGames.setText(games + ": " + blackPlayer.getGamesAmount() +
                        "\n" + winrate + ": " +
                        (game.isEmpty() ? "?" : blackPlayer.getWinrate()) + "%");
            });
        }).start();
    }


    /**
     * Spinner adapter that builds a fresh TextView on every call instead of reusing convertView,
     * with black 15sp text.
     */
    private class IndicatorAdapter extends ArrayAdapter<String> {
        /**
         * Holds the list given to the three-argument constructor; it stays null with the
         * two-argument one, and both view methods would then fail.
         */
        List<String> list;

        public IndicatorAdapter(Context context, int resource) {
            super(context, resource);
        }


        /**
         * The resource id passed here is never inflated, because both view methods are overridden.
         */
        public IndicatorAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, 0, objects);
            list = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(indicators.getContext());
            // Leading and trailing newlines make each drop-down row taller than the closed
            // spinner, which shows the plain label.
            textView.setText("\n" + list.get(position) + "\n");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(indicators.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.BLACK);
            textView.setText(list.get(position));
            return textView;
        }
    }
}
