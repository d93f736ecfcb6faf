/*
 * Rate screen. The first rate tap sets the rated flag in CommonMoneyHelper, opens the store
 * listing, and five seconds later adds 100 to the stored points. Once the flag is no longer "0",
 * taps open a "Sorry" dialog whose button leads to the store again with no reward. Both the flag
 * and the points are kept as strings, so the points are parsed to int and written back as text.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

public class VidcashRate_AppHome extends SadiActivity
{
    ImageView backButton;
    ImageView rateButton;
    /**
     * Rebuilt on each showAlreadyRatedDialog call; keeping it in a field lets the dialog's own
     * listener dismiss it.
     */
    Dialog rateDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // As in ShareAppForExtraCoin, the fullscreen flag is set before super.onCreate so the
        // first frame has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_app_layout);
        ActivityLauncher.setUpScreen(this);
        ActivityLauncher.completeScreenSetup(this);

        FrameLayout frameLayout = findViewById(R.id.ad_view);
        AdLoader adLoader = new AdLoader();
        adLoader.showAd(this, frameLayout);

        RelativeLayout ads1 = findViewById(R.id.banner_container);

        rateButton = findViewById(R.id.rate_user);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(final View v)
            {
                CommonMoneyHelper.playSound(R.raw.click);
                // The reward path runs only when the flag is exactly "0"; any other value,
                // including an empty string, counts as already rated.
                if (CommonMoneyHelper.getRateUs().equals("0"))
                {
                    // The flag is written before the store opens, so a second tap during the
                    // five-second wait already sees "1" and queues no second reward.
                    CommonMoneyHelper.putString("rateus","1");
                    // The market scheme needs an installed store app. When none handles it,
                    // ActivityNotFoundException sends the user to the web listing instead.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.Selravik.videocalladviceandlivechat"));

                    try
                    {
                        startActivity(goToMarket);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.Selravik.videocalladviceandlivechat")));
                    }

                    // This handler is created on the UI thread and is never cancelled, so the
                    // points are added even if the user leaves within five seconds. For example,
                    // stored points "250" become "350". A points value that is not an integer
                    // string makes parseInt throw.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            int total = Integer.parseInt(CommonMoneyHelper.getPoints()) + 100;
                            CommonMoneyHelper.putString("point",String.valueOf(total));
                        }
                    }, 5000);
                }
                else
                {
                    showAlreadyRatedDialog();
                }
            }
        });
    }

    /**
     * Fills the screen and closes on back or an outside tap. Its button dismisses it before
     * opening the store listing, with the same web fallback as the rate button.
     */
    private void showAlreadyRatedDialog()
    {
        rateDialog = new Dialog(this, R.style.creativeDialogTheme);
        rateDialog.setContentView(R.layout.bjp_dialog);
        // Called after setContentView so MATCH_PARENT in both directions overrides the size the
        // dialog theme gives the window.
        rateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rateDialog.setCancelable(true);
        ImageView image=rateDialog.findViewById(R.id.dialog_image);
        LinearLayout dialogRateLinear = rateDialog.findViewById(R.id.dialog_btn);
        TextView titleTextView = rateDialog.findViewById(R.id.dialog_title);
        TextView rewardTextView = rateDialog.findViewById(R.id.reward_text);

        image.setImageResource(R.drawable.ic_sorry_emoji);
        titleTextView.setText("Sorry");
        rewardTextView.setText("You have already rated the app");

        dialogRateLinear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                rateDialog.dismiss();
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.Selravik.videocalladviceandlivechat"));
                try
                {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.Selravik.videocalladviceandlivechat")));
                }
            }
        });
        rateDialog.setCanceledOnTouchOutside(true);
        rateDialog.show();
    }

}
