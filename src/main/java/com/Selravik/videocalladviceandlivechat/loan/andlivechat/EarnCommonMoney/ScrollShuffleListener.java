/*
 * Turns RecyclerView scroll callbacks into end-of-list events, using the layout manager it was
 * built with and remembering whether the previous check was at the end.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that calls {@link #onLoadMore(int)} once each time the last item comes into
 * view, passing the position after it.
 */
public abstract class ScrollShuffleListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private boolean atEnd;

    public ScrollShuffleListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int newPosition);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // Example: with 20 items, last visible position 19 counts as the end; an empty list never
        // does.
        boolean end = total > 0 && layoutManager.findLastVisibleItemPosition() >= total - 1;
        if (end && !atEnd) {
            onLoadMore(total);
        }
        // Remembering the last state makes it fire once per arrival. Further scrolls at the end
        // call nothing, while a longer list or a scroll back up clears the state, so the next
        // arrival fires again.
        atEnd = end;
    }
}
