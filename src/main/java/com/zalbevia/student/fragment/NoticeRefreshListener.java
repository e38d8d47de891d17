/*
 * Restarts the notice tab's load whenever the pull list view asks for a refresh.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class NoticeRefreshListener implements PullListView.RefreshListener {
    final NoticeFragment fragment;

    NoticeRefreshListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
