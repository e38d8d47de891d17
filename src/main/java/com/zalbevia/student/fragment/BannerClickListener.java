/*
 * On tap, opens the web page at the path this banner was bound with, using the tapped view's
 * context and an empty title.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class BannerClickListener implements View.OnClickListener {
    final BookHomeFragment.BannerAdapter adapter;
    final String path;

    BannerClickListener(BookHomeFragment.BannerAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(v.getContext(), path, "");
    }
}
