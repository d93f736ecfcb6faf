/*
 * Reads the whole Firebase database once per request and turns it into Category and Video objects
 * for a listener. fetchCategories hands back the "categories" children. fetchVideos also reads the
 * categories, to attach each video's category name, filters by category, and then pageOf sorts the
 * list and cuts out one page. Each call answers its listener once, with an empty list when the
 * read is cancelled. The only shared state is the singleton's randomSeed: fetchVideos renews it on
 * a random page 1 and reuses it for later pages, so they continue the same shuffle.
 */
package unnamed;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Categories and videos from the Firebase database: "categories" is a list of {id, name}, "videos"
 * a list of {id, title, video_url, thumbnail, category_id, views, date}. Videos are filtered by
 * category, ordered latest (date, newest first), popular (views, most first) or random, and handed
 * out in pages of 15. An unreadable database gives an empty list.
 */
public class VideoRepository {
    public static final int PAGE_SIZE = 15;
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * share one repository and therefore one randomSeed.
     */
    private static VideoRepository instance;
    /** The random order is drawn anew for page 1 and kept for the pages after it. */
    private long randomSeed = System.nanoTime();

    /** Receives the categories. */
    public interface CategoryListener {
        void onCategoriesLoaded(List<Category> categories);
    }

    public static synchronized VideoRepository getInstance() {
        if (instance == null) {
            instance = new VideoRepository();
        }
        return instance;
    }

    public void fetchCategories(final CategoryListener listener) {
        // A single-value listener reads the root once and is then removed, so later database
        // changes never call the listener again.
        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot root) {
                listener.onCategoriesLoaded(readCategories(root));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listener.onCategoriesLoaded(new ArrayList<Category>());
            }
        });
    }

    /**
     * Fetches one page of videos. A non-empty tag selects that category id, else categoryId does;
     * 0 means all categories. The search text is not used: callers always pass "".
     */
    public void fetchVideos(final VideoListView view, final int categoryId, final String order, String search, final int page, final String tag) {
        // Only a random request for page 1 draws a new seed; pages 2 and up, and any other order,
        // keep the old one, so paging through a random list needs page 1 requested first.
        if ("random".equals(order) && page == 1) {
            randomSeed = System.nanoTime();
        }
        // Captured before the asynchronous read, so a page-1 random request made while this read
        // is pending cannot change the order this page is cut from.
        final long seed = randomSeed;
        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot root) {
                // The category travels as text because a tag wins over the numeric id; readVideos
                // compares it as text, so "05" would match no id.
                String category = tag != null && !tag.isEmpty() ? tag : String.valueOf(categoryId);
                view.onVideosLoaded(new VideoPage(pageOf(readVideos(root, category), order, page, seed)));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                view.onVideosLoaded(new VideoPage(new ArrayList<Video>()));
            }
        });
    }

    /**
     * Sorts the given list in place, then returns a copy of the requested slice. Page 1 covers
     * indexes 0 to 14 and page 2 covers 15 to 29; with 20 videos, page 2 holds 5 and page 3 is
     * empty.
     */
    static List<Video> pageOf(List<Video> videos, String order, int page, long seed) {
        Comparator<Video> latest = (a, b) -> {
            // Dates are compared as text in descending order; equal dates put the higher id first,
            // e.g. id 9 before id 4.
            int byDate = b.date.compareTo(a.date);
            return byDate != 0 ? byDate : Integer.compare(b.id, a.id);
        };
        if ("popular".equals(order)) {
            // Equal view counts fall back to the latest order, so ties keep the same order on
            // every page.
            Collections.sort(videos, (a, b) -> a.views != b.views ? Long.compare(b.views, a.views) : latest.compare(a, b));
        } else if ("random".equals(order)) {
            // Sorting by id first makes the shuffle depend only on the seed and the set of videos,
            // not on the order the database returned them, so every page of one seed sees the same
            // sequence.
            Collections.sort(videos, (a, b) -> Integer.compare(a.id, b.id));
            Collections.shuffle(videos, new Random(seed));
        } else {
            Collections.sort(videos, latest);
        }
        int from = (page - 1) * PAGE_SIZE;
        // Page 0 or a negative page gives a negative start and an empty result, as does a page
        // past the end.
        if (from < 0 || from >= videos.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(videos.subList(from, Math.min(from + PAGE_SIZE, videos.size())));
    }

    private static List<Category> readCategories(DataSnapshot root) {
        List<Category> categories = new ArrayList<>();
        for (DataSnapshot child : root.child("categories").getChildren()) {
            // Missing or unreadable ids become 0 and missing names become "", through number and
            // text.
            categories.add(new Category((int) number(child.child("id").getValue()), text(child.child("name").getValue())));
        }
        return categories;
    }

    /** The videos of the given category id ("0" for all), with their category names. */
    private static List<Video> readVideos(DataSnapshot root, String category) {
        Map<Integer, String> names = new HashMap<>();
        for (Category c : readCategories(root)) {
            names.put(c.getId(), c.getName());
        }
        List<Video> videos = new ArrayList<>();
        for (DataSnapshot child : root.child("videos").getChildren()) {
            // A video with no readable category_id gets 0 and is then listed only when all
            // categories ("0") are asked for.
            int categoryId = (int) number(child.child("category_id").getValue());
            if (!category.equals("0") && !category.equals(String.valueOf(categoryId))) {
                continue;
            }
            // A category id with no entry in "categories" gets an empty name instead of null.
            String name = names.containsKey(categoryId) ? names.get(categoryId) : "";
            videos.add(new Video((int) number(child.child("id").getValue()), text(child.child("title").getValue()),
                    text(child.child("video_url").getValue()), text(child.child("thumbnail").getValue()),
                    categoryId, name, number(child.child("views").getValue()), text(child.child("date").getValue())));
        }
        return videos;
    }

    /**
     * Numbers from the database are truncated to long; text is trimmed and parsed, so " 42" gives
     * 42, while "4.5", "abc" or null give 0.
     */
    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
