/*
 * Keeps an offscreen bitmap of the cover, painted from scratchDrawable, and draws it over the
 * view's own content. Each touch sample becomes a line drawn on that bitmap with a CLEAR paint,
 * which punches a transparent, round-capped stroke through it. The same segment is tested against
 * a 20 × 20 grid of cell centres to count cleared cells, and that count, not the pixels, gives the
 * fraction reported. A size change replaces the bitmap and clears the count without reporting,
 * while reset() reports 0.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * A card covered by a drawable that the finger scratches away. The cleared share of the card
 * (0 to 1) is worked out over a grid of cells, a cell counting as cleared once the finger's
 * stroke has passed over its centre, and is reported to the {@link ScratchListener} as the
 * finger moves. {@link #reset()} covers the whole card again.
 */
public class ScratchCard extends View {

    /** Receives the cleared fraction of the card, from 0 to 1. */
    public interface ScratchListener {
        /**
         * visiblePercent is clearedCount / 400, e.g. 100 cleared cells report 0.25.
         */
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private static final int GRID = 20;
    /**
     * Half the stroke width, in dp; it also sets how near a cell centre the stroke must pass to
     * clear that cell.
     */
    private static final float STROKE_RADIUS_DP = 20f;

    /**
     * One flag per cell in row-major order (row * GRID + col). A flag goes back to false only on
     * reset or a size change, so each cell is counted once.
     */
    private final boolean[] clearedCells = new boolean[GRID * GRID];
    private int clearedCount;
    private final float strokeRadius;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable scratchDrawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    private ScratchListener listener;
    private float lastX, lastY;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once: at density 2 the radius is 40 px and the stroke 80 px wide.
        strokeRadius = STROKE_RADIUS_DP * getResources().getDisplayMetrics().density;
        // CLEAR sets the pixels under the stroke fully transparent instead of painting a colour;
        // round caps make a tap, a zero-length line, clear a full disc.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeWidth(strokeRadius * 2);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        // Before the first layout there is no bitmap yet, so this only invalidates; onSizeChanged
        // draws the drawable once the size is known.
        drawCover();
    }

    public void setOnScratchListener(ScratchListener scratchListener) {
        listener = scratchListener;
    }

    /** Covers the whole card again; the cleared fraction goes back to 0 and is reported. */
    public void reset() {
        drawCover();
        Arrays.fill(clearedCells, false);
        clearedCount = 0;
        report();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height leaves no bitmap, which makes onTouchEvent refuse touches and
        // onDraw draw nothing. A new size throws away the old scratches, since the new bitmap
        // starts fully covered.
        cover = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
        coverCanvas = cover != null ? new Canvas(cover) : null;
        drawCover();
        Arrays.fill(clearedCells, false);
        clearedCount = 0;
    }

    private void drawCover() {
        if (coverCanvas != null) {
            // eraseColor(0) empties the bitmap first, so a drawable with transparent parts shows
            // neither old strokes nor the previous drawable underneath.
            cover.eraseColor(0);
            if (scratchDrawable != null) {
                // Stretched to the whole view each time, so after a new size or drawable it covers
                // every pixel it paints.
                scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
                scratchDrawable.draw(coverCanvas);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden card or one not yet laid out can't be scratched.
        if (getVisibility() != VISIBLE || cover == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the finger starts
                    // moving.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = event.getX();
                lastY = event.getY();
                // A zero-length segment clears a disc around the touch point. Example on a 400 ×
                // 400 px card at density 2: cells are 20 px, a tap at (200, 200) reaches the 12
                // cell centres within 40 px, and 0.03 is reported.
                scratch(lastX, lastY, lastX, lastY);
                report();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves arrive in batches. Drawing through each historical sample keeps a fast
                // swipe a continuous stroke instead of one straight chord.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    scratch(lastX, lastY, event.getHistoricalX(i), event.getHistoricalY(i));
                    lastX = event.getHistoricalX(i);
                    lastY = event.getHistoricalY(i);
                }
                scratch(lastX, lastY, event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                report();
                return true;
            default:
                // Up and cancel are also consumed, so the gesture stays with the card.
                return true;
        }
    }

    /**
     * Clears the stroke from (x0, y0) to (x1, y1) and marks the cells it covers. The touch event
     * reports once, after all its samples.
     */
    private void scratch(float x0, float y0, float x1, float y1) {
        coverCanvas.drawLine(x0, y0, x1, y1, clearPaint);
        // Cell size is recomputed from the current size, matching the bitmap made in
        // onSizeChanged.
        float cellW = getWidth() / (float) GRID, cellH = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                int cell = row * GRID + col;
                // Already-cleared cells are skipped, so clearedCount never exceeds 400.
                if (!clearedCells[cell] && distanceToSegment((col + 0.5f) * cellW, (row + 0.5f) * cellH,
                        x0, y0, x1, y1) <= strokeRadius) {
                    clearedCells[cell] = true;
                    clearedCount++;
                }
            }
        }
        invalidate();
    }

    private static float distanceToSegment(float px, float py, float x0, float y0, float x1, float y1) {
        float dx = x1 - x0, dy = y1 - y0;
        float lengthSquared = dx * dx + dy * dy;
        // t is the projection of the point onto the segment, clamped to [0, 1] so the nearest
        // point stays on it; a zero-length segment uses its start. Example: for segment
        // (0,0)-(10,0), point (5,3) gives t = 0.5 and distance 3, and point (15,0) clamps to t = 1
        // and distance 5.
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((px - x0) * dx + (py - y0) * dy) / lengthSquared));
        return (float) Math.hypot(px - (x0 + t * dx), py - (y0 + t * dy));
    }

    private void report() {
        if (listener != null) {
            // Reported on every down and move event, even when no new cell was cleared, so
            // listeners can see the same value repeated.
            listener.onScratch(this, clearedCount / (float) clearedCells.length);
        }
    }
}
