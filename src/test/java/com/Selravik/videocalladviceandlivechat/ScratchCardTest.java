/*
 * Robolectric tests of the scratch-card screen and of the ScratchCard view it contains. Touches
 * are built as MotionEvent objects and dispatched straight to the card, and sweep zigzags across
 * it from top to bottom. The screen tests read the shown prize, sweep, and check that the prize
 * was added to point, tempPoint and scratchcardTemp. They also check that the scratch allowance
 * and count each moved by one, and that the dialog's Ok button brings back a covered card. The
 * last test drives ScratchCard alone and checks the cleared fractions it reports.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.ScratchCard;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Gives any media the screen plays a 100 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Clearing leaves only point = 100, so tempPoint, scratchcardTemp and scratchCount start
        // at 0 through num's default.
        prefs.edit().clear().putString("point", "100").commit();
    }

    private static void touch(View card, int action, float x, float y) {
        // Down time and event time are 0, with no modifier keys.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        card.dispatchTouchEvent(event);
        // Returns the event to its pool once the card has handled it.
        event.recycle();
    }

    /** A finger that comes in from outside the top left corner and zigzags down the whole card. */
    private static void sweep(View card) {
        // Starts at (-100, -100), outside the card, so the first report comes before any pixel is
        // cleared.
        touch(card, MotionEvent.ACTION_DOWN, -100, -100);
        // Horizontal strokes from the left edge to the right edge, 8 px apart from the top row to
        // the bottom; on a 200 px card that makes 26 rows, at y = 0, 8 and so on up to 200.
        for (int y = 0; y <= card.getHeight(); y += 8) {
            touch(card, MotionEvent.ACTION_MOVE, 0, y);
            touch(card, MotionEvent.ACTION_MOVE, card.getWidth(), y);
        }
        touch(card, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int num(String key) {
        // A missing key reads as 0, while a non-number would throw.
        return Integer.parseInt(prefs.getString(key, "0"));
    }

    @Test
    public void scratchingPaysTheShownPrizeOnceAndOkCoversANewCard() {
        prefs.edit().putString("scratch", "5").commit();
        EarnScratchCardActivity activity = Robolectric.setupActivity(EarnScratchCardActivity.class);
        View card = activity.findViewById(R.id.scratchCard);
        // A zero width would mean the card was never laid out and the sweep would touch nothing.
        assertTrue(card.getWidth() > 0 && card.isShown());
        for (int round = 1; round <= 2; round++) {
            // The prize is read from the screen's text, e.g. "12 Pt" gives 12, and a new one is
            // read each round.
            int prize = Integer.parseInt(text(activity.getWindow().getDecorView(), R.id.tvPoints).replace(" Pt", ""));
            assertTrue(prize >= 1 && prize <= 20);
            // Snapshots are taken before the sweep, so each round checks the added prize and not
            // the running totals.
            int point = num("point"), temp = num("tempPoint"), scratchTemp = num("scratchcardTemp");

            sweep(card);

            assertEquals(point + prize, num("point"));
            assertEquals(temp + prize, num("tempPoint"));
            assertEquals(scratchTemp + prize, num("scratchcardTemp"));
            // Starting from 5 with one card per round leaves 4, then 3.
            assertEquals(5 - round, num("scratch"));
            assertEquals(round, num("scratchCount"));
            assertEquals("Scratch Left: " + (5 - round), text(activity.getWindow().getDecorView(), R.id.tvScratch));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("You won " + prize + " points!", text(dialog.getWindow().getDecorView(), R.id.tvDescription));
            // After a win the card stays hidden until Ok is pressed.
            assertEquals(View.GONE, card.getVisibility());

            dialog.findViewById(R.id.btnOk).performClick();
            assertFalse(dialog.isShowing());
            // Ok shows a fresh covered card.
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.llMessage).getVisibility());
        }
    }

    /** A phone batches touches: one move event carries the whole sweep as its history. */
    @Test
    public void oneMoveEventCarryingManySamplesPaysOnce() {
        prefs.edit().putString("scratch", "5").commit();
        EarnScratchCardActivity activity = Robolectric.setupActivity(EarnScratchCardActivity.class);
        View card = activity.findViewById(R.id.scratchCard);
        int prize = Integer.parseInt(text(activity.getWindow().getDecorView(), R.id.tvPoints).replace(" Pt", ""));
        touch(card, MotionEvent.ACTION_DOWN, 0, 0);
        // One ACTION_MOVE at (0, 0) whose history carries the whole sweep.
        MotionEvent move = MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 0, 0, 0);
        for (int y = 0; y <= card.getHeight(); y += 8) {
            // Each row adds a sample at the right edge at y and one back at the left edge at y +
            // 4, so the history zigzags down in 4 px steps.
            move.addBatch(1, card.getWidth(), y, 1, 1, 0);
            move.addBatch(1, 0, y + 4, 1, 1, 0);
        }
        card.dispatchTouchEvent(move);
        move.recycle();

        // The preferences were cleared in setUp, so tempPoint equals the prize alone, and the
        // single batched event still pays only once.
        assertEquals(100 + prize, num("point"));
        assertEquals(prize, num("tempPoint"));
        assertEquals("4", prefs.getString("scratch", null));
        assertEquals(1, num("scratchCount"));
    }

    @Test
    public void noScratchesLeftHidesTheCardUntilWatchAndTilesWork() {
        // With no scratches left, the card must start hidden behind the message.
        prefs.edit().putString("scratch", "0").commit();
        EarnScratchCardActivity activity = Robolectric.setupActivity(EarnScratchCardActivity.class);
        View card = activity.findViewById(R.id.scratchCard);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMessage).getVisibility());
        assertEquals("You have 0 scratch left, Please watch video to get more scratch.",
                text(activity.getWindow().getDecorView(), R.id.tvMessage));

        activity.findViewById(R.id.btnWatch).performClick();
        // The watch button grants 10 scratches and brings the card back.
        assertEquals("10", prefs.getString("scratch", null));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llMessage).getVisibility());
        assertEquals("Scratch Left: 10", text(activity.getWindow().getDecorView(), R.id.tvScratch));

        activity.findViewById(R.id.llWatchVideo).performClick();
        // The watch-video tile pays 50, taking the total from 100 to 150.
        assertEquals(150, num("point"));

        int[] tiles = {R.id.spiin, R.id.viideo, R.id.extraa};
        Class<?>[] screens = {EarnSpinWheelActivity.class, MainActivity.class, ShareAppForExtraCoin.class};
        // Each tile must start its paired screen, checked by class name in order.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void cardReportsGrowingClearedFractionsAndResetCoversItAgain() {
        // Built outside any activity with no attributes, then laid out by hand as 300 by 200 so
        // the sweep has a size to cover.
        ScratchCard card = new ScratchCard(RuntimeEnvironment.getApplication(), null);
        card.setScratchDrawable(new ColorDrawable(Color.GRAY));
        card.layout(0, 0, 300, 200);
        List<Float> reports = new ArrayList<>();
        // Records every fraction the card reports, in order.
        card.setOnScratchListener((c, fraction) -> reports.add(fraction));

        sweep(card);

        // The ACTION_DOWN at (-100, -100) reports before any pixel is cleared.
        assertEquals("nothing is cleared before the finger reaches the card", 0f, reports.get(0), 0f);
        float first = 0;
        for (int i = 1; i < reports.size(); i++) {
            assertTrue("fractions never shrink", reports.get(i) >= reports.get(i - 1));
            // first keeps the first report above 0, which comes from the first stroke that touched
            // the card.
            if (first == 0) {
                first = reports.get(i);
            }
        }
        assertTrue("the first stroke clears a little", first > 0 && first < 0.1f);
        float middle = reports.get(reports.size() / 2);
        assertTrue("half way down the card is part cleared", middle > first && middle < 1);
        // A full sweep clears every pixel, so the last report is exactly 1.
        assertEquals(1f, reports.get(reports.size() - 1), 0f);

        // reset must cover the card again and report 0.
        card.reset();
        assertEquals(0f, reports.get(reports.size() - 1), 0f);
        // A single touch at the centre clears a small dot, well under a tenth of the card.
        touch(card, MotionEvent.ACTION_DOWN, 150, 100);
        float dot = reports.get(reports.size() - 1);
        assertTrue(dot > 0 && dot < 0.1f);
    }
}
