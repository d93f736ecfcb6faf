/*
 * Copies a fixed set of keys from one database node into AdConfig, once per call to load. load
 * registers a single-value listener, so each call starts a fresh asynchronous read. onDataChange
 * writes every key that is present as text, and onCancelled only logs.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads the remote settings at Firebase allkeys/0 into AdConfig. A key the database lacks keeps
 * its stored value; when the database cannot be read nothing changes.
 */
public class RemoteConfigLoader {
    /**
     * These are the only keys copied; a child the database holds under any other name is never
     * read.
     */
    static final String[] KEYS = {"banner_id", "interstitial_id", "video_id", "app_id", "start_screen", "click_limit", "test_mode"};

    private final AdConfig adConfig;

    public RemoteConfigLoader(Context context) {
        adConfig = new AdConfig(context);
    }

    public void load() {
        FirebaseDatabase.getInstance().getReference().child("allkeys").child("0").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (String key : KEYS) {
                    Object value = dataSnapshot.child(key).getValue();
                    // Absent or null children are skipped, so AdConfig keeps its earlier value.
                    // Numbers and booleans pass through String.valueOf, so a click_limit of 3 is
                    // stored as "3".
                    if (value != null) {
                        adConfig.set(key, String.valueOf(value));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("RemoteConfigLoader", "settings not loaded: " + databaseError.getMessage());
            }
        });
    }
}
