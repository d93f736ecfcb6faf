/*
 * Runs a lucky-wheel reward screen whose counters are strings kept through CommonMoneyHelper.
 * onCreate loads ads, opens the "UserData" preferences, wires shortcut tiles to other screens and
 * shows the spins left. A spin runs only when spins remain and the timer label reads exactly "Time
 * Left: 00". The wheel image then turns with a decelerating RotateAnimation, and when it ends,
 * segmentForAngle maps the final angle to a points label. The end handler writes points, spins,
 * spin count and scratch-card progress back, refreshes the header and label, and shows a win
 * dialog; with no spins left, an out-of-spin dialog can reset the spin count to 10.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.MainAppController;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.MainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.ShareAppForExtraCoin;
import com.bumptech.glide.request.RequestOptions;

import java.util.Random;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;
import com.bumptech.glide.Glide;

public class EarnSpinWheelActivity extends AppCompatActivity {

    private ImageView luckyWheelImage;
    private ImageView spinButtonImage;
    private TextView spinText;
    /**
     * rotation holds the end angle of the last spin in degrees (7000 to 7359 once a spin has run)
     * and lastRotation its start angle; each new spin starts from rotation % 360, so the wheel
     * carries on from where it stopped instead of jumping back to 0.
     */
    private int rotation = 0, lastRotation = 0;
    /**
     * Static, so one generator serves every instance of this screen; it only picks the extra 0 to
     * 359 degrees added to each spin.
     */
    private static final Random random = new Random();
    LinearLayout watchVideosLayout, scratchCardLayout, extraCoinLayout;
    /**
     * Indexed by slice: label i covers angles from (2i+1)*15 up to but not including (2i+3)*15, so
     * "02" covers 15 to 44 and the last entry "01" covers 345 to 374. Every label must parse as an
     * int, because onAnimationEnd turns the chosen label into points.
     */
    private static final String[] segmentLabels = new String[]{"02", "03", "04", "05", "06", "07", "08", "09",
            "10", "11", "12","01"};
    /**
     * Set to this in onCreate, so the anonymous listeners can use it as the context for dialogs
     * and the header.
     */
    private Activity activity;
    /**
     * Dialogs are kept in fields so that their own button listeners can dismiss them; each time a
     * dialog is opened, a new one replaces the old one in the field.
     */
    private Dialog outOfSpinDialog;
    private Dialog adLoadDialog;
    /**
     * Stays "false" unless the launching intent carries a firstTimeLogin extra; when it reads
     * "true", the win dialog's button says Next.
     */
    private String firstTimeLoginFlag = "false";
    private Dialog spinTimerDialog;
    public TextView timeText, watchVideoAdText;
    public LinearLayout watchVideoAdsLayout;

    /**
     * Parses the stored point and tempPoint strings, adds extraPoints to each and writes both
     * back, then calls setupHeader with the same title as onCreate, after the new values are
     * stored. For example, point "120" with 80 added becomes "200". A non-numeric stored value
     * makes Integer.parseInt throw.
     */
    public void addPoints(int extraPoints) {
        int tempPoint = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + extraPoints;
        CommonMoneyHelper.putString("point", String.valueOf(Integer.parseInt(CommonMoneyHelper.getPoints()) + extraPoints));
        CommonMoneyHelper.putString("tempPoint", String.valueOf(tempPoint));
        CommonMoneyHelper.setupHeader(activity, getResources().getString(R.string.luckySpinner), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_earn_spin_wheel);
        activity = this;
        // Requests an ad and shows one straight away, then puts a banner into the ad_view frame.
        ActivityLauncher.loadAd(this);
        ActivityLauncher.showAd(EarnSpinWheelActivity.this);
        FrameLayout frameLayout = this.findViewById(R.id.ad_view);
        new AdLoader().loadBanner(this, frameLayout);
        // Opens the UserData preferences before the header and any counter below are read through
        // CommonMoneyHelper.
        CommonMoneyHelper.initPreferences("UserData");
        CommonMoneyHelper.setupHeader(activity, getResources().getString(R.string.luckySpinner), true);
        Bundle extras = getIntent().getExtras();
        // Without extras, the flag keeps its "false" default.
        if (extras != null) {
            firstTimeLoginFlag = extras.getString("firstTimeLogin");
        }
        spinText = findViewById(R.id.tvSpin);
        timeText = findViewById(R.id.tvTime);
        extraCoinLayout = findViewById(R.id.llextracoin);
        watchVideosLayout = findViewById(R.id.llwatchvideos);
        scratchCardLayout = findViewById(R.id.llscratchcard);
        watchVideoAdsLayout = findViewById(R.id.llWatchVideoAds);
        watchVideoAdText = findViewById(R.id.tvWatchVideoAd);

        // In a single tap, this asks ActivityLauncher to show an ad and then credits 80 points
        // through addPoints.
        watchVideoAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(watchVideoAdsLayout);
                CommonMoneyHelper.playSound(R.raw.click);
                ActivityLauncher.showAd(EarnSpinWheelActivity.this);
                MainAppController.getRewardSound().start();
                addPoints(80);
            }
        });

        // The three tiles below open other screens, each with the same "false" argument; the
        // extra-coin tile is the only one that plays no click sound.
        scratchCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.playSound(R.raw.click);
                CommonMoneyHelper.animateClick(scratchCardLayout);
                ActivityLauncher.openActivity(EarnSpinWheelActivity.this, EarnScratchCardActivity.class, "false");
            }
        });

        watchVideosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.playSound(R.raw.click);
                CommonMoneyHelper.animateClick(watchVideosLayout);
                ActivityLauncher.openActivity(EarnSpinWheelActivity.this, MainActivity.class, "false");
            }
        });

        extraCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(extraCoinLayout);
                ActivityLauncher.openActivity(EarnSpinWheelActivity.this, ShareAppForExtraCoin.class, "false");
            }
        });

        luckyWheelImage = findViewById(R.id.imgLuckyWheel);
        spinButtonImage = findViewById(R.id.imgSpinButton);
        // The label text comes from the stored spin string, and the colours below mark a count of
        // "0" with a red background.
        spinText.setText("Spin Left: " + CommonMoneyHelper.getSpin());
        CommonMoneyHelper.animateButton(spinButtonImage);
        if (CommonMoneyHelper.getSpin().equals("0")) {
            spinText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            spinText.setTextColor(getResources().getColor(R.color.black));
        } else {
            spinText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            spinText.setTextColor(getResources().getColor(R.color.black));
        }

        spinButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled again at the end of this same handler, or, when the wheel
                // turns, once its animation ends, so a second tap cannot restart a spin.
                spinButtonImage.setEnabled(false);
                // Zero spins: plays the error sound, then shows either the refill dialog (timer
                // finished) or the wait dialog. The button is re-enabled before this branch ends,
                // since no animation runs here.
                if (Integer.parseInt(CommonMoneyHelper.getSpin()) == 0) {
                    CommonMoneyHelper.playSound(R.raw.error);
                    // String.matches needs the whole timer text to match, and this pattern has no
                    // regex metacharacters, so it works as an exact comparison with "Time Left:
                    // 00".
                    if (timeText.getText().toString().matches("Time Left: 00")) {
                        outOfSpinDialog = new Dialog(activity, R.style.PopupDialog);
                        outOfSpinDialog.setContentView(R.layout.layout_dialog_out_of_spin);
                        outOfSpinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        outOfSpinDialog.show();
                        Button btnWatch = outOfSpinDialog.findViewById(R.id.btnWatch);
                        Button btnLetter = outOfSpinDialog.findViewById(R.id.btnLetter);
                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMoneyHelper.animateClick(btnWatch);
                                // The loading dialog is shown and dismissed within this same
                                // handler, after spin and spinCount are both set to "10"; the
                                // label is then redrawn with the grey background used when spins
                                // remain.
                                adLoadDialog = new Dialog(activity);
                                adLoadDialog.setContentView(R.layout.layout_dialog_ad_load);
                                adLoadDialog.setCancelable(false);
                                adLoadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Glide.with(activity).load(R.drawable.ic_loading_gif_transparant).apply(new RequestOptions().fitCenter()).into((ImageView) adLoadDialog.findViewById(R.id.imgLoading));
                                adLoadDialog.show();
                                CommonMoneyHelper.putString("spin", "10");
                                CommonMoneyHelper.putString("spinCount", "10");
                                adLoadDialog.dismiss();
                                outOfSpinDialog.dismiss();
                                spinText.setText("Spin Left: " + CommonMoneyHelper.getSpin());
                                spinText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                spinText.setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                        btnLetter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMoneyHelper.animateClick(btnLetter);
                                outOfSpinDialog.dismiss();
                            }
                        });
                    } else {
                        // The timer is still running, so only an informational dialog appears and
                        // no counter changes.
                        spinTimerDialog = new Dialog(activity, R.style.PopupDialog);
                        spinTimerDialog.setContentView(R.layout.layout_dialog_spin_timer);
                        spinTimerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        spinTimerDialog.show();
                        Button okButton = spinTimerDialog.findViewById(R.id.btnOk);
                        TextView message = spinTimerDialog.findViewById(R.id.tvDescription);
                        message.setText("Please wait until 30 seconds to finish.");
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                spinTimerDialog.dismiss();
                            }
                        });

                    }
                    spinButtonImage.setEnabled(true);
                } else {
                    CommonMoneyHelper.animateClick(spinButtonImage);
                    // Even with spins left, the wheel only turns once the timer label reads
                    // exactly "Time Left: 00".
                    if (timeText.getText().toString().matches("Time Left: 00")) {
                        // Trace: the first spin starts at 0. If nextInt gives 100, the target is
                        // 7100 degrees, about 19.7 turns, and the next spin then starts from 7100
                        // % 360 = 260.
                        lastRotation = rotation % 360;
                        rotation = random.nextInt(360) + 7000;
                        RotateAnimation rotateAnimation = new RotateAnimation(lastRotation, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        // The spin lasts seven seconds and slows toward the end through the
                        // DecelerateInterpolator; setFillAfter keeps the wheel at its end angle
                        // instead of snapping back.
                        rotateAnimation.setDuration(7000);
                        rotateAnimation.setFillAfter(true);
                        rotateAnimation.setInterpolator(new DecelerateInterpolator());
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                CommonMoneyHelper.playSound(R.raw.spin_wheel);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                spinButtonImage.setEnabled(true);
                                // Reverses the end angle: with rotation 7100, 7100 % 360 = 260 and
                                // degree = 100, which falls in [75, 105) and picks "04". Since
                                // rotation % 360 is 0 to 359, degree ranges from 1 to 360.
                                float degree = (360 - (rotation % 360));
                                String segmentString = segmentForAngle((int) degree);
                                int spinWonPoint;
                                // Degrees 1 to 14 lie in no slice, so segmentForAngle returns
                                // null, Integer.parseInt(null) throws NumberFormatException, and
                                // the catch awards 1 point, the same as the "01" slice at 345 to
                                // 374.
                                try {
                                    spinWonPoint = Integer.parseInt(segmentString);
                                } catch (NumberFormatException e) {
                                    spinWonPoint = 1;
                                }
                                // Each spin updates the counters as follows: point, tempPoint and
                                // spintemp gain spinWonPoint, spinCount rises by 1, and spin and
                                // scratchBySpin each drop by 1.
                                int tempPoint = Integer.parseInt(CommonMoneyHelper.getTempPoints()) + spinWonPoint;
                                int spinCount = Integer.parseInt(CommonMoneyHelper.getSpinCount()) + 1;
                                int spinLeft = Integer.parseInt(CommonMoneyHelper.getSpin());
                                int scratchCardBySpin = Integer.parseInt(CommonMoneyHelper.getScratchBySpin()) - 1;
                                CommonMoneyHelper.putString("point", String.valueOf(Integer.parseInt(CommonMoneyHelper.getPoints()) + spinWonPoint));
                                CommonMoneyHelper.putString("tempPoint", String.valueOf(tempPoint));
                                CommonMoneyHelper.putString("spin", String.valueOf(spinLeft - 1));
                                CommonMoneyHelper.putString("spintemp", "" + (Integer.parseInt(CommonMoneyHelper.getValue("spintemp")) + spinWonPoint));
                                CommonMoneyHelper.putString("spinCount", String.valueOf(spinCount));
                                CommonMoneyHelper.putString("scratchBySpin", String.valueOf(scratchCardBySpin));
                                // The header is rebuilt after the new point values are written,
                                // and the label then shows the decremented spin count.
                                CommonMoneyHelper.setupHeader(activity, getResources().getString(R.string.luckySpinner), true);
                                spinText.setText("Spin Left: " + CommonMoneyHelper.getSpin());
                                // Only the zero case is recoloured here; a nonzero count keeps the
                                // colours set earlier.
                                if (CommonMoneyHelper.getSpin().equals("0")) {
                                    spinText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                    spinText.setTextColor(getResources().getColor(R.color.black));
                                }
                                CommonMoneyHelper.playSound(R.raw.dialog);
                                Dialog spinWinDialog = new Dialog(activity, R.style.PopupDialog);
                                spinWinDialog.setContentView(R.layout.layout_dialog_spin_new);
                                FrameLayout facebook_add = spinWinDialog.findViewById(R.id.NativeContainar);
                                ImageView admob_add = spinWinDialog.findViewById(R.id.banner_layout);
                                // Fills the dialog's native-ad containers before it is shown.
                                new AdLoader().loadNative(EarnSpinWheelActivity.this, facebook_add, admob_add);
                                spinWinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // The dialog is not cancelable, so its OK button is the only way
                                // to close it.
                                spinWinDialog.setCancelable(false);
                                spinWinDialog.show();
                                TextView message = spinWinDialog.findViewById(R.id.tvDescription);
                                Button okButton = spinWinDialog.findViewById(R.id.btnOk);
                                if (firstTimeLoginFlag.equals("true")) {
                                    okButton.setText("Next");
                                }
                                // This check runs after the decremented scratchBySpin is written,
                                // so the scratch-card wording goes with the spin that takes the
                                // stored count from 1 to 0.
                                if (CommonMoneyHelper.getScratchBySpin().equals("0")) {
                                    message.setText("You won " + spinWonPoint + " points, and get 1 scratch card!");
                                } else {
                                    message.setText("You won " + spinWonPoint + " points!");
                                }
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommonMoneyHelper.playSound(R.raw.click);
                                        CommonMoneyHelper.animateClick(okButton);
                                        spinWinDialog.dismiss();
                                    }
                                });
                                MainAppController.getSpinWinSound().start();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // The click handler returns straight away; the counters change only in
                        // onAnimationEnd, seven seconds later.
                        luckyWheelImage.startAnimation(rotateAnimation);
                    } else {
                        CommonMoneyHelper.playSound(R.raw.error);
                        // Spins remain but the timer is still running: a wait dialog with a native
                        // ad appears, and nothing is deducted.
                        spinTimerDialog = new Dialog(activity, R.style.PopupDialog);
                        spinTimerDialog.setContentView(R.layout.layout_dialog_spin_timer);
                        FrameLayout facebook_add = spinTimerDialog.findViewById(R.id.NativeContainar);
                        ImageView admob_add = spinTimerDialog.findViewById(R.id.banner_layout);
                        new AdLoader().loadNative(EarnSpinWheelActivity.this, facebook_add, admob_add);
                        spinTimerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        spinTimerDialog.show();
                        Button okButton = spinTimerDialog.findViewById(R.id.btnOk);
                        TextView message = spinTimerDialog.findViewById(R.id.tvDescription);
                        message.setText("Please wait until 30 seconds to finish.");
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMoneyHelper.playSound(R.raw.click);
                                spinTimerDialog.dismiss();
                            }
                        });
                        spinButtonImage.setEnabled(true);
                    }
                }
                // Runs on every tap, whichever branch was taken, including while the wheel is
                // still turning.
                CommonMoneyHelper.animateButton(spinButtonImage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the colours are refreshed when the screen returns; the Spin Left text keeps what
        // onCreate or the last spin wrote. Here a count of "0" gets white text on red.
        if (CommonMoneyHelper.getSpin().equals("0")) {
            spinText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            spinText.setTextColor(getResources().getColor(R.color.white));
        } else {
            spinText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            spinText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    // Each label covers a 30 degree slice starting at 15 degrees; returns null when no slice matches.
    private String segmentForAngle(int degrees) {
        // Trace: for 100 degrees, i = 0 ([15, 45)) and i = 1 ([45, 75)) fail, i = 2 ([75, 105))
        // matches and "04" is returned. The loop stops at the first match or after all twelve
        // labels.
        String segmentString = null;
        int i = 0;
        do {
            if (degrees >= ((i * 2) + 1) * 15 &&
                    degrees < ((i * 2) + 3) * 15) {
                try {
                    segmentString = segmentLabels[i];
                } catch (Exception e) {
                    System.out.println("HHH..." + e.toString());
                }
            }
            i++;
        } while (segmentString == null && i < segmentLabels.length);
        return segmentString;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left to handleBack.
        ActivityLauncher.handleBack(EarnSpinWheelActivity.this);
    }


}
