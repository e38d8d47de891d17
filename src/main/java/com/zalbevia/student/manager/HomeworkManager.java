package com.zalbevia.student.manager;

import com.zalbevia.student.event.Events;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;

/**
 * The homework on screen and the question the student is at.
 */
public class HomeworkManager {

    private Homework homework;
    private int currentIndex;

    public Homework getHomework() {
        return homework;
    }

    public void setHomework(Homework homework) {
        this.homework = homework;
        currentIndex = 0;
    }

    /**
     * With notify set, QuestionChanged is posted.
     */
    public void setCurrentIndex(int index, boolean notify) {
        currentIndex = index;
        if (notify) {
            EventBusManager.getInstance().post(new Events.QuestionChanged().setValue(index));
        }
    }

    public Question getCurrentQuestion() {
        return homework.questions.get(currentIndex);
    }

    /**
     * Where the question's recording is kept.
     */
    public String getAnswerFilePath(Question question) {
        return GlobalSettingManager.getHwDirPath() + homework.lessonId + "_" + question.id + ".m4a";
    }
}
