/*
 * Robolectric tests that run the start screen, the dashboard, the points history and the wallet
 * through their real layouts, reading and seeding the "UserData" shared preferences those screens
 * use. Each test builds a screen, clicks views by id and then checks one of three things: the next
 * intent recorded by the shadow activity, the dialog or toast that was shown, or the text of a
 * view. The helpers click and assertOpens are shared, and every in-app navigation must carry the
 * extra firstTimeLogin set to "false". Offline tests call goOffline only after the screen is set
 * up, so the screen starts with a network and only the clicks run without one.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine.SlotMainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.EarnLoanCheck;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.MainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.EarnUpado_Home;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.ProfileActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.ShareAppForExtraCoin;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.VidcashRate_AppHome;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.DownloadedVideoActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnHistoryActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnScratchCardActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnSpinWheelActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.VideoBoardNewActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.VideoDailyCheckIn;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.VideoDefaultActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Start screen, dashboard, points history and wallet, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {
    /**
     * The exact text the share intent must carry, compared against EXTRA_TEXT of the inner SEND
     * intent rather than the chooser.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.Selravik.videocalladviceandlivechat";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preference file name the screens use; tests commit keys here before building a
        // screen so that onCreate already sees them.
        prefs = app.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Reports every media data source as 100 ms long with no preparation delay, because
        // ShadowMediaPlayer fails on a data source that has no media info, and screens that play
        // sounds would otherwise error out.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private void goOffline() {
        // A null active network makes the connectivity checks report no connection; only checks
        // made after this call are affected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Clicks the view, then pops the next started intent. It returns null when the click started
     * nothing, which the offline tests assert. Popping the intent also means each click only ever
     * sees the intent it caused.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The target is matched by its fully qualified class name, and the extra must be the string
     * "false", not a boolean.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " not opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("false", intent.getStringExtra("firstTimeLogin"));
    }

    // ---- start screen ----

    @Test
    public void startScreen_storesASixCharacterReferralCodeOnceAndKeepsIt() {
        Robolectric.setupActivity(VideoDefaultActivity.class);
        // The code is read with an empty default, so a missing code fails the pattern check below.
        String code = prefs.getString("refCode", "");
        // The code itself is the failure message, which shows the bad value. It must be exactly
        // six uppercase letters or digits.
        assertTrue(code, code.matches("[A-Z0-9]{6}"));

        // A second launch runs against the same preferences; the code must come back unchanged, so
        // launching never overwrites a stored code.
        Robolectric.setupActivity(VideoDefaultActivity.class);
        assertEquals(code, prefs.getString("refCode", ""));
    }

    @Test
    public void startScreen_buttonsOpenDashboardDownloadsShareAndStore() {
        VideoDefaultActivity activity = Robolectric.setupActivity(VideoDefaultActivity.class);

        assertOpens(VideoBoardNewActivity.class, click(activity, R.id.btnGetStart));
        assertOpens(DownloadedVideoActivity.class, click(activity, R.id.btnSave));

        // Share starts a chooser, and the SEND intent it wraps is read back from EXTRA_INTENT.
        Intent chooser = click(activity, R.id.imgShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        // With every intent accepted, More opens a view intent with the market scheme.
        Intent store = click(activity, R.id.imgMore);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    @Test
    public void moreApps_fallsBackToTheWebStoreWhenNoStoreAppAnswers() {
        VideoDefaultActivity activity = Robolectric.setupActivity(VideoDefaultActivity.class);
        // With checkActivities on, startActivity throws for any intent that no activity resolves.
        // The market intent therefore fails, and only the web intent registered below can be
        // recorded.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Selravik"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a resolver only for this exact web intent, so it is the one the fallback has
        // to produce.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        Intent opened = click(activity, R.id.imgMore);
        // Only the data URIs are compared; the component and flags of the opened intent are not
        // checked.
        assertEquals(web.getData(), opened.getData());
    }

    @Test
    public void startScreen_offlineEveryButtonShowsTheNoInternetDialog() {
        VideoDefaultActivity activity = Robolectric.setupActivity(VideoDefaultActivity.class);
        // Goes offline after setup so the screen builds normally and only the button clicks find
        // no network.
        goOffline();
        for (int id : new int[]{R.id.btnGetStart, R.id.btnSave, R.id.imgShare, R.id.imgMore}) {
            // Offline, no button may start anything.
            assertNull(click(activity, id));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("No internet connection available.",
                    ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
            // OK must close the dialog; each loop pass fetches the latest dialog again, so every
            // button is checked on its own dialog.
            dialog.findViewById(R.id.btnOk).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void startScreen_backAsksToExit_noStays_yesCloses() {
        VideoDefaultActivity activity = Robolectric.setupActivity(VideoDefaultActivity.class);

        // The first back press opens the exit dialog, and cancel must close it while the activity
        // keeps running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btncancelexit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second back press is checked on the newest dialog; pressing exit finishes the
        // activity.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnexitapp).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---- dashboard ----

    private static final int[] TILES = {R.id.freeloan, R.id.llDailyCheck, R.id.llVideoStatus, R.id.llLuckySpinner,
            R.id.llGetCoin, R.id.ll_ScratchCard, R.id.ll_SlotMachine, R.id.ll_Invite, R.id.ll_RateUs,
            R.id.ll_NewOffers, R.id.ll_MyProfile};
    /**
     * Parallel to TILES: the tile at index i must open the screen at index i. Both ll_Invite and
     * ll_NewOffers lead to ShareAppForExtraCoin.
     */
    private static final Class<?>[] TILE_SCREENS = {EarnLoanCheck.class, VideoDailyCheckIn.class, MainActivity.class,
            EarnSpinWheelActivity.class, EarnHistoryActivity.class, EarnScratchCardActivity.class,
            SlotMainActivity.class, ShareAppForExtraCoin.class, VidcashRate_AppHome.class,
            ShareAppForExtraCoin.class, ProfileActivity.class};

    @Test
    public void dashboard_showsStoredPointsAndEachTileOpensItsScreen() {
        // The point total is stored as a string and must appear verbatim; commit runs before the
        // screen is built so that onCreate reads it.
        prefs.edit().putString("point", "345").commit();
        VideoBoardNewActivity activity = Robolectric.setupActivity(VideoBoardNewActivity.class);
        assertEquals("345", ((TextView) activity.findViewById(R.id.tvPoints)).getText().toString());

        for (int i = 0; i < TILES.length; i++) {
            assertOpens(TILE_SCREENS[i], click(activity, TILES[i]));
        }
    }

    @Test
    public void dashboard_offlineEveryTileShowsTheToastInstead() {
        VideoBoardNewActivity activity = Robolectric.setupActivity(VideoBoardNewActivity.class);
        goOffline();
        for (int id : TILES) {
            // Resetting the toasts makes the latest toast belong to this tile's click and not to
            // an earlier one.
            ShadowToast.reset();
            assertNull(click(activity, id));
            assertEquals("Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void dashboard_stripShowsThePaidUsersAndScrollsByItself() throws Exception {
        Set<String> expected = new HashSet<>();
        try (InputStream in = app.getAssets().open("paid_user.json")) {
            // The "\\A" delimiter makes Scanner return the whole asset as one token, which is then
            // parsed as a JSON object holding the "payed_user" array.
            JSONArray users = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("payed_user");
            for (int i = 0; i < users.length(); i++) {
                expected.add(users.getJSONObject(i).getString("name"));
            }
        }
        // The strip never stops; frames must wait for the clock, or idling would never end.
        ShadowChoreographer.setPaused(true);
        // setup runs create, start, resume and makes the activity visible; the controller is kept
        // so the screen can be destroyed at the end.
        ActivityController<VideoBoardNewActivity> screen = Robolectric.buildActivity(VideoBoardNewActivity.class).setup();
        VideoBoardNewActivity activity = screen.get();
        RecyclerView strip = activity.findViewById(R.id.rvRecentPayment);
        Set<String> shown = new HashSet<>();
        // paymentUsers is read straight from the activity to get the names it loaded.
        for (int i = 0; i < activity.paymentUsers.size(); i++) {
            shown.add(activity.paymentUsers.get(i).getName());
        }
        // The sets ignore order and duplicates, so comparing them with the item count below also
        // requires the asset's names to be distinct.
        assertTrue(expected.size() >= 3);
        assertEquals(expected, shown);
        assertEquals(expected.size(), strip.getAdapter().getItemCount());
        // The strip must start unscrolled before any time passes.
        assertEquals(0, strip.computeHorizontalScrollOffset());

        // The clock moves in small steps so that frames fall between the scroll steps.
        for (int ms = 0; ms < 1500; ms += 5) {
            // 300 steps of 5 ms make 1.5 s. Each step runs the posts and paused choreographer
            // frames that fall due inside it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        assertTrue(strip.computeHorizontalScrollOffset() > 0);

        // The strip reaches its end while it still moves: one pause, then one scroll loop again.
        strip.scrollBy(strip.computeHorizontalScrollRange() - strip.computeHorizontalScrollExtent()
                - strip.computeHorizontalScrollOffset() - 2, 0);
        // After the first scrollBy leaves the strip 2 px short of its end, two separate 1 px
        // scrolls reach the end in distinct scroll events; the assertions below still expect only
        // one pending step.
        strip.scrollBy(1, 0);
        strip.scrollBy(1, 0);
        // 2.5 s of looper time covers the pause at the end and the restart.
        for (int ms = 0; ms < 2500; ms += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        // An offset under 100 px means the strip is back near its first item.
        assertTrue("started again from the first user", strip.computeHorizontalScrollOffset() < 100);
        // Exactly one dashboard runnable may be pending: repeated end events must not start
        // parallel loops.
        assertEquals(1, stripSteps());
        screen.pause().stop().destroy();
        // Destroying the screen must remove every dashboard runnable from the queue.
        assertEquals(0, stripSteps());
    }

    /** The dashboard's own runnables waiting on the main queue: strip steps and restarts. */
    private static int stripSteps() throws Exception {
        // Reads the queue's private head message and each message's next link to walk the pending
        // messages as a linked list.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int steps = 0;
        // Under Robolectric the test thread is the main looper thread, so myQueue is the queue the
        // dashboard posts to.
        for (Message m = (Message) head.get(Looper.myQueue()); m != null; m = (Message) next.get(m)) {
            // Counts messages whose callback class name starts with the activity's name plus "$",
            // which matches its anonymous, inner and lambda classes.
            steps += m.getCallback() != null && m.getCallback().getClass().getName()
                    .startsWith(VideoBoardNewActivity.class.getName() + "$") ? 1 : 0;
        }
        return steps;
    }

    // ---- points history and wallet ----

    @Test
    public void history_showsEachSourceAndTotal_withdrawOpensTheWalletWithThePoints() {
        // The sources add up to 12 + 7 + 0 + 30 = 49, which matches the stored total.
        prefs.edit().putString("spintemp", "12").putString("scratchcardTemp", "7")
                .putString("Extratemp", "30").putString("point", "49").commit();
        EarnHistoryActivity history = Robolectric.setupActivity(EarnHistoryActivity.class);
        assertEquals("12", text(history, R.id.luckyspinpoint));
        assertEquals("7", text(history, R.id.scratchpoint));
        assertEquals("0", text(history, R.id.videopointss)); // never written: reads "0"
        assertEquals("30", text(history, R.id.dailyattendancepoint));
        assertEquals("49", text(history, R.id.tvPointToolbar));

        // The wallet is built from the intent the click produced, so it receives only the extras
        // the history screen passed on.
        Intent intent = click(history, R.id.withdraw);
        assertOpens(EarnUpado_Home.class, intent);
        EarnUpado_Home wallet = Robolectric.buildActivity(EarnUpado_Home.class, intent).setup().get();
        assertEquals("49", text(wallet, R.id.tvWalletPoints));
        assertEquals("49", text(wallet, R.id.tvHeaderPoints));
        // The back arrow in the header must finish the wallet.
        wallet.findViewById(R.id.imgHeaderBack).performClick();
        assertTrue(wallet.isFinishing());
    }

    /**
     * Casts the view to TextView, so the id must point to a TextView or a subclass of it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
