package com.zalbevia.student.fragment;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the timer's thread and moves the banner on by one page on the handler's thread.
 */
class BookHomeAutoScrollTask extends TimerTask {
    final BookHomeFragment fragment;
    final Handler handler;

    BookHomeAutoScrollTask(BookHomeFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1, true);
            }
        });
    }
}
