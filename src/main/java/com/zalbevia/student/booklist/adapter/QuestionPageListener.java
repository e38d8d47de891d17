/*
 * On each page selection, looks up the question at the new position, hands it to the host panel's
 * question listener, and then posts a SubmitSuccess event. The scroll callbacks do nothing.
 */
package com.zalbevia.student.booklist.adapter;

import android.support.v4.view.ViewPager;

import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.response.vo.Question;

class  QuestionPageListener implements ViewPager.OnPageChangeListener {
    final QuestionPanel host;
    final QuestionList questions;

    QuestionPageListener(QuestionPanel questionPanel,QuestionList questionList) {
        host=questionPanel;
        questions=questionList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        Question question = questions.getQuestion(position);
        // host.questionListener must be set before paging begins; if it is null, this line throws
        // NullPointerException before the event is posted.
        host.questionListener.onQuestionChanged(question);
        EventBusManager.getInstance().post(new Events.SubmitSuccess());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
