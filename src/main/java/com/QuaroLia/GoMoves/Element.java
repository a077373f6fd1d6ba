/*
 * Represents one rectangular region of the Go screen, with the kind of region chosen by a type
 * string and the bounds x0, y0, x1, y1 scaled to canvas coordinates by xd and yd. draw paints
 * whatever the type selects: the grid and star points, the current game's stones and last-move
 * marks, the finder's guess and variant markers, or a dimmed fragment highlight. touchelement
 * turns a tap on the board into a grid point and then toggles edit mode, rewrites the edited move,
 * scores a guess, or plays the move. Both methods read and write static state in Screen and Model
 * and take a second Element e whose bounds or position grid they use. Grid points run from 1 to 19
 * on each axis, spaced one twentieth of the region's width or height apart.
 */
package com.QuaroLia.GoMoves;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.Pref;

import java.util.ArrayList;

public class Element {
    String type;
    /**
     * Read once at construction; every fractional bound is multiplied by these to get canvas
     * coordinates.
     */
    int xd = MainActivity.getMainActivity().xd;
    int yd = MainActivity.getMainActivity().yd;
    float x1 = 0, x0;
    float y0;
    float y1 = 0;

    float xt;
    Paint paint = new Paint();

    int x, y, sheet;
    boolean touch;
    /**
     * Indexed 1..19. In STONES a value of 1 draws the black bitmap and 2 draws the white bitmap; 0
     * draws nothing.
     */
    short[][] position;
    short[][] liveStone;
    boolean turn;
    /**
     * Guarded by synchronizing on the list itself, both in draw and in clearVariant.
     */
    final ArrayList<Position> variants = new ArrayList<>();
    String[][] varstr;
    String path;
    char ch;

    /**
     * The type decides which arrays are allocated. The 21x21 size covers indices 0..20 around the
     * 1..19 grid. Any type not named here gets no arrays.
     */
    Element(String t) {
        type = t;
        boolean stones = t.equals("STONES") || t.equals("DATA_STONES[3]") || t.equals("FRAGMENT");
        if (stones) {
            position = new short[21][21];
            liveStone = new short[21][21];
            turn = true;
        } else if (t.equals("PATH")) {
            path = "";
        } else if (t.equals("FINDER") || t.equals("GAMES")) {
            position = new short[21][21];
            // varstr is only read at indices 1..19 in draw, so 20x20 is enough. Each entry holds
            // its point's two letters, as in a game path.
            varstr = new String[20][20];
            // For example, i=1 and j=3 give "ac", because 1+96 is 'a' and 3+96 is 'c'.
            for (int i = 1; i < 20; i++)
                for (int j = 1; j < 20; j++)
                    varstr[i][j] = "" + (char) (i + 96) + (char) (j + 96);
        }
    }

    /**
     * Sets only the type and the bounds. position, liveStone and varstr stay null, and turn stays
     * false.
     */
    Element(String t, float x0a, float y0a, float x1a, float y1a) {
        type = t;
        x1 = x1a;
        x0 = x0a;
        y0 = y0a;
        y1 = y1a;

    }

    /**
     * Each branch except the BOARD grid lines positions its drawing from e's bounds. The same
     * canvas is always returned.
     */
    Canvas draw(Canvas canvas, Element e) {
        int i, j, k;

        if (type.equals("BOARD")) {
            paint.setARGB(250, 240, 180, 120);

            paint.setColor(Color.BLACK);
            for (i = 0; i < 19; i++) {
                if (i == 0 || i == 18) {
                    paint.setStrokeWidth(3);
                } else {
                    paint.setStrokeWidth(2);
                }
                canvas.drawLine(xd * (x0 + (x1 - x0) / 20 * (i + 1)), yd * (y0 + (y1 - y0) / 20), xd * (x0 + (x1 - x0) / 20 * (i + 1)), yd * (y1 - (y1 - y0) / 20), paint);
                if (i == 0 || i == 18) {
                    paint.setStrokeWidth(3);
                } else {
                    paint.setStrokeWidth(2);
                }
                canvas.drawLine(xd * (x0 + (x1 - x0) / 20), yd * (y0 + (y1 - y0) / 20 * (i + 1)), xd * (x1 - (x1 - x0) / 20), yd * (y0 + (y1 - y0) / 20 * (i + 1)), paint);

            }
            for (i = 1; i < 20; i++) {
                for (j = 1; j < 20; j++) {
                    // (i+2)%6==0 holds for i of 4, 10 and 16, so this draws the 3x3 star points
                    // with a radius of height/160.
                    if ((i + 2) % 6 == 0 && (j + 2) % 6 == 0)
                        canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 160, paint);
                }
            }
        } //draw board end
        else if (type.equals("STONES")) {
            // With no game path there is nothing to draw, and the canvas is returned unchanged.
            if (Model.getGame().path == null) return canvas;
            String path = Model.getGame().getCurrentPath();
            //draw edit cursor
            if (Screen.edit) {
                paint.setARGB(255, 250, 0, 0);
                canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * Screen.editX), yd * (e.y0 + (e.y1 - e.y0) / 20 * Screen.editY), yd * (e.y1 - e.y0) / 35, paint);
            }
            // moves are stored as letter pairs, 'a' being coordinate 1
            if (path.length() > 0) {
                // The last letter pair gives the last move, e.g. "pd" gives x=16 and y=4. It is
                // stored in element[0] and compared against every point below.
                Screen.element[0].x = path.charAt(path.length() - 2) - 96;
                Screen.element[0].y = path.charAt(path.length() - 1) - 96;
            } else {
                Screen.element[0].x = 0;
                Screen.element[0].y = 0;
            }
            for (i = 1; i < 20; i++) {
                for (j = 1; j < 20; j++) {
                    // A square with a half side of height/45 around the point. The stone bitmap is
                    // stretched into it over a solid circle of radius height/40.
                    RectF oval = new RectF(xd * (e.x0 + (e.x1 - e.x0) / 20 * i) - yd * (e.y1 - e.y0) / 45,
                            yd * (e.y0 + (e.y1 - e.y0) / 20 * j) - yd * (e.y1 - e.y0) / 45,
                            xd * (e.x0 + (e.x1 - e.x0) / 20 * i) + yd * (e.y1 - e.y0) / 45,
                            yd * (e.y0 + (e.y1 - e.y0) / 20 * j) + yd * (e.y1 - e.y0) / 45
                    );
                    if (position[i][j] == 1) {
                        paint.setAntiAlias(true);
                        paint.setColor(Color.BLACK);
                        canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 40, paint);
                        paint.setAntiAlias(false);
                        canvas.drawBitmap(Screen.blackBMP, null, oval, paint);
                    }
                    if (position[i][j] == 2) {
                        paint.setAntiAlias(true);
                        paint.setARGB(255, 80, 80, 80);
                        canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 40, paint);
                        paint.setAntiAlias(false);
                        canvas.drawBitmap(Screen.whiteBMP, null, oval, paint);
                    }

                    // Rings the last move, with the ring's color and thickness depending on turn.
                    if (i == Screen.element[0].x && j == Screen.element[0].y) {
                        if (!turn) {
                            paint.setColor(Color.LTGRAY);
                            paint.setStrokeWidth((yd * (e.y1 - e.y0) / 400));
                        } else {
                            paint.setColor(Color.BLACK);
                            paint.setStrokeWidth((yd * (e.y1 - e.y0) / 200));
                        }
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 70, paint);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(false);
                    }
                }
            }
            // A second ring on the last move. Its color follows the path length: 2 characters (one
            // move) give white, and 4 (two moves) give black.
            if (path.length() >= 2) {
                int xpos = path.charAt(path.length() - 2) - 96;
                int ypos = path.charAt(path.length() - 1) - 96;
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor((path.length() % 4 == 0) ? Color.BLACK : Color.WHITE);
                p.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * xpos), yd * (e.y0 + (e.y1 - e.y0) / 20 * ypos), yd * (e.y1 - e.y0) / 60, p);
            }

            // Draws crosshair lines through Screen.xm and Screen.ym, then clears the flag, so the
            // crosshair lasts for a single draw per request.
            if (Screen.touchMove) {
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(7);
                canvas.drawLine(xd * (e.x0 + (e.x1 - e.x0) / 20 * Screen.xm), 0, xd * (e.x0 + (e.x1 - e.x0) / 20 * Screen.xm), yd * (e.y1 - e.y0 + (e.y1 - e.y0) / 20), paint);
                canvas.drawLine(0, yd * (e.y0 + (e.y1 - e.y0) / 20 * Screen.ym), xd * (e.x1 - e.x0 + (e.x1 - e.x0) / 20), yd * (e.y0 + (e.y1 - e.y0) / 20 * Screen.ym), paint);
                Screen.touchMove = false;
            }
        } // draw sheet end
        else if (type.equals("FINDER")) {
            // The finder is skipped while a fragment highlight is pending, and the FRAGMENT branch
            // clears that flag.
            if (MainActivity.getMainActivity().fragmentVision) return canvas;
            if (!Screen.reading) {
                for (i = 1; i < 20; i++) {
                    for (j = 19; j > 0; j--) {
                        // In guess mode each tapped point is colored by its distance. With the
                        // gradient preference, green is (1-d/25)*255 and blue is d/25*255, so d=5
                        // gives 204 green and 51 blue. Otherwise d above 5 is blue, 3..5 is light
                        // blue and 1..2 is green.
                        if (Model.get().getIndicatorMode() == IndicatorMode.MODE_GUESS && Screen.guessDistance[i][j] > 0) {
                            if (MainActivity.getMainActivity().sharedPreferences.getBoolean(Pref.GRADIENT, false)) {
                                paint.setARGB(255, 0, (int) ((1 - 1.0f * Screen.guessDistance[i][j] / 25) * 255), (int) (1.0f * Screen.guessDistance[i][j] / 25 * 255));
                            } else {
                                if (Screen.guessDistance[i][j] > 5) paint.setARGB(255, 30, 30, 255);
                                if (Screen.guessDistance[i][j] > 2 && Screen.guessDistance[i][j] <= 5)
                                    paint.setARGB(255, 122, 216, 239);
                                if (Screen.guessDistance[i][j] > 0 && Screen.guessDistance[i][j] <= 2)
                                    paint.setARGB(255, 30, 216, 30);
                            }
                            canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 40, paint);
                        }
                        synchronized (variants) {
                            for (Position p : variants) {
                                // A variant matches a point by its two-letter path. Drawing also
                                // writes the point's grid coordinates back into the variant.
                                if (varstr[i][j].equals(p.path)) {
                                    p.x = i;
                                    p.y = j;
                                    paint.setARGB(250, 235, 180, 115);
                                    switch (Model.get().getIndicatorMode()) {
                                        case IndicatorMode.MODE_AMOUNT:
                                            canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 38, paint);
                                            // The overlay's alpha is percent*245, so a percent of
                                            // 0.5 gives 122.
                                            paint.setARGB((int) (p.percent * 245), 122, 216, 239);
                                            canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 38, paint);
                                            break;
                                        case IndicatorMode.MODE_WINRATE:
                                            canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 38, paint);
                                            // The gray level is d = 128 - 127*sin((1-2w)*90°). A
                                            // winrate w of 0 gives 1 (dark), 0.5 gives 128, and 1
                                            // gives 255 (light).
                                            double d = 128 + 127 * -1 * (Math.sin(Math.toRadians(1 * (1 - p.winrate * 2) * 90)));
                                            paint.setARGB(100, (int) d, (int) d, (int) d);
                                            canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 38, paint);
                                            break;
                                        default:
                                            break;
                                    }
                                    // MODE_NO and MODE_GUESS show no number label.
                                    if (Model.get().getIndicatorMode() == IndicatorMode.MODE_GUESS || Model.get().getIndicatorMode() == IndicatorMode.MODE_NO)
                                        continue;
                                    paint.setColor(Color.BLACK);
                                    paint.setTextAlign(Paint.Align.CENTER);
                                    // The text size scales with the region's width. The label is
                                    // moved down by 1% of the height to sit near the point's
                                    // center.
                                    paint.setTextSize(((e.x1 - e.x0) / 23) * xd);
                                    canvas.drawText(p.id + "", xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j) + (e.y1 - e.y0) * 0.01f * yd, paint);
                                }
                            }
                        }
                    }

                }
            }
        } // draw finder end
        else if (type.equals("FRAGMENT")) {
            // fragmentVision acts as a one-shot flag. Clearing it here means the dimmed overlay
            // and highlight appear only on the draw that finds it set.
            if (MainActivity.getMainActivity().fragmentVision) {
                MainActivity.getMainActivity().fragmentVision = false;
                canvas.drawARGB(100, 0, 0, 0);
                paint.setAntiAlias(true);
                for (i = 1; i < 20; i++) {
                    for (j = 19; j > 0; j--) {
                        // The buffer holds letter pairs, one per point. Integer division drops any
                        // trailing odd character.
                        for (k = 0; k < MainActivity.getMainActivity().fragmentPathBuffer.length() / 2; k++) {
                            if (i == MainActivity.getMainActivity().fragmentPathBuffer.charAt(k * 2) - 96 && j == MainActivity.getMainActivity().fragmentPathBuffer.charAt(k * 2 + 1) - 96) {
                                // Colors are inverted against element[3]'s value. A 1 gets a white
                                // outer disc with a black inner one, a 2 gets the reverse, and a 0
                                // is fully transparent.
                                switch (Screen.element[3].position[i][j]) {
                                    case 1:
                                        paint.setColor(Color.WHITE);
                                        break;
                                    case 2:
                                        paint.setColor(Color.BLACK);
                                        break;
                                    case 0:
                                        paint.setARGB(0, 0, 0, 0);
                                        break;
                                }
                                canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 40, paint);
                                switch (Screen.element[3].position[i][j]) {
                                    case 1:
                                        paint.setColor(Color.BLACK);
                                        break;
                                    case 2:
                                        paint.setColor(Color.WHITE);
                                        break;
                                    case 0:
                                        paint.setARGB(0, 0, 0, 0);
                                        break;
                                }

                                canvas.drawCircle(xd * (e.x0 + (e.x1 - e.x0) / 20 * i), yd * (e.y0 + (e.y1 - e.y0) / 20 * j), yd * (e.y1 - e.y0) / 45, paint);
                            }
                        }
                    }
                }
                paint.setAntiAlias(false);
            }
        } // draw eyeglass end
        return canvas;
    }

    /**
     * Empties element[0]'s variants under the same lock that the FINDER drawing holds.
     */
    static public void clearVariant() {
        synchronized (Screen.element[0].variants) {
            Screen.element[0].variants.clear();
        }
    }

    /**
     * Only a BOARD element reacts. e supplies the stones grid, and g supplies the move path and
     * count.
     */
    void touchelement(float xt, float yt, Game g, Element e) {
        int i;
        if (type.equals("BOARD")) {
            // Subtracts the margin on the shorter axis, then rounds to the nearest intersection.
            // For example, with a span of 400 and no margin, xt=100 gives 100/400*20 = 5.
            x = Math.round((xt - (xd < yd ? Screen.margin : 0)) / (x1 - x0) * 20);
            y = Math.round((yt - (yd < xd ? Screen.margin : 0)) / (y1 - y0) * 20);
            // Taps that fall outside points 1..19 are ignored.
            if (!(x < 20 && x > 0 && y < 20 && y > 0)) return;
            // An occupied point toggles edit mode unless guess mode is on. The loop finds which of
            // the first g.move moves was played there; if several match, the last one wins.
            if (e.position[x][y] != 0) {
                if (Model.get().getIndicatorMode() != IndicatorMode.MODE_GUESS) {
                    Screen.edit = !Screen.edit;
                    for (i = 0; i < g.move; i++) {
                        if (g.path.charAt(i * 2) == x + 96 && g.path.charAt(i * 2 + 1) == y + 96) {
                            Screen.editP = i;
                            Screen.editX = x;
                            Screen.editY = y;
                        }
                    }
                }
            } else {
                // In edit mode an empty point replaces move editP and keeps the first g.move
                // moves. The rebuilt path goes to validatePath, and edit mode ends.
                if (Screen.edit) {
                    StringBuilder path = new StringBuilder();
                    for (i = 0; i < g.move; i++) {
                        if (i == Screen.editP) {
                            path.append((char) (x + 96));
                            path.append((char) (y + 96));
                        } else {
                            path.append(g.path.charAt(i * 2));
                            path.append(g.path.charAt(i * 2 + 1));
                        }
                    }
                    g.validatePath(path.toString());
                    Screen.edit = false;
                } else {
                    if (Model.get().getIndicatorMode() == IndicatorMode.MODE_GUESS) {
                        // When a stored next move exists, the distance to it is the truncated
                        // Euclidean distance. For a tap at (4,4) with the next move at (7,8),
                        // dx=-3 and dy=-4 give 5. With no next move the value is -1.
                        if (g.move * 2 != g.path.length()) {
                            int dx = x - (g.path.charAt(g.move * 2) - 96);
                            int dy = y - (g.path.charAt(g.move * 2 + 1) - 96);
                            int dist = (int) Math.sqrt(dx * dx + dy * dy);
                            Screen.guessDistance[x][y] = dist;

                        } else {
                            Screen.guessDistance[x][y] = -1;

                        }
                        // An exact hit plays the move. An exact hit, or the case with no next
                        // move, then resets every mark to -1.
                        if (Screen.guessDistance[x][y] == 0)
                            Model.getGame().nextMove(x, y);

                        if (Screen.guessDistance[x][y] <= 0) {
                            for (i = 1; i < 20; i++) {
                                for (int j = 1; j < 20; j++) {
                                    Screen.guessDistance[i][j] = -1;
                                }
                            }
                        }
                    } else {
                        // Outside guess and edit mode, a tap on an empty point simply plays there.
                        Model.getGame().nextMove(x, y);

                    }
                }
            }
        }
    }

} //end of element
