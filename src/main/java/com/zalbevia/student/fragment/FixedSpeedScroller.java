/*
 * Gives every scroll the banner pager starts one fixed duration, whether it comes from a swipe
 * settling or from setCurrentItem.
 */
package com.zalbevia.student.fragment;

import android.content.Context;
import android.widget.Scroller;

/**
 * The banner pager's scroller: every scroll takes the given milliseconds.
 */
class FixedSpeedScroller extends Scroller {
    final BookHomeFragment fragment;
    final int duration;

    FixedSpeedScroller(BookHomeFragment fragment, Context context, int duration) {
        super(context);
        this.fragment = fragment;
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        // The duration the caller passes is discarded. Scroller's four-argument startScroll also
        // delegates here, so it gets the fixed duration too.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
