/*
 * Wraps a question list for lookup by position, search and count. The list is held as passed, so
 * later changes to it show through here.
 */
package com.zalbevia.student.booklist.adapter;

import com.zalbevia.student.response.vo.Question;

import java.util.List;

/**
 * The questions of a click-read page, in order.
 */
public class QuestionList {

    private final List<Question> questions;

    public QuestionList(List<Question> questions) {
        this.questions = questions;
    }

    public Question getQuestion(int position) {
        return questions.get(position);
    }

    /**
     * Compares with equals and returns -1 when the question is absent.
     */
    public int indexOf(Question question) {
        return questions.indexOf(question);
    }

    public int size() {
        return questions.size();
    }
}
