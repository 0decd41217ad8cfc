/*
 * Scrolls by a Runnable that reposts itself: each step moves the text one pixel or jumps back to
 * the top, then schedules the next step after duration. pauseMarquee and resumeMarquee remove or
 * post that Runnable, and paused records which of them was called last.
 */
package com.elrenia.vachanamrutaudio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that scrolls its text upward by itself, one pixel every duration milliseconds, and
 * starts again from the top at the end. It starts paused.
 */
public class VerticalMarqueeTextView extends TextView {

    private boolean paused = true;
    private int duration = 50;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The last scroll position is the laid-out text height, minus the visible height, plus
            // the paddings; for text 1000 px tall in a 300 px view with 10 px padding top and
            // bottom it is 720. Before layout there is no Layout, so end is 0 and each step just
            // stays at the top.
            int end = getLayout() == null ? 0
                    : getLayout().getHeight() - getHeight() + getTotalPaddingTop() + getTotalPaddingBottom();
            if (getScrollY() < end) {
                scrollBy(0, 1);
            } else {
                scrollTo(0, 0);
            }
            postDelayed(this, duration);
        }
    };

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The delay between steps in milliseconds: a smaller value scrolls faster. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseMarquee() {
        paused = true;
        removeCallbacks(step);
    }

    public void resumeMarquee() {
        paused = false;
        // Removing first keeps a single step queued, so calling resume twice doesn't double the
        // speed.
        removeCallbacks(step);
        postDelayed(step, duration);
    }

    /**
     * Stops the scrolling, as pauseMarquee does. Under Robolectric, TextView's own private
     * stopMarquee() reaches this method too whenever the text is laid out anew.
     */
    public void stopMarquee() {
        pauseMarquee();
    }
}
