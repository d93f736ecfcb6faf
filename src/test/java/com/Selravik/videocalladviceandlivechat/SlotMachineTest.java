/*
 * Robolectric tests for the slot machine screen and its WheelView. Each test seeds the "slot" and
 * "point" preferences, then replaces the activity's private random field by reflection so the
 * wheel draws are fixed. It then advances the main looper by set amounts to let spins end, points
 * post and the win dialog appear. stop and otherDraw recompute where a wheel lands for a draw, so
 * the tests can pick a non-matching draw without hard-coding pixel sizes. The last test drives
 * WheelView alone on a 100 by 200 layout to check rounding, whole turns and the item reported
 * under the pointer.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine.SlotMainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine.WheelItem;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine.WheelView;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Reports every media source as 100 ms long with no preparation delay, so the screen's
        // sound playback works under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Every test starts from exactly 100 points and no other keys, so a win is measured as
        // points() minus 100.
        prefs.edit().clear().putString("point", "100").commit();
    }

    private static void idle(long ms) {
        // Advances the paused main looper clock and runs everything that falls due, including
        // posted spin results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SlotMainActivity open(String slots) {
        // Slots are stored as a string before the screen is built so that onCreate reads them; the
        // 10 ms idle runs what setup posted.
        prefs.edit().putString("slot", slots).commit();
        SlotMainActivity activity = Robolectric.setupActivity(SlotMainActivity.class);
        idle(10);
        return activity;
    }

    /** Makes the screen's nextInt(9) draws return the given values, in order. */
    private static void drawWheels(SlotMainActivity activity, int... values) throws Exception {
        // Reflection on the private field named random; the replacement must be assignable to its
        // declared type.
        Field field = SlotMainActivity.class.getDeclaredField("random");
        field.setAccessible(true);
        // Ignores the bound and returns the given values in call order; a call past the end throws
        // ArrayIndexOutOfBoundsException.
        field.set(activity, new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return values[next++];
            }
        });
    }

    /** The item (0..3) a wheel stops on for the screen's distance 8000 + 1000 v, from the start. */
    private static int stop(WheelView wheel, int v) {
        // Assumes two visible items. For a 200 px wheel, itemHeight is 100: v = 0 gives 8000 / 100
        // = 80, and 80 % 4 = 0; v = 1 gives 90 % 4 = 2, a different item.
        int itemHeight = wheel.getHeight() / 2;
        return Math.round((8000 + 1000 * v) / (float) itemHeight) % 4;
    }

    /** A draw whose wheel lands on another item than the draw 0 does. */
    private static int otherDraw(WheelView wheel) {
        // Tries draws 1 to 8 and returns the first that lands away from draw 0.
        for (int v = 1; v < 9; v++) {
            if (stop(wheel, v) != stop(wheel, 0)) {
                return v;
            }
        }
        throw new AssertionError("every draw lands on the same item");
    }

    private int points() {
        // Reads the stored total as an int, with 0 when the key is absent.
        return Integer.parseInt(prefs.getString("point", "0"));
    }

    @Test
    public void spinSpendsASlotAndThreeEqualWheelsPay66To80WithTheWinDialog() throws Exception {
        SlotMainActivity activity = open("3");
        Button spin = activity.findViewById(R.id.spin);
        drawWheels(activity, 0, 0, 0);

        spin.performClick();
        // The slot is spent at the click, before the wheels stop: 3 becomes 2.
        assertEquals("2", prefs.getString("slot", null));
        assertTrue(!spin.isEnabled());
        // At 4.4 s nothing is paid yet, so the reward comes only once the wheels stop.
        idle(4400);
        assertEquals(100, points());

        // By 4.6 s the win is paid, recorded in Extratemp and shown on both labels, and the spin
        // button is enabled again.
        idle(200);
        int won = points() - 100;
        assertTrue("won " + won, won >= 66 && won <= 80);
        assertEquals(String.valueOf(won), prefs.getString("Extratemp", null));
        assertEquals(String.valueOf(100 + won), ((TextView) activity.findViewById(R.id.tvPoints)).getText().toString());
        assertEquals("Slot Left : 2", ((Button) activity.findViewById(R.id.SlotCount)).getText().toString());
        assertTrue(spin.isEnabled());

        // The win dialog comes a further second later, and its text quotes the same amount.
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView description = dialog.findViewById(R.id.tvDescription);
        assertTrue(description.getText().toString().contains("You won " + won + " points"));
    }

    @Test
    public void pairsOfNeighbouringWheelsPay20To30AndNoMatchPaysNothing() throws Exception {
        SlotMainActivity activity = open("5");
        // b is computed on wheel1 and used for every wheel, which treats the three wheels as
        // equally tall.
        int b = otherDraw(activity.findViewById(R.id.wheel1));
        // Each spin starts where the last stopped, so every pattern is drawn from a fresh screen.
        int[][] pairs = {{0, 0, b}, {b, 0, 0}};
        for (int[] draw : pairs) {
            // The first pattern uses the screen already opened; the second gets a fresh screen so
            // that both start from the same wheel position.
            activity = draw == pairs[0] ? activity : open("5");
            drawWheels(activity, draw);
            // The latest dialog is kept so that assertNotSame can prove a new win dialog appeared.
            Dialog last = ShadowDialog.getLatestDialog();
            int before = points();
            ((Button) activity.findViewById(R.id.spin)).performClick();
            // 5.6 s covers the spin, the payout and the dialog delay measured in the first test.
            idle(5600);
            int won = points() - before;
            assertTrue("won " + won, won >= 20 && won <= 30);
            assertNotSame(last, ShadowDialog.getLatestDialog());
        }

        activity = open("5");
        // The outer wheels match but are not neighbours, so this draw must pay nothing and show no
        // dialog.
        drawWheels(activity, 0, b, 0);
        Dialog last = ShadowDialog.getLatestDialog();
        int before = points();
        ((Button) activity.findViewById(R.id.spin)).performClick();
        idle(5600);
        assertEquals(before, points());
        assertSame(last, ShadowDialog.getLatestDialog());
        // The fresh screen started at 5 slots, so one spin still spends a slot even when it wins
        // nothing.
        assertEquals("4", prefs.getString("slot", null));
    }

    @Test
    public void withoutSlotsSpinOpensTheOfferPanelWhichSellsAndGivesSlots() {
        SlotMainActivity activity = open("0");
        View offer = activity.findViewById(R.id.RL_Offer);
        // With no slots, spin opens the offer panel and does not change the stored count.
        activity.findViewById(R.id.spin).performClick();
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals("0", prefs.getString("slot", null));

        // Buying gives 5 slots for 50 points: 100 becomes 50.
        activity.findViewById(R.id.LL_GetMoreSlot).performClick();
        assertEquals("5", prefs.getString("slot", null));
        assertEquals(50, points());
        assertEquals("You Got 5 Slot", ShadowToast.getTextOfLatestToast());

        // The watch tile adds one slot and 10 points (50 becomes 60) and records the 10 in
        // tempPoint.
        activity.findViewById(R.id.llWatchVideoAds).performClick();
        assertEquals("6", prefs.getString("slot", null));
        assertEquals(60, points());
        assertEquals("10", prefs.getString("tempPoint", null));

        // Closing the panel hides it and shows the new slot count and points.
        activity.findViewById(R.id.ImgClose).performClick();
        assertEquals(View.GONE, offer.getVisibility());
        assertEquals("Slot Left : 6", ((Button) activity.findViewById(R.id.SlotCount)).getText().toString());
        assertEquals("60", ((TextView) activity.findViewById(R.id.tvPoints)).getText().toString());

        activity.findViewById(R.id.tvPoints).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarnHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("false", next.getStringExtra("firstTimeLogin"));

        // At 49 points, one below the price, buying must change nothing and explain why in a
        // toast.
        prefs.edit().putString("point", "49").commit();
        activity.findViewById(R.id.LL_GetMoreSlot).performClick();
        assertEquals("6", prefs.getString("slot", null));
        assertEquals(49, points());
        assertEquals("You need 50 points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringASpinScoresNothingAndShowsNoDialogAfterwards() throws Exception {
        prefs.edit().putString("slot", "3").commit();
        ActivityController<SlotMainActivity> screen = Robolectric.buildActivity(SlotMainActivity.class).setup();
        // The random field is replaced after setup, before the click, so the draws are fixed for
        // this spin.
        drawWheels(screen.get(), 0, 0, 0);
        Dialog last = ShadowDialog.getLatestDialog();
        ((Button) screen.get().findViewById(R.id.spin)).performClick();
        idle(1000);
        // Destroys the screen 1 s into the spin; the 6 s that follow pass the moments the reward
        // and the dialog would have come.
        screen.pause().stop().destroy();
        idle(6000);
        assertEquals(100, points());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wheelReportsTheItemUnderThePointerAndWholeTurnsLandOnTheSameItem() {
        Context context = RuntimeEnvironment.getApplication();
        WheelView wheel = new WheelView(context);
        List<WheelItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View view = new View(context);
            view.setTag(i + 1);
            // WheelItem is used as a lambda, so it has one method that returns the item's view;
            // tags 1 to 4 identify the views.
            items.add(() -> view);
        }
        wheel.setSlotItems(items);
        // Two visible items in 200 px make each item 100 px tall, with the pointer at y = 100.
        wheel.setNumberOfVisibleItems(2);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 200); // items 100 px tall, pointer at y = 100
        List<Integer> reported = new ArrayList<>();
        // Collects each reported item in order, so reported.get(i) belongs to spin i.
        wheel.setScrollFinishedListener(reported::add);

        // distance → item, counted on from where the previous spin stopped (start: item 1)
        int[][] spins = {{100, 2}, {400, 2}, {1200, 2}, {149, 3}, {151, 1}, {-100, 4}, {8000, 4}, {260, 3}};
        for (int i = 0; i < spins.length; i++) {
            // Each distance counts on from the last stop. From item 1, 100 px is one item, giving
            // 2. Next, 400 and 1200 px are whole turns and stay on 2. Then 149 px rounds to one
            // item, giving 3, while 151 px rounds to two, giving 1. After that, -100 px goes back
            // to 4, 8000 px is 20 turns and stays on 4, and 260 px rounds to 3 items, giving 3.
            wheel.scroll(spins[i][0], 300);
            // The listener must not be called synchronously; the count still equals the spins
            // already finished.
            assertEquals("reported before it turned", i, reported.size());
            // 400 ms of looper time lets the scroll finish and report.
            idle(400);
            int stopped = reported.get(i);
            assertEquals("after " + spins[i][0], spins[i][1], stopped);
            boolean shown = false;
            for (int j = 0; j < wheel.getChildCount(); j++) {
                View child = wheel.getChildAt(j);
                // The reported tag must belong to a child spanning y = 100; stopped is boxed to an
                // Integer so that equals compares with the Integer tag.
                shown |= child.getTop() <= 100 && child.getBottom() > 100 && child.getTag().equals(stopped);
            }
            assertTrue("item " + stopped + " not under the pointer", shown);
        }
        assertEquals(spins.length, reported.size());
    }
}
