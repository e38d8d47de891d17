/*
 * Reloads the homework info tab's data whenever the pull list view asks for a refresh.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class HwInfoRefreshListener implements PullListView.RefreshListener {
    final HwInfoFragment fragment;

    HwInfoRefreshListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData();
    }
}
