/*
 * Runs one screen of a points-reward flow in which the user scratches a card to win a random prize
 * of 1 to 20 points, with every balance kept as strings through AppUtils under preference keys
 * such as "point", "scratch", "scratchCount" and "tempPoint". onCreate wires the views and
 * listeners and draws the first prize, and onResume recomputes whether the card or the
 * zero-scratch message shows. Scratching past the threshold adds the prize to the stored balances,
 * takes one scratch off, and opens a dialog. Its OK button resets the card, draws the next prize
 * and, on a first login, moves on to VideoBoardNewActivity.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.AppUtils;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.MainAppController;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.ScratchCard;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.MainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.ShareAppForExtraCoin;

import java.util.Random;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

/**
 * Holds the drawn prize in prizePoints from one draw until the dialog's OK button replaces it, so
 * the stored credit and the dialog text always use the same value.
 */
public class EarnScratchCardActivity extends AppCompatActivity {

    private TextView pointsText, scratchLeftText;
    LinearLayout videoLayout, spinLayout, extraLayout;
    private Activity activity;
    /**
     * prizePoints is set only by generatePoints; firstTimeLogin keeps "false" when the launching
     * intent carries no extras.
     */
    private String prizePoints, firstTimeLogin = "false";
    public TextView timeScratchText, watchVideoText, messageText;
    public LinearLayout watchVideoLayout, messageLayout;
    public ScratchCard scratchCard;
    public Button watchButton;

    /**
     * Calls AppUtils.initPreferences("UserData") before any AppUtils getter runs below, because
     * every later read and write goes through those preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_earn_scratch_card);
        activity = EarnScratchCardActivity.this;
        ActivityLauncher.loadAd(activity);
        ActivityLauncher.showAd(activity);
        FrameLayout adContainerView = findViewById(R.id.ad_view);
        AdLoader adLoader = new AdLoader();
        adLoader.loadBannerAd(this, adContainerView);

        AppUtils.initPreferences("UserData");
        AppUtils.setupHeader(activity, getResources().getString(R.string.scratchCard),true);

        // firstTimeLogin decides both the dialog button's text and whether OK leaves this screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            firstTimeLogin = bundle.getString("firstTimeLogin");
        }
        RelativeLayout layout = findViewById(R.id.BannerAdsContainer);
        scratchCard = findViewById(R.id.scratchCard);
        pointsText = findViewById(R.id.tvPoints);
        scratchLeftText = findViewById(R.id.tvScratch);
        timeScratchText = findViewById(R.id.tvTimeScratch);
        watchVideoLayout = findViewById(R.id.llWatchVideo);
        watchVideoText = findViewById(R.id.tvWatchVideo);
        messageLayout = findViewById(R.id.llMessage);
        messageText = findViewById(R.id.tvMessage);
        watchButton = findViewById(R.id.btnWatch);


        spinLayout = findViewById(R.id.spiin);
        videoLayout = findViewById(R.id.viideo);
        extraLayout = findViewById(R.id.extraa);

        // The three shortcut layouts each play a click sound and animate, then open another screen
        // through ActivityLauncher with the extra "false".
        spinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.animateClick(spinLayout);
                AppUtils.playSound(R.raw.click);
                ActivityLauncher.openActivity(activity, EarnSpinWheelActivity.class, "false");
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.playSound(R.raw.click);
                AppUtils.animateClick(videoLayout);
                ActivityLauncher.openActivity(activity, MainActivity.class, "false");
            }
        });
        extraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.playSound(R.raw.click);
                AppUtils.animateClick(extraLayout);
                ActivityLauncher.openActivity(activity, ShareAppForExtraCoin.class, "false");
            }
        });

        // Chooses the start state by comparing the stored count with the string "0", so a stored
        // value such as "00" or "-1" would count as having scratches left. onResume repeats this
        // same branch.
        if (AppUtils.getScratchLeft().equals("0")) {
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("You have 0 scratch left, Please watch video to get more scratch.");

            watchButton.setVisibility(View.VISIBLE);
            scratchCard.setVisibility(View.GONE);
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
        } else {
            messageLayout.setVisibility(View.GONE);
            scratchCard.setVisibility(View.VISIBLE);
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        // Refills the count to exactly 10 rather than adding to it, then shows the card again with
        // the grey label.
        watchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.putString("scratch", "10");
                scratchLeftText.setText("Scratch Left: " + AppUtils.getScratchLeft());
                scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                scratchLeftText.setTextColor(getResources().getColor(R.color.black));

                messageLayout.setVisibility(View.GONE);
                scratchCard.setVisibility(View.VISIBLE);
            }
        });

        // Each tap adds 50 to the stored "point" balance with no limit on repeats. For a stored
        // "120" the new value is "170".
        watchVideoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.playSound(R.raw.click);
                ActivityLauncher.showAd(activity);
                AppUtils.animateClick(watchVideoLayout);
                MainAppController.getRewardSound().start();
                AppUtils.putString("point", String.valueOf(Integer.parseInt(AppUtils.getPoints()) + 50));
            }
        });

        // The scratch drawable must be set before the user can touch the card, since it is the
        // layer the scratch percentage is measured on.
        scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.ic_scratch_main));

        // Draws the first prize here; later prizes are drawn only in the dialog's OK handler.
        prizePoints = generatePoints();

        scratchLeftText.setText("Scratch Left: " + AppUtils.getScratchLeft());

        scratchCard.setOnScratchListener(new ScratchCard.ScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {

                 // The prize is granted once more than a fifth of the card is scratched off
                 if (visiblePercent > 0.2) {
                    // Integer.parseInt throws on any stored value that is not a number, and the
                    // catch below then ends the handler without the later writes or the dialog.
                    try {
                        // Hides the card and shows the message area before any counters change.
                        EarnScratchCardActivity.this.scratchCard.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);

                        // All three derived values are computed from the stored strings before any
                        // of them is written back. Example: tempPoint "40", prize "7",
                        // scratchCount "2", scratch "3" become 47, 3 and 2.
                        int tempPoint = (Integer.parseInt(AppUtils.getTempPoints()) + Integer.parseInt(prizePoints));
                        int scratchCount = Integer.parseInt(AppUtils.getScratchCount()) + 1;
                        int scratchLeft = Integer.parseInt(AppUtils.getScratchLeft()) - 1;

                        // Reads "point" again at write time, so the 50-point video bonus and this
                        // prize add up rather than overwrite each other.
                        AppUtils.putString("point", String.valueOf(Integer.parseInt(AppUtils.getPoints()) + Integer.parseInt(prizePoints)));
                        AppUtils.putString("tempPoint", String.valueOf(tempPoint));
                        AppUtils.putString("scratchCount", String.valueOf(scratchCount));
                        AppUtils.putString("scratch", String.valueOf(scratchLeft));

                        // "scratchcardTemp" is read through the generic getValue and grows by the
                        // same prize as the other totals.
                        AppUtils.putString("scratchcardTemp", String.valueOf(Integer.parseInt(AppUtils.getValue("scratchcardTemp")) + Integer.parseInt(prizePoints)));

                        scratchLeftText.setText("Scratch Left: " + AppUtils.getScratchLeft());

                        // Re-runs the header setup so it picks up the balances just written.
                        AppUtils.setupHeader(activity, getResources().getString(R.string.scratchCard),true);
                        // Turns the label red as soon as the last scratch is used, before the
                        // dialog opens.
                        if (AppUtils.getScratchLeft().equals("0")) {
                            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
                        }
                        AppUtils.playSound(R.raw.dialog);
                        // Shows a non-cancellable dialog with a transparent window background, so
                        // it closes only through the OK button.
                        final Dialog dialog = new Dialog(activity, R.style.PopupDialog);
                        dialog.setContentView(R.layout.layout_dialog_spin_new);
                        ActivityLauncher.loadAd(EarnScratchCardActivity.this);
                        FrameLayout frameLayout = dialog.findViewById(R.id.NativeContainar);
                        ImageView img_banner = dialog.findViewById(R.id.banner_layout);
                        AdLoader adLoader = new AdLoader();
                        adLoader.loadNativeAd(EarnScratchCardActivity.this, frameLayout,img_banner);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.show();

                        TextView description = dialog.findViewById(R.id.tvDescription);
                        final Button okButton = dialog.findViewById(R.id.btnOk);

                        // On a first login the button reads "Next", because OK then leaves for the
                        // next screen.
                        if (firstTimeLogin.equals("true"))
                            okButton.setText("Next");

                        description.setText("You won " + prizePoints + " points!");
                        // Closes the dialog and prepares the next round, in this order: reset the
                        // card, draw a new prize, then show the card or the message by the
                        // remaining count.
                        okButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    AppUtils.animateClick(okButton);
                                    dialog.dismiss();
                                    scratchCard.reset();
                                    prizePoints = generatePoints();
                                    // With "0" left the message replaces the card, and the user
                                    // must refill before scratching again.
                                    messageLayout.setVisibility(AppUtils.getScratchLeft().equals("0") ? View.VISIBLE : View.GONE);
                                    scratchCard.setVisibility(AppUtils.getScratchLeft().equals("0") ? View.GONE : View.VISIBLE);

                                    // Leaves for VideoBoardNewActivity only on a first login;
                                    // otherwise the user stays for another scratch.
                                    if (firstTimeLogin.equals("true")) {
                                        Intent intent = new Intent(activity, VideoBoardNewActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP makes Android clear any
                                        // activities above an existing VideoBoardNewActivity in
                                        // the task instead of stacking a new copy above them.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                } catch (final Exception e) {

                                }
                            }
                        });

                        // The win sound starts after the dialog and its listener are set up.
                        MainAppController.getWinSound().start();
                    } catch (final Exception e) {

                    }
                 }
            }
        });
    }

    /**
     * Reapplies the visibility and colour state on every return, since another screen can change
     * the stored scratch count while this one is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.setupHeader(activity, getResources().getString(R.string.scratchCard),true);
        // Unlike onCreate, this branch leaves the "Scratch Left" text unchanged; only the colours
        // and visibility follow the stored count.
        if (AppUtils.getScratchLeft().equals("0")) {
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("You have 0 scratch left, Please watch video to get more scratch.");

            watchButton.setVisibility(View.VISIBLE);
            scratchCard.setVisibility(View.GONE);
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
        } else {
            messageLayout.setVisibility(View.GONE);
            scratchCard.setVisibility(View.VISIBLE);
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Draws a prize and shows it in the points label at once, so the label and the value returned
     * always agree.
     */
    private String generatePoints() {
        Random r = new Random();
        // nextInt(20) yields 0 to 19, and adding 1 gives 1 to 20. A draw of 0 becomes "1", and a
        // draw of 19 becomes "20".
        String random = String.valueOf(r.nextInt(20) + 1);
        pointsText.setText(random + " Pt");
        return random;
    }

    /**
     * Hands back navigation to ActivityLauncher.handleBack instead of calling super, so this
     * screen's default finish does not run here.
     */
    @Override
    public void onBackPressed() {
        ActivityLauncher.handleBack(activity);
    }
}
