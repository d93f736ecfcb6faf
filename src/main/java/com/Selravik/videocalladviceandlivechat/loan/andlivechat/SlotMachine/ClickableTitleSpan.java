/*
 * A ClickableSpan with no tap action, whose only change to the text's paint is turning the
 * underline off.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The span that the slot screen spreads over its action bar title. It leaves the title's
 * colour and style as they are (no link colour, no underline) and does nothing when tapped.
 */
public class ClickableTitleSpan extends ClickableSpan {

    public ClickableTitleSpan(Context context) {
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the link colour is never applied and the paint
        // keeps the text's own colour.
        ds.setUnderlineText(false);
    }
}
