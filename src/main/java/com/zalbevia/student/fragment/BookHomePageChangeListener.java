/*
 * Selects the banner spot whose index matches the selected page and clears the others; scroll
 * callbacks do nothing.
 */
package com.zalbevia.student.fragment;

import android.support.v4.view.ViewPager;

/**
 * Marks the spot of the banner picture shown.
 */
class BookHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final BookHomeFragment fragment;

    BookHomePageChangeListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With four spots and position 2, only the third spot is selected; a position at or past
        // the spot count leaves every spot unselected.
        for (int i = 0; i < fragment.bannerSpotContainer.getChildCount(); i++) {
            fragment.bannerSpotContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
