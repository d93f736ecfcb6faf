/*
 * Shows the user's point totals for each earning source and overall, read once in onCreate from
 * the "UserData" preferences through CommonMoneyHelper. Values changed elsewhere appear only when
 * the screen is created again. A banner ad is loaded into the ad frame. The withdraw button plays
 * a click sound and opens EarnUpado_Home.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.EarnUpado_Home;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

public class EarnHistoryActivity extends AppCompatActivity implements View.OnClickListener {
/**
 * One text view for each stored total plus the toolbar total. They are filled once in onCreate and
 * never refreshed.
 */
TextView scratchPointsView,dailyPointsView,videoPointsView,luckyPointsView,toolbarPointsView;
ImageView withdrawButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_demotwo);
        // Preferences must be initialised with "UserData" before the getValue and getPoints reads
        // below.
        CommonMoneyHelper.initPreferences("UserData");

        toolbarPointsView = findViewById(R.id.tvPointToolbar);
        luckyPointsView = findViewById(R.id.luckyspinpoint);
        scratchPointsView = findViewById(R.id.scratchpoint);
        videoPointsView = findViewById(R.id.videopointss);
        dailyPointsView = findViewById(R.id.dailyattendancepoint);

        withdrawButton = findViewById(R.id.withdraw);
        // The activity itself is the listener, so all clicks are routed through onClick below.
        withdrawButton.setOnClickListener(this);


        // Prefixing "" turns each value into a String, so setText shows the number as text
        // whatever type getValue returns.
        luckyPointsView.setText(""+CommonMoneyHelper.getValue("spintemp"));
        scratchPointsView.setText(""+CommonMoneyHelper.getValue("scratchcardTemp"));
        videoPointsView.setText(""+CommonMoneyHelper.getValue("videotemp"));
        dailyPointsView.setText(""+CommonMoneyHelper.getValue("Extratemp"));
        toolbarPointsView.setText(""+CommonMoneyHelper.getPoints());

        FrameLayout adContainerView =findViewById(R.id.ad_view);
        // AdLoader places its banner inside the ad_view frame.
        new AdLoader().loadAd(this, adContainerView);
    }



    @Override
    public void onClick(View v) {
        // The click sound plays for every click that reaches this method, before the id is
        // checked.
        CommonMoneyHelper.playSound(R.raw.click);
        int i = v.getId();
        if (i == R.id.withdraw) {
            // The only handled click opens EarnUpado_Home through ActivityLauncher, passing
            // "false" as its extra argument.
            ActivityLauncher.openActivity(EarnHistoryActivity.this, EarnUpado_Home.class, "false");
        }
    }
}
