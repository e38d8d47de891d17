package com.zalbevia.student.response.vo;

import java.util.ArrayList;

/**
 * A homework, or a topic to study: its lesson, questions and the type and mode it is done in.
 */
public class Homework {
    public int id;
    public String title;
    public String info;
    public int lessonId;
    public byte type;
    public byte mode;
    public boolean confirmed;
    public ArrayList<Question> questions = new ArrayList<>();

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
