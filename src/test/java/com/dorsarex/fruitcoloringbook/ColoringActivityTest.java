/*
 * Drives the colouring screen the way a user reaches it: the picture grid is built, a thumbnail is
 * tapped, and the intent that tap started is used to build ColoringActivity. Results are read from
 * DrawingView.getBitmap, the same composite the screen shows, and compared pixel by pixel.
 * DrawingView's state and ColoringActivity.count are static and outlive a single test. For that
 * reason setUp resets the count and the ad globals before each test.
 */
package com.dorsarex.fruitcoloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarex.fruitcoloringbook.Classes.DrawingView;
import com.dorsarex.fruitcoloringbook.Classes.Interstitial_Ads;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * Native graphics make drawing into bitmaps produce real pixels, which getPixel and sameAs
 * compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringActivityTest {
    Application app;
    ActivityController<ColoringActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 100 ms length and no preparation delay, so players the
        // screens create can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivityTest.startMenu();
        MainActivity.apban = "banner-unit";
        // An empty interstitial id is the not-set case that
        // backFinishesAndShowsTheInterstitialOnlyWhenItIsSet starts from.
        MainActivity.apintr = "";
        Interstitial_Ads.mInterstitialAd = null;
        ColoringActivity.count = 0;
    }

    /** The colouring screen as a tap on the grid's picture at that position opens it. */
    ColoringActivity open(int position) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = Robolectric.buildActivity(Sub_CategoryActivity.class).setup().get().findViewById(R.id.recycler_sub);
        // Scrolling and then idling lets the list lay out and bind the holder, since
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The intent SubcatAdapter started carries the picture list and the position, so the
        // screen opens as it does in the app.
        controller = Robolectric.buildActivity(ColoringActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Sends down, one move and up, 10 ms apart. The single move jumps straight to the end point,
     * so any stroke is a straight line. Returns whether the down was handled, which for
     * DrawingView means isTouchable was true.
     */
    static boolean touch(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        return handled;
    }

    /** A stroke across the middle of the picture; returns the colour at its centre. */
    static int strokeAcrossThePicture(ColoringActivity screen) {
        touch(screen.drawingView, 60, 159, 200, 159);
        // 130 is the midpoint of x 60 and 200, so the sample lies inside the stroke.
        return DrawingView.getBitmap().getPixel(130, 159);
    }

    int pictureCentre(int resId) {
        Bitmap picture = BitmapFactory.decodeResource(app.getResources(), resId);
        // Fitting with CENTER maps the picture's centre onto the view's centre, so this value can
        // be compared with shownCentre.
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    static int shownCentre() {
        Bitmap shown = DrawingView.getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    void pickPen(ColoringActivity screen, int position) {
        RecyclerView pens = screen.findViewById(R.id.recycler_color);
        pens.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling lets the list rebind, which moves the highlight.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPenPaintsItsColourOverThePicture() {
        ColoringActivity screen = open(0);
        // The banner takes its unit id from MainActivity.apban, set in setUp.
        assertEquals("banner-unit", ((AdView) ((RelativeLayout) screen.findViewById(R.id.adclrView)).getChildAt(0)).getAdUnitId());
        Bitmap before = DrawingView.getBitmap();

        pickPen(screen, 3);
        assertEquals(ColoringActivity.imgclor[3], DrawingView.mPaint.getColor());
        assertEquals(ColoringActivity.imgclor[3], ((ColorDrawable) screen.findViewById(R.id.img_size).getBackground()).getColor());
        RecyclerView pens = screen.findViewById(R.id.recycler_color);
        // Only the chosen pen has the dark frame; pen 0, not chosen, stays transparent.
        assertEquals(Color.DKGRAY, ((ColorDrawable) pens.findViewHolderForAdapterPosition(3).itemView.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) pens.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());

        assertEquals(ColoringActivity.imgclor[3], strokeAcrossThePicture(screen));
        // A point about 99 pixels above the stroke line keeps the colour it had before the stroke.
        assertEquals(before.getPixel(132, 60), DrawingView.getBitmap().getPixel(132, 60));

        pickPen(screen, 5);
        touch(screen.drawingView, 60, 200, 200, 200);
        // A later pen colours only the strokes drawn after it is picked.
        assertEquals(ColoringActivity.imgclor[5], DrawingView.getBitmap().getPixel(130, 200));
    }

    @Test
    public void aPictureWiderThanTheScreenAndAsHighStillShows() {
        ColoringActivity screen = open(0);
        // The display shrinks to 100 by 120 before stepping to the next picture. The screen's
        // scaledBitmap must stay unrecycled, and the picture's centre must still be what shows at
        // the view's centre.
        shadowOf(screen.getWindowManager().getDefaultDisplay()).setWidth(100);
        shadowOf(screen.getWindowManager().getDefaultDisplay()).setHeight(120);
        screen.findViewById(R.id.btn_next).performClick();
        assertFalse(screen.scaledBitmap.isRecycled());
        assertEquals(pictureCentre(R.drawable.color2a), shownCentre());
    }

    @Test
    public void theSeekbarPicksOneOfSixWidthsThatANewScreenRestores() {
        ColoringActivity screen = open(0);
        SeekBar seekbar = screen.findViewById(R.id.seekbar);
        // Pairs of seekbar progress and expected width. Progress 26 and 30 both give 24, so widths
        // come in six bands rather than one per step. The loop ends at progress 30.
        int[][] progressToWidth = {{0, 10}, {14, 17}, {26, 24}, {41, 30}, {66, 40}, {81, 50}, {30, 24}};
        for (int[] pair : progressToWidth) {
            seekbar.setProgress(pair[0]);
            assertEquals(pair[1], DrawingView.mPaint.getStrokeWidth(), 0);
            assertEquals(pair[1], screen.findViewById(R.id.img_size).getLayoutParams().width);
        }
        // The last choice is stored three times over: the progress 30, and the width 24 under two
        // names.
        assertEquals(30, app.getSharedPreferences("brushsizes", Context.MODE_PRIVATE).getInt("brushsizes", 0));
        assertEquals(24, app.getSharedPreferences("brushsizeno", Context.MODE_PRIVATE).getInt("brushsizeno", 0));
        assertEquals(24, app.getSharedPreferences("buttonsize", Context.MODE_PRIVATE).getInt("buttonsize", 0));

        // The static paint is spoiled first, so the width 24 the next screen shows can only come
        // from the stored preferences.
        DrawingView.mPaint.setStrokeWidth(1);
        ColoringActivity next = open(0);
        assertEquals(30, ((SeekBar) next.findViewById(R.id.seekbar)).getProgress());
        assertEquals(24, DrawingView.mPaint.getStrokeWidth(), 0);
        assertEquals(24, next.findViewById(R.id.img_size).getLayoutParams().width);
    }

    @Test
    public void theEraserPaintsWhite() {
        ColoringActivity screen = open(0);
        // A pen is chosen first, so a white stroke can only come from the eraser.
        pickPen(screen, 3);
        screen.findViewById(R.id.btn_eraser).performClick();
        assertEquals(Color.WHITE, strokeAcrossThePicture(screen));
    }

    @Test
    public void zoomExplainsOnceThenTogglesBetweenMovingAndDrawing() {
        ColoringActivity screen = open(0);
        View dialog = screen.findViewById(R.id.linear_dialog);
        View overlay = screen.findViewById(R.id.linear_transperent);
        Bitmap before = DrawingView.getBitmap();
        // The first zoom tap shows the explaining dialog; OK hides it and shows the overlay for
        // moving.
        screen.findViewById(R.id.btn_zoom).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Dragging by 30 and 40 moves the drawing by the same amount and leaves its pixels alone.
        touch(screen.findViewById(R.id.zoomLayout), 100, 100, 130, 140);
        assertTrue(DrawingView.getBitmap().sameAs(before));
        assertEquals(30, screen.drawingView.getTranslationX(), 0);
        assertEquals(40, screen.drawingView.getTranslationY(), 0);

        // A second tap returns to drawing, puts the drawing back in place and lets DrawingView
        // take the touch again.
        screen.findViewById(R.id.btn_zoom).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, screen.drawingView.getTranslationX(), 0);
        assertTrue(touch(screen.drawingView, 60, 159, 200, 159));

        // A third tap goes to moving at once, without the dialog.
        screen.findViewById(R.id.btn_zoom).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        touch(screen.findViewById(R.id.zoomLayout), 100, 100, 130, 140);
        // Pausing and resuming returns the screen to drawing with the offset cleared.
        controller.pause().resume();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, screen.drawingView.getTranslationY(), 0);
        assertTrue(DrawingView.isTouchable);
    }

    @Test
    public void nextAndPreviousStopAtBothEndsAndClearTheStrokes() {
        ColoringActivity screen = open(0);
        Bitmap first = DrawingView.getBitmap();
        strokeAcrossThePicture(screen);
        // At the first picture, previous stays put but still clears the strokes.
        screen.findViewById(R.id.btn_prev).performClick();
        assertTrue(DrawingView.getBitmap().sameAs(first));
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(pictureCentre(R.drawable.color2a), shownCentre());

        // Position 91 is the grid's other end, where next stays put and clears the strokes.
        screen = open(91);
        Bitmap last = DrawingView.getBitmap();
        strokeAcrossThePicture(screen);
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(DrawingView.getBitmap().sameAs(last));
        screen.findViewById(R.id.btn_prev).performClick();
        assertEquals(pictureCentre(R.drawable.color91a), shownCentre());
    }

    @Test
    public void clearRemovesTheStrokes() {
        ColoringActivity screen = open(0);
        Bitmap before = DrawingView.getBitmap();
        strokeAcrossThePicture(screen);
        assertFalse(DrawingView.getBitmap().sameAs(before));
        screen.findViewById(R.id.btn_delete).performClick();
        assertTrue(DrawingView.getBitmap().sameAs(before));
    }

    @Test
    public void saveWritesThePictureWithItsStrokesAsPngInDcimColoring() {
        ColoringActivity screen = open(0);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // With no media provider, the resolver numbers the inserted rows from 1.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The screen's PNG bytes land in this stream when it opens the first inserted row for
        // writing.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png);
        strokeAcrossThePicture(screen);

        screen.findViewById(R.id.btn_save).performClick();
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // The name is IMG_, then eight digits, an underscore, six digits and .png.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("IMG_\\d{8}_\\d{6}\\.png"));
        assertEquals("DCIM/COLORING", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // The saved file decodes to exactly the composite the screen shows.
        assertTrue(saved.sameAs(DrawingView.getBitmap()));
        assertEquals("Image save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesAndShowsTheInterstitialOnlyWhenItIsSet() {
        ColoringActivity screen = open(0);
        // With no interstitial id set, back finishes the screen, and the interstitial loaded here
        // is still reported loaded afterwards.
        new Interstitial_Ads().LoadIAd(app);
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(Interstitial_Ads.mInterstitialAd.isLoaded());

        // With an id set, back leaves Interstitial_Ads holding an interstitial that is no longer
        // loaded.
        MainActivity.apintr = "interstitial-unit";
        screen = open(0);
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(Interstitial_Ads.mInterstitialAd.isLoaded());
    }
}
