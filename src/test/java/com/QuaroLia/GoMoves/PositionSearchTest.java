/*
 * Robolectric tests of the position search. Each test taps stones on the board through
 * StartedApp's helpers and waits for the search. It then checks the games in the BY_POSITION list,
 * the next-move table in positionToTable, and the rows the statistics and position tabs draw from
 * them. Clicks on those rows are expected to play the move or open the game.
 */
package com.QuaroLia.GoMoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.QuaroLia.GoMoves.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PositionSearchTest extends StartedApp {

    /**
     * list.sort(null) uses the ids' natural order, so two searches can be compared whatever order
     * each returns its games in.
     */
    private List<Integer> positionGameIds() {
        List<Integer> ids = new ArrayList<>();
        for (Game game : Model.get().getList(Model.key.BY_POSITION)) ids.add(game.getId());
        ids.sort(null);
        return ids;
    }

    /**
     * Asks the adapter to build the row at that index and joins its index and percentage texts
     * with a space, giving strings such as "A 12 (52%)".
     */
    private String row(int position) {
        ListView list = activity.pagerAdapter.getFragmentStatistic().getListView();
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.position_index)).getText() + " "
                + ((TextView) row.findViewById(R.id.percentage)).getText();
    }

    @Test
    public void statisticsCountTheNextMovesOfTheShippedGames() {
        // Each tap adds two letters, column then row, with 1 as a, so (16, 4) gives pd and (4, 16)
        // gives dp.
        tap(16, 4);
        tap(4, 16);
        assertEquals("pddp", Model.getGame().getCurrentPath());
        assertEquals(23, Model.get().getList(Model.key.BY_POSITION).size());
        List<Position> table = activity.positionToTable;
        assertEquals(3, table.size());
        // The rows count 12 + 10 + 1 = 23 games, which is every game found: 12 of 23 is 52.2%,
        // shown as 52%, and 10 of 23 is 43.48%, shown as 43%.
        assertEquals("A 12 (52%)", row(0));
        assertEquals("B 10 (43%)", row(1));
        assertEquals("C 1 (4%)", row(2));
        assertEquals("qp", table.get(0).path);
        assertEquals(5f / 12, table.get(0).winrate, 1e-6);
        assertEquals(table, Screen.element[0].variants);

        // A tap on row A plays q-p and gives the same as a fresh search of the new position.
        ListView list = activity.pagerAdapter.getFragmentStatistic().getListView();
        list.performItemClick(null, 0, 0);
        waitSearch();
        assertEquals("pddpqp", Model.getGame().getCurrentPath());
        assertEquals(12, Model.get().getList(Model.key.BY_POSITION).size());
        // table is the list object read before the click, so the new search refills it in place,
        // and all 12 games go on with d-d.
        assertEquals(1, table.size());
        assertEquals("A 12 (100%)", row(0));
        assertEquals("dd", table.get(0).path);
    }

    @Test
    public void aPositionNoGameReachesShowsTheEmptyHeader() {
        tap(10, 10);
        assertTrue(activity.positionToTable.isEmpty());
        View statistics = activity.pagerAdapter.getFragmentStatistic().getView();
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.header).getVisibility());
        View position = activity.pagerAdapter.getFragmentPosition().getView();
        assertEquals(View.VISIBLE, position.findViewById(R.id.header).getVisibility());
    }

    @Test
    public void aMirroredPositionFindsTheSameGamesWithMirroredMoves() {
        tap(16, 4);
        tap(4, 4);
        List<Integer> games = positionGameIds();
        assertEquals(6, games.size());
        assertEquals("pp", activity.positionToTable.get(0).path);

        // Plays the same two points in the other order. Reflecting x to 20 - x maps p-d (16, 4) to
        // d-d (4, 4) and back, so the same six games match and their p-p reply becomes d-p.
        Model.setGame(Game.getEmpty());
        Model.getGame().toBoard();
        tap(4, 4);
        tap(16, 4);
        assertEquals(games, positionGameIds());
        assertEquals("dp", activity.positionToTable.get(0).path);
        assertEquals(6, activity.positionToTable.get(0).amount);
    }

    @Test
    public void positionTabTapOpensTheGameTurnedToTheBoardAtTheSameMove() {
        tap(16, 4);
        tap(4, 16);
        ListView list = activity.pagerAdapter.getFragmentPosition().getListView();
        int index = 0;
        List<Game> games = Model.get().getList(Model.key.BY_POSITION);
        // a game played the other way round: black d-p, white p-d
        while (!games.get(index).getPath().startsWith("dppd")) index++;
        Game chosen = games.get(index);
        list.performItemClick(null, index, index);
        waitSearch();
        assertEquals(chosen, Model.getGame());
        // The opened game's current path is turned to the board's orientation, so the position and
        // its 23 games stay unchanged.
        assertEquals(2, chosen.getMove());
        assertEquals("pddp", chosen.getCurrentPath());
        assertEquals(23, Model.get().getList(Model.key.BY_POSITION).size());
    }
}
