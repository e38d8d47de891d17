/*
 * Fills the notice tab's news list with the first page, replacing any rows already shown, or shows
 * the no-network hint on failure.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.response.NewsListResponse;

class NewsFirstPageCallback implements ApiCallback<NewsListResponse> {
    final NoticeFragment fragment;

    NewsFirstPageCallback(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NewsListResponse response) {
        fragment.newsResponse = response;
        fragment.hideLoading(fragment.loadingView);
        fragment.hideView(fragment.hintView);
        fragment.listView.onRefreshComplete();
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.newsAdapter.clear();
        fragment.newsAdapter.addAll(response.newsList);
        // Load-more stays on only for a full page: 15 or more items enable it, while 12 items
        // disable it because the list is then complete.
        fragment.listView.setMoreEnable(response.newsList.size() >= 15);
    }

    @Override
    public void onFailure(String message) {
        fragment.listView.onRefreshComplete();
        fragment.showNoNetwork();
    }
}
