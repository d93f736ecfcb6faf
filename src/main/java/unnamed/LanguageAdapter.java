/*
 * Behaves the same as VideoAdapter's related-list constructor; only the justcheck extra differs.
 * It is assigned after super, so it replaces the default.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * The player's related list for videos opened as "languagealltype": VideoAdapter's related list,
 * opening each video with that type.
 */
public class LanguageAdapter extends VideoAdapter {

    public LanguageAdapter(Activity activity, List<Video> videos, String categoryName) {
        super(activity, videos, categoryName);
        checkType = "languagealltype";
    }
}
