/*
 * Handles the book home fetch. Both outcomes first hide the loading view and end the pull refresh;
 * a failure then shows the no-network state and leaves the current content in place.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.response.BookHomeResponse;

/**
 * Fills the banner, the tag grid and the tag rows from the book home.
 */
class BookHomeLoadTask implements ApiCallback<BookHomeResponse> {
    final BookHomeFragment fragment;

    BookHomeLoadTask(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BookHomeResponse response) {
        fragment.hideLoading(fragment.loadingView);
        fragment.bookListView.onRefreshComplete();
        // Each load builds a new banner adapter. The spots are marked for the first picture right
        // away instead of waiting for a page change, and only then does auto scroll start.
        fragment.bannerAdapter = fragment.new BannerAdapter(fragment.getActivity(), response.focusPictureList);
        fragment.bannerPager.setAdapter(fragment.bannerAdapter);
        new BookHomePageChangeListener(fragment).onPageSelected(0);
        fragment.startAutoScroll();
        // The tag grid and the tag rows are both filled from the same tag list, and each is
        // cleared first so that a refresh replaces its content rather than appending.
        fragment.tagAdapter.clear();
        fragment.tagAdapter.addAll(response.bookTagList);
        fragment.bookListAdapter.clear();
        fragment.bookListAdapter.addAll(response.bookTagList);
        fragment.onLoadFinished();
    }

    @Override
    public void onFailure(String message) {
        fragment.hideLoading(fragment.loadingView);
        fragment.bookListView.onRefreshComplete();
        fragment.showNoNetwork();
    }
}
