/*
 * Robolectric tests of the drawer's search dialogs and of favourites. Helpers open the search
 * dialog from drawer row 1, type into its text field and confirm long-press dialogs. The fragment
 * search and name search are checked for their result lists and for the game each opens. The star
 * button, long presses and the random drawer row add or remove games in gamesPoolBuffer and the
 * favourites database. Some of that work runs off the main thread, so the tests wait on list sizes
 * or on threads leaving a class.
 */
package com.QuaroLia.GoMoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.QuaroLia.GoMoves.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAndFavouritesTest extends StartedApp {

    /**
     * Returns the index of the move at point, checking only even offsets so a match spanning two
     * moves is ignored. For path "pddppd", "dp" is found at offset 2 and gives 1.
     */
    private static int moveOf(String path, String point) {
        for (int i = 0; i < path.length(); i += 2) if (path.startsWith(point, i)) return i / 2;
        return -1;
    }

    /**
     * Calls the listener directly rather than simulating a touch, then confirms the dialog it
     * opens.
     */
    private void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** True once no live thread runs code of the given class. */
    private static boolean noThreadIn(Class<?> owner) {
        // Compares each frame's class name exactly, so frames of nested or anonymous classes,
        // whose names differ, don't count.
        return Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(owner.getName()));
    }

    /**
     * Waits only for a non-empty result, so it suits names that have games; a name with none would
     * hit waitFor's ten-second limit.
     */
    private void searchName(String name) {
        typeName(name);
        waitFor(() -> !Model.get().getList(Model.key.BY_NAME).isEmpty());
    }

    /**
     * Drawer row 1 opens the search list; item 2 in it opens the dialog with the name field.
     */
    private void typeName(String name) {
        drawerRow(1);
        latestDialog().getListView().performItemClick(null, 2, 2);
        AlertDialog dialog = latestDialog();
        find((android.view.ViewGroup) dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first, returning the first EditText met, or null if the tree holds none.
     */
    private static EditText find(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof android.view.ViewGroup) {
                EditText found = find((android.view.ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fragmentSearchListsTheGamesHoldingTheStonesAndOpensOneWithTheOverlay() {
        tap(16, 4);
        tap(4, 4);
        drawerRow(1);
        latestDialog().getListView().performItemClick(null, 1, 1);
        // Item 1 is the fragment search, which runs until its buffer fills; the stones p-d and d-d
        // give the path buffer "pddd".
        waitFor(() -> !activity.fragmentGameListBuffer.isEmpty());
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(34, activity.fragmentGameListBuffer.size());
        assertEquals(Model.get().getList(Model.key.BY_FRAGMENT), activity.fragmentGameListBuffer);
        assertEquals("pddd", activity.fragmentPathBuffer);

        // a game found under another of the 8 symmetries
        int index = 0;
        while (activity.fragmentGameListBuffer.get(index).matrix == 0) index++;
        Game chosen = activity.fragmentGameListBuffer.get(index);
        activity.pagerAdapter.getFragmentFragment().getListView().performItemClick(null, index, index);
        assertEquals(chosen, Model.getGame());
        assertEquals(chosen.getMaxMove(), chosen.getMove());
        assertTrue(activity.fragmentVision);
        // turned back to the board: p-d and d-d are moves of opposite colours in it
        int pd = moveOf(chosen.getPath(), "pd");
        int dd = moveOf(chosen.getPath(), "dd");
        // The two points are moves whose indexes sum to an odd number, so one index is even and
        // one odd, as with 0 and 3.
        assertTrue(pd >= 0 && dd >= 0 && (pd + dd) % 2 == 1);
        // Lets the search started by opening the game finish before teardown.
        waitSearch();
    }

    @Test
    public void nameSearchListsThePlayersGamesNewestFirstAndOpensOne() {
        searchName("Tanabe");
        assertEquals(4, activity.viewPager.getCurrentItem());
        List<Game> games = Model.get().getList(Model.key.BY_NAME);
        assertEquals(10, games.size());
        for (int i = 0; i < games.size(); i++) {
            Game game = games.get(i);
            assertTrue((game.getPlayerBlack() + game.getPlayerWhite()).contains("Tanabe"));
            // Years are compared as strings, so the list is expected in non-increasing order.
            if (i > 0) assertTrue(games.get(i - 1).getYear().compareTo(game.getYear()) >= 0);
        }
        ListView list = activity.pagerAdapter.getFragmentName().getListView();
        android.view.View row = list.getAdapter().getView(0, null, list);
        // searchBlackName picks the side that matched, and that name is drawn bold.
        TextView searched = (TextView) row.findViewById(games.get(0).searchBlackName ? R.id.pb : R.id.pw);
        assertEquals(Typeface.BOLD, searched.getTypeface().getStyle());

        list.performItemClick(null, 1, 1);
        assertEquals(games.get(1), Model.getGame());
        assertEquals(games.get(1).getMaxMove(), Model.getGame().getMove());
        waitSearch();

        // a name with no games empties the tab and shows its header
        typeName("Kasparov");
        View header = activity.pagerAdapter.getFragmentName().getView().findViewById(R.id.header);
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        // games is the list read before, so the new search clears it in place.
        assertTrue(games.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void starAddsAndRemovesTheCurrentGameAndLongPressesAddAndRemoveFavourites() {
        searchName("Holm");
        ListView names = activity.pagerAdapter.getFragmentName().getListView();
        names.performItemClick(null, 0, 0);
        waitSearch();
        Game opened = Model.getGame();
        activity.findViewById(R.id.prev).performClick();
        waitSearch();
        // One prev click leaves the game a move short of its end.
        int move = opened.getMaxMove() - 1;

        activity.findViewById(R.id.favorite).performClick();
        assertEquals(move, Model.getGame().getMove());
        activity.findViewById(R.id.next).performClick();
        assertEquals(move + 1, Model.getGame().getMove());
        // The star keeps the current move and the pager on page 0, and next still steps forward.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(1, MainActivity.gamesPoolBuffer.size());
        assertEquals(opened.getPath(), MainActivity.gamesPoolBuffer.get(0).getPath());
        assertEquals(1, activity.pagerAdapter.getFragmentFavorites().getListView().getAdapter().getCount());
        activity.findViewById(R.id.favorite).performClick();
        assertTrue(MainActivity.gamesPoolBuffer.isEmpty());

        longPress(names, 2);
        waitFor(() -> MainActivity.gamesPoolBuffer.size() == 1);
        // The add runs on another thread, so the test waits until no thread still runs Dialogs
        // code before reading the pool.
        waitFor(() -> noThreadIn(Dialogs.class));
        Game added = MainActivity.gamesPoolBuffer.get(0);
        assertEquals(Model.get().getList(Model.key.BY_NAME).get(2).getPath(), added.getPath());

        ListView favourites = activity.pagerAdapter.getFragmentFavorites().getListView();
        favourites.performItemClick(null, 0, 0);
        assertEquals(added, Model.getGame());
        waitSearch();
        longPress(favourites, 0);
        // Idles the main looper once so the removal posted by the dialog runs.
        waitFor(() -> true);
        assertTrue(MainActivity.gamesPoolBuffer.isEmpty());
        assertTrue(Game.getFavoritesDB().isEmpty());
    }

    @Test
    public void randomRowAddsADatabaseGame() {
        drawerRow(0);
        waitFor(() -> MainActivity.gamesPoolBuffer.size() == 1);
        // The random pick runs off the main thread, so the test waits for it to leave
        // DrawerItemClickListener.
        waitFor(() -> noThreadIn(DrawerItemClickListener.class));
        Game added = MainActivity.gamesPoolBuffer.get(0);
        assertNotNull(added.getPath());
        assertFalse(added.getPath().isEmpty());
        assertEquals(1, Game.getFavoritesDB().size());
    }
}
