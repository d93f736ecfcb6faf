/*
 * Starts with the process and hands itself out as the context the static helpers need. instance is
 * set in onCreate, so getInstance returns null before that. It also holds, in memory, the category
 * list one screen passes to another. It builds reward sounds and pulse animators that callers
 * start themselves.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object. It gives the helpers their context, keeps the video categories the
 * category screen loaded for the list screen, and makes the reward sounds and two short animators.
 */
public class MainAppController extends Application {
    private static MainAppController instance;
    /**
     * Lives only in memory and is lost when the process ends.
     */
    private List<Object> categories = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MainAppController getInstance() {
        return instance;
    }

    /** The video categories last loaded (items are unnamed.Category). */
    public List<Object> getCategories() {
        // Returns the held list itself, so a caller's changes show up for every later reader.
        return categories;
    }

    @SuppressWarnings("unchecked")
    public void setCategories(List list) {
        // Copies the given list, so later changes to the caller's list don't reach it; null leaves
        // an empty list.
        categories = list == null ? new ArrayList<>() : new ArrayList<Object>(list);
    }

    /**
     * A player for one raw sound, freed when it ends. When the sound cannot be opened an idle
     * player is returned, so that callers' start() plays nothing.
     */
    private static MediaPlayer sound(int rawId) {
        MediaPlayer player = MediaPlayer.create(instance, rawId);
        if (player == null) {
            return new MediaPlayer();
        }
        // Each returned player is meant to be started once: after it ends it is released and can't
        // be used again.
        player.setOnCompletionListener(MediaPlayer::release);
        return player;
    }

    public static MediaPlayer getRewardSound() {
        return sound(R.raw.dialog);
    }

    public static MediaPlayer getWinSound() {
        // Plays the same raw sound as getRewardSound.
        return sound(R.raw.dialog);
    }

    public static MediaPlayer getSpinWinSound() {
        return sound(R.raw.spin_wheel);
    }

    /** Pulses the layout twice while its text flashes yellow. */
    public static Animator createTextAnimator(View layout, TextView text) {
        // ofArgb blends the colour channel by channel, calling setTextColor from the current
        // colour towards yellow.
        ObjectAnimator colour = ObjectAnimator.ofArgb(text, "textColor", text.getCurrentTextColor(), Color.YELLOW);
        colour.setRepeatMode(ValueAnimator.REVERSE);
        // Three repeats with REVERSE make four runs: to yellow, back, to yellow, back.
        colour.setRepeatCount(3);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(pulse(layout), colour);
        // setDuration on the set passes 250 ms to every child, the nested pulse included, so each
        // run takes 250 ms and the whole animation lasts 1 second.
        set.setDuration(250);
        return set;
    }

    /** Pulses the view twice. */
    public static Animator createViewAnimator(View view) {
        Animator pulse = pulse(view);
        pulse.setDuration(250);
        return pulse;
    }

    private static Animator pulse(View view) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f);
        for (ObjectAnimator a : new ObjectAnimator[]{x, y}) {
            a.setRepeatMode(ValueAnimator.REVERSE);
            // Four runs out to 110% and back give the two pulses. The view scales about its pivot,
            // which is its centre unless changed.
            a.setRepeatCount(3);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        return set;
    }
}
