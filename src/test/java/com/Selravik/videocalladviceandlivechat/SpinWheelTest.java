/*
 * Robolectric tests for the lucky spin screen. They cover four cases: each spin paying the segment
 * under the pointer, the watch refill when spins run out, taps ignored while the wheel turns, and
 * the side tiles. The expected prize is computed from the activity's private rotation field, read
 * by reflection after the animation ends, so no draw has to be fixed. Every test starts from 100
 * points and a scratchBySpin of 50.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.MainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.ShareAppForExtraCoin;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnScratchCardActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnSpinWheelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpinWheelTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Clearing first makes every key not seeded here read as 0 through num.
        prefs.edit().clear().putString("point", "100").putString("scratchBySpin", "50").commit();
    }

    private int num(String key) {
        // Absent keys read as 0, so counters such as spinCount may start unset.
        return Integer.parseInt(prefs.getString(key, "0"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSpinPaysTheSegmentUnderThePointerThenWatchRefillsTen() throws Exception {
        prefs.edit().putString("spin", "5").commit();
        EarnSpinWheelActivity activity = Robolectric.setupActivity(EarnSpinWheelActivity.class);
        Field rotation = EarnSpinWheelActivity.class.getDeclaredField("rotation");
        rotation.setAccessible(true);
        for (int spin = 1; spin <= 5; spin++) {
            int point = num("point"), temp = num("tempPoint"), spinTemp = num("spintemp");
            activity.findViewById(R.id.imgSpinButton).performClick();
            // 8 s of looper time lets the wheel animation end and the payout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

            // The pointer sits over 360 - (rotation mod 360) degrees of the wheel; slice k
            // (k = 0..11) spans 30k - 15 up to 30k + 15 degrees and carries the number k + 1.
            int degree = 360 - rotation.getInt(activity) % 360;
            // Example: a rotation of 1845 gives 1845 % 360 = 45, so the degree is 315; 315 / 30 =
            // 10.5 rounds to 11, so the win is 12. A degree of 360 gives 12 % 12 = 0, so the win
            // is 1.
            int won = Math.round(degree / 30f) % 12 + 1;
            assertEquals("angle " + degree, point + won, num("point"));
            assertEquals(temp + won, num("tempPoint"));
            assertEquals(spinTemp + won, num("spintemp"));
            // The spin count falls from 5 while spinCount rises, one per spin.
            assertEquals(5 - spin, num("spin"));
            assertEquals(spin, num("spinCount"));
            assertEquals("Spin Left: " + (5 - spin), ((TextView) activity.findViewById(R.id.tvSpin)).getText().toString());
            Dialog win = ShadowDialog.getLatestDialog();
            assertEquals("You won " + won + " points!", text(win, R.id.tvDescription));
            // The win dialog is closed before the next spin so that the next latest dialog is new.
            win.findViewById(R.id.btnOk).performClick();
            assertFalse(win.isShowing());
        }

        activity.findViewById(R.id.imgSpinButton).performClick();
        // idle runs only what is due now, which is enough for the out-of-spin dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog outOfSpin = ShadowDialog.getLatestDialog();
        // Watch gives 10 spins, closes the dialog and updates the label.
        outOfSpin.findViewById(R.id.btnWatch).performClick();
        assertEquals("10", prefs.getString("spin", null));
        assertFalse(outOfSpin.isShowing());
        assertEquals("Spin Left: 10", ((TextView) activity.findViewById(R.id.tvSpin)).getText().toString());
    }

    /** A finger's tap: down and up, then the click that the view posts. */
    private static void tap(View view) {
        // The events are a down at time 0 and an up at 50 ms, both at (1, 1); the 500 ms idle lets
        // the click the view posts run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aTapWhileTheWheelTurnsNeitherRerollsNorSpendsASpin() {
        prefs.edit().putString("spin", "3").commit();
        ShadowChoreographer.setPaused(true); // frames wait for the clock, so the wheel turns for 7 s
        EarnSpinWheelActivity activity = Robolectric.setupActivity(EarnSpinWheelActivity.class);
        View button = activity.findViewById(R.id.imgSpinButton);
        View wheel = activity.findViewById(R.id.imgLuckyWheel);
        // The first tap starts an animation on the wheel, which is kept to compare against later.
        tap(button);
        Animation turning = wheel.getAnimation();
        assertNotNull(turning);
        tap(button);
        // A second tap while the wheel turns must leave the same animation in place.
        assertSame(turning, wheel.getAnimation());

        // 16 ms steps for 8 s let the paused frames advance the animation to its end.
        for (int ms = 0; ms < 8000; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Only the first tap spent a spin: 3 becomes 2.
        assertEquals(2, num("spin"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        tap(button);
        // Once the win dialog is closed, a new tap starts a new animation.
        assertNotSame(turning, wheel.getAnimation());
    }

    @Test
    public void watchAdTileAddsEightyAndTheOtherTilesOpenTheirScreens() {
        EarnSpinWheelActivity activity = Robolectric.setupActivity(EarnSpinWheelActivity.class);
        // The ad tile adds 80 to both the points (100 becomes 180) and tempPoint (0 becomes 80).
        activity.findViewById(R.id.llWatchVideoAds).performClick();
        assertEquals(180, num("point"));
        assertEquals(80, num("tempPoint"));

        // Parallel to screens: the tile at index i must open the screen at index i, with the
        // firstTimeLogin extra set to "false".
        int[] tiles = {R.id.llextracoin, R.id.llwatchvideos, R.id.llscratchcard};
        Class<?>[] screens = {ShareAppForExtraCoin.class, MainActivity.class, EarnScratchCardActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("false", next.getStringExtra("firstTimeLogin"));
        }
    }
}
