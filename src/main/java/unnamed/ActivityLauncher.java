/*
 * Static helpers that the screens call for navigation and ads. openActivity puts the
 * firstTimeLogin extra on every intent, and handleBack only finishes the calling screen. Every ad
 * method funnels into showAd, which builds a new AdLoader per call. All the setup-named methods
 * end in setupScreen, which is empty, so calling any of them, in any order, has no effect.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens and closes screens for the app, and passes the screens' ad calls on to {@link AdLoader}.
 * Screens are opened with the extra "firstTimeLogin" set to the value given (the spin and scratch
 * screens read it).
 */
public class ActivityLauncher {
    /** Device id registered with the ad network as a test device. */
    public static final String testDeviceId = "00000000-0000-0000-0000-000000000000";

    /**
     * The private constructor keeps the class from being instantiated; it holds only static
     * methods.
     */
    private ActivityLauncher() {
    }

    // ---- opening and closing screens ----

    public static void openActivity(Activity activity, Class<?> screen, String firstTimeLogin) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("firstTimeLogin", firstTimeLogin);
        activity.startActivity(intent);
    }

    public static void handleBack(Activity activity) {
        // Only finishes the activity; the system then shows the screen below it in the task.
        activity.finish();
    }

    // ---- ads ----

    /** Shows a full-screen ad (the stand-in shows none). */
    public static void showAd(Activity activity) {
        // A new AdLoader is made on every call, and this class keeps nothing between calls.
        new AdLoader().showInterstitialAd(activity);
    }

    public static void showVideoAd(Activity activity) {
        // Video, load and multi-load requests all take the same path as showAd.
        showAd(activity);
    }

    public static void loadAd(Activity activity) {
        showAd(activity);
    }

    public static void loadAds(Activity activity) {
        showAd(activity);
    }

    /** Screen hooks of the ad network; without it there is nothing to prepare. */
    public static void setupScreen(Activity activity) {
    }

    public static void setUpScreen(Activity activity) {
        // Every setup alias from here down delegates to setupScreen, so filling in setupScreen
        // changes them all at once.
        setupScreen(activity);
    }

    public static void setUp(Activity activity) {
        setupScreen(activity);
    }

    public static void start(Activity activity) {
        setupScreen(activity);
    }

    public static void init(Activity activity) {
        setupScreen(activity);
    }

    public static void prepareScreen(Activity activity) {
        setupScreen(activity);
    }

    public static void configureScreen(Activity activity) {
        setupScreen(activity);
    }

    public static void completeScreenSetup(Activity activity) {
        setupScreen(activity);
    }

    public static void setupPlayerScreen(Activity activity) {
        setupScreen(activity);
    }

    public static void setupListScreen(Activity activity) {
        setupScreen(activity);
    }
}
