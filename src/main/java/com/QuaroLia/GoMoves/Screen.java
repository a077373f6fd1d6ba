/*
 * Holds the board screen's shared static state and lays it out. The constructor fills a coordinate
 * table for the eight board symmetries, creates the element slots, places element 1 in a region
 * set by the screen's aspect, and loads the stone bitmaps. screencanvas then paints elements 1, 0,
 * 3 and 6 in that order, and setXY turns touches into fractions for element 1. Tools and Zoomer
 * read matrix and the elements as statics, so a Screen must be built before they run.
 */
package com.QuaroLia.GoMoves;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class Screen {

    static Element element[] = new Element[20];

    static boolean reading, longPress;
    static Path path[];
    static int editX, editY;
    /**
     * Indexed [x][y][transform] with x and y from 1 to 19; entries with x or y of 0 stay null.
     */
    static String[][][] matrix;
    static ArrayList<Position> positionsToTable;
    int xd;
    int yd;
    Canvas canvas;
    Paint paint;
    static float margin;

    static boolean touchMove;
    static short [][] stone=new short[20][20];
    static boolean [][] livestones=new boolean[20][20];
    static int guessDistance[][];
    static float bannerHeight=0;
    static float bannerWidth=0;
    static boolean edit=false;
    static int editP=0;
    static int xm=0, ym=0;
    static Bitmap blackBMP, whiteBMP, menuBMP, boardBMP;
    static float xr, yr;

    Screen() {
        int x, y;
        guessDistance = new int[20][20];
        xd = MainActivity.getMainActivity().xd;
        yd = MainActivity.getMainActivity().yd;
        matrix = new String[20][20][8];
        positionsToTable = new ArrayList<Position>();
        // Coordinates of each point under the eight rotations and reflections of the board
        for (x = 1; x < 20; x++) {
            for (y = 1; y < 20; y++) {
                // Letters count up from 'a' (97), and 116 - x counts down from 's': x=1, y=2 gives
                // "ab" under transform 0 and "bs" here.
                matrix[x][y][1] = "" + (char) (y + 96) + (char) (116 - x);
                matrix[x][y][2] = "" + (char) (116 - x) + (char) (y + 96);
                matrix[x][y][3] = "" + (char) (116 - x) + (char) (116 - y);
                matrix[x][y][4] = "" + (char) (x + 96) + (char) (116 - y);
                matrix[x][y][5] = "" + (char) (y + 96) + (char) (x + 96);
                matrix[x][y][6] = "" + (char) (116 - y) + (char) (x + 96);
                matrix[x][y][7] = "" + (char) (116 - y) + (char) (116 - x);
                matrix[x][y][0] = "" + (char) (x + 96) + (char) (y + 96);
            }
        }
        // Every slot first gets a blank element, so slots not replaced below are never null.
        for (int i = 0; i < 20; i++)
            element[i] = new Element("");
        // With xd 1080 and yd 1920 the ratio is 0.5625, so margin is (0.5625 - 0.55) / 2 =
        // 0.00625; a ratio under 0.55 clamps it to 0.
        margin = (Math.min(xd, yd) * 1.0f / Math.max(xd, yd) - 0.55f) / 2;
        if (margin < 0) {
            margin = 0;
        }
        // When xd equals yd neither branch runs and element 1 keeps the blank element made by the
        // loop.
        if (xd > yd) {
            element[1] = new Element("BOARD", 0, margin, 0.55f, 1 - margin);
        }
        if (xd < yd) {
            element[1] = new Element("BOARD", margin, 0, 1 - margin, 0.55f);
        }
        element[2] = new Element("PATH");
        element[3] = new Element("STONES");
        element[0] = new Element("FINDER");
        element[5] = new Element("GAMES");
        element[6] = new Element("FRAGMENT");
        Resources res = MainActivity.getMainActivity().getResources();
        blackBMP = BitmapFactory.decodeResource(res, R.raw.blackstone);
        whiteBMP = BitmapFactory.decodeResource(res, R.raw.whitestone);
        menuBMP = BitmapFactory.decodeResource(res, R.raw.ic_action_overflow);
    }

    Canvas screencanvas(Canvas canvas) {
        paint = new Paint();
        // Every element draws relative to element 1, and later draws cover earlier ones, so the
        // board goes first.
        element[1].draw(canvas, element[1]);
        element[0].draw(canvas, element[1]);
        element[3].draw(canvas, element[1]);
        element[6].draw(canvas, element[1]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(Color.BLACK);
        if (xd > yd)
            canvas.drawRect(0, -15, xd * 0.55f, yd + 15, paint);
        else
            canvas.drawRect(0, 0, xd, 0.55f * yd, paint);
        return canvas;
    }

    void setXY(int x, int y, Game game) {
        // When xd or yd is zero, the previous xr and yr are kept and passed on again.
        if (xd != 0 && yd != 0) {
            xr = 1f * x / xd;
            yr = 1f * y / yd;
        }
        element[1].touchelement(xr, yr, game,element[3]);
    }

}
