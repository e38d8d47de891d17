/*
 * Rebinds My info after student info loads, but skips the work when the fragment has no view.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.student.event.Events;

class StudentInfoLoadedRunnable implements Runnable {
    final MyInfoFragment fragment;
    final Events.StudentInfoLoaded event;

    StudentInfoLoadedRunnable(MyInfoFragment fragment, Events.StudentInfoLoaded event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // getView is null before the view is created or after it is destroyed, and then binding
        // would touch missing views.
        if (fragment.getView() != null) {
            fragment.hideView(fragment.hintView);
            fragment.bindInfo();
        }
    }
}
