/*
 * Robolectric tests of Kits, which connects the game activity to the platform SDK: init and login
 * logging, the exit dialog's cancel path, and the agreement and privacy dialogs with their web
 * views. Each test starts a fresh game activity and makes it AdControl's current activity.
 */
package com.zenlavan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sofarsogood.incredibox.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class KitsTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdControl.ACT = game;
    }

    @Test
    public void initSucceedsThenLogsIn() {
        Kits.init(game);
        // Kits passes a fixed game id and landscape orientation, which show in the SDK's init log;
        // login follows a successful init with no further call from the test.
        assertEquals(1, Logs.count("UCGameSdk", "gameId=880789, orientation=LANDSCAPE"));
        assertEquals(1, Logs.count("TTT", "初始化成功"));
        assertEquals(1, Logs.count("TTT", "登录成功:"));
    }

    @Test
    public void exitCancelledKeepsTheGame() {
        Kits.init(game);
        Kits.exit(game);
        // Cancel in the exit dialog; idling runs anything the click posted before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Logs.count("TTT", "ON_EXIT_CANCELED"));
        assertFalse(game.isFinishing());
    }

    private void assertAgreementShownAndClosed() {
        Kits.showAgreement(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page is loaded as data rather than a URL, so its HTML is read back, and every {@
        // placeholder must have been filled in.
        String html = shadowOf((WebView) dialog.findViewById(R.id.agreement_webview)).getLastLoadData().data;
        assertTrue(html.contains("Zenlavan Games User Agreement"));
        assertTrue(html.contains("Example Studio"));
        assertTrue(html.contains("contact@studio.example"));
        assertFalse(html.contains("{@"));

        dialog.findViewById(R.id.closewv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreementFillsThePageInPortraitAndLandscape() {
        assertAgreementShownAndClosed();
        // The same check runs on a new activity in landscape, because layout resources can differ
        // by orientation.
        RuntimeEnvironment.setQualifiers("land");
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertAgreementShownAndClosed();
    }

    @Test
    public void privacyShowsCompanyAndPageForTheAppName() throws Exception {
        assertEquals("Zenlavan Games", Kits.getAppName(game));
        Kits.showPrivacy(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Example Studio", ((TextView) dialog.findViewById(R.id.company)).getText().toString());
        // The privacy page URL carries the app name as a URL-encoded appName query parameter.
        assertEquals("http://203.0.113.10:8080/xs/?appName=" + URLEncoder.encode("Zenlavan Games", "UTF-8"),
                shadowOf((WebView) dialog.findViewById(R.id.proxy_wv)).getLastLoadedUrl());
    }
}
