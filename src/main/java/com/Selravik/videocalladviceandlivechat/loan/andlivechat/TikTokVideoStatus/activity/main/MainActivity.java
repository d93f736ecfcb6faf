/*
 * Hosts VideoCategoryFragment in the viewpager container under a toolbar, and asks for storage
 * write permission on start. The public static isForeground is set true in onCreate and false when
 * back is pressed. Back itself goes to ActivityLauncher.handleBack instead of the default
 * handling.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.Selravik.videocalladviceandlivechat.R;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;
import unnamed.VideoCategoryFragment;

public class MainActivity extends BaseActivity {
    /**
     * Static, so it is shared across instances and can be read without a reference to this
     * activity.
     */
    public static boolean isForeground;
    Toolbar toolbar;

    private MainActivity activityRef;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewards_include_list_viewpager);
        isForeground = true;
        ActivityLauncher.setUp(MainActivity.this);
        ActivityLauncher.start(MainActivity.this);
        RelativeLayout RLBannerAdd = findViewById(R.id.RLBannerAdd);
        this.activityRef = this;
        this.toolbar = findViewById(R.id.toolbar);
        setupToolbar();
        showViewPager();
        checkStoragePermission();
    }

    public boolean checkStoragePermission() {
        // Below Android 6.0 permissions are granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Uses request code 1; the answer arrives in onRequestPermissionsResult. Returns false
        // while the request is pending.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public void showViewPager() {
        // The fragment is added, not replaced, and put on the back stack.
        getSupportFragmentManager().beginTransaction().add(R.id.viewpager, VideoCategoryFragment.newInstance()).addToBackStack(null).commit();
    }

    public void setupToolbar() {
        setSupportActionBar(this.toolbar);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers no results.
        if (grantResults.length > 0) {
            requestCode = grantResults[0];
        }
    }

    public void onBackPressed() {
        isForeground = false;
        // super is not called, so the default back handling, including popping the fragment back
        // stack, does not run here.
        ActivityLauncher.handleBack(MainActivity.this);
    }

}
