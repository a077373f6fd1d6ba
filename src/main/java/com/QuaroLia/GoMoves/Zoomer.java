/*
 * ImageView that shows a round close-up of a board bitmap. setPosition stores the touch point in
 * pixels and the board point it falls on; zoom, called after it, crops a square around that touch
 * point, masks it into a circle and, when the board point is empty, draws a preview stone for the
 * side to move at its center.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.QuaroLia.GoMoves.model.Model;

public class Zoomer extends ImageView {
    float x,y;
    int coordinatesX, coordinatesY;
    public Zoomer(Context context) {
        super(context);

    }

    public Zoomer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(float x, float y, int cX, int cY){
        this.x=x;
        this.y=y;
        coordinatesX=cX;
        coordinatesY=cY;
    }

    public void zoom(Bitmap bmp){
        int xd = Math.min(bmp.getHeight(), bmp.getWidth());
        Paint paint=new Paint();
        // The crop side is a fifth of the bitmap's shorter side, centered on the touch and clamped
        // to the bitmap's edges.
        int x=(int)this.x-xd*2/20;
        int y=(int)this.y-xd*2/20;
        int z=xd*4/20;
        int d=xd*4/20;
        if(x<0)
            x=0;
        if(x+z>bmp.getWidth())
            x=bmp.getWidth()-z;

        if(y<0)
            y=0;
        if(y+d>bmp.getHeight())
            y=bmp.getHeight()-d;
        Bitmap bmp1=Bitmap.createBitmap(bmp,x,y,z,d);
        Bitmap bmp2=Bitmap.createBitmap(z,d, Bitmap.Config.ARGB_8888);
        Canvas canvas2=new Canvas(bmp2);
        canvas2.drawColor(Color.GRAY);
        // Offsetting by how far clamping moved the crop keeps the touch at the center, with gray
        // filling the gap: with xd 1000 and a touch at x 50, the crop starts at 0, not -50, and is
        // drawn 50 pixels right.
        canvas2.drawBitmap(bmp1,x-(int)this.x+xd*2/20,y-(int)this.y+xd*2/20, paint);
        bmp2=Tools.getCroppedBitmap(bmp2);
        Canvas canvas=new Canvas(bmp2);
        Game game= Model.getGame();
        // A 0 entry at the stored point gets the preview; an even game.move draws black, an odd
        // one white, each over a disc slightly larger than the stone image.
        if(Screen.element[3].position[coordinatesX][coordinatesY]==0){
            float h=bmp2.getHeight();
            RectF rec=new RectF(h/2-h/9,h/2-h/9,h/2+h/9,h/2+h/9);
            paint.setAntiAlias(true);
            if(game.move%2==0) {
                paint.setColor(Color.BLACK);
                canvas.drawCircle(h/2, h/2, h/8, paint);
                canvas.drawBitmap(Screen.blackBMP,null,rec,paint);
            }else {
                paint.setARGB(255,80,80,80);
                canvas.drawCircle(h/2, h/2, h/8, paint);
                canvas.drawBitmap(Screen.whiteBMP,null,rec,paint);
            }
        }
        setImageBitmap(bmp2);
    }
}
