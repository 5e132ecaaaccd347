/*
 * Touch input and the scale detector's callbacks both change the shared scale, dx and dy, and
 * apply copies them onto every child, so all children move and scale together. Scaling works about
 * each child's own pivot. The offset is in the layout's pixels and is not divided by the scale.
 * lastX and lastY are stored on every handled event, so the next move takes its step from them.
 */
package com.dorsarex.fruitcoloringbook.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the drawing. While DrawingView.isTouchable is false, pinch scales and drag moves what it
 * holds.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 4f;
    private ScaleGestureDetector scaleDetector;
    private float scale, dx, dy, lastX, lastY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Resets the zoom: scale 1, no offset.
     */
    public void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
        scale = 1f;
        dx = 0;
        dy = 0;
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DrawingView.isTouchable) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only a one-finger drag moves the children: with lastX at 100, a move to 130 adds
                // 30 to dx.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    dx += event.getX() - lastX;
                    dy += event.getY() - lastY;
                    apply();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen leads the drag from here.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                // Returning here keeps the lines below from storing the lifting finger's point.
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Clamped to 1 through 4: at scale 3 a factor of 1.5 gives 4.5, kept at 4; at scale 2 a
        // factor of 0.4 gives 0.8, kept at 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        apply();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void apply() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(dx);
            child.setTranslationY(dy);
        }
    }
}
