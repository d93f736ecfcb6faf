/*
 * WheelView.buildStrip calls getView once per strip copy, and each returned view becomes a reel
 * child.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine;

import android.view.View;

/**
 * One symbol on a {@link WheelView} reel: it supplies the view that the reel shows for it.
 */
public interface WheelItem {
    View getView();
}
