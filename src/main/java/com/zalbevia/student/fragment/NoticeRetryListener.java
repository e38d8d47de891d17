/*
 * Retry action for the notice tab: it hides the hint view, shows the loading view and starts the
 * refresh again.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class NoticeRetryListener implements View.OnClickListener {
    final NoticeFragment fragment;

    NoticeRetryListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideView(fragment.hintView);
        fragment.showLoading(fragment.loadingView);
        fragment.refresh();
    }
}
