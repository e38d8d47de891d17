/*
 * Handles each further news page for the notice tab, ending the load-more state whether the call
 * succeeds or fails.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.response.NewsListResponse;

/**
 * Appends a page; a short page is the last.
 */
class NewsNextPageCallback implements ApiCallback<NewsListResponse> {
    final NoticeFragment fragment;

    NewsNextPageCallback(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NewsListResponse response) {
        fragment.newsResponse = response;
        fragment.newsAdapter.addAll(response.newsList);
        fragment.listView.onMoreComplete();
        // Fewer than 15 items, say 9, turn load-more off; a page of exactly 15 leaves it on.
        if (response.newsList.size() < 15) {
            fragment.listView.setMoreEnable(false);
        }
    }

    @Override
    public void onFailure(String message) {
        fragment.listView.onMoreComplete();
        // On failure the rows already loaded and the load-more setting stay as they were.
        fragment.showToast(message);
    }
}
