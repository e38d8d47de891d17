/*
 * First step of the notice tab's refresh. It keeps the home response on the fragment before
 * binding the header from it, then starts the news load.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.response.NoticeHomeResponse;

/**
 * Shows the latest announcement and credit change, then loads the first news page.
 */
class NoticeHomeCallback implements ApiCallback<NoticeHomeResponse> {
    final NoticeFragment fragment;

    NoticeHomeCallback(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NoticeHomeResponse response) {
        fragment.homeResponse = response;
        fragment.headerView.setVisibility(View.VISIBLE);
        fragment.bindNotice();
        // The pull refresh is still running at this point; the first-page callback completes it
        // once the news arrives.
        fragment.loadFirstPage();
    }

    @Override
    public void onFailure(String message) {
        // Failure here ends the refresh and shows the no-network hint without asking for the news.
        fragment.listView.onRefreshComplete();
        fragment.showNoNetwork();
    }
}
