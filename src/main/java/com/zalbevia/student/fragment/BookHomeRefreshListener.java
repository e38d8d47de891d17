/*
 * A pull-to-refresh gesture reloads the whole book home through the fragment's loadData.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class BookHomeRefreshListener implements PullListView.RefreshListener {
    final BookHomeFragment fragment;

    BookHomeRefreshListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData();
    }
}
