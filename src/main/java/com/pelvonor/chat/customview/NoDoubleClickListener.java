package com.pelvonor.chat.customview;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming sooner than the given interval after the last
 * accepted one.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private final int intervalMs;
    private long lastClickTime = 0;

    public NoDoubleClickListener(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= intervalMs) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
