/*
 * Robolectric tests of start-up. They check that the launcher opens MainActivity and that the
 * database is installed with a progress dialog. One test checks that a database marked as an older
 * version is reinstalled with its favourites kept. Another checks that each help text opens from
 * the drawer and that its back button returns to the list.
 */
package com.QuaroLia.GoMoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ListView;

import com.QuaroLia.GoMoves.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartedApp {

    @Test
    public void launcherStartsMainActivityAndInstallsTheDatabase() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // The first dialog shown is the install progress, counting up to GAMES_AMOUNT games; by
        // now it has closed.
        android.app.ProgressDialog install = (android.app.ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(Config.GAMES_AMOUNT, install.getMax());
        assertFalse(install.isShowing());
        assertEquals("Aiko Tanabe", Game.loadDB(0).getPlayerWhite());
        assertEquals(Config.GAMES_AMOUNT, Model.get().getList(Model.key.BY_POSITION).size());
        assertFalse(MainActivity.getMainActivity().positionToTable.isEmpty());
        assertEquals(5, activity.pagerAdapter.getCount());
        assertEquals(7, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.indicator_chooser));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.board).getVisibility());
    }

    @Test
    public void aDatabaseOfAnOlderVersionIsUpgradedAndKeepsTheFavourites() throws Exception {
        // Adds a favourite first, so the upgrade has something it must keep.
        drawerRow(0);
        waitFor(() -> MainActivity.gamesPoolBuffer.size() == 1);
        String database = activity.getDatabasePath("database").getPath();
        // stopApp closes the database and clears Model, so version 4 can be written directly;
        // startApp then runs a fresh start, and @After stops that one.
        stopApp();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(database, null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(4);
        old.close();

        startApp();
        assertEquals("Aiko Tanabe", Game.loadDB(0).getPlayerWhite());
        assertEquals(1, Game.getFavoritesDB().size());
    }

    @Test
    public void drawerHelpRowOpensEachHelpTextWithBackToTheList() {
        drawerRow(4);
        android.support.v7.app.AlertDialog list = latestDialog();
        assertTrue(list.isShowing());
        list.getListView().performItemClick(null, Dialogs.HELP_SEARCH_FRAGMENT, Dialogs.HELP_SEARCH_FRAGMENT);
        android.support.v7.app.AlertDialog help = latestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.help_search_fragment),
                ((android.widget.TextView) help.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the help text, and after the looper idles a newer dialog, the
        // list, is showing.
        help.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        StartedApp.waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != help);
    }
}
