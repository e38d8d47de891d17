/*
 * Opens the full homework list web page in the fragment's activity when the bound view is tapped,
 * with the given title.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class HomeworkNumClickListener implements View.OnClickListener {
    final HwInfoFragment fragment;

    HomeworkNumClickListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/homework", "全部作业");
    }
}
