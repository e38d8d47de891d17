/*
 * Keeps each question's answer on the device in the private preferences file "local_cache", under
 * keys built from the question id: the Answer as Gson JSON under "answer_<id>" and its file path
 * under "answer_file_<id>". saveAnswer writes both keys, restoreAnswer copies them back onto a
 * Question, and clear drops every entry in the file. getInstance builds a new manager on each
 * call, but all of them read the same file.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.Question;

/**
 * Answers kept on the device between runs, in their own preferences file.
 */
public class LocalCacheManager {

    private final SharedPreferences preferences;

    private LocalCacheManager(Context context) {
        preferences = context.getSharedPreferences("local_cache", Context.MODE_PRIVATE);
    }

    public static LocalCacheManager getInstance(Context context) {
        return new LocalCacheManager(context);
    }

    public void saveAnswer(Question question) {
        // commit() finishes the write before returning, so a restore right after it sees both
        // keys; a null answerFilePath is stored as a removal of its key.
        preferences.edit().putString("answer_" + question.id, new Gson().toJson(question.answer))
                .putString("answer_file_" + question.id, question.answerFilePath).commit();
    }

    /**
     * Gives the question the answer saved for it, if any.
     */
    public void restoreAnswer(Question question) {
        String answer = preferences.getString("answer_" + question.id, null);
        if (answer != null) {
            question.answer = new Gson().fromJson(answer, Answer.class);
            // The path is read only inside the answer check, so a question with no saved answer
            // keeps the path it already had.
            question.answerFilePath = preferences.getString("answer_file_" + question.id, null);
        }
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
