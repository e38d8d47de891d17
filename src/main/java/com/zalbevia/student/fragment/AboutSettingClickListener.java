/*
 * On tap, opens the web page at path page/about, titled 关于我们, in the fragment's activity.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class AboutSettingClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    AboutSettingClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/about", "关于我们");
    }
}
