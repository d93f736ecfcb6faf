/*
 * An SQLiteOpenHelper for one table of favourite videos. isFavorite is a lookup by key, and
 * toggleFavorite(Video) uses it to choose between delete and insert, so repeated calls flip the
 * state. Ids are stored as text, so an int id becomes a string both when it is written and when it
 * is searched.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite videos, kept in the SQLite table Favorite_Video (one row per video, keyed by
 * video_id, with its title, url and thumbnail).
 */
public class FavoriteHelper extends SQLiteOpenHelper {
    public static final String TABLE = "Favorite_Video";
    public static final String COLUMN_ID = "video_id";

    public FavoriteHelper(Context context) {
        // Schema version 1. onCreate runs only when the database file does not exist yet.
        super(context, "favorite_videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // video_id is the primary key, so SQLite rejects a second row for the same video;
        // toggleFavorite avoids that by checking first.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " TEXT PRIMARY KEY, title TEXT, video_url TEXT, thumbnail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavorite(int videoId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_ID}, COLUMN_ID + "=?",
                new String[]{String.valueOf(videoId)}, null, null, null)) {
            // Returns true when at least one row matched. The try-with-resources closes the cursor
            // on every path, including exceptions.
            return cursor.moveToFirst();
        }
    }

    /**
     * Adds the video to the favourites, or removes it when it is already there.
     */
    public void toggleFavorite(Video video) {
        String id = String.valueOf(video.getId());
        // For example, a video with id 42 is looked up as "42". If found, its row is deleted;
        // otherwise a row is inserted with its title, url and thumbnail.
        if (isFavorite(video.getId())) {
            toggleFavorite(id, TABLE, COLUMN_ID);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put("title", video.getTitle());
        values.put("video_url", video.getVideoUrl());
        values.put("thumbnail", video.getThumbnail());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Removes the row of the given table whose column holds the given id.
     */
    public void toggleFavorite(String id, String table, String column) {
        // The table and column names are joined into the SQL text, while the id goes in as a bound
        // argument.
        getWritableDatabase().delete(table, column + "=?", new String[]{id});
    }
}
