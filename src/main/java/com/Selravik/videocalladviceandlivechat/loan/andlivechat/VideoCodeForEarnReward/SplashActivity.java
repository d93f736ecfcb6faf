/*
 * Launch screen that starts OneSignal, Firebase and the remote-config load, then starts
 * FirebaseDownloadService. After a five-second delay it fills empty ad settings, initialises the
 * Facebook and Audience Network SDKs and opens the next screen. If no connection is found at
 * start, a non-cancelable dialog appears instead. Its OK button starts the service again and
 * schedules the same delayed step, so the app moves on either way. The shared Handler lets
 * onDestroy drop that pending step, and adConfig must be set before the step runs.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.EarnLoanMonthActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.VideoDefaultActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.AdConfig;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.FirebaseDownloadService;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.RemoteConfigLoader;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

import unnamed.ActivityLauncher;
import unnamed.AdManager;

public class SplashActivity extends AppCompatActivity
{
    AdConfig adConfig;
    AdManager adManager;
    /**
     * Assigned to this in onCreate before the connection check, because showNoInternetDialog uses
     * it as the dialog's context.
     */
    AppCompatActivity activity;
    /**
     * Only scheduleInit posts to this handler, so clearing it in onDestroy removes just that
     * delayed step.
     */
    private final Handler handler = new Handler();

    public void showNoInternetDialog()
    {
        final Dialog dialog = new Dialog(activity, R.style.PopupDialog);
        dialog.setContentView(R.layout.layout_dialog_no_internet);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close it, so OK is the only way forward.
        dialog.setCancelable(false);
        dialog.show();
        Button btnOk = dialog.findViewById(R.id.btnOk);
        TextView tv = dialog.findViewById(R.id.tvDescription);
        tv.setText("No internet connection available.");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The connection is not checked again here; the service restarts and the delayed
                // step runs after five seconds regardless.
                Intent m = new Intent(SplashActivity.this, FirebaseDownloadService.class);
                startService(m);
                scheduleInit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_splash);

        // Notifications that arrive while the app is in front are shown as system notifications.
        // The device unsubscribes when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        FirebaseApp.initializeApp(this);
        new RemoteConfigLoader(this).load();

        ActivityLauncher.init(this);

        Intent i = new Intent(this, FirebaseDownloadService.class);
        startService(i);

        // Created before the connection check, so the delayed runnable finds adConfig set on both
        // paths.
        adConfig = new AdConfig(this);
        adManager = new AdManager(this);
        activity = this;

        if (!CommonMoneyHelper.isInternetAvailable(getApplicationContext())) {
            showNoInternetDialog();
        } else {
        scheduleInit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the splash closes before the five seconds pass, the SDKs are never initialised and no
        // next screen is started from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each setting that reads as an empty string gets a fixed default: start screen "1", click
     * counter "0", click limit "3" and test mode "No", plus the three placement ids and the app
     * id. Non-empty values are left untouched. The getters must not return null, since equals is
     * called on each result.
     */
    public void ensureDefaultAdIds()
    {

        if (adConfig.getBannerId().equals("") && adConfig.getBannerId().equals(""))
        {
            adConfig.setBannerId("YOUR_FB_PLACEMENT_ID_1");
        }

        if (adConfig.getInterstitialId().equals(""))
        {
            adConfig.setInterstitialId("YOUR_FB_PLACEMENT_ID_2");
        }

        if (adConfig.getVideoId().equals(""))
        {
            adConfig.setVideoId("YOUR_FB_PLACEMENT_ID_3");
        }

        if (adConfig.getAppId().equals(""))
        {
            adConfig.setAppId("YOUR_FB_APP_ID");
        }

        if (adConfig.getStartScreen().equals("")) {
            adConfig.setStartScreen("1");
        }

        if (adConfig.getClickCounter().equals("")) {
            adConfig.setClickCounter("0");
        }

        if (adConfig.getClickLimit().equals("")) {
            adConfig.setClickLimit("3");
        }

        if (adConfig.getTestMode().equals("")) {
            adConfig.setTestMode("No");
        }
    }


    private void scheduleInit()
    {
        // Created on the UI thread, so the runnable runs on the main thread 5000 ms later, unless
        // the screen is closed first (onDestroy).
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ensureDefaultAdIds();
                // The app id is set before sdkInitialize, so the SDK starts with the value
                // ensureDefaultAdIds has just made non-empty.
                FacebookSdk.setApplicationId(adConfig.getAppId());
                FacebookSdk.sdkInitialize(SplashActivity.this);
                AppEventsLogger.activateApp(getApplication());
                AdSettings.addTestDevice(ActivityLauncher.testDeviceId);
                AudienceNetworkAds.initialize(SplashActivity.this);
                openNextScreen();
            }

        }, 5 * 1000);
    }

    /**
     * Only "0" leads to EarnLoanMonthActivity. "1" and any other value lead to VideoDefaultActivity. finish only
     * marks the activity for removal, so the following startActivity still runs.
     */
    private void openNextScreen() {
        if (adConfig.getStartScreen().equals("1")) {
            finish();
            startActivity(new Intent(this, VideoDefaultActivity.class));
        } else if (adConfig.getStartScreen().equals("0")) {
            finish();
            startActivity(new Intent(this, EarnLoanMonthActivity.class));
        } else {
            finish();
            startActivity(new Intent(this, VideoDefaultActivity.class));
        }
    }

}
