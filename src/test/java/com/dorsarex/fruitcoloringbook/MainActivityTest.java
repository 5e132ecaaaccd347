/*
 * Tests the menu under Robolectric: the stored sound flag, the share, more-apps and rate intents,
 * the exit dialog, and the request for app details that supplies the ad unit ids. A local
 * HttpServer registered as the JVM's HTTP proxy answers that request, so it never leaves the
 * machine. requests counts how often the server was hit. The ad globals are cleared before each
 * test, and the server and proxy settings are removed after it.
 */
package com.dorsarex.fruitcoloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.fruitcoloringbook.Classes.Interstitial_Ads;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    HttpServer server;
    /**
     * Incremented on the server's own thread and read by the test thread, hence atomic.
     */
    AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity.apban = "";
        MainActivity.apintr = "";
        Interstitial_Ads.mInterstitialAd = null;
    }

    /**
     * Static so ColoringActivityTest can start the menu the same way.
     */
    static MainActivity startMenu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void menuOpensWithTheSoundIconOfTheStoredFlag() {
        MainActivity menu = startMenu();
        // The fullscreen bit is tested alone, since other window flags may be set too.
        assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[] {R.id.playbtn, R.id.shareapp, R.id.rateus, R.id.moreapp, R.id.img_close}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.soundon).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.soundof).getVisibility());

        // commit writes synchronously, so the menu built next already reads the flag as true and
        // shows the other icon.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("key_name", true).commit();
        menu = startMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.soundon).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.soundof).getVisibility());
    }

    @Test
    public void soundToggleStoresTheFlagRestartsTheMenuAndRulesTheClick() {
        MainActivity menu = startMenu();
        // Tapping the sound-on icon plays the button sound, stores true, starts a fresh menu and
        // finishes this one.
        menu.findViewById(R.id.soundon).performClick();
        assertTrue(MainActivity.mplyerbutton.isPlaying());
        assertTrue(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("key_name", false));
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());

        menu = startMenu();
        // The fresh menu reads the stored true into the static muted.
        assertTrue(MainActivity.muted);
        // From muted, the sound-off icon plays nothing, stores false and again finishes the menu.
        menu.findViewById(R.id.soundof).performClick();
        assertFalse(MainActivity.mplyerbutton.isPlaying());
        assertFalse(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("key_name", true));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MainActivity menu = startMenu();
        menu.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the store link as text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.dorsarex.fruitcoloringbook"));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        MainActivity menu = startMenu();
        menu.findViewById(R.id.moreapp).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://play.google.com/store/apps/developer?id=" + menu.getString(R.string.dev_name),
                view.getDataString());
    }

    @Test
    public void rateUsOpensTheStoreOrSaysItIsNotAvailable() {
        // With activity checks on, starting an intent that nothing handles throws instead of just
        // being recorded, and the menu answers with a toast.
        shadowOf(app).checkActivities(true);
        MainActivity menu = startMenu();
        menu.findViewById(R.id.rateus).performClick();
        assertEquals("App Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsarex.fruitcoloringbook"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // Registering a handler makes the store intent resolvable, so the next tap starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        menu.findViewById(R.id.rateus).performClick();
        assertEquals(market.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void exitAsksAndOnlyYesFinishes() {
        MainActivity menu = startMenu();
        menu.findViewById(R.id.img_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are You Sure You Want To Quit ?", ((TextView) dialog.findViewById(R.id.exit_title)).getText().toString());
        dialog.findViewById(R.id.no_txt).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        // Back opens the same dialog as the close icon.
        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_txt).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void onceOnlineTheAppDetailsSetUpTheBannerAndTheInterstitial() throws Exception {
        server = appDetailsServer("[{\"apban\":\"banner-unit\",\"apintr\":\"interstitial-unit\"}]");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the menu makes no request, even after four seconds of looper time
        // and a real pause for background threads.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity menu = startMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(300);
        assertEquals(0, requests.get());

        // Once a connected network appears, further looper time lets the menu send its one
        // request.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RelativeLayout banner = menu.findViewById(R.id.admainView);
        // The banner is added only after the answer is delivered to the main thread.
        idleWhile(() -> banner.getChildCount() == 0);
        assertEquals(1, requests.get());
        assertEquals("banner-unit", ((AdView) banner.getChildAt(0)).getAdUnitId());
        assertEquals("interstitial-unit", Interstitial_Ads.mInterstitialAd.getAdUnitId());
        // The interstitial unit from the answer is loaded at once.
        assertTrue(Interstitial_Ads.mInterstitialAd.isLoaded());
    }

    @Test
    public void anEmptyAppDetailsAnswerSetsUpNoAds() throws Exception {
        server = appDetailsServer("[]");
        // The test environment's default network lets the request go out.
        MainActivity menu = startMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleWhile(() -> requests.get() == 0);
        // Always true, so this runs the full two seconds and gives any late answer time to arrive
        // before the checks.
        idleWhile(() -> true);
        assertEquals(1, requests.get());
        assertEquals(0, ((RelativeLayout) menu.findViewById(R.id.admainView)).getChildCount());
        assertNull(Interstitial_Ads.mInterstitialAd);
    }

    @After
    public void stopServer() {
        // Only the app-details tests start a server.
        if (server != null) {
            server.stop(0);
        }
        // Cleared so later tests do not send requests to a stopped proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Plays the app-details server on this machine, reached as Java's HTTP proxy. */
    HttpServer appDetailsServer(String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context answers every path with the same body.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // These properties send the JVM's plain-HTTP connections through this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Lets Volley's threads work and delivers their answers, for two seconds at most. */
    static void idleWhile(BooleanSupplier waiting) throws InterruptedException {
        // 40 rounds of 50 ms make the two-second limit. Each round idles the main looper so
        // answers posted from worker threads are delivered.
        for (int i = 0; i < 40 && waiting.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
