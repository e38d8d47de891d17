/*
 * Opens the works web page in the fragment's activity when the bound view is tapped.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class WorkSettingClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    WorkSettingClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/work", "我的作品");
    }
}
