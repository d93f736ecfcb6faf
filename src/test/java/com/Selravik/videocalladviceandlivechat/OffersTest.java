/*
 * Robolectric tests of the app-install offers screen EarnLoanCheck against a local HTTP feed.
 * setUp starts a server on a free loopback port and writes a database file whose allkeys entry
 * points app_url at that server. It also captures every background task the screen starts into
 * queued instead of running it. Each test sets the feed through serve, opens the screen, and calls
 * settle to run the captured tasks and the main looper until the rows, the point total or the
 * saved app list reach the expected state. Because captured tasks run only inside settle, a test
 * can change the installed packages between a tap and the background check that follows it.
 */
package com.Selravik.videocalladviceandlivechat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.EarnLoanCheck;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.DownloadPaths;
import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppItem;

/**
 * Issue 8: app-install offers, the feed served on 127.0.0.1. Background tasks wait in a queue that
 * the test runs, so an install can happen before the waiting task looks.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile String feed;
    /**
     * Tasks handed to the background executor wait here until settle runs them on the test thread.
     */
    private final Queue<Runnable> queued = new ConcurrentLinkedQueue<>();
    /**
     * Counts tasks submitted, not tasks finished, so settleFetch(n) only means the n-th task has
     * been queued.
     */
    private final AtomicInteger tasksStarted = new AtomicInteger();
    private SharedPreferences prefs;
    /**
     * Lets the tests add packages and launcher activities that the screen then sees through the
     * package manager.
     */
    private final ShadowPackageManager packages =
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the database file below reads the real port
        // back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feed", exchange -> {
            // Reads feed at request time, so a serve call made before a resume changes what the
            // next fetch returns.
            byte[] body = feed.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        File db = File.createTempFile("offers", ".json");
        Files.write(db.toPath(), ("{\"allkeys\":[{\"app_url\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/feed\"}]}").getBytes(UTF_8));
        // The screen's database is read from the file this property names; tearDown clears it, and
        // the last test points it at a missing file.
        System.setProperty("firebase.database.file", db.getPath());
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasksStarted.incrementAndGet();
            queued.add(task);
        });
        // savedApps is static, so each test starts with an empty saved list instead of the
        // previous test's apps.
        DownloadPaths.savedApps = new ArrayList<>();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // A known starting total of 100 lets the reward tests check exact sums.
        prefs.edit().putString("point", "100").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("firebase.database.file");
    }

    private static String app(String pkg, String name, String amount) {
        // Every entry has App_Id "1", so apps are told apart only by package and name.
        return "{\"App_Id\":\"1\",\"App_PackageName\":\"" + pkg + "\",\"App_Logo\":\"\",\"App_Name\":\"" + name
                + "\",\"Install_Amount\":\"" + amount + "\",\"App_Desc\":\"About " + name + "\"}";
    }

    private void serve(String... apps) {
        feed = "{\"AllAppData\":[" + String.join(",", apps) + "]}";
    }

    /** Runs queued tasks and the main looper until done holds (bounded), then once more. */
    private void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each with a 10 ms real sleep for the server and network threads plus
        // 20 ms of main-looper time.
        for (int i = 0; i < 300; i++) {
            // The condition is read before draining, so the round in which it first holds still
            // runs the queue and the looper once more before returning.
            boolean last = done.getAsBoolean();
            for (Runnable task; (task = queued.poll()) != null; ) {
                task.run();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (last) {
                return;
            }
            // Real time passes only here; idleFor moves the looper's clock, not the network
            // threads.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits for the n-th background task (the parse of the n-th fetched feed) and its result. */
    private void settleFetch(int n) throws InterruptedException {
        settle(() -> tasksStarted.get() >= n);
    }

    private static List<String> names() {
        return DownloadPaths.savedApps.stream().map(AppItem::getName).collect(Collectors.toList());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(EarnLoanCheck screen, int position) {
        // getChildAt counts laid-out rows, which match adapter positions only while every row is
        // on screen, as with the short lists here.
        return ((RecyclerView) screen.findViewById(R.id.recyclarView)).getChildAt(position);
    }

    private static int rowsShown(EarnLoanCheck screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclarView)).getChildCount();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
    }

    @Test
    public void offersListRowsThatOpenAnAppOrItsStorePageAndRewardTheInstall() throws Exception {
        // Installed and given a launcher activity, so its row offers Open Now and a tap launches
        // tubeMain.
        install("com.example.tube");
        ComponentName tubeMain = new ComponentName("com.example.tube", "com.example.tube.Main");
        packages.addActivityIfNotPresent(tubeMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(tubeMain, launcher);
        serve(app("com.example.tube", "Tube", "50"), app("com.example.chat", "Chat", "30"));

        EarnLoanCheck screen = Robolectric.setupActivity(EarnLoanCheck.class);
        settle(() -> rowsShown(screen) == 2);
        // The total shown is the stored 100, untouched by the tube app that was already installed.
        assertEquals("100", ((TextView) screen.findViewById(R.id.tvPoints)).getText().toString());
        View tube = row(screen, 0);
        View chat = row(screen, 1);
        assertEquals("Tube", text(tube, R.id.txtAppName));
        assertEquals("About Tube", text(tube, R.id.txtAppDesc));
        assertEquals("Install & Open app to get 50 pt", text(tube, R.id.InstalAmount));
        assertEquals("Open Now", text(tube, R.id.txtViewCount));
        assertEquals("Install Now", text(chat, R.id.txtViewCount));

        tube.findViewById(R.id.LLInstal).performClick();
        assertEquals(tubeMain, shadowOf(screen).getNextStartedActivity().getComponent());

        chat.findViewById(R.id.LLInstal).performClick();
        // A missing app opens its store page through a market URI, and no points are paid yet.
        assertEquals("market://details?id=com.example.chat", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals("100", prefs.getString("point", null));
        // Installing only after the tap lets the captured check find the package and pay 30,
        // giving 130.
        install("com.example.chat");
        settle(() -> "130".equals(prefs.getString("point", null)));
    }

    @Test
    public void twoInstallTapsForOneAppRewardItsInstallOnce() throws Exception {
        serve(app("com.example.game", "Game", "20"));
        EarnLoanCheck screen = Robolectric.setupActivity(EarnLoanCheck.class);
        settle(() -> rowsShown(screen) == 1);
        View installNow = row(screen, 0).findViewById(R.id.LLInstal);
        installNow.performClick();
        // Two taps come before the install, yet the total must rise by 20 only, from 100 to 120.
        installNow.performClick();
        install("com.example.game");
        // Waits until no captured task is left, so every check started by both taps has run.
        settle(queued::isEmpty);
        assertEquals("120", prefs.getString("point", null));
    }

    private static long volleyThreads() {
        // Counts live Volley NetworkDispatcher threads, which show whether a resume built a new
        // request queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aResumeBeforeTheFeedAnswersListsEachAppOnceOnTheSameQueue() throws Exception {
        serve(app("d.one", "One", "5"), app("d.two", "Two", "5"));
        ActivityController<EarnLoanCheck> controller = Robolectric.buildActivity(EarnLoanCheck.class).setup();
        // Lets the first fetch start before the pause and resume, so the resume happens while that
        // fetch is still in flight.
        shadowOf(Looper.getMainLooper()).idle();
        long threads = volleyThreads();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The resume must reuse the existing request queue rather than start new dispatcher
        // threads.
        assertEquals(threads, volleyThreads());
        settleFetch(2);
        // Two fetches were parsed, yet each app appears only once.
        assertEquals(List.of("One", "Two"), names());
        assertEquals(2, rowsShown(controller.get()));
    }

    @Test
    public void feedEndsAtABrokenEntryReplacesTheCacheOnlyOnANewSizeAndKeepsItOffline() throws Exception {
        // The second entry lacks App_Logo, so the parse stops there and keeps only the first
        // entry.
        serve(app("a.one", "One", "5"), app("a.two", "Two", "5").replace("\"App_Logo\":\"\",", ""),
                app("a.three", "Three", "5"));
        ActivityController<EarnLoanCheck> controller = Robolectric.buildActivity(EarnLoanCheck.class).setup();
        settleFetch(1);
        assertEquals(List.of("One"), names());

        // A one-entry feed has the same size as the cached list of one, so the cache keeps One.
        serve(app("b.one", "Other", "5"));
        controller.pause().resume();
        settleFetch(2);
        // An empty feed also leaves the cache alone.
        serve();
        controller.pause().resume();
        settleFetch(3);
        assertEquals(List.of("One"), names());

        // Two entries differ in size from the cached one, so they replace it in feed order.
        serve(app("c.one", "Uno", "5"), app("c.two", "Dos", "5"));
        controller.pause().resume();
        settleFetch(4);
        assertEquals(List.of("Uno", "Dos"), names());

        // createTempFile followed by delete yields a path that does not exist, so the next screen
        // cannot read its database.
        File gone = File.createTempFile("offers", ".json");
        gone.delete();
        System.setProperty("firebase.database.file", gone.getPath());
        EarnLoanCheck again = Robolectric.setupActivity(EarnLoanCheck.class);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        // While offline, the screen still lists the two apps saved by the previous fetch.
        assertEquals(2, rowsShown(again));
        assertEquals("Uno", text(row(again, 0), R.id.txtAppName));
    }
}
