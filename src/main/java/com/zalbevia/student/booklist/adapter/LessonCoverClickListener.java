/*
 * Forwards a tap on a lesson cover to the adapter's listener, with the Lesson taken from the
 * view's tag; when no listener is set, the tap does nothing.
 */
package com.zalbevia.student.booklist.adapter;

import android.view.View;

import com.zalbevia.student.response.vo.Lesson;

class LessonCoverClickListener implements View.OnClickListener {
    final LessonBookAdapter adapter;

    LessonCoverClickListener(LessonBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onLessonClick((Lesson) v.getTag());
        }
    }
}
