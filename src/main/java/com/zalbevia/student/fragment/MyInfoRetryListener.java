/*
 * Retry action for My info: it shows a progress indicator and refetches the student info, and
 * StudentInfoCallback dismisses the indicator on either outcome.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class MyInfoRetryListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    MyInfoRetryListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showProgress(null);
        fragment.bookRepository.fetchStudentInfo(new StudentInfoCallback(fragment));
    }
}
