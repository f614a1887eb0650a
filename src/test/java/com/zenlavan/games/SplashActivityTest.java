/*
 * Robolectric tests of SplashActivity. A valid app id initializes ads, starts the game activity
 * and finishes the splash, while an empty one leaves the splash up. The splash and TestActivity
 * both swallow back and home. AdConfig.appId is static, so it is saved at construction and
 * restored after each test.
 */
package com.zenlavan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sofarsogood.incredibox.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final String appId = AdConfig.appId;

    @After
    public void restore() {
        AdConfig.appId = appId;
    }

    @Test
    public void launchInitsAdsThenStartsGameAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs any work the splash posted, so the start and the finish checked below have
        // already happened.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_holder).getVisibility());
        assertEquals(1, Logs.count("NGASDK", "appId=" + AdConfig.appId));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Three seconds pass before the game is created from the captured intent; its platform SDK
        // init log must contain 222.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(1, Logs.count("TTT", "initSdk 222"));
    }

    @Test
    public void emptyAppIdFailsInitAndSplashStays() {
        // An empty appId makes ad init fail, so no game activity starts and the splash is not
        // finished.
        AdConfig.appId = "";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(1, Logs.count("TTT", "init fail"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void backAndHomeAreSwallowed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // onKeyDown returns true for both keys, so neither reaches the default handling.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // TestActivity consumes back even on key-up, and onBackPressed leaves it running.
        assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        test.onBackPressed();
        assertFalse(test.isFinishing());
    }
}
