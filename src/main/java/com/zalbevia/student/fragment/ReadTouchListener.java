/*
 * Touch listener for the click-read view. While the outer fragment allows reading, a finger-down
 * finds the question under the touch point, clears the current selection and posts a
 * QuestionUpdated event carrying it.
 */
package com.zalbevia.student.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.response.vo.Question;

class ReadTouchListener implements View.OnTouchListener {

    final HwClickReadFragment.ReadHost host;
    final HwClickReadFragment fragment;

    ReadTouchListener(HwClickReadFragment.ReadHost host,HwClickReadFragment frag) {
        this.host = host;
        this.fragment = frag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (host.outer.readEnabled) {

            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // A touch on no question changes nothing.
                Question q = host.findQuestion(view, event);
                if (q != null) {
                    host.outer.clearSelection();
                    EventBusManager.getInstance().post(new Events.QuestionUpdated().setValue(q));
                }
            }

        }
        // Never consumes the touch, so the view still gets its normal handling.
        return false;
    }
}
