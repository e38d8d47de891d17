/*
 * Opens the announcements web page in the fragment's activity when the bound view is tapped.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class OrgNoticeClickListener implements View.OnClickListener {
    final NoticeFragment fragment;

    OrgNoticeClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/announcements", "公告");
    }
}
