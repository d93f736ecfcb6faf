/*
 * Runs a start screen: it requests an interstitial, native and banner ads, stores a six-character
 * referral code when none is saved yet, and wires four buttons. Each button first checks
 * connectivity and calls showNoInternetDialog on failure. Otherwise the start button opens the
 * dashboard, the save button opens the downloaded-videos screen, the share icon opens a text share
 * chooser and the more icon shows other apps. The back key never closes the screen directly. It
 * opens showExitDialog, whose buttons either close the task's activities or dismiss the dialog and
 * show an interstitial.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.DownloadPaths;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

public class VideoDefaultActivity extends AppCompatActivity {
    private Activity activity;
    private ImageView startButton;

    /**
     * Math.random() lies in [0, 1), so index lies in [0, 36) and the cast truncates it to 0..35,
     * always a valid position; 0.5 gives 18.0, which picks 'S'. A length of 0 returns an empty
     * string.
     */
    private String generateRandomCode(int length) {
        StringBuilder code = new StringBuilder();
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            double index = Math.random() * characters.length();
            // Append random character from the characters string
            code.append(characters.charAt((int) index));
        }
        return code.toString();
    }

    /**
     * A new dialog is built on each back press. Because it is cancelable, the back key closes it
     * without running either button's action.
     */
    private void showExitDialog() {
        Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.bahar_app_dialog);
        dialog.setCancelable(true);


        FrameLayout nativeAds = dialog.findViewById(R.id.NativeContainar);
        ImageView bannerAds = dialog.findViewById(R.id.banner_layout);
        new AdLoader().loadDialogNativeAd(this, nativeAds, bannerAds);

        Button btnExitYes = dialog.findViewById(R.id.btnexitapp);
        btnExitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes this activity together with the activities below it in the task that
                // share its affinity.
                finishAffinity();
            }
        });
        Button btnExitNo = dialog.findViewById(R.id.btncancelexit);
        btnExitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Choosing to stay dismisses the dialog and then requests an interstitial ad.
                new AdLoader().showInterstitialAd(VideoDefaultActivity.this);
            }
        });

        dialog.show();
    }

    @Override
    @SuppressLint({"ObsoleteSdkInt"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_earn_splash);
        activity = this;
        ActivityLauncher.prepareScreen(this);
        ActivityLauncher.configureScreen(this);
        // Replaces the process-wide VM policy with one built without any detect or penalty
        // options, so it enables no checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.startButton = findViewById(R.id.btnGetStart);
        CommonMoneyHelper.animateView(startButton);

        // Requested on every onCreate, including when the activity is recreated.
        new AdLoader().showInterstitialAd(this);

        ImageView bannerAds = findViewById(R.id.imgAds);
        FrameLayout nativeAdsLayout = findViewById(R.id.NativeAdsContainer);
        new AdLoader().loadNativeAd(this, nativeAdsLayout, bannerAds);

        FrameLayout adContainerView = findViewById(R.id.ad_view);
        new AdLoader().loadBannerAd(this, adContainerView);

        RelativeLayout bottombanner = findViewById(R.id.BannerAdsContainer);

        // A code is stored only while getReferralCode() returns an empty string. After that the same
        // code is kept on later launches.
        if (CommonMoneyHelper.getReferralCode().equals("")) {
            // Six picks from 36 symbols give 36^6 = 2,176,782,336 possible codes.
            CommonMoneyHelper.putString("refCode", generateRandomCode(6));
        }

        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CommonMoneyHelper.animateClick(VideoDefaultActivity.this.startButton);
                CommonMoneyHelper.playSound(R.raw.click);
                // The application context is enough for the connectivity check; on failure the
                // dialog is shown instead of navigating.
                if (!CommonMoneyHelper.isInternetAvailable(VideoDefaultActivity.this.getApplicationContext())) {
                    showNoInternetDialog();
                } else {
                    ActivityLauncher.openActivity(activity, VideoBoardNewActivity.class, "false");
                }
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CommonMoneyHelper.animateClick(view);
                if (!CommonMoneyHelper.isInternetAvailable(VideoDefaultActivity.this.getApplicationContext())) {
                    showNoInternetDialog();
                } else {
                    ActivityLauncher.openActivity(activity, DownloadedVideoActivity.class, "false");
                }
            }
        });

        findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CommonMoneyHelper.animateClick(view);
                if (!CommonMoneyHelper.isInternetAvailable(VideoDefaultActivity.this.getApplicationContext())) {
                    showNoInternetDialog();
                } else {
                    try {
                        // A plain-text ACTION_SEND wrapped in a chooser titled from share_using;
                        // any failure to start it is printed rather than thrown.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.Selravik.videocalladviceandlivechat");
                        intent.setType("text/plain");
                        VideoDefaultActivity.this.startActivity(Intent.createChooser(intent, VideoDefaultActivity.this.getResources().getString(R.string.share_using)));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
        findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CommonMoneyHelper.animateClick(view);
                if (!CommonMoneyHelper.isInternetAvailable(VideoDefaultActivity.this.getApplicationContext())) {
                    showNoInternetDialog();
                } else {
                    DownloadPaths.showMoreApps(VideoDefaultActivity.this);
                }
            }
        });
    }

    /**
     * Not cancelable, so only the OK button closes it. The transparent window background lets the
     * layout's own shape show, and the description text is replaced in code.
     */
    public void showNoInternetDialog() {
        Dialog dialog = new Dialog(activity, R.style.PopupDialog);
        dialog.setContentView(R.layout.layout_dialog_no_internet);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        Button btnCheck = dialog.findViewById(R.id.btnOk);
        TextView textView = dialog.findViewById(R.id.tvDescription);
        textView.setText("No internet connection available.");
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Show the exit dialog instead of closing directly
        showExitDialog();
    }
}
