/*
 * Robolectric tests of the game activity and its ads, each driving the app through a Launch by
 * tapping shown text, waiting a number of milliseconds or calling an activity method by name. The
 * ad classes on the test path answer on the main looper. They either fill an ad with a view that
 * shows its position id or fail for an empty id, so finding a position id's text means that ad is
 * on screen. The UnityPlayer on the test path logs each call, and those logs show what reached the
 * engine.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private final Launch app = new Launch();

    /**
     * These ad settings are static, so values left by an earlier test could otherwise carry over.
     * They are reset here to short timers, no global control, an empty splash id and an
     * ad-property URL where nothing is listening.
     */
    @Before
    public void setUp() throws Exception {
        AdConstans.GlobalControl = false;
        AdConstans.NativeAdvanceNeedShow = true;
        // Both delays are cut to 100 ms, so a wait step of 300 outlasts them.
        AdConstans.NativeAdvanceControlTime = AdConstans.nativeAutoFreshDelayTime = 100;
        UnityPlayerActivity.nativeIsOpened = false;
        // With an empty splash id the splash fails at once, so each launch goes straight back to
        // the game unless a test sets an id.
        Constants.SPLASH_POS_ID = "";
        // Port 0 picks a free port, and closing the socket when the try ends leaves nothing
        // listening there, so GetAdProperty's fetch is refused and the values above stay.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.AD_PROPERTY_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    @After
    public void tearDown() throws Exception {
        // Pending timers fire into this test's looper, which Robolectric then empties.
        AdConstans.NativeAdvanceNeedShow = AdConstans.GlobalControl = false;
        Thread.sleep(300);
        // Tests that blank a position id get it restored here, so later tests load those ads
        // again.
        Constants.NATIVE_ADVANCE_POS_ID[0] = "native-1";
        Constants.VIDEO_POS_ID = "video";
    }

    private void agreed() throws Exception {
        // Launches afresh and taps 同意 in the consent dialog.
        app.launch(new Intent()).step("同意");
    }

    private static long logged(String text) {
        // Counts every captured log line that contains the text anywhere, so the counts include
        // every line since the test began.
        return ShadowLog.getLogs().stream().filter(item -> item.msg.contains(text)).count();
    }

    @Test
    public void launchPutsThePlayerInGameLayoutWithTheUnityArguments() {
        // The extra is passed under the key unity, and the test's UnityPlayer logs it as the
        // command line.
        UnityPlayerActivity game = app.launch(new Intent().putExtra("unity", "-force-gles")).game.get();
        assertSame(game.findViewById(R.id.gameLayout), game.mUnityPlayer.getParent());
        assertEquals(1, logged("command line: -force-gles"));
    }

    @Test
    public void upkeepReachesThePlayer() {
        // launch already resumed once, so one more pause and resume gives 1 pause line and 2
        // resume lines.
        UnityPlayerActivity game = app.launch(new Intent()).game.pause().resume().get();
        // Of these three calls, the assertion below expects only two to reach lowMemory.
        game.onLowMemory();
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // ACTION_MULTIPLE is 2 and ACTION_DOWN is 0, which is why the log lines end in key 2 and
        // motion 0.
        game.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The assertion below expects that unloading the player moves the task to the back.
        game.onUnityPlayerUnloaded();
        assertEquals(1, logged("pause"));
        assertEquals(2, logged("resume"));
        assertEquals(2, logged("lowMemory"));
        assertEquals(1, logged("injectEvent key 2"));
        assertEquals(1, logged("injectEvent motion 0"));
        assertTrue(shadowOf(game).isTaskMovedToBack());
    }

    @Test
    public void privacyConsentHoldsTheGame() throws Exception {
        app.launch(new Intent());
        // The consent dialog must not be cancelable, so it cannot be dismissed without an answer.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // Refusing must finish the activity before any login or GetChannel call reaches the log.
        app.step("拒绝");
        assertTrue(app.game.get().isFinishing());
        assertEquals(0, logged("login") + logged("GetChannel"));
        // The refused launch logged no GetChannel, so both GetChannel(2) lines counted below come
        // from the two launches after it. The preference saved on agreeing keeps the dialog hidden
        // on the last launch.
        agreed();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app.game.get()).getBoolean("vivo_privacy_show", false));
        app.launch(new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, logged("UnitySendMessage AdManager.GetChannel(2)"));
    }

    @Test
    public void quitAsksFirst() throws Exception {
        // Quit is called as an activity method; of the two buttons that follow, only 退出 may finish
        // the activity, not 取消.
        agreed();
        app.step("Quit");
        app.step("取消");
        assertFalse(app.game.get().isFinishing());
        app.step("Quit");
        app.step("退出");
        assertTrue(app.game.get().isFinishing());
    }

    @Test
    public void adPropertiesComeFromTheServerOrStayDefault() throws Exception {
        // With nothing listening, the callback must still run within 5 s, and
        // NativeAdvanceControlTime must keep the 100 set in setUp.
        CountDownLatch called = new CountDownLatch(1);
        SystemHelper.GetAdProperty(called::countDown);
        assertTrue(called.await(5, TimeUnit.SECONDS));
        assertEquals(100, AdConstans.NativeAdvanceControlTime);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // Only two fields are named, so every other AdConstans field keeps its value.
            exchange.getResponseBody().write("{\"GlobalControl\":true,\"GlobalControlTime\":200}".getBytes());
            exchange.close();
        });
        server.start();
        Constants.AD_PROPERTY_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // After the 1000 ms wait, the assertions expect GlobalControlTime to hold the server's 200
        // while GlobalControl reads false, with native-1 on screen.
        agreed();
        app.step("1000");
        server.stop(0);
        assertEquals(200, AdConstans.GlobalControlTime);
        assertFalse(AdConstans.GlobalControl);
        assertNotNull(app.find("native-1"));
    }

    @Test
    public void adDataLastsOnlyItsDay() throws Exception {
        agreed();
        // Pausing is expected to save the map, and the next launch to load it back even though the
        // static map was replaced in between.
        UnityPlayerActivity.AdData.put("shown", "3");
        app.game.pause();
        UnityPlayerActivity.AdData = new LinkedHashMap<>();
        app.launch(new Intent());
        assertEquals("3", UnityPlayerActivity.AdData.get("shown"));
        // Moves today's day of year to a different value from 1 to 366: day 40 gives 41 and day
        // 366 gives 1, so the stored day never equals today.
        int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 366 + 1;
        // commit writes at once, so the launch below reads the changed day.
        PreferenceManager.getDefaultSharedPreferences(app.game.get()).edit().putInt("SaveAdDataDay", otherDay).commit();
        app.launch(new Intent());
        assertTrue(UnityPlayerActivity.AdData.isEmpty());
    }

    @Test
    public void splashShowsItsAdUntilTimeOverAndEndsOnFailure() throws Exception {
        // With a non-empty id the splash ad shows right after consent. After its 3000 ms the
        // splash finishes and Launch drops it; with the id emptied again, the next launch's splash
        // fails, finishes at once and logs one failure.
        Constants.SPLASH_POS_ID = "splash";
        agreed();
        assertNotNull(app.find("splash"));
        app.step("3000");
        assertNull(app.splash);
        Constants.SPLASH_POS_ID = "";
        app.launch(new Intent());
        assertNull(app.splash);
        assertEquals(1, logged("Splash:onAdFailed"));
    }

    @Test
    public void nativeAdsShowCloseAndReload() throws Exception {
        agreed();
        // native-1 must go away on both CloseNative and the ad's own 关闭 button and be back after
        // 300 ms, which is past the 100 ms timers. A later PlayNative2 must leave it in place.
        app.step("PlayNative1");
        assertNotNull(app.find("native-1"));
        app.step("CloseNative");
        assertNull(app.find("native-1"));
        app.step("PlayNative1");
        assertNotNull(app.find("native-1"));
        app.step("关闭");
        assertNull(app.find("native-1"));
        app.step("300");
        assertNotNull(app.find("native-1"));
        app.step("PlayNative2");
        assertNotNull(app.find("native-1"));
    }

    @Test
    public void failedNativeSlotRetries() throws Exception {
        // The first id is empty only during the agreed launch, so native-1 fails there and
        // PlayNative1 shows native-2. After 1500 ms, which is past the 1000 ms refresh delay,
        // native-1 is expected to show.
        AdConstans.nativeAutoFreshDelayTime = 1000;
        Constants.NATIVE_ADVANCE_POS_ID[0] = "";
        agreed();
        Constants.NATIVE_ADVANCE_POS_ID[0] = "native-1";
        app.step("PlayNative1");
        assertNotNull(app.find("native-2"));
        app.step("1500");
        app.step("PlayNative1");
        assertNotNull(app.find("native-1"));
    }

    @Test
    public void secondBannerReplacesTheFirst() throws Exception {
        agreed();
        // The banner's view sits in the fragment's FrameLayout, whose parent is bannerLayout. A
        // second PlayBanner must detach the first ad and leave bannerLayout with one child.
        app.step("PlayBanner");
        View first = app.find("banner");
        ViewGroup bannerLayout = app.game.get().findViewById(R.id.bannerLayout);
        assertSame(bannerLayout, first.getParent().getParent());
        app.step("PlayBanner");
        assertNull(first.getParent());
        assertEquals(1, bannerLayout.getChildCount());
        assertNotNull(app.find("banner"));
    }

    @Test
    public void rewardOnlyAfterTheVideo() throws Exception {
        agreed();
        // The reward must reach Unity only once the 3000 ms video is over; with an empty video id,
        // PlayRewardVideo only shows the 广告准备中 toast.
        app.step("PlayRewardVideo");
        assertNotNull(app.find("video"));
        assertEquals(0, logged("OnRewardVideoPlayed"));
        app.step("3000");
        assertEquals(1, logged("OnRewardVideoPlayed"));
        Constants.VIDEO_POS_ID = "";
        app.step("PlayRewardVideo");
        assertEquals("广告准备中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logged("OnRewardVideoPlayed"));
    }
}
