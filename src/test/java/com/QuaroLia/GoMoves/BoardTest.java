/*
 * Robolectric tests that drive the started MainActivity through its next and previous buttons,
 * seek bar, volume keys, autoplay runnable and board touches, then check the current game's move
 * and the stone grid in Screen.element[3].position. Each step that reaches showMove starts
 * findPositions on a new thread, which posts its results back to the UI thread. So the tests call
 * waitSearch before reading what that search sets, such as the seek bar's progress.
 */
package com.QuaroLia.GoMoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BoardTest extends StartedApp {

    /** Opens the first game of the Position tab, at move 0 like the empty board. */
    private Game openFromPositionTab() {
        ListView list = activity.pagerAdapter.getFragmentPosition().getListView();
        list.performItemClick(null, 0, 0);
        waitSearch();
        return Model.getGame();
    }

    /**
     * onKeyDown is called directly, so the result shows the branch taken: true only for a volume
     * key while VOLUME_NAVIGATION is on, otherwise whatever the superclass returns.
     */
    private boolean key(int code) {
        return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void nextPreviousAndTheBarMoveThroughTheGame() {
        Game game = openFromPositionTab();
        assertEquals(0, game.getMove());
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.next).performClick();
        waitSearch();
        assertEquals(2, game.getMove());
        // Path letters map to grid indexes by subtracting 96, as nextMoves does, so 'a' is 1. The
        // second move's point holds 2, the value the other tests also check for a white stone.
        assertEquals(2, Screen.element[3].position[game.getPath().charAt(2) - 96][game.getPath().charAt(3) - 96]);
        activity.findViewById(R.id.prev).performClick();
        waitSearch();
        assertEquals(1, game.getMove());

        SeekBar bar = (SeekBar) activity.findViewById(R.id.progress);
        // The listener is called with fromUser true, so it sets the game's progress to 50 and runs
        // showMove. The bar itself is set only when findPositions posts back, which is why its
        // check follows waitSearch.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        waitSearch();
        assertEquals(game.getMaxMove() / 2, game.getMove());
        assertEquals(game.getProgress(), bar.getProgress());
    }

    @Test
    public void aMoveOffAStoredGameGoesToACopyAndLeavesTheStoredPath() {
        Game game = openFromPositionTab();
        String path = game.getPath();
        // Tapping point (10, 10) on an opened stored game leaves that game's path and move alone.
        // It makes a new current game whose path is the letter pair for 10 and 10, 96 + 10 each,
        // that is "jj".
        tap(10, 10);
        assertEquals(path, game.getPath());
        assertEquals(0, game.getMove());
        assertTrue(Model.getGame() != game);
        assertEquals("jj", Model.getGame().getPath());
    }

    @Test
    public void volumeKeysStepOnlyWhileTheSettingIsOn() {
        Game game = openFromPositionTab();
        // With the setting off, onKeyDown falls through to the superclass, which returns false
        // here and leaves the move at 0.
        assertFalse(key(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, game.getMove());

        activity.sharedPreferences.edit().putBoolean(Pref.VOLUME_NAVIGATION, true).commit();
        // Two steps forward and one back leave the game at move 1.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        waitSearch();
        assertEquals(1, game.getMove());
    }

    @Test
    public void autoplayAdvancesTheGameByItselfAndStopsAtTheEnd() {
        Game game = openFromPositionTab();
        // With AUTOPLAY off, the runnable keeps rescheduling itself every 2100 - 20 * 50 = 1100 ms
        // but never steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, game.getMove());

        activity.sharedPreferences.edit().putBoolean(Pref.AUTOPLAY, true).putInt(Pref.AUTOPLAY_SPEED, 100).commit();
        // At speed 100 the interval is 2100 - 2000 = 100 ms. The 1200 ms cover the callback
        // already pending from the 1100 ms delay plus more runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitSearch();
        assertTrue(game.getMove() > 0);
        // maxMove + 1 rounds of 100 ms reach the last move. After that the runnable's move <
        // maxMove check stops any further step.
        for (int i = 0; i <= game.getMaxMove(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waitSearch();
        }
        assertEquals(game.getMaxMove(), game.getMove());
    }

    @Test
    public void aTappedStoneMovesToTheNextTappedEmptyPoint() {
        // Points (16, 4) and (4, 16) are "pd" and "dp". The third tap on the black stone picks it
        // up and the fourth moves it to (10, 10), so the path becomes "jjdp" and (16, 4) is empty
        // again.
        tap(16, 4);
        tap(4, 16);
        tap(16, 4);
        tap(10, 10);
        assertEquals("jjdp", Model.getGame().getCurrentPath());
        assertEquals(1, Screen.element[3].position[10][10]);
        assertEquals(0, Screen.element[3].position[16][4]);
    }

    @Test
    public void draggingOverTheBoardShowsTheMagnifier() throws InterruptedException {
        tap(16, 4);
        Zoomer zoomer = (Zoomer) activity.findViewById(R.id.zoomer);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        Thread.sleep(100); // Board ignores moves in the first 80 ms of a touch
        touch(MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(View.VISIBLE, zoomer.getVisibility());
        assertNotNull(zoomer.getDrawable());
        assertEquals(10, zoomer.coordinatesX);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.GONE, zoomer.getVisibility());
        waitSearch();
    }
}
