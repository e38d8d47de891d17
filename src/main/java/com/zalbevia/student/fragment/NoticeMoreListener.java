/*
 * Loads the next news page whenever the pull list view asks for more.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class NoticeMoreListener implements PullListView.MoreListener {
    final NoticeFragment fragment;

    NoticeMoreListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMore() {
        fragment.loadNextPage();
    }
}
