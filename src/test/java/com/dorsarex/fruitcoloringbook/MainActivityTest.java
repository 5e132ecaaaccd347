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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.fruitcoloringbook.Classes.Interstitial_Ads;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity.apban = "";
        MainActivity.apintr = "";
        Interstitial_Ads.mInterstitialAd = null;
    }

    static MainActivity startMenu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void menuOpensWithTheSoundIconOfTheStoredFlag() {
        MainActivity menu = startMenu();
        assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[] {R.id.playbtn, R.id.shareapp, R.id.rateus, R.id.moreapp, R.id.img_close}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.soundon).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.soundof).getVisibility());

        app.getSharedPreferences("MyPref", 0).edit().putBoolean("key_name", true).commit();
        menu = startMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.soundon).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.soundof).getVisibility());
    }

    @Test
    public void soundToggleStoresTheFlagRestartsTheMenuAndRulesTheClick() {
        MainActivity menu = startMenu();
        menu.findViewById(R.id.soundon).performClick();
        assertTrue(MainActivity.mplyerbutton.isPlaying());
        assertTrue(app.getSharedPreferences("MyPref", 0).getBoolean("key_name", false));
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());

        menu = startMenu();
        assertTrue(MainActivity.Sound);
        menu.findViewById(R.id.soundof).performClick();
        assertFalse(MainActivity.mplyerbutton.isPlaying());
        assertFalse(app.getSharedPreferences("MyPref", 0).getBoolean("key_name", true));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MainActivity menu = startMenu();
        menu.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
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

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_txt).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }

    /** Plays the app-details server on this machine, reached as Java's HTTP proxy. */
    static HttpServer appDetailsServer(String body, AtomicInteger requests) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void onceOnlineTheAppDetailsSetUpTheBannerAndTheInterstitial() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = appDetailsServer("[{\"apban\":\"banner-unit\",\"apintr\":\"interstitial-unit\"}]", requests);
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            MainActivity menu = startMenu();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Thread.sleep(300);
            assertEquals(0, requests.get());

            shadowOf(cm).setDefaultNetworkActive(true);
            shadowOf(cm).setActiveNetworkInfo(
                    org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                            android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            android.net.NetworkInfo.State.CONNECTED));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            RelativeLayout banner = menu.findViewById(R.id.admainView);
            idleUntil(() -> banner.getChildCount() > 0);
            assertEquals(1, requests.get());
            assertEquals("banner-unit", ((AdView) banner.getChildAt(0)).getAdUnitId());
            assertEquals("interstitial-unit", Interstitial_Ads.mInterstitialAd.getAdUnitId());
            assertTrue(Interstitial_Ads.mInterstitialAd.isLoaded());
        } finally {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void anEmptyAppDetailsAnswerSetsUpNoAds() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = appDetailsServer("[]", requests);
        try {
            MainActivity menu = startMenu();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            idleUntil(() -> requests.get() > 0);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((RelativeLayout) menu.findViewById(R.id.admainView)).getChildCount());
            assertNull(Interstitial_Ads.mInterstitialAd);
        } finally {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
