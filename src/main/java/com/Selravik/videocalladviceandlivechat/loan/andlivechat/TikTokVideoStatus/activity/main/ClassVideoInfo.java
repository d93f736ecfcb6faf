/*
 * Acts as a pass-through screen. It reads the tapped video from ConnectionUtils' static fields and
 * packs its URLs, its category and the whole list into the intent that
 * EarnMyCreationVideoPlayActivity reads. It then closes itself at once without showing a layout.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnMyCreationVideoPlayActivity;

import java.util.ArrayList;

import unnamed.ConnectionUtils;
import unnamed.Video;

/**
 * Opens the player for the video EarnVideoList tapped (ConnectionUtils.sharedVideos at
 * ConnectionUtils.selectedIndex), with the list as the player's related videos, and finishes.
 */
public class ClassVideoInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedIndex must point inside sharedVideos when this screen opens, or get throws
        // before anything starts.
        Video video = ConnectionUtils.sharedVideos.get(ConnectionUtils.selectedIndex);
        Intent intent = new Intent(this, EarnMyCreationVideoPlayActivity.class);
        intent.putExtra("videourl", video.getVideoUrl());
        intent.putExtra("thumburl", video.getThumbnail());
        intent.putExtra("justcheck", "categoryalltype");
        intent.putExtra("categoryname", video.getCategory());
        // A new ArrayList is put in, so the extra holds the list as it stands at this moment.
        intent.putExtra("objclass", new ArrayList<>(ConnectionUtils.sharedVideos));
        startActivity(intent);
        // Finishing right after the start keeps this screen out of the back stack, so back from
        // the player returns to the list.
        finish();
    }
}
