/*
 * When clicked, opens the relative path page/credits in WebPageActivity from the fragment's
 * activity. WebPageActivity.open puts the app's base url in front of that path because the path is
 * not absolute.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class StudentNoticeClickListener implements View.OnClickListener {
    final NoticeFragment fragment;

    StudentNoticeClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/credits", "积分记录");
    }
}
