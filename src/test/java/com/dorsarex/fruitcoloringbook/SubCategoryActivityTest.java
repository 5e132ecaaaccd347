/*
 * Robolectric tests that drive the picture grid from the menu's play button. openGrid clicks play
 * on a started menu, checks that the sent intent targets the grid, and builds the grid from that
 * same intent. The tests then check the grid's layout and banner, the handling of the storage
 * permission, and that tapping a cell opens the colouring screen with the full picture list and
 * the tapped position. setUp runs before each test and sets the shared static banner id that the
 * grid's banner is expected to carry.
 */
package com.dorsarex.fruitcoloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarex.fruitcoloringbook.Classes.DrawingView;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubCategoryActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every data source gets a duration of 100 ms and no preparation delay, so any media
        // player the screens create can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The first test expects the grid's banner to report this same static id.
        MainActivity.apban = "banner-unit";
    }

    /** Play on the menu, then the grid started with the intent the menu sent. */
    Sub_CategoryActivity openGrid() {
        MainActivity menu = MainActivityTest.startMenu();
        menu.findViewById(R.id.playbtn).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(Sub_CategoryActivity.class.getName(), play.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // permission check has run before the grid is returned.
        return Robolectric.buildActivity(Sub_CategoryActivity.class, play).setup().get();
    }

    @Test
    public void playOpensTheGridOf92PicturesInTwoSidewaysRowsWithABanner() {
        // With the permission granted beforehand the grid makes no request, which the null check
        // below confirms.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Sub_CategoryActivity grid = openGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler_sub);
        GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
        assertEquals(92, recycler.getAdapter().getItemCount());
        assertEquals(2, layout.getSpanCount());
        assertEquals(RecyclerView.HORIZONTAL, layout.getOrientation());
        assertEquals("banner-unit", ((AdView) ((RelativeLayout) grid.findViewById(R.id.adsubView)).getChildAt(0)).getAdUnitId());
        assertFalse(grid.isFinishing());
        assertNull(shadowOf(grid).getLastRequestedPermission());

        grid.findViewById(R.id.back).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void aMissingStoragePermissionIsAskedForAndItsDenialClosesTheGrid() {
        // Nothing is granted here, so opening the grid requests WRITE_EXTERNAL_STORAGE.
        Sub_CategoryActivity grid = openGrid();
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(grid.isFinishing());

        // The denial is sent back with the request's own code and permissions, as the system
        // dialog would send it.
        grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not granted"));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void tappingAPictureOpensItForColouring() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Sub_CategoryActivity grid = openGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler_sub);
        // Idling the main looper after the scroll lets position 4 be laid out; otherwise its view
        // holder can be null and the click fails.
        recycler.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(4).itemView.performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(92, open.getIntArrayExtra("list").length);
        assertEquals(4, open.getIntExtra("position", -1));
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Robolectric.buildActivity(ColoringActivity.class, open).setup();
        // Position 4 is the fifth picture, color5a. Matching the centre pixel of the drawing
        // view's bitmap against the decoded resource shows which picture was loaded.
        Bitmap shown = DrawingView.getBitmap();
        Bitmap picture = BitmapFactory.decodeResource(app.getResources(), R.drawable.color5a);
        assertEquals(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
