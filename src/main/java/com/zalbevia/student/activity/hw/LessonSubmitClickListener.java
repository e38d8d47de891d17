/*
 * Submits the current lesson on click with the homework's lessonId, a fixed 0, and the mode and
 * type from homeworkState.curTypeAndMode; nothing happens while curTypeAndMode is null.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class LessonSubmitClickListener implements View.OnClickListener {
	final HwBaseActivity activity;
	
	LessonSubmitClickListener(HwBaseActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.homeworkState.curTypeAndMode != null) {
            activity.submitLesson(activity.homeworkManager.getHomework().lessonId, 0, activity.homeworkState.curTypeAndMode.mode, activity.homeworkState.curTypeAndMode.type);
        }
	}
}
