package com.alvifen.quranemajeedapp.org.qlf.data;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onHide once the list has been scrolled down past a small threshold, and onShow once it has
 * been scrolled back up past it.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only movement toward the next change is summed. For example, downward steps of 8, 8 and
        // 8 reach 24, which is more than 20, and hide.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
        if (controlsVisible && scrolledDistance > HIDE_THRESHOLD) {
            controlsVisible = false;
            // Reset so the return trip is measured from this point.
            scrolledDistance = 0;
            onHide();
        } else if (!controlsVisible && scrolledDistance < -HIDE_THRESHOLD) {
            controlsVisible = true;
            scrolledDistance = 0;
            onShow();
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
