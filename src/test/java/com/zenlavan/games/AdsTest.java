/*
 * Robolectric tests of the ad flow run by AdControl and BannerControl: banners as window overlays,
 * interstitial and reward video, and the delayed reloads after a close or an error. Tests act as
 * the user by calling the last loaded ad's listener, and they advance the main looper's clock with
 * idleFor to check each timer to the second.
 */
package com.zenlavan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sofarsogood.incredibox.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import cn.alletia.nga.NGASDKFactory;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Captured per test instance before a test blanks the static ids to force errors; restore()
     * puts them back.
     */
    private final String bannerPosId = AdConfig.bannerPosId;
    private final String insertPosId = AdConfig.insertPosId;
    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdControl reads its activity and handler from static fields, so every test points them
        // at the fresh activity and the main looper.
        AdControl.ACT = game;
        AdControl.HANDLER = new Handler(Looper.getMainLooper());
    }

    @After
    public void restore() {
        AdConfig.bannerPosId = bannerPosId;
        AdConfig.insertPosId = insertPosId;
    }

    private List<View> banners() {
        // Banner overlays are RelativeLayouts added to the activity's window manager, so they are
        // picked out of its views by type.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        return windows.getViews().stream()
                .filter(view -> view instanceof RelativeLayout).collect(Collectors.toList());
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void userClosesAd() {
        // Acts as the user closing whichever ad was loaded last, by calling its listener directly.
        NGASDKFactory.getNGASDK().getLoadedAd().getListener().onCloseAd();
    }

    @Test
    public void bannerIsShownAsScaledOverlayAndComesBackAfterClose() {
        new BannerControl(game, AdControl.HANDLER).show();

        List<View> banners = banners();
        assertEquals(1, banners.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) banners.get(0).getLayoutParams();
        // 650x120 on a 1920x1080 design, scaled to Robolectric's 470x320 screen
        assertEquals(159, params.width);
        // 120 x 0.2448 = 29.4, truncated to 29.
        assertEquals(29, params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // Only FLAG_NOT_FOCUSABLE is set, so the overlay never takes key input away from the game.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, params.flags);
        assertEquals(1, Logs.count("NGASDK", "showAd " + bannerPosId));

        // Closing removes the overlay at once; the banner comes back 20 seconds after the close,
        // checked at 19 and then at 20.
        userClosesAd();
        assertEquals(0, banners().size());
        idleFor(19);
        assertEquals(0, banners().size());
        idleFor(1);
        assertEquals(1, banners().size());
        assertEquals(2, Logs.count("NGASDK", "showAd " + bannerPosId));
    }

    @Test
    public void bannerErrorRemovesItAndTriesAgainIn20s() {
        // An empty position id gets an error back, logged as banner error, and no overlay stays
        // attached.
        AdConfig.bannerPosId = "";
        new BannerControl(game, AdControl.HANDLER).show();
        assertEquals(0, banners().size());
        assertEquals(1, Logs.count("TTT", "banner error"));

        // The id is put back before the 20-second retry, so that retry succeeds and one banner
        // appears.
        AdConfig.bannerPosId = bannerPosId;
        idleFor(20);
        assertEquals(1, banners().size());
    }

    @Test
    public void interstitialIsShownThenCancelledClosedAndReloadedIn35s() {
        AdControl.showInter(game);
        assertEquals(1, Logs.count("NGASDK", "showAd " + insertPosId));

        // Closing an interstitial calls both cancelAd and closeAd once; the next one is shown 35
        // seconds after the close.
        userClosesAd();
        assertEquals(1, Logs.count("NGASDK", "cancelAd " + insertPosId));
        assertEquals(1, Logs.count("NGASDK", "closeAd " + insertPosId));
        idleFor(34);
        assertEquals(1, Logs.count("NGASDK", "showAd " + insertPosId));
        idleFor(1);
        assertEquals(2, Logs.count("NGASDK", "showAd " + insertPosId));
    }

    @Test
    public void interstitialErrorReloadsIn35s() {
        // With the id still empty, the 35-second reload shows up as a second request log.
        AdConfig.insertPosId = "";
        AdControl.showInter(game);
        assertEquals(1, Logs.count("TTT", "insert error"));

        idleFor(35);
        assertEquals(2, Logs.count("TTT", "insert onRequestAd"));
    }

    @Test
    public void rewardVideoIsShownWhenReadyAndClosedWhenItCloses() {
        // The video is shown in the same call once it is ready, and closing it calls closeAd.
        AdControl.showReward(game);
        assertEquals(1, Logs.count("NGASDK", "showAd " + AdConfig.videoPosId));

        userClosesAd();
        assertEquals(1, Logs.count("NGASDK", "closeAd " + AdConfig.videoPosId));
    }

    @Test
    public void gameCreatedAfterSplashGetsBannerAt15sAndInterstitialAt35s() {
        // Once the splash has run, creating the game activity makes it AdControl.ACT and writes
        // one login log line.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity hooked = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(hooked, AdControl.ACT);
        assertEquals(1, Logs.count("TTT", "登录成功"));

        // Timed from the game's creation: the banner loads at 15 s, and the interstitial shows 20
        // s later, at 35 s.
        idleFor(14);
        assertEquals(0, Logs.count("TTT", "banner loadAd"));
        idleFor(1);
        assertEquals(1, Logs.count("TTT", "banner loadAd"));
        idleFor(19);
        assertEquals(0, Logs.count("TTT", "insert onShowAd"));
        idleFor(1);
        assertEquals(1, Logs.count("TTT", "insert onShowAd"));
    }
}
