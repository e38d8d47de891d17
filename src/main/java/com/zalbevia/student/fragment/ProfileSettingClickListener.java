/*
 * Opens the profile web page in the fragment's activity when the bound view is tapped.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class ProfileSettingClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    ProfileSettingClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/profile", "个人资料");
    }
}
