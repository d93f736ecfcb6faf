/*
 * Shows the stored referral code and offers a share button. The button sends a plain-text message
 * built from two string resources, the code and a fixed store link through the system share
 * chooser. Two ad containers are handed to AdLoader and the screen is prepared through
 * ActivityLauncher. CommonMoneyHelper is only read.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

public class ShareAppForExtraCoin extends SadiActivity
{
    Button shareButton;
    ImageView backButton;
    Typeface typeface;
    TextView referTextView;
    TextView referCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set on the window before super.onCreate and setContentView, so the first frame is
        // already drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.melvo_new_user);
        ActivityLauncher.setUpScreen(this);
        ActivityLauncher.completeScreenSetup(this);

        FrameLayout ads = findViewById(R.id.NativeContainar);
        ImageView banners = findViewById(R.id.banner_layout);

        // One loader receives both the native frame and the banner image view; a second loader
        // takes ad_view.
        AdLoader adloader = new AdLoader();
        adloader.showAdWithBanner(this, ads, banners);
        RelativeLayout ads1 = findViewById(R.id.banner_container);
        FrameLayout ads2 = findViewById(R.id.ad_view);
        AdLoader adloader1 = new AdLoader();
        adloader1.showAd(this, ads2);

        referTextView = findViewById(R.id.refer_text);
        referCodeView = findViewById(R.id.refer_code);
        shareButton = findViewById(R.id.share_app);
        backButton = findViewById(R.id.back);

        // An empty code leaves the layout's own text in refer_code. The call needs a non-null
        // result, since equals is invoked on it.
        if (!CommonMoneyHelper.getReferralCode().equals(""))
        {
            referCodeView.setText(CommonMoneyHelper.getReferralCode());
        }

        referCodeView.setTypeface(typeface);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareApp();
            }
        });
    }

    /**
     * The code is padded with a space on each side so it does not run into the resource texts. For
     * example, code ABC gives share_text + " ABC " + share_text1 + link. Any exception while
     * building or starting the intent is printed and swallowed, so the tap then shows nothing.
     */
    public void shareApp()
    {
        try
        {
            String shareText = getResources().getString(R.string.share_text);
            String referralCode = " " + CommonMoneyHelper.getReferralCode() + " ";
            String shareText1 = getResources().getString(R.string.share_text1);
            // The package name is fixed here, unlike ProfileActivity, which takes it from
            // getPackageName.
            String playStoreUrl = "https://play.google.com/store/apps/details?id=com.Selravik.videocalladviceandlivechat";

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + referralCode + shareText1 + playStoreUrl);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
