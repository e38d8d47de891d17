/*
 * On tap, opens the web page at path page/evaluation, titled 课后检测, in the fragment's activity.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.WebPageActivity;

class EvaluationClickListener implements View.OnClickListener {
    final HwInfoFragment fragment;
    final View container;

    EvaluationClickListener(HwInfoFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        WebPageActivity.open(fragment.getActivity(), "page/evaluation", "课后检测");
    }
}
