/*
 * Opens the ranking web page in the fragment's activity when the bound view is tapped.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class RankClickListener implements View.OnClickListener {
    final HwInfoFragment fragment;

    RankClickListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/rank", "排行榜");
    }
}
