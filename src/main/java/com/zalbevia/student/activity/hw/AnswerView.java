/*
 * Turns a question's evaluated word scores into one line of text in a given TextView: words "good"
 * at 90 and "day" at 75 give "good 90  day 75". An answer that has no word scores, or a missing
 * answer, shows empty text.
 */
package com.zalbevia.student.activity.hw;

import android.widget.TextView;

import com.zalbevia.student.response.vo.KdxfEvalResult;
import com.zalbevia.student.response.vo.Question;

/**
 * Shows a question's answer: each evaluated word with its score.
 */
class AnswerView {
    final TextView textView;

    AnswerView(TextView textView) {
        this.textView = textView;
    }

    void showAnswer(Question question) {
        StringBuilder text = new StringBuilder();
        if (question.answer != null && question.answer.wordScores != null) {
            for (KdxfEvalResult.WordScore wordScore : question.answer.wordScores) {
                text.append(wordScore.word).append(' ').append(wordScore.score).append("  ");
            }
        }
        // trim drops the two spaces left after the last pair.
        textView.setText(text.toString().trim());
    }
}
