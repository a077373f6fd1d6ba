package com.QuaroLia.GoMoves;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ListView;

import com.QuaroLia.GoMoves.model.Model;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android does and waits until the database is installed and the empty
 * board's statistics are shown. Model is a process-wide singleton, so each test gets a new one.
 */
abstract class StartedApp {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> Model.get().getList(Model.key.BY_POSITION).size() == Config.GAMES_AMOUNT);
        waitSearch();
    }

    @After
    public void stopApp() throws Exception {
        controller.pause().stop().destroy();
        Model.getDatabase().close();
        Field instance = Model.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static AlertDialog latestDialog() {
        waitFor(() -> true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void drawerRow(int position) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
    }

    static void waitSearch() {
        waitFor(() -> !MainActivity.isFindPosition);
    }

    /** Touches the board at point (x, y), 1..19, as a finger does, then waits for the search. */
    static void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        waitSearch();
    }

    static boolean touch(int action, int x, int y) {
        Element board = Screen.element[1];
        float px = board.xd * (board.x0 + (board.x1 - board.x0) / 20 * x);
        float py = board.yd * (board.y0 + (board.y1 - board.y0) / 20 * y);
        long now = SystemClock.uptimeMillis();
        return MainActivity.board.onTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
    }
}
