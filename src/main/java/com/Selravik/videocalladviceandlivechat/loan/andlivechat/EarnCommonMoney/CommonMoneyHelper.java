/*
 * Keeps the user's points, counters and profile text in one SharedPreferences file, and gives
 * screens small effects to go with them. Every read and write goes through prefs(), which reopens
 * the file named by the static prefsName on the application context. MainAppController must
 * therefore have finished onCreate before the first call. Counters travel as strings: a caller
 * parses getPoints() with Integer.parseInt, adds to it and stores the result back with putString,
 * as DownloadPaths does for an install reward. Switching the file with initPreferences or
 * getPreferences changes it for every later call in the process.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helper over the user's SharedPreferences ("UserData" unless a caller names another file),
 * with the application context taken from {@link MainAppController}. Counters are stored as decimal
 * strings: a numeric key that was never written reads "0", a text key reads "". It also plays short
 * sounds, runs small view animations, checks the connection and fills the shared header bar
 * (layout_header).
 */
public class CommonMoneyHelper {
    /** Keys that hold text; every other key holds a number and reads "0" when unset. */
    private static final Set<String> TEXT_KEYS = new HashSet<>(Arrays.asList(
            "refCode", "name", "mobile", "email", "photo", "checkInDate"));

    /**
     * Shared by all callers; it starts as "UserData" and stays on whatever name initPreferences
     * was last given.
     */
    private static String prefsName = "UserData";

    /**
     * Protected so that AppUtils can extend the class; every member is static, so no instance is
     * needed.
     */
    protected CommonMoneyHelper() {
    }

    private static Context context() {
        // Null until MainAppController.onCreate has run, so a preference or sound call made
        // earlier fails with a NullPointerException.
        return MainAppController.getInstance();
    }

    // ---- preferences file ----

    /** Selects the preferences file the other calls read and write. */
    public static void initPreferences(String name) {
        prefsName = name;
    }

    public static SharedPreferences getPreferences(String name) {
        // Switches the shared file as a side effect, so later getValue and put calls use name too,
        // not only the returned preferences.
        initPreferences(name);
        return prefs();
    }

    private static SharedPreferences prefs() {
        // Android returns the same cached instance for a name within the process, so reopening it
        // on every call is cheap and sees earlier writes at once.
        return context().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    // ---- writes ----

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // getValue right after already sees the new text.
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        // A key written here holds a boolean; reading it through getValue would throw
        // ClassCastException, because getString reads only string values.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }

    // ---- reads ----

    /** Reads any key: its stored text, or "0" ("" for a text key) when it was never written. */
    public static String getValue(String key) {
        // Example: on a fresh install getValue("point") gives "0", which parses as a number, while
        // getValue("name") gives ""; once a key is written, its stored text is returned whatever
        // the key.
        return prefs().getString(key, TEXT_KEYS.contains(key) ? "" : "0");
    }

    public static String getPoints() {
        return getValue("point");
    }

    public static String getTempPoints() {
        return getValue("tempPoint");
    }

    public static String getReferralCode() {
        return getValue("refCode");
    }

    public static String getName() {
        return getValue("name");
    }

    public static String getMobile() {
        return getValue("mobile");
    }

    public static String getEmail() {
        return getValue("email");
    }

    public static String getRateUs() {
        return getValue("rateus");
    }

    public static String getCheckInDate() {
        return getValue("checkInDate");
    }

    public static String getSpin() {
        return getValue("spin");
    }

    public static String getSpinCount() {
        return getValue("spinCount");
    }

    public static String getScratchBySpin() {
        return getValue("scratchBySpin");
    }

    public static String getScratchLeft() {
        return getValue("scratch");
    }

    public static String getScratchCount() {
        return getValue("scratchCount");
    }

    public static String getSlotCount() {
        return getValue("slot");
    }

    /** The profile picture stored as Base64 PNG under "photo", or null when there is none. */
    public static Bitmap getProfileBitmap() {
        String photo = getValue("photo");
        // Because "photo" is a text key, a missing photo reads "", and this check is what reports
        // no picture.
        if (photo.isEmpty()) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on text that isn't Base64. Bytes that
            // decode but aren't an image make decodeByteArray return null. Both cases end in null.
            byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- sound ----

    /** Plays a raw sound once and frees the player when it ends. */
    public static void playSound(int rawId) {
        // MediaPlayer.create returns null when the resource can't be opened, and the sound is then
        // skipped. Each call makes its own player, so quick repeated calls overlap rather than
        // restart.
        MediaPlayer player = MediaPlayer.create(context(), rawId);
        if (player == null) {
            return;
        }
        // Releasing on completion frees the player without the caller holding a reference; the
        // player can't be started again afterwards.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    // ---- animations ----

    /** A short press: the view shrinks a little and springs back. */
    public static void animateClick(View view) {
        // With REVERSE and one repeat, the view goes to 90% and back, so the press lasts 200 ms in
        // all.
        view.startAnimation(scale(0.9f, 100, 1));
    }

    /** A single gentle pulse drawing the eye to the view. */
    public static void animateView(View view) {
        // Goes to 108% and back, 800 ms in all.
        view.startAnimation(scale(1.08f, 400, 1));
    }

    /** A pulse that repeats until the view's animation is cleared. */
    public static void animateButton(View view) {
        view.startAnimation(scale(1.1f, 500, Animation.INFINITE));
    }

    /** A blink that repeats until the view's animation is cleared. */
    public static void startHighlightAnimation(View view) {
        // Fades to 40% opacity and back, 500 ms each way, so one blink takes a second.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.4f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blink);
    }

    private static Animation scale(float to, long duration, int repeats) {
        // Pivots at the view's centre (half its own width and height), so the view grows or
        // shrinks in place. A view animation changes only how the view is drawn, not its layout or
        // touch area.
        ScaleAnimation scale = new ScaleAnimation(1f, to, 1f, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setRepeatMode(Animation.REVERSE);
        // repeats counts extra runs: 1 means out and back once, and Animation.INFINITE keeps
        // going.
        scale.setRepeatCount(repeats);
        return scale;
    }

    // ---- connection ----

    public static boolean isInternetAvailable(Context context) {
        // Uses the caller's context, not the application one. getActiveNetworkInfo returns null
        // when there is no network, which reads as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- header ----

    /**
     * Fills the included layout_header: the title, the stored points (shown only when showPoints)
     * and a back arrow that acts like the back key. Screens without the header are left alone.
     */
    public static void setupHeader(Activity activity, String title, boolean showPoints) {
        TextView titleView = activity.findViewById(R.id.tvHeaderTitle);
        // The title view marks the header. Without it nothing is touched; once it is found, the
        // points view and back arrow are expected in the same layout.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        TextView pointsView = activity.findViewById(R.id.tvHeaderPoints);
        // Shows the stored text as is, e.g. "0" before any points are written.
        pointsView.setText(getPoints());
        pointsView.setVisibility(showPoints ? View.VISIBLE : View.GONE);
        ImageView back = activity.findViewById(R.id.imgHeaderBack);
        back.setOnClickListener(v -> {
            // The click sound starts before the back action, so it plays even when the screen
            // finishes.
            playSound(R.raw.click);
            activity.onBackPressed();
        });
    }
}
