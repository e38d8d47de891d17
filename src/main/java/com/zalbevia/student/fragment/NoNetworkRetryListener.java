/*
 * Retry action for the book home tab: it hides the hint view, shows the loading view and loads the
 * data again.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class NoNetworkRetryListener implements View.OnClickListener {
    final BookHomeFragment fragment;

    NoNetworkRetryListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideView(fragment.hintView);
        fragment.showLoading(fragment.loadingView);
        fragment.loadData();
    }
}
