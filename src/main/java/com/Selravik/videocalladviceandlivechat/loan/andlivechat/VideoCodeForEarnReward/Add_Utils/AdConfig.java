/*
 * Wraps the "AdConfig" SharedPreferences file with a getter and a setter per setting, all stored
 * as strings, counts and flags included. Every instance opens the same file, so a value set
 * through one instance is read by all the others.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad and start settings, kept in SharedPreferences. Each getter returns "" while its setting
 * is unset; RemoteConfigLoader fills them from the database and SplashActivity fills the defaults.
 */
public class AdConfig {
    /**
     * Package-visible, so other classes in this package can open the same file by name.
     */
    static final String PREFS = "AdConfig";

    private final SharedPreferences preferences;

    public AdConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    String get(String key) {
        // "" marks an unset setting, so a value set to "" reads the same as one never set.
        return preferences.getString(key, "");
    }

    void set(String key, String value) {
        // apply() changes the in-memory value at once and writes the file in the background.
        preferences.edit().putString(key, value).apply();
    }

    public String getBannerId() { return get("banner_id"); }

    public void setBannerId(String value) { set("banner_id", value); }

    public String getInterstitialId() { return get("interstitial_id"); }

    public void setInterstitialId(String value) { set("interstitial_id", value); }

    public String getVideoId() { return get("video_id"); }

    public void setVideoId(String value) { set("video_id", value); }

    public String getAppId() { return get("app_id"); }

    public void setAppId(String value) { set("app_id", value); }

    public String getStartScreen() { return get("start_screen"); }

    public void setStartScreen(String value) { set("start_screen", value); }

    public String getClickCounter() { return get("click_counter"); }

    public void setClickCounter(String value) { set("click_counter", value); }

    public String getClickLimit() { return get("click_limit"); }

    public void setClickLimit(String value) { set("click_limit", value); }

    public String getTestMode() { return get("test_mode"); }

    public void setTestMode(String value) { set("test_mode", value); }
}
