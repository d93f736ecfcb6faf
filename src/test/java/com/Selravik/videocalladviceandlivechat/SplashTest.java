/*
 * Robolectric tests of the splash screen: each builds SplashActivity, moves the main looper's
 * virtual clock forward, and checks which activity the splash started and what AdConfig then
 * holds. Database contents come from a JSON file. database() writes that file and points the
 * firebase.database.file system property at it. The property is cleared after every test, so a
 * test that sets nothing sees the app's defaults. Three cases are covered: no file leads to
 * VideoDefaultActivity with default config, start_screen 0 leads to EarnLoanMonthActivity, and
 * offline the splash shows a dialog and moves on only after OK is tapped.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.EarnLoanMonthActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.AdConfig;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.FirebaseDownloadService;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.SplashActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.VideoDefaultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @After
    public void clearDatabase() {
        // System properties live for the whole JVM, so without this a test run later would still
        // read the previous test's file instead of defaults.
        System.clearProperty("firebase.database.file");
    }

    private static void database(String json) throws Exception {
        // Each call makes a new file, so a second call in the same test repoints the property
        // rather than rewriting a file the app may still hold.
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        // The splash reads this when it starts, so it must be set before setupActivity; the second
        // database() call in remoteStartScreen shows that a new value takes effect for the next
        // splash.
        System.setProperty("firebase.database.file", file.getAbsolutePath());
    }

    /**
     * Turns the started intent's component into a Class so assertEquals compares classes. A
     * missing class is rethrown as AssertionError, so helpers need no throws clause and the test
     * simply fails.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unsetStartScreenOpensTheStartScreenWithDefaults() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        boolean serviceStarted = false;
        // Each getNextStartedService call removes one intent from the shadow's queue, so the loop
        // drains them all until null. The |= keeps a match found earlier, and the null check skips
        // intents with no component.
        for (Intent service; (service = shadowOf(splash).getNextStartedService()) != null; ) {
            serviceStarted |= service.getComponent() != null && service.getComponent().getClassName().equals(FirebaseDownloadService.class.getName());
        }
        assertTrue(serviceStarted);
        // After 4 s nothing has started yet, while after 6 s VideoDefaultActivity has, so the
        // splash delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(VideoDefaultActivity.class, classOf(shadowOf(splash).getNextStartedActivity()));
        AdConfig config = new AdConfig(RuntimeEnvironment.getApplication());
        // With no database file these are the defaults: start screen "1", click limit "3" and the
        // placeholder app id.
        assertEquals("1", config.getStartScreen());
        assertEquals("3", config.getClickLimit());
        assertEquals("YOUR_FB_APP_ID", config.getAppId());
    }

    @Test
    public void remoteStartScreenChoosesTheScreenAndKeepsRemoteIds() throws Exception {
        // click_limit is a JSON number here (5) but is read back as the string "5", so AdConfig
        // stores remote values as strings.
        database("{\"allkeys\":[{\"start_screen\":\"0\",\"app_id\":\"remote-app\",\"click_limit\":5}]}");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 6 s covers the whole splash delay, so the next activity has been started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(EarnLoanMonthActivity.class, classOf(shadowOf(splash).getNextStartedActivity()));
        AdConfig config = new AdConfig(RuntimeEnvironment.getApplication());
        assertEquals("remote-app", config.getAppId());
        assertEquals("5", config.getClickLimit());

        // Only start_screen is given this time; "1" sends the splash to VideoDefaultActivity, the
        // same screen as the no-file default.
        database("{\"allkeys\":[{\"start_screen\":\"1\"}]}");
        splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(VideoDefaultActivity.class, classOf(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void offlineShowsTheDialogWhoseOkLeadsOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the splash treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Even after the full delay nothing starts while the dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection available.", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
        ((Button) dialog.findViewById(R.id.btnOk)).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(VideoDefaultActivity.class, classOf(shadowOf(splash).getNextStartedActivity()));
    }
}
