/*
 * Shows the videos saved in the app's download folder as a grid. Creation first makes sure the app
 * may read external storage. On devices before API 23, or when access is already granted, the
 * folder is scanned at once into the shared DownloadPaths.videoList. Otherwise access is
 * requested, and the scan runs in the result callback, which then refreshes the adapter. The
 * adapter is built over that same static list, so a later refill shows once notifyDataSetChanged
 * is called.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.DownloadPaths;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import unnamed.ActivityLauncher;
import unnamed.DownloadedAdapter;

public class DownloadedVideoActivity extends AppCompatActivity {

    LinearLayout mainLayout;
    RecyclerView recyclerView;
    DownloadedAdapter adapter;
    private Activity activity;
    FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewards_downloaded_video);
        activity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ActivityLauncher.setupScreen(DownloadedVideoActivity.this);
        ActivityLauncher.setupListScreen(DownloadedVideoActivity.this);

        // Runs before the adapter is built, so on the immediate-scan path the list is already
        // filled when the adapter first reads it.
        checkStoragePermission();
        CommonMoneyHelper.setupHeader(DownloadedVideoActivity.this, "My Videos", false);


        mainLayout = findViewById(R.id.ll_mainlinear);
        recyclerView = findViewById(R.id.recyclarView);
        recyclerView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        // The adapter gets the static list object itself, so a later loadDownloadedVideos changes
        // what it shows.
        adapter = new DownloadedAdapter(activity, DownloadPaths.videoList);
        // Each row has eight spans and items take 4 or 8. Positions 0 to 5 sit two to a row,
        // position 6 fills a row alone, 7 to 12 pair up again and 13 fills the next row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 8);
        // Every seventh item spans the whole row, the others take half of it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 6) {
                    return 8;
                } else {
                    return 4;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void checkStoragePermission() {
        // Runtime permission checks exist only from API 23 (M). Below that the install-time grant
        // is enough, so the scan runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadDownloadedVideos();
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadDownloadedVideos();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 5 is the code onRequestPermissionsResult matches. The answer
                // arrives after onCreate has finished, so the adapter already exists by then.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // On a grant the folder is rescanned and the existing adapter is told to redraw.
                // On a refusal that leaves the permission ungranted, the request is made again at
                // once.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadDownloadedVideos();
                    adapter.notifyDataSetChanged();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                }
                break;
            }
        }
    }

    private void loadDownloadedVideos() {
        // Clearing first stops repeated calls from stacking duplicate entries. The scanned folder
        // is DownloadPaths.folderName directly under the external storage root.
        DownloadPaths.videoList.clear();
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DownloadPaths.folderName + "/");
        DownloadPaths.scanDirectory(dirFile);
    }

    @Override
    public void onBackPressed() {
        ActivityLauncher.handleBack(DownloadedVideoActivity.this);

    }
}
