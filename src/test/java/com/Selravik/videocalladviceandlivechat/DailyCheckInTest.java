/*
 * Robolectric tests of the daily check-in screen, which reads its streak from the "UserData"
 * preferences. Each test writes a last check-in date and the claimed day flags through open, then
 * starts the activity. It then checks, through enabledDay, which of the seven day views is the one
 * that can be claimed. It also checks what a click writes back: the point totals, the date, the
 * day flag and the reward dialog.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.VideoDailyCheckIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckInTest {
    /**
     * Kept in streak order, so index d is the view for day d + 1.
     */
    private static final int[] DAYS = {R.id.tvDay1, R.id.tvDay2, R.id.tvDay3, R.id.tvDay4, R.id.tvDay5, R.id.tvDay6, R.id.tvDay7};
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Gives every media source a 100 ms clip with no preparation delay, so a player the screen
        // starts can run under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Clearing first makes each test start with no stored streak or points.
        prefs.edit().clear().commit();
    }

    private static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -days);
        // Formats in the default locale as day, short month name and year, the form the first test
        // expects to find in checkInDate.
        return new SimpleDateFormat("dd-MMM-yyyy").format(cal.getTime());
    }

    /** Stores the check-in date and days 1..claimed as claimed, opens the screen. */
    private VideoDailyCheckIn open(String date, int claimed) {
        SharedPreferences.Editor edit = prefs.edit().putString("checkInDate", date);
        for (int d = 1; d <= claimed; d++) {
            edit.putBoolean("day" + d, true);
        }
        edit.commit();
        return Robolectric.setupActivity(VideoDailyCheckIn.class);
    }

    /** The one enabled day (1..7), or 0 when none is. */
    private static int enabledDay(VideoDailyCheckIn activity) {
        int enabled = 0;
        for (int d = 0; d < 7; d++) {
            if (activity.findViewById(DAYS[d]).isEnabled()) {
                // Fails as soon as a second enabled day is found, so a returned value always means
                // exactly one enabled day.
                assertEquals("only one day is enabled", 0, enabled);
                enabled = d + 1;
            }
        }
        return enabled;
    }

    @Test
    public void firstVisitPaysTenForDayOneAndShowsTheDialog() {
        // An empty date with no claimed days must offer day 1.
        VideoDailyCheckIn activity = open("", 0);
        assertEquals(1, enabledDay(activity));

        activity.findViewById(R.id.tvDay1).performClick();

        // Both totals start unset here, so each becomes just the day-1 pay of 10.
        assertEquals("10", prefs.getString("point", null));
        assertEquals("10", prefs.getString("tempPoint", null));
        assertEquals(daysAgo(0), prefs.getString("checkInDate", null));
        assertTrue(prefs.getBoolean("day1", false));
        assertFalse(activity.findViewById(R.id.tvDay1).isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You got 10 points! Press Ok.", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());

        // Reopening with today's date and day 1 claimed must offer no day at all.
        assertEquals("reopened the same day", 0, enabledDay(open(daysAgo(0), 1)));
    }

    @Test
    public void eachDayOfTheStreakPaysFiveMoreFromTenToForty() {
        for (int day = 1; day <= 7; day++) {
            // Each round starts from fresh preferences with the distinct totals 100 and 7, so each
            // sum shows that the pay was added to both.
            prefs.edit().clear().putString("point", "100").putString("tempPoint", "7").commit();
            // A check-in dated yesterday with days 1 to day - 1 claimed continues the streak, so
            // day is the one offered.
            VideoDailyCheckIn activity = open(daysAgo(1), day - 1);
            assertEquals(day, enabledDay(activity));

            activity.findViewById(DAYS[day - 1]).performClick();

            // Pay grows by five per day: day 1 gives 10, day 4 gives 25 and day 7 gives 40.
            int pay = 5 + 5 * day;
            assertEquals(String.valueOf(100 + pay), prefs.getString("point", null));
            assertEquals(String.valueOf(7 + pay), prefs.getString("tempPoint", null));
            assertEquals("You got " + pay + " points! Press Ok.",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDescription)).getText().toString());
        }
    }

    @Test
    public void streakStartsAgainAfterAGapOrAfterDaySeven() {
        // a gap of a day: days 1..3 were claimed two days ago
        assertEquals(1, enabledDay(open(daysAgo(2), 3)));
        // Opening after the gap drops the stored day flags, checked here on day 2.
        assertFalse(prefs.contains("day2"));
        // a finished week: day 7 was claimed yesterday
        prefs.edit().clear().commit();
        // Even a check-in from yesterday starts over when day 7 is already claimed.
        assertEquals(1, enabledDay(open(daysAgo(1), 7)));
        assertFalse(prefs.contains("day7"));
        // Restarting the streak leaves the stored date as it was.
        assertEquals(daysAgo(1), prefs.getString("checkInDate", null));
    }
}
