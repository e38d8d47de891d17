/*
 * Opens the badge web page in the fragment's activity when the bound view is tapped.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class MyBadgeClickListener implements View.OnClickListener {
    final HwInfoFragment fragment;

    MyBadgeClickListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/badge", "我的勋章");
    }
}
