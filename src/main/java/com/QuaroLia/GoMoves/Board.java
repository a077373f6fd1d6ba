/*
 * Go board view that draws through its Screen helper and turns touches into board intersections.
 * Touch handling needs setZoomer to have been called first. A press that is held and moved shows
 * the Zoomer magnifier over the touched intersection and stores it in Screen's static xm, ym and
 * touchMove fields. Release hides the magnifier, passes the pixel point to screen.setXY with the
 * current game and, outside guess mode, asks MainActivity for a position search. The Manager
 * returned by forGame sets drawing flags in a chained style.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.QuaroLia.GoMoves.model.Model;

public class Board extends View {
    public Screen screen = new Screen();
    private Manager manager = new Manager();
    private boolean withCrossHair;
	private boolean withZoom;

    /**
     * Display height and width in pixels, used to turn touch pixels into fractions of the screen
     * and back.
     */
    float yd = getResources().getDisplayMetrics().heightPixels;
    float xd = getResources().getDisplayMetrics().widthPixels;
    private Game gameToDraw;
    private boolean showFragment;
    private float x;
    private float y;
    private Zoomer zoomer;
    private long time;

    public Board(Context context) {
        super (context);
    }

    public Board(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always hands back the same Manager, now bound to g, for chained flag calls.
     */
    public Manager forGame (Game g) {
        manager.setGame(g);
        return manager;
    }

    /**
     * Copies the drawing cache into a new bitmap before the cache is switched off, so the returned
     * bitmap outlives the cache.
     */
    public Bitmap getScreenShot() {
        setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);

        return bitmap;
    }

    protected void onDraw(Canvas c) {
        super.onDraw(c);
        screen.screencanvas(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int xm = (int) e.getX();
        int ym = (int) e.getY();
        // Returning true on ACTION_DOWN is what makes the view receive the later move and up
        // events; the press time is kept for the delay check.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            time = System.currentTimeMillis();
            return true;
        }
        // Moves within 80 ms of the press are ignored, so a quick tap goes straight to the release
        // branch.
        if (System.currentTimeMillis() - time > 80 && e.getAction() == MotionEvent.ACTION_MOVE) {
			if (zoomer.getVisibility() != VISIBLE) {
				zoomer.setVisibility(VISIBLE);
			}
            // convert the touch position from pixels to board grid coordinates
            xm = Math.round((xm * 1f / xd - (xd < yd ? Screen.margin : 0)) / (Screen.element[1].x1 - Screen.element[1].x0) * 20);
            // Example, assuming no margin and element[1] spanning the whole width: xd = 1000 and a
            // touch at x 460 give 0.46 / 1.0 * 20 = 9.2, which rounds to column 9.
            ym = Math.round((ym * 1f / yd - (yd < xd ? Screen.margin : 0)) / (Screen.element[1].y1 - Screen.element[1].y0) * 20);
            if (xm > 0 && ym > 0 && xm < 20 && ym < 20) {
                // Turns the grid index back into the pixel position of that intersection for the
                // magnifier.
                float zoomerx = xd*(Screen.element[1].x0+(Screen.element[1].x1  - Screen.element[1].x0)  / 20f * xm);
                float zoomery = yd*(Screen.element[1].y0+ (Screen.element[1].y1 - Screen.element[1].y0) / 20f * ym);
                zoomer.setPosition(zoomerx, zoomery, xm, ym);
                zoomer.zoom(getScreenShot());
                // Redraws only when the touch enters a new intersection, not on every move event.
                if (Screen.xm!=xm || Screen.ym!=ym) { Screen.xm=xm; Screen.ym=ym; Screen.touchMove=true;
                invalidate();
				if (zoomer.getVisibility()!=VISIBLE) { zoomer.setVisibility(VISIBLE); }
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)zoomer.getLayoutParams();
				// Touches past index 8 on either axis put the magnifier at the top, others at the
				// bottom; addRule with 0 removes the opposite rule so the two never clash.
				if (xm>8 || ym>8) { params.addRule(RelativeLayout.ALIGN_PARENT_TOP); params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0); }
				else { params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0); }
				zoomer.setLayoutParams(params);
                }
            }
            else {
                Screen.touchMove = false;
                invalidate();
            }
        }
        if (e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) {
			if (zoomer.getVisibility() == VISIBLE) {
				zoomer.setVisibility(GONE);
			}
            // Move events never reach this branch, so xm and ym are still raw pixels here, tested
            // against the board rectangle in pixels.
            if (xm > xd * Screen.element[1].x0 && xm < xd * Screen.element[1].x1 && ym > yd * Screen.element[1].y0 && ym < yd * Screen.element[1].y1) {
                screen.setXY(xm, ym, Model.getGame());
                invalidate();
                // MODE_GUESS skips the position search.
                if (Model.get().getIndicatorMode() != IndicatorMode.MODE_GUESS) { MainActivity.getMainActivity().findPositions(0); }
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Must be set before any move or release event, since onTouchEvent uses zoomer without a null
     * check.
     */
    public void setZoomer(Zoomer zoomer) {
		this.zoomer = zoomer;
    }

    /**
     * Chained setter: crossHair and fragment write the enclosing Board's fields, and draw only
     * schedules a redraw.
     */
    class Manager {
        private Game game;

        private void setGame(Game g) {
            game = g;
        }

        public Manager crossHair(boolean crossHair){
            withCrossHair = crossHair;
            return this;
        }

        public Manager fragment(boolean fragment){
            showFragment=fragment;
            return this;
        }

        public void draw() {
            invalidate();
        }
    }
}
