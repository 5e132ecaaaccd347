/*
 * Finished strokes are painted once into the strokes layer through drawCanvas. The stroke under
 * the finger lives only in mPath and is drawn over the composite on each onDraw. getBitmap and
 * onDraw compose the same way: white, then the picture scaled and centred, then the strokes. The
 * layer and drawCanvas exist only after onSizeChanged, so getBitmap and a finger lift need the
 * view laid out first. Each size change starts an empty layer and drops earlier strokes.
 */
package com.dorsarex.fruitcoloringbook.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture, fitted to the view, under a transparent layer of strokes. Its state is
 * static, since the colouring screen reaches it through the class.
 */
public class DrawingView extends View {
    public static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Canvas drawCanvas;
    public static Path mPath = new Path();
    public static boolean isTouchable = true;
    private static Bitmap picture;
    private static Bitmap strokes;
    private static final Paint PICTURE_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

    static {
        // Red, as the colouring screen's preview starts.
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        picture = bitmap;
        invalidate();
    }

    /**
     * The picture with its strokes, as the screen shows them.
     */
    public static Bitmap getBitmap() {
        // Sized from the strokes layer, so the copy has the view's size, not the picture's.
        Bitmap result = Bitmap.createBitmap(strokes.getWidth(), strokes.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(result));
        return result;
    }

    private static void drawPicture(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (picture != null) {
            Matrix fit = new Matrix();
            // CENTER keeps the aspect ratio: a 200 by 100 picture in a 400 by 400 view scales by 2
            // to 400 by 200 and sits from y 100 to 300.
            fit.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, strokes.getWidth(), strokes.getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(picture, fit, PICTURE_PAINT);
        }
        canvas.drawBitmap(strokes, 0, 0, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(strokes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPicture(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without touch the event goes on to ZoomLayout, which zooms instead.
        if (!isTouchable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                // Only on the lift is the path committed, with whatever colour and width mPaint
                // holds at that moment.
                drawCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            // Other actions, such as a cancel, leave the path as it is until the next down resets
            // it.
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
