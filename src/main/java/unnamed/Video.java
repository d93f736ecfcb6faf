/*
 * An immutable record of one video. The fields are final and package-visible, so code in this
 * package can read them directly while other code uses the getters.
 */
package unnamed;

import java.io.Serializable;

/**
 * A video from the database: id, title, video url, thumbnail url, category (id and name), view count
 * and date (ISO text, so that later dates sort after earlier ones). Serializable, since lists of videos
 * travel to the player as an intent extra.
 */
public class Video implements Serializable {
    final int id;
    final String title;
    final String videoUrl;
    final String thumbnail;
    /**
     * categoryId has no getter; only code in this package reads it.
     */
    final int categoryId;
    final String category;
    /**
     * Stored as a long, so a view count above the int range does not overflow.
     */
    final long views;
    /**
     * Because ISO dates put the year first, then the month, then the day, comparing the strings
     * character by character orders them by date.
     */
    final String date;

    public Video(int id, String title, String videoUrl, String thumbnail, int categoryId, String category, long views, String date) {
        this.id = id;
        this.title = title;
        this.videoUrl = videoUrl;
        this.thumbnail = thumbnail;
        this.categoryId = categoryId;
        this.category = category;
        this.views = views;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCategory() {
        return category;
    }
}
