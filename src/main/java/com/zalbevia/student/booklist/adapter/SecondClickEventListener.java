/*
 * Posts a new ReadingChanged event to the shared event bus each time the view it is attached to is
 * clicked.
 */
package com.zalbevia.student.booklist.adapter;

import android.view.View;

import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;

class SecondClickEventListener implements View.OnClickListener {
    final QuestionList questions;

    SecondClickEventListener(QuestionList questionList) {
        questions=questionList;
    }

    @Override
    public void onClick(View v) {
        // A fresh event object is created per click, so subscribers get one event per tap.
        EventBusManager.getInstance().post(new Events.ReadingChanged());
    }
}
