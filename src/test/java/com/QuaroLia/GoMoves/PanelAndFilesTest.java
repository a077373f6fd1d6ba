/*
 * Robolectric tests for the player panel, saving a game and opening it again through
 * FileOpenBrowserActivity and onActivityResult, odd SGF files, sharing, the player screen and the
 * left drawer's mods and settings dialogs. Most tests first open the shipped game with id 0 from
 * the Position tab. That game's players, ranks, result and database counts are spelled out in the
 * assertions. Results that arrive later on the UI thread are awaited with waitSearch or waitFor
 * before they are read.
 */
package com.QuaroLia.GoMoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelAndFilesTest extends StartedApp {

    /** Opens shipped game 0, Aiko Tanabe (white) against Boris Lindqvist, W+1.5, from the Position tab. */
    private Game openGameZero() {
        // BY_POSITION is the list findPositions fills for the current board, and the test takes a
        // game's index in it as its row in the Position tab.
        List<Game> games = Model.get().getList(Model.key.BY_POSITION);
        int index = 0;
        while (games.get(index).getId() != 0) index++;
        activity.pagerAdapter.getFragmentPosition().getListView().performItemClick(null, index, index);
        waitSearch();
        return Model.getGame();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playerPanelShowsTheDatabaseCountsAndOpensThePlayersPage() {
        openGameZero();
        // The counts show up in the panel after the game opens, so the test waits for the text
        // before asserting. With 10 games each, 30% means 3 wins for white and 60% means 6 for
        // black.
        waitFor(() -> text(R.id.games_white).startsWith("Games: 10"));
        assertEquals("AIKO TANABE [7d]", text(R.id.white_player));
        assertEquals("Games: 10\nWinrate: 30%", text(R.id.games_white));
        assertEquals("Games: 10\nWinrate: 60%", text(R.id.games_black));
        assertEquals("+1.5", text(R.id.white_result));
        // The margin "+1.5" is shown on the winner's side only, so the black result view is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.black_result).getVisibility());

        // Tapping the white player's name starts an ACTION_VIEW of a page address built from that
        // name.
        activity.findViewById(R.id.white_player).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://senseis.xmp.net/?aikotanabe", browser.getDataString());
    }

    @Test
    public void aSavedGameIsOpenedBackThroughTheBrowserAndASecondTapRemovesTheFile() {
        Game game = openGameZero();
        // Saving writes to external storage, so the test marks it emulated and grants both storage
        // permissions before the save.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.save_button).performClick();
        File saved = new File(game.getFilePath());
        assertTrue(saved.exists());

        // Swapping in the empty game first proves that the game compared later was loaded from the
        // file.
        Model.setGame(Game.getEmpty());
        activity.findViewById(R.id.open_game).performClick();
        // The open button starts FileOpenBrowserActivity for a result, and the browser is built
        // from that same intent.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileOpenBrowserActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<FileOpenBrowserActivity> browser = Robolectric.buildActivity(FileOpenBrowserActivity.class, open).setup();
        FileOpenBrowserActivity files = browser.get();
        ListView list = (ListView) files.findViewById(R.id.openbrowserListView1);
        // Tapping the folder's row enters it and the back button goes one level up. The file's row
        // is then reached again and tapping it finishes the browser.
        list.performItemClick(null, files.list.indexOf(saved.getParentFile()), 0);
        assertEquals(saved.getParentFile(), files.directory);
        files.findViewById(R.id.back_button).performClick();
        assertEquals(saved.getParentFile().getParentFile(), files.directory);
        list.performItemClick(null, files.list.indexOf(saved.getParentFile()), 0);
        list.performItemClick(null, files.list.indexOf(saved), 0);
        assertTrue(files.isFinishing());
        browser.pause().stop().destroy();
        // The browser's result code and intent are handed to MainActivity as the result of the
        // open request, which runs onActivityResult and then findPositions.
        shadowOf(activity).receiveResult(open, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        waitSearch();

        Game opened = Model.getGame();
        assertEquals(game.getPlayerWhite(), opened.getPlayerWhite());
        assertEquals(game.getPlayerBlack(), opened.getPlayerBlack());
        assertEquals(game.getResult(), opened.getResult());
        assertEquals(game.getPath(), opened.getPath());
        // onActivityResult sets progress 100, so the opened game is shown at its last move.
        assertEquals(opened.getMaxMove(), opened.getMove());

        // A second save while the file exists deletes it.
        activity.findViewById(R.id.save_button).performClick();
        assertFalse(saved.exists());
    }

    @Test
    public void aFileThatIsNotA19x19GameDoesNotStopTheApp() throws Exception {
        File small = new File(activity.getCacheDir(), "small.sgf");
        java.nio.file.Files.write(small.toPath(), "(;SZ[9];B[cc];W[gg])".getBytes());
        Intent chosen = new Intent().setData(Uri.parse(small.getAbsolutePath()));
        // Opening a 9x9 file gives a game with the empty path "", which onActivityResult still
        // sets, since it checks only for a non-null path.
        activity.onActivityResult(30, Activity.RESULT_OK, chosen);
        waitSearch();
        assertEquals("", Model.getGame().getPath());

        Game before = Model.getGame();
        // onActivityResult replaces the game only when the opened one has a path, so the unchanged
        // game shows that a missing file yields none.
        activity.onActivityResult(30, Activity.RESULT_OK, new Intent().setData(Uri.parse("/no/such/file.sgf")));
        assertEquals(before, Model.getGame());
    }

    @Test
    public void passesInAnOpenedFileKeepTheColoursOfTheMovesAfterThem() throws Exception {
        File passes = new File(activity.getCacheDir(), "passes.sgf");
        java.nio.file.Files.write(passes.toPath(), "(;SZ[19];B[pd];W[];B[];W[dd])".getBytes());
        activity.onActivityResult(30, Activity.RESULT_OK, new Intent().setData(Uri.parse(passes.getAbsolutePath())));
        waitSearch();
        // Each pass is stored as the pair "tt", which maps to 116 - 96 = 20, one past the grid's
        // 19. White's move after the two passes still holds 2 at (4, 4).
        assertEquals("pdttttdd", Model.getGame().getPath());
        assertEquals(2, Screen.element[3].position[4][4]);
    }

    @Test
    public void shareWritesThePictureAndSendsIt() {
        Game game = openGameZero();
        // Share writes the picture to game.getSharePath and sends it as an ACTION_SEND stream
        // extra with a file Uri.
        activity.findViewById(R.id.share).performClick();
        assertTrue(new File(game.getSharePath()).exists());
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(game.getSharePath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void menuButtonOpensThePlayerScreenWithTheWinnerMarked() {
        openGameZero();
        activity.findViewById(R.id.menu).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The player screen is built from the intent the menu button started. It marks white as
        // winner and shows the winrate with one decimal ("30.0%"), where the panel shows "30%". It
        // also keeps the black player's name in its own case.
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.winner_white).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.winner_black).getVisibility());
        assertEquals("Games: 10\nWinrate: 30.0%", ((TextView) screen.findViewById(R.id.games_white)).getText().toString());
        assertEquals("Boris Lindqvist [5d]", ((TextView) screen.findViewById(R.id.black_player)).getText().toString());
    }

    @Test
    public void drawerModsSwitchesTheMarkersAndSettingsStoresItsToggles() {
        drawerRow(2);
        // In the mods dialog, the row position is the IndicatorMode constant. The choice goes both
        // to the model and to the preferences under INDICATOR_MODE.
        latestDialog().getListView().performItemClick(null, IndicatorMode.MODE_WINRATE, 0);
        assertEquals(IndicatorMode.MODE_WINRATE, Model.get().getIndicatorMode());
        assertEquals(IndicatorMode.MODE_WINRATE, activity.sharedPreferences.getInt(Pref.INDICATOR_MODE, 0));

        drawerRow(3);
        android.support.v7.app.AlertDialog settings = latestDialog();
        // In the drawer's settings dialog, rows 0 and 1 are AUTOPLAY and VOLUME_NAVIGATION. Both
        // are stored only when the positive button is pressed.
        settings.getListView().performItemClick(null, 0, 0);
        settings.getListView().performItemClick(null, 1, 1);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(activity.sharedPreferences.getBoolean(Pref.AUTOPLAY, false));
        assertTrue(activity.sharedPreferences.getBoolean(Pref.VOLUME_NAVIGATION, false));
    }
}
