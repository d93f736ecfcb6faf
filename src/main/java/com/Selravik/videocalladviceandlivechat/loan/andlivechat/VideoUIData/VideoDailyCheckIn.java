/*
 * An Android screen for a seven-day check-in streak that awards points, with all state kept in the
 * "UserData" preferences reached through CommonMoneyHelper. onCreate formats today's and
 * yesterday's dates, compares them with the stored check-in date, may clear the day keys, and then
 * enables and animates only the next unclaimed day label. refreshDayViews paints every day as
 * claimed or unclaimed from the presence of the keys day1 to day7. A click on a day label in
 * onClick adds that day's reward to the stored "point" and "tempPoint" values, records the day key
 * and today's date, restyles the label and opens showRewardDialog. Three extra tiles only launch
 * other activities, and clearing must come before refreshDayViews so that a reset streak is
 * painted as unclaimed.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

/**
 * The activity itself is the click listener for the seven day labels, so their handling all runs
 * through the single switch in onClick. The three tiles use anonymous listeners of their own
 * instead.
 */
public class VideoDailyCheckIn extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity, and is used as the context for resources, colors, the header and the
     * reward Dialog.
     */
    private Activity activity;
    FirebaseAnalytics analytics;

    /**
     * Each group of seven is indexed by day, so day N uses dayNLabel, titleNLabel and titleNImage.
     * The day label is the tappable check-in button. For a claimed day the title text is hidden
     * and the title image is shown instead, and for an unclaimed day the reverse.
     */
    private TextView day1Label, day2Label, day3Label, day4Label, day5Label, day6Label, day7Label;
    private TextView title1Label, title2Label, title3Label, title4Label, title5Label, title6Label, title7Label;
    private ImageView title1Image, title2Image, title3Image, title4Image, title5Image, title6Image, title7Image;

    /**
     * Both dates use the same dd-MMM-yyyy pattern as the value stored under "checkInDate", because
     * they are only ever compared with it by plain string equality.
     */
    private String todayDate, yesterdayDate;


    /**
     * Tiles that open the scratch card, spin wheel and video screens.
     */
    LinearLayout scratchLayout, spinLayout, videoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, or those calls return
        // null.
        setContentView(R.layout.reward_daily_check);
        activity = this;

        analytics = FirebaseAnalytics.getInstance(this);

        ActivityLauncher.loadAds(this);
        ActivityLauncher.setupScreen(this);

        CommonMoneyHelper.getPreferences("UserData");


        // The same header call is repeated at the end of onClick, after the stored points have
        // changed.
        CommonMoneyHelper.setupHeader(activity, getResources().getString(R.string.dailyCheck), true);

        RelativeLayout BannerAdsContainer = findViewById(R.id.BannerAdsContainer);
        ImageView imgAds = findViewById(R.id.imgAds);
        FrameLayout NativeAdsContainer = findViewById(R.id.NativeAdsContainer);
        // A native ad and a banner ad are both loaded into containers of this screen's layout.
        new AdLoader().loadNativeAd(this, NativeAdsContainer, imgAds);
        FrameLayout ad_view = findViewById(R.id.ad_view);
        new AdLoader().loadBannerAd(this, ad_view);

        day1Label = findViewById(R.id.tvDay1);
        day2Label = findViewById(R.id.tvDay2);
        day3Label = findViewById(R.id.tvDay3);
        day4Label = findViewById(R.id.tvDay4);
        day5Label = findViewById(R.id.tvDay5);
        day6Label = findViewById(R.id.tvDay6);
        day7Label = findViewById(R.id.tvDay7);

        title1Label = findViewById(R.id.tvTitle1);
        title2Label = findViewById(R.id.tvTitle2);
        title3Label = findViewById(R.id.tvTitle3);
        title4Label = findViewById(R.id.tvTitle4);
        title5Label = findViewById(R.id.tvTitle5);
        title6Label = findViewById(R.id.tvTitle6);
        title7Label = findViewById(R.id.tvTitle7);

        title1Image = findViewById(R.id.imgTitle1);
        title2Image = findViewById(R.id.imgTitle2);
        title3Image = findViewById(R.id.imgTitle3);
        title4Image = findViewById(R.id.imgTitle4);
        title5Image = findViewById(R.id.imgTitle5);
        title6Image = findViewById(R.id.imgTitle6);
        title7Image = findViewById(R.id.imgTitle7);

        // Only the day labels are routed to this activity's onClick, so the switch there never
        // sees any other view id.
        day1Label.setOnClickListener(this);
        day2Label.setOnClickListener(this);
        day3Label.setOnClickListener(this);
        day4Label.setOnClickListener(this);
        day5Label.setOnClickListener(this);
        day6Label.setOnClickListener(this);
        day7Label.setOnClickListener(this);

        // Initialization of variables
        Date c = Calendar.getInstance().getTime();
        // MMM gives the abbreviated month name in the default locale, so a change of device
        // language between visits makes the stored date and todayDate stop matching.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        todayDate = df.format(c);

        // Calendar.add rolls over month and year boundaries, so on the first day of a month
        // yesterdayDate is the last day of the month before.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        yesterdayDate = df.format(cal.getTime());

        // Today has already been claimed. Every day label is disabled and no highlight animation
        // runs, but refreshDayViews below still paints the claimed days.
        if (CommonMoneyHelper.getCheckInDate().equals(todayDate)) {
            day1Label.setEnabled(false);
            day2Label.setEnabled(false);
            day3Label.setEnabled(false);
            day4Label.setEnabled(false);
            day5Label.setEnabled(false);
            day6Label.setEnabled(false);
            day7Label.setEnabled(false);
        } else {

            // Restart the streak after day 7 or when the last check-in was not yesterday
            if (CommonMoneyHelper.getPreferences("UserData").contains("day7")) {
                // A finished week is wiped, so the chain below finds day1 missing and offers it
                // again.
                clearDayRecords();
            } else if (!CommonMoneyHelper.getCheckInDate().equals(yesterdayDate)) {
                // The streak is broken when the last check-in was neither today nor yesterday. For
                // example, if it was two days ago, every day key is removed and day1 is offered
                // again.
                clearDayRecords();
            }

            // The keys are only ever set in order, one per day, so the present keys form a prefix
            // and the first missing one is the day to claim. For example, with day1 and day2
            // present, only day3 is enabled and animated. The case where all seven keys are
            // present cannot be reached here, because day7 being present clears everything above.
            if (!CommonMoneyHelper.getPreferences("UserData").contains("day1")) {
                day1Label.setEnabled(true);
                CommonMoneyHelper.startHighlightAnimation(day1Label);
                day2Label.setEnabled(false);
                day3Label.setEnabled(false);
                day4Label.setEnabled(false);
                day5Label.setEnabled(false);
                day6Label.setEnabled(false);
                day7Label.setEnabled(false);
            } else if (!CommonMoneyHelper.getPreferences("UserData").contains("day2")) {
                day1Label.setEnabled(false);
                day2Label.setEnabled(true);
                CommonMoneyHelper.startHighlightAnimation(day2Label);
                day3Label.setEnabled(false);
                day4Label.setEnabled(false);
                day5Label.setEnabled(false);
                day6Label.setEnabled(false);
                day7Label.setEnabled(false);
            } else if (!CommonMoneyHelper.getPreferences("UserData").contains("day3")) {
                day1Label.setEnabled(false);
                day2Label.setEnabled(false);
                day3Label.setEnabled(true);
                CommonMoneyHelper.startHighlightAnimation(day3Label);
                day4Label.setEnabled(false);
                day5Label.setEnabled(false);
                day6Label.setEnabled(false);
                day7Label.setEnabled(false);
            } else if (!CommonMoneyHelper.getPreferences("UserData").contains("day4")) {
                day1Label.setEnabled(false);
                day2Label.setEnabled(false);
                day3Label.setEnabled(false);
                day4Label.setEnabled(true);
                CommonMoneyHelper.startHighlightAnimation(day4Label);
                day5Label.setEnabled(false);
                day6Label.setEnabled(false);
                day7Label.setEnabled(false);
            } else if (!CommonMoneyHelper.getPreferences("UserData").contains("day5")) {
                day1Label.setEnabled(false);
                day2Label.setEnabled(false);
                day3Label.setEnabled(false);
                day4Label.setEnabled(false);
                day5Label.setEnabled(true);
                CommonMoneyHelper.startHighlightAnimation(day5Label);
                day6Label.setEnabled(false);
                day7Label.setEnabled(false);
            } else if (!CommonMoneyHelper.getPreferences("UserData").contains("day6")) {
                day1Label.setEnabled(false);
                day2Label.setEnabled(false);
                day3Label.setEnabled(false);
                day4Label.setEnabled(false);
                day5Label.setEnabled(false);
                day6Label.setEnabled(true);
                CommonMoneyHelper.startHighlightAnimation(day6Label);
                day7Label.setEnabled(false);
            } else if (!CommonMoneyHelper.getPreferences("UserData").contains("day7")) {
                day1Label.setEnabled(false);
                day2Label.setEnabled(false);
                day3Label.setEnabled(false);
                day4Label.setEnabled(false);
                day5Label.setEnabled(false);
                day6Label.setEnabled(false);
                day7Label.setEnabled(true);
                CommonMoneyHelper.startHighlightAnimation(day7Label);
            }
        }

        // These tiles work whatever the check-in state is, and each one only plays a click
        // animation and opens another activity.
        scratchLayout = findViewById(R.id.scratchll);
        spinLayout = findViewById(R.id.spinll);
        videoLayout = findViewById(R.id.videoll);

        scratchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(scratchLayout);
                ActivityLauncher.openActivity(VideoDailyCheckIn.this, EarnScratchCardActivity.class, "false");
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(videoLayout);
                ActivityLauncher.openActivity(VideoDailyCheckIn.this, MainActivity.class, "false");
            }
        });

        spinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(spinLayout);
                ActivityLauncher.openActivity(VideoDailyCheckIn.this, EarnSpinWheelActivity.class, "false");
            }
        });

        // This runs after any clearing above, so a reset streak is drawn with all seven days
        // unclaimed.
        refreshDayViews();
    }

    /**
     * Each case follows one recipe with a reward of 5 times the day number plus 5, which gives 10,
     * 15, 20, 25, 30, 35 and 40. It adds the reward to the parsed "point" and "tempPoint" strings,
     * sets the day key and "checkInDate", and styles the label as claimed. For example, with point
     * "100" a tap on day 3 stores "120". Integer.parseInt throws NumberFormatException if either
     * stored value is not a plain integer, and in that case nothing is written.
     */
    @Override
    public void onClick(View view) {

        // This starts at zero and is overwritten by every case. It is only written back inside a
        // case.
        int tempPoints = 0;

        switch (view.getId()) {
            case R.id.tvDay1:

                // Integer.parseInt("10") is just the constant 10. The same reward is added to both
                // the total and the temporary counter.
                tempPoints = Integer.parseInt(CommonMoneyHelper.getPoints()) + Integer.parseInt("10");
                int stempPoint1 = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + Integer.parseInt("10");

                // The key's presence is what marks the day as claimed, because every check uses
                // contains and the value itself is never read.
                CommonMoneyHelper.putBoolean("day1", true);
                // Storing today's date makes the next onCreate on the same day take the branch
                // that disables every day label.
                CommonMoneyHelper.putString("checkInDate", todayDate);
                CommonMoneyHelper.putString("point", String.valueOf(tempPoints));
                CommonMoneyHelper.putString("tempPoint", String.valueOf(stempPoint1));

                // This stops the highlight animation started in onCreate. Disabling the label
                // blocks a second claim while this screen stays open.
                day1Label.clearAnimation();
                day1Label.setEnabled(false);
                // This is the same claimed styling that refreshDayViews applies to a stored day,
                // so the label looks as it will on the next visit.
                day1Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                day1Label.setTextColor(activity.getResources().getColor(R.color.black));

                title1Label.setVisibility(View.GONE);
                title1Image.setVisibility(View.VISIBLE);

                // The amount passed here is only shown in the dialog text. The points were already
                // saved above.
                showRewardDialog("10");
                break;
            case R.id.tvDay2:

                tempPoints = Integer.parseInt(CommonMoneyHelper.getPoints()) + Integer.parseInt("15");
                int stempPoint2 = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + Integer.parseInt("15");

                CommonMoneyHelper.putBoolean("day2", true);
                CommonMoneyHelper.putString("checkInDate", todayDate);
                CommonMoneyHelper.putString("point", String.valueOf(tempPoints));
                CommonMoneyHelper.putString("tempPoint", String.valueOf(stempPoint2));

                day2Label.clearAnimation();
                day2Label.setEnabled(false);
                day2Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                day2Label.setTextColor(activity.getResources().getColor(R.color.black));

                title2Label.setVisibility(View.GONE);
                title2Image.setVisibility(View.VISIBLE);

                showRewardDialog("15");
                break;
            case R.id.tvDay3:

                tempPoints = Integer.parseInt(CommonMoneyHelper.getPoints()) + Integer.parseInt("20");
                int stempPoint3 = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + Integer.parseInt("20");

                CommonMoneyHelper.putBoolean("day3", true);
                CommonMoneyHelper.putString("checkInDate", todayDate);
                CommonMoneyHelper.putString("point", String.valueOf(tempPoints));
                CommonMoneyHelper.putString("tempPoint", String.valueOf(stempPoint3));

                day3Label.clearAnimation();
                day3Label.setEnabled(false);
                day3Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                day3Label.setTextColor(activity.getResources().getColor(R.color.black));

                title3Label.setVisibility(View.GONE);
                title3Image.setVisibility(View.VISIBLE);

                showRewardDialog("20");
                break;
            case R.id.tvDay4:

                tempPoints = Integer.parseInt(CommonMoneyHelper.getPoints()) + Integer.parseInt("25");
                int stempPoint4 = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + Integer.parseInt("25");

                CommonMoneyHelper.putBoolean("day4", true);
                CommonMoneyHelper.putString("checkInDate", todayDate);
                CommonMoneyHelper.putString("point", String.valueOf(tempPoints));
                CommonMoneyHelper.putString("tempPoint", String.valueOf(stempPoint4));

                day4Label.clearAnimation();
                day4Label.setEnabled(false);
                day4Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                day4Label.setTextColor(activity.getResources().getColor(R.color.black));

                title4Label.setVisibility(View.GONE);
                title4Image.setVisibility(View.VISIBLE);

                showRewardDialog("25");
                break;
            case R.id.tvDay5:

                tempPoints = Integer.parseInt(CommonMoneyHelper.getPoints()) + Integer.parseInt("30");
                int stempPoint5 = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + Integer.parseInt("30");

                CommonMoneyHelper.putBoolean("day5", true);
                CommonMoneyHelper.putString("checkInDate", todayDate);
                CommonMoneyHelper.putString("point", String.valueOf(tempPoints));
                CommonMoneyHelper.putString("tempPoint", String.valueOf(stempPoint5));

                day5Label.clearAnimation();
                day5Label.setEnabled(false);
                day5Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                day5Label.setTextColor(activity.getResources().getColor(R.color.black));

                title5Label.setVisibility(View.GONE);
                title5Image.setVisibility(View.VISIBLE);

                showRewardDialog("30");
                break;
            case R.id.tvDay6:

                tempPoints = Integer.parseInt(CommonMoneyHelper.getPoints()) + Integer.parseInt("35");
                int stempPoint6 = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + Integer.parseInt("35");

                CommonMoneyHelper.putBoolean("day6", true);
                CommonMoneyHelper.putString("checkInDate", todayDate);
                CommonMoneyHelper.putString("point", String.valueOf(tempPoints));
                CommonMoneyHelper.putString("tempPoint", String.valueOf(stempPoint6));

                day6Label.clearAnimation();
                day6Label.setEnabled(false);
                day6Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                day6Label.setTextColor(activity.getResources().getColor(R.color.black));

                title6Label.setVisibility(View.GONE);
                title6Image.setVisibility(View.VISIBLE);

                showRewardDialog("35");
                break;
            case R.id.tvDay7:

                // Claiming day 7 also sets the day7 key, so the next onCreate on a later day
                // clears the whole week before choosing a day.
                tempPoints = Integer.parseInt(CommonMoneyHelper.getPoints()) + Integer.parseInt("40");
                int stempPoint7 = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + Integer.parseInt("40");

                CommonMoneyHelper.putBoolean("day7", true);
                CommonMoneyHelper.putString("checkInDate", todayDate);
                CommonMoneyHelper.putString("point", String.valueOf(tempPoints));
                CommonMoneyHelper.putString("tempPoint", String.valueOf(stempPoint7));

                day7Label.clearAnimation();
                day7Label.setEnabled(false);
                day7Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                day7Label.setTextColor(activity.getResources().getColor(R.color.black));

                title7Label.setVisibility(View.GONE);
                title7Image.setVisibility(View.VISIBLE);

                showRewardDialog("40");
                break;
        }

        // The header is set up again now that the stored points have changed.
        CommonMoneyHelper.setupHeader(activity, getResources().getString(R.string.dailyCheck), true);

        // One "DC" event is logged for each tap that reaches onClick, whichever day was claimed.
        Bundle params = new Bundle();
        params.putString("ButtonClick", "daily_check");
        analytics.logEvent("DC", params);
    }

    /**
     * Each of the seven keys is checked and removed on its own, so a partial set of keys, such as
     * only day1 to day4, is cleared in full. "checkInDate" and the point values are left
     * untouched.
     */
    public void clearDayRecords() {
        if (CommonMoneyHelper.getPreferences("UserData").contains("day1")) {
            CommonMoneyHelper.removeKey("day1");
        }
        if (CommonMoneyHelper.getPreferences("UserData").contains("day2")) {
            CommonMoneyHelper.removeKey("day2");
        }
        if (CommonMoneyHelper.getPreferences("UserData").contains("day3")) {
            CommonMoneyHelper.removeKey("day3");
        }
        if (CommonMoneyHelper.getPreferences("UserData").contains("day4")) {
            CommonMoneyHelper.removeKey("day4");
        }
        if (CommonMoneyHelper.getPreferences("UserData").contains("day5")) {
            CommonMoneyHelper.removeKey("day5");
        }
        if (CommonMoneyHelper.getPreferences("UserData").contains("day6")) {
            CommonMoneyHelper.removeKey("day6");
        }
        if (CommonMoneyHelper.getPreferences("UserData").contains("day7")) {
            CommonMoneyHelper.removeKey("day7");
        }
    }

    /**
     * For each day, a stored key gives the claimed look with a light gray background filter, black
     * text and the title image shown. A missing key gives the daily background color, white text
     * and the title text. Only appearance changes here, and which labels are enabled is left to
     * onCreate.
     */
    public void refreshDayViews() {

        if (CommonMoneyHelper.getPreferences("UserData").contains("day1")) {
            // SRC_ATOP tints the label's existing background drawable and keeps its shape.
            day1Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            day1Label.setTextColor(activity.getResources().getColor(R.color.black));

            title1Label.setVisibility(View.GONE);
            title1Image.setVisibility(View.VISIBLE);

        } else {
            day1Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            day1Label.setTextColor(activity.getResources().getColor(R.color.white));

            title1Label.setVisibility(View.VISIBLE);
            title1Image.setVisibility(View.GONE);
        }

        if (CommonMoneyHelper.getPreferences("UserData").contains("day2")) {
            day2Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            day2Label.setTextColor(activity.getResources().getColor(R.color.black));

            title2Label.setVisibility(View.GONE);
            title2Image.setVisibility(View.VISIBLE);

        } else {
            day2Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            day2Label.setTextColor(activity.getResources().getColor(R.color.white));

            title2Label.setVisibility(View.VISIBLE);
            title2Image.setVisibility(View.GONE);
        }

        if (CommonMoneyHelper.getPreferences("UserData").contains("day3")) {
            day3Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            day3Label.setTextColor(activity.getResources().getColor(R.color.black));

            title3Label.setVisibility(View.GONE);
            title3Image.setVisibility(View.VISIBLE);

        } else {
            day3Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            day3Label.setTextColor(activity.getResources().getColor(R.color.white));

            title3Label.setVisibility(View.VISIBLE);
            title3Image.setVisibility(View.GONE);
        }

        if (CommonMoneyHelper.getPreferences("UserData").contains("day4")) {
            day4Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            day4Label.setTextColor(activity.getResources().getColor(R.color.black));

            title4Label.setVisibility(View.GONE);
            title4Image.setVisibility(View.VISIBLE);

        } else {
            day4Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            day4Label.setTextColor(activity.getResources().getColor(R.color.white));

            title4Label.setVisibility(View.VISIBLE);
            title4Image.setVisibility(View.GONE);
        }

        if (CommonMoneyHelper.getPreferences("UserData").contains("day5")) {
            day5Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            day5Label.setTextColor(activity.getResources().getColor(R.color.black));

            title5Label.setVisibility(View.GONE);
            title5Image.setVisibility(View.VISIBLE);

        } else {
            day5Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            day5Label.setTextColor(activity.getResources().getColor(R.color.white));

            title5Label.setVisibility(View.VISIBLE);
            title5Image.setVisibility(View.GONE);
        }

        if (CommonMoneyHelper.getPreferences("UserData").contains("day6")) {
            day6Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            day6Label.setTextColor(activity.getResources().getColor(R.color.black));

            title6Label.setVisibility(View.GONE);
            title6Image.setVisibility(View.VISIBLE);

        } else {
            day6Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            day6Label.setTextColor(activity.getResources().getColor(R.color.white));

            title6Label.setVisibility(View.VISIBLE);
            title6Image.setVisibility(View.GONE);
        }

        if (CommonMoneyHelper.getPreferences("UserData").contains("day7")) {
            day7Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            day7Label.setTextColor(activity.getResources().getColor(R.color.black));

            title7Label.setVisibility(View.GONE);
            title7Image.setVisibility(View.VISIBLE);

        } else {
            day7Label.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            day7Label.setTextColor(activity.getResources().getColor(R.color.white));

            title7Label.setVisibility(View.VISIBLE);
            title7Image.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a modal confirmation with the awarded amount and an ad, and the OK button is the only
     * way to close it. The points argument is display text only and is never parsed or stored.
     */
    public void showRewardDialog(String points) {
        final Dialog dialog = new Dialog(activity, R.style.PopupDialog);

        dialog.setContentView(R.layout.layout_dialog_spin);

        // An ad load runs again for this screen each time the dialog opens, besides the native ad
        // placed inside the dialog itself.
        ActivityLauncher.loadAds(VideoDailyCheckIn.this);

        AdLoader adLoader = new AdLoader();
        FrameLayout NativeContainar = dialog.findViewById(R.id.NativeContainar);
        ImageView banner_layout = dialog.findViewById(R.id.banner_layout);

        adLoader.loadDialogNativeAd(VideoDailyCheckIn.this, NativeContainar, banner_layout);

        // A transparent window background leaves only the dialog layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the dialog is not cancelable, back presses and outside taps do not dismiss it,
        // and only the OK listener below does.
        dialog.setCancelable(false);
        dialog.show();
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        // The concatenation gives text such as "You got 20 points! Press Ok." for day 3.
        tvDescription.setText("You got " + points + " points! Press Ok.");

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The click animation and sound are started before dismiss, and dismiss itself
                // closes the dialog at once.
                CommonMoneyHelper.animateClick(btnOk);
                CommonMoneyHelper.playSound(R.raw.click);
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // There is no super call, so leaving the screen is handled entirely by
        // ActivityLauncher.handleBack.
        ActivityLauncher.handleBack(VideoDailyCheckIn.this);
    }

}
