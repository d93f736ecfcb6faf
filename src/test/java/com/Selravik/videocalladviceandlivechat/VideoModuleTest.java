/*
 * Exercises the video screens on Robolectric. Before each test a JSON database of categories All,
 * Funny and Love plus n videos is written to a temp file, and firebase.database.file is pointed at
 * it. Activities are built and the main looper is advanced in 200 ms steps with idle(). row()
 * scrolls a RecyclerView so the holder exists before it is read or clicked, and ids() reads
 * EarnVideoList's private videos field by reflection. Activities that a screen starts are caught
 * through its shadow and, where the flow goes on, built by hand from that intent. Coverage
 * includes paging, ordering, tag filters, offline recovery, favourites, sharing, the player and
 * the downloaded-files grid.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.MainAppController;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.ClassVideoInfo;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.EarnVideoList;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.MainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.DownloadedVideoActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnMyCreationVideoPlayActivity;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.Category;
import unnamed.FavoriteHelper;
import unnamed.Video;

/**
 * Issue 9: the video module on a database file the test writes. Video i (1..n) is in category
 * 1 when odd, 2 when even; its date grows with i and its views are (i * 7) % n.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {
    // The player's VideoView loads its media at once; on a failed load ExoMedia clears the surface
    // through EGL, which this host lacks. Player tests use urls whose failure is retried later than
    // they run, or do not let the main looper run.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Twenty videos make a full first page of 15 and a second page of 5. Tests that need
        // another count call writeDatabase again, which repoints the property.
        writeDatabase(20);
    }

    private void writeDatabase(int videos) throws Exception {
        StringBuilder json = new StringBuilder("{\"categories\":[{\"id\":0,\"name\":\"All\"},{\"id\":1,\"name\":\"Funny\"},"
                + "{\"id\":2,\"name\":\"Love\"}],\"videos\":[");
        // Example with videos = 20 and i = 3: category 1, views 21 % 20 = 1, date 2024-01-03. With
        // videos = 0 the loop never runs, so the modulo is never taken and the file holds an empty
        // videos array.
        for (int i = 1; i <= videos; i++) {
            json.append(i > 1 ? "," : "").append(String.format("{\"id\":%d,\"title\":\"Video %d\",\"video_url\":"
                    + "\"http://127.0.0.1/v/clip_%d.mp4\",\"thumbnail\":\"\",\"category_id\":%d,\"views\":%d,\"date\":\"2024-01-%02d\"}",
                    i, i, i, i % 2 == 1 ? 1 : 2, (i * 7) % videos, i));
        }
        // The TemporaryFolder rule deletes its files after each test, and setUp always writes a
        // new one, so tests never share data.
        File file = tmp.newFile();
        try (FileWriter out = new FileWriter(file)) {
            out.write(json.append("]}").toString());
        }
        System.setProperty("firebase.database.file", file.getAbsolutePath());
    }

    private static void idle() {
        // Moves the main looper's virtual clock 200 ms and runs what screens posted in that span;
        // no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Brings position into view, lays it out and returns its row. */
    private static View row(RecyclerView recycler, int position) {
        // scrollToPosition only requests a layout; the idle lets that layout run, and without it
        // findViewHolderForAdapterPosition returns null and the next line throws
        // NullPointerException.
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The ids of the screen's loaded videos, in order. */
    private static List<Integer> ids(EarnVideoList screen) {
        List<Integer> ids = new ArrayList<>();
        // The field is looked up by name at run time, so renaming it in EarnVideoList breaks these
        // tests only when they run, not when they compile.
        for (Video v : ReflectionHelpers.<List<Video>>getField(screen, "videos")) {
            ids.add(v.getId());
        }
        return ids;
    }

    private static EarnVideoList openList(int categoryId) {
        // The name extra is Funny for every id; the tests check only what the id loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarnVideoList.class)
                .putExtra("CategoryId", categoryId).putExtra("CategoryName", "Funny");
        EarnVideoList screen = Robolectric.buildActivity(EarnVideoList.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * thumburl gets the same url. justcheck picks the player's mode ("categoryalltype" or
     * "downloaded" here), and objclass carries the related list as a Serializable extra.
     */
    private static Intent playerIntent(String url, String type, String category, ArrayList<?> related) {
        return new Intent(RuntimeEnvironment.getApplication(), EarnMyCreationVideoPlayActivity.class)
                .putExtra("videourl", url).putExtra("thumburl", url).putExtra("justcheck", type)
                .putExtra("categoryname", category).putExtra("objclass", related);
    }

    @Test
    public void categoriesAreListedAndOpenTheirVideoList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView categories = list(main, R.id.video_category_list);
        // The adapter and the controller singleton both hold all three categories, including All
        // with id 0.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(3, MainAppController.getInstance().getCategories().size());
        // Rows follow the file's order, so position 1 is Funny with id 1.
        View funny = row(categories, 1);
        assertEquals("Funny", ((TextView) funny.findViewById(R.id.video_category_name)).getText().toString());
        funny.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EarnVideoList.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("CategoryId", -1));
        assertEquals("Funny", next.getStringExtra("CategoryName"));
        main.onRequestPermissionsResult(1, new String[0], new int[0]); // a cancelled request: no results
    }

    @Test
    public void listPagesByFifteenAndSaysWhenNoMoreAreLeft() {
        // Category 0 is All, so every video is eligible.
        EarnVideoList screen = openList(0);
        RecyclerView videos = list(screen, R.id.rcvList);
        // Dates grow with id, so the first page is newest first and starts at id 20.
        assertEquals(15, videos.getAdapter().getItemCount());
        assertEquals(20, (int) ids(screen).get(0));
        assertEquals(View.GONE, screen.findViewById(R.id.loader_layout).getVisibility());

        // Reaching the last row of page 1 asks for page 2; the extra idle lets that load arrive.
        row(videos, 14);
        idle();
        assertEquals(20, videos.getAdapter().getItemCount());
        // The oldest video, id 1, ends the list. Twenty distinct ids show the two pages don't
        // overlap.
        assertEquals(1, (int) ids(screen).get(19));
        assertEquals(20, new HashSet<>(ids(screen)).size());

        // Reaching the end again asks for more and finds none: a toast appears and the count stays
        // at 20.
        row(videos, 19);
        assertEquals("No More Videos !!", ShadowToast.getTextOfLatestToast());
        assertEquals(20, videos.getAdapter().getItemCount());
    }

    @Test
    public void shortFirstPageEndsWithoutMessage() throws Exception {
        // With 14 videos the first page is short, and the screen takes that as the end without
        // asking for page 2 or showing a toast.
        writeDatabase(14);
        EarnVideoList screen = openList(0);
        RecyclerView videos = list(screen, R.id.rcvList);
        row(videos, 13);
        idle();
        assertEquals(14, videos.getAdapter().getItemCount());
        assertEquals("no page 2 is asked for", 1, (int) ReflectionHelpers.<Integer>getField(screen, "page"));
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void ordersReloadFromPageOne() {
        EarnVideoList screen = openList(0);
        RecyclerView videos = list(screen, R.id.rcvList);
        // Both pages are loaded first, so a reload has to shrink the list back to one page.
        row(videos, 14);
        idle();
        assertEquals(20, ids(screen).size());

        videos.scrollToPosition(0);
        screen.findViewById(R.id.btnPopular).performClick();
        videos.scrollBy(0, -300); // a drag before the page arrives finds the adapter told of the cleared list
        idle();
        // Fifteen rather than 20 shows the new order replaces the list from page one instead of
        // appending to it.
        assertEquals(15, ids(screen).size());
        // views = (i * 7) % 20: 19 for i = 17, 18 for i = 14, 17 for i = 11
        assertEquals(List.of(17, 14, 11), ids(screen).subList(0, 3));
        assertEquals(15, videos.getAdapter().getItemCount());

        // A random order can't be checked position by position, only by its two pages together
        // covering all 20 ids.
        screen.findViewById(R.id.btnRandom).performClick();
        idle();
        Set<Integer> seen = new HashSet<>(ids(screen));
        // Fifteen distinct ids: no video repeats within the first random page.
        assertEquals(15, seen.size());
        row(videos, 14);
        idle();
        seen.addAll(ids(screen));
        assertEquals("page 2 of the random order holds the five not on page 1", 20, seen.size());

        videos.scrollToPosition(0);
        // Latest returns to date order, newest first, again from page one.
        screen.findViewById(R.id.btnLatest).performClick();
        idle();
        assertEquals(15, ids(screen).size());
        assertEquals(20, (int) ids(screen).get(0));
    }

    @Test
    public void tagNarrowsFromPageOneAndEmptyResultsSayNoVideo() throws Exception {
        // The tag row follows the controller's categories, so with only All and Funny the tag at
        // position 1 is Funny.
        MainAppController.getInstance().setCategories(List.of(new Category(0, "All"), new Category(1, "Funny")));
        EarnVideoList screen = openList(0);
        RecyclerView videos = list(screen, R.id.rcvList);
        row(videos, 14);
        idle();
        assertEquals(20, ids(screen).size());

        RecyclerView tags = list(screen, R.id.trending_tags);
        // Tapping Funny keeps the odd ids, newest first. All ten fit on one page, so the adapter
        // shows 10 even though two pages were loaded before.
        row(tags, 1).performClick();
        idle();
        assertEquals(List.of(19, 17, 15, 13, 11, 9, 7, 5, 3, 1), ids(screen));
        assertEquals(10, videos.getAdapter().getItemCount());

        // An empty video array: category 2 has nothing, so the message view is shown.
        writeDatabase(0);
        TextView message = openList(2).findViewById(R.id.txtMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No Video Found !!", message.getText().toString());

        // A database file that does not exist ends in the same message as an empty list.
        System.setProperty("firebase.database.file", new File(tmp.getRoot(), "missing.json").getAbsolutePath());
        message = openList(0).findViewById(R.id.txtMessage);
        assertEquals("No Video Found !!", message.getText().toString());
    }

    @Test
    public void openedOfflineThenOnlineARefreshOrATagTapLoadsTheList() {
        MainAppController.getInstance().setCategories(List.of(new Category(0, "All"), new Category(1, "Funny")));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default connected network is kept so it can be restored after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Offline: both screens open with nothing loaded and show the no-connection toast.
        network.setActiveNetworkInfo(null);
        EarnVideoList refreshed = openList(0);
        // Two screens so that each recovery path, pull-to-refresh and a tag tap, starts from an
        // empty list.
        EarnVideoList tapped = openList(0);
        assertEquals("No Internet Connection !!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ids(tapped).size());

        network.setActiveNetworkInfo(online);
        // Called directly, as the swipe-refresh callback would be.
        refreshed.onRefresh();
        idle();
        assertEquals(15, ids(refreshed).size());
        // A tag tap loads the filtered list even though the screen never loaded its first page.
        row(list(tapped, R.id.trending_tags), 1).performClick();
        idle();
        assertEquals(List.of(19, 17, 15, 13, 11, 9, 7, 5, 3, 1), ids(tapped));
    }

    @Test
    public void favouriteToggleStoresAndRemovesTheRow() {
        EarnVideoList screen = openList(1);
        RecyclerView videos = list(screen, R.id.rcvList);
        FavoriteHelper favorites = new FavoriteHelper(RuntimeEnvironment.getApplication());
        int first = ids(screen).get(0);
        // The first tap stores the video as a favourite. The idle before the second tap lets the
        // list update before the row is looked up again.
        row(videos, 0).findViewById(R.id.video_row_favorite).performClick();
        assertTrue(favorites.isFavorite(first));
        idle();
        row(videos, 0).findViewById(R.id.video_row_favorite).performClick();
        assertFalse(favorites.isFavorite(first));
    }

    @Test
    public void tapOpensThePlayerForThatVideoAndMoreSharesItsUrl() {
        EarnVideoList screen = openList(2);
        // Tapping a row does not open the player directly; it starts ClassVideoInfo first.
        row(list(screen, R.id.rcvList), 2).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassVideoInfo.class.getName(), info.getComponent().getClassName());

        // Robolectric doesn't launch started activities, so the bridge is built from the caught
        // intent; it forwards to the player and finishes itself.
        ClassVideoInfo bridge = Robolectric.buildActivity(ClassVideoInfo.class, info).setup().get();
        Intent play = shadowOf(bridge).getNextStartedActivity();
        assertTrue(bridge.isFinishing());
        assertEquals(EarnMyCreationVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // category 2 latest: 20, 18, 16 ...
        assertEquals("http://127.0.0.1/v/clip_16.mp4", play.getStringExtra("videourl"));
        assertEquals("categoryalltype", play.getStringExtra("justcheck"));
        assertEquals("Love", play.getStringExtra("categoryname"));
        // The related list is the whole loaded category-2 list: the ten even ids.
        assertEquals(10, ((ArrayList<?>) play.getSerializableExtra("objclass")).size());

        // Built without setup() and followed by no idle(), so the main looper never runs while the
        // VideoView holds this url.
        EarnMyCreationVideoPlayActivity player = Robolectric.buildActivity(EarnMyCreationVideoPlayActivity.class, play)
                .create().start().resume().get();
        player.findViewById(R.id.fabMore).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // For a remote video the share text ends with a newline and the url, and no file stream is
        // attached.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://127.0.0.1/v/clip_16.mp4"));
        assertEquals(null, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playerPlaysTheUrlTitlesItAndOpensRelatedVideos() {
        ArrayList<Video> related = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            related.add(new Video(i, "Video " + i, "http://127.0.0.1/v/clip_" + i + ".mp4", "", 1, "Funny", i, "2024-01-0" + i));
        }
        // The title asserted below is this url's file name with the extension dropped and the
        // underscore made a space.
        String url = "http://127.0.0.1/v/funny_cat.mp4";
        EarnMyCreationVideoPlayActivity player = Robolectric.buildActivity(EarnMyCreationVideoPlayActivity.class,
                playerIntent(url, "categoryalltype", "Funny", related)).setup().get();
        idle();
        assertEquals("funny cat", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Uri.parse(url), ((VideoView) player.findViewById(R.id.video_view)).getMediaItem().getUri());
        RecyclerView relatedList = list(player, R.id.recyclarViewrelatedvideo);
        assertEquals(3, relatedList.getAdapter().getItemCount());

        // A related row starts a new player and finishes this one. The regex allows any of the
        // three clips, because the test does not fix which one opens.
        row(relatedList, 0).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(EarnMyCreationVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        String opened = next.getStringExtra("videourl");
        assertTrue(opened, opened.matches("http://127.0.0.1/v/clip_[123].mp4"));
        assertEquals("categoryalltype", next.getStringExtra("justcheck"));
        assertEquals(3, ((ArrayList<?>) next.getSerializableExtra("objclass")).size());
        assertTrue(player.isFinishing());
    }

    private File appFolder() throws Exception {
        // Under Robolectric the external storage directory is a temp folder. The files are created
        // empty: two .mp4 files and one .txt, so the grid's filter has something to leave out.
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoCallAdvice");
        folder.mkdirs();
        for (String name : new String[]{"b_clip.mp4", "a_clip.mp4", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        return folder;
    }

    @Test
    public void downloadedVideoSharesTheFileThroughTheProvider() throws Exception {
        // In downloaded mode videourl is a local path, not a url.
        File video = new File(appFolder(), "a_clip.mp4");
        ArrayList<File> files = new ArrayList<>(List.of(video));
        EarnMyCreationVideoPlayActivity player = Robolectric.buildActivity(EarnMyCreationVideoPlayActivity.class,
                playerIntent(video.getAbsolutePath(), "downloaded", "Downloded", files)).create().start().resume().get();
        // The related list is the list of files passed in, here just one.
        assertEquals(1, list(player, R.id.recyclarViewrelatedvideo).getAdapter().getItemCount());
        player.findViewById(R.id.fabMore).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // For a local file the share goes through a content uri from the app's provider authority,
        // not through the raw path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.Selravik.videocalladviceandlivechat.provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/VideoCallAdvice/a_clip.mp4"));
    }

    @Test
    public void downloadedGridListsTheFolderVideosAndOpensThePlayer() throws Exception {
        File folder = appFolder();
        // The permission is granted before the screen is built, so the grid loads at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloadedVideoActivity screen = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        idle();
        RecyclerView grid = list(screen, R.id.recyclarView);
        // The .txt file is left out, so the grid shows two items.
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = row(grid, 0);
        // b_clip was created first, yet a_clip is first, so the grid sorts by name.
        assertEquals("a_clip.mp4", ((TextView) first.findViewById(R.id.video_row_downloaded_name)).getText().toString());
        first.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EarnMyCreationVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(folder, "a_clip.mp4").getAbsolutePath(), next.getStringExtra("videourl"));
        assertEquals("Downloded", next.getStringExtra("categoryname"));
    }

    @Test
    public void grantingThePermissionLoadsTheGrid() throws Exception {
        appFolder();
        // With the permission denied the screen requests it and leaves the grid empty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloadedVideoActivity screen = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        idle();
        RecyclerView grid = list(screen, R.id.recyclarView);
        assertEquals(0, grid.getChildCount());
        // The request code the screen used is reused, so the faked result matches what the screen
        // checks for.
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shadow grants the permission before the result is delivered, so a re-check by the
        // screen passes too.
        screen.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // getChildCount counts rows laid out on screen; both videos fit.
        assertEquals(2, grid.getChildCount());
    }
}
