package com.QuaroLia.GoMoves;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not a test: starts GoMoves under Robolectric as Android starts it, waits for
 * the database, prints the Statistics tab and saves the screen to target/screen.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StartedApp {

    @Test
    public void start() throws Exception {
        System.out.println("Statistics for the empty board (" + Config.GAMES_AMOUNT + " games):");
        for (Position p : activity.positionToTable) {
            System.out.println("  " + p.id + "  " + p.path + "  games " + p.amount
                    + "  " + Math.round(p.percent * 100) + "%  black wins " + Math.round(p.winrate * 100) + "%");
        }
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
