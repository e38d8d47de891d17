/*
 * Retry action for the homework info tab: it hides the hint view, shows the loading view, then
 * loads the data again.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class HwInfoRetryListener implements View.OnClickListener {
    final HwInfoFragment fragment;

    HwInfoRetryListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideView(fragment.hintView);
        fragment.showLoading(fragment.loadingView);
        fragment.loadData();
    }
}
