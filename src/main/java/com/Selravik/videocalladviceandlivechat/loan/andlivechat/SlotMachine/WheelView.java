/*
 * Lays out its item views as a column that wraps around, shifting every child by the animated
 * offset so the column seems to roll. scroll() picks the landing item up front: it rounds the
 * distance to whole items and wraps the result by the item count. It then animates offset from the
 * old position to the new one with a slowing finish, moving the children on each frame. Item
 * height always comes from the reel's height divided by the visible count, so one number drives
 * measuring, placing and spinning.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot machine reel: an endless vertical strip of the views of its {@link WheelItem}s, a given
 * number of items tall. The pointer is the reel's centre line. {@link #scroll(int, int)} moves the
 * strip up by a distance in pixels, rounded to whole items so that one item ends centred under the
 * pointer, and then tells the {@link ScrollFinishedListener} which item that is, numbered from 1.
 */
public class WheelView extends ViewGroup {

    public interface ScrollFinishedListener {
        void onScrollFinished(int selectedIndex);
    }

    private final List<WheelItem> items = new ArrayList<WheelItem>();
    /**
     * At least 1, which keeps the item-height divisions from dividing by zero.
     */
    private int visibleItems = 1;
    /**
     * Index of the item under the pointer, in 0..items.size()-1; offset equals it whenever no spin
     * is running.
     */
    private int selected;
    /** How far the strip has moved up, in items (fractions while spinning). */
    private float offset;
    private ValueAnimator animator;
    private ScrollFinishedListener scrollFinishedListener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlotItems(List<WheelItem> slotItems) {
        items.clear();
        items.addAll(slotItems);
        // A new item list starts with the first item under the pointer and no spin offset.
        selected = 0;
        offset = 0;
        buildStrip();
    }

    public void setNumberOfVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        buildStrip();
    }

    public void setScrollFinishedListener(ScrollFinishedListener listener) {
        scrollFinishedListener = listener;
    }

    /**
     * Spins the reel by distance pixels over duration ms. When it stops, the listener gets the
     * item under the pointer: a whole turn (items × item height) lands on the same item again.
     */
    public void scroll(int distance, int duration) {
        if (items.isEmpty()) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // Example: item height 100 px, 5 items, starting at item 0, distance 1250. 12.5 rounds to
        // 13 steps, the landing index is 13 mod 5 = 3, offset runs from -10 to 3, and the listener
        // gets 4.
        int steps = Math.round(distance / (float) itemHeight());
        selected = wrap(selected + steps, items.size());
        // Animating from selected - steps keeps the travel equal to steps items even though
        // selected is already wrapped. An interrupted spin is measured from the item it was
        // heading to.
        final ValueAnimator spin = ValueAnimator.ofFloat(selected - steps, selected);
        animator = spin;
        // A negative duration is clamped to 0, which ends the spin at once.
        spin.setDuration(Math.max(0, duration));
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                positionChildren();
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps
                // a cancelled spin from reporting.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A spin that another spin interrupts reports nothing; the next one reports.
                if (cancelled) {
                    return;
                }
                if (scrollFinishedListener != null) {
                    // selected + 1 numbers items from 1, e.g. index 3 reports 4.
                    scrollFinishedListener.onScrollFinished(selected + 1);
                }
            }
        });
        spin.start();
    }

    /** Adds each item's view often enough that the strip is two items taller than the reel. */
    private void buildStrip() {
        removeAllViews();
        if (items.isEmpty()) {
            return;
        }
        // Integer ceiling of (visibleItems + 2) / items.size(). Example: 3 visible and 4 items
        // give 2 copies, 8 children; 3 visible and 10 items give 1 copy.
        int copies = (visibleItems + 2 + items.size() - 1) / items.size();
        for (int copy = 0; copy < copies; copy++) {
            for (WheelItem item : items) {
                addView(item.getView());
            }
        }
        requestLayout();
    }

    /** One item's height: the reel's height (or its laid-out height before layout) shared out. */
    private int itemHeight() {
        int height = getHeight();
        // Before layout a fixed layout height is used. MATCH_PARENT and WRAP_CONTENT are negative,
        // so the result then falls to 1, and one pixel of distance counts as one item.
        if (height <= 0 && getLayoutParams() != null) {
            height = getLayoutParams().height;
        }
        return Math.max(1, height / visibleItems);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is forced to the reel's width and one item's height, the same share
        // itemHeight() uses once the reel is laid out.
        int itemHeight = Math.max(1, height / visibleItems);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by the reel's own rule, ignoring the given bounds; the same method
        // also runs on every spin frame.
        positionChildren();
    }

    /**
     * Places child j at j item heights below the pointer item's top, less the offset, wrapped
     * around the strip so that every child lies between one item above the reel and the strip's end.
     */
    private void positionChildren() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        int stripLength = count * itemHeight;
        // Top of the centred slot; with a 300 px reel and 3 visible items it is 100.
        int pointerTop = (getHeight() - itemHeight) / 2;
        int shift = Math.round(offset * itemHeight);
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            // Adding one item height before wrapping and taking it off after puts tops in
            // [-itemHeight, stripLength - itemHeight). Example with 8 children, item height 100
            // and offset 3: child 3 lands at 100, under the pointer, child 2 at 0, child 1 at
            // -100, and child 0 wraps to 600.
            int top = wrap(pointerTop + j * itemHeight - shift + itemHeight, stripLength) - itemHeight;
            child.layout(0, top, getWidth(), top + itemHeight);
        }
        invalidate();
    }

    private static int wrap(int value, int modulus) {
        // Java's % keeps the sign of value, so the second add-and-mod brings negatives into
        // 0..modulus-1, e.g. wrap(-7, 5) = 3.
        return ((value % modulus) + modulus) % modulus;
    }
}
