/*
 * Server reply describing the signed-in student: the student, the organization's id and
 * abbreviation, the class and grade text, counts of unfinished homework and homework medals, the
 * homework list, and an evaluation with an image URL, a title and text. UserManager keeps the last
 * one it is given in memory.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Student;

import java.util.List;

public class StudentInfoResponse extends BaseResponse {
    public Student student;
    public Organization organization;
    public Clazz clazz;
    public String gradeInfo;
    public int hwUnfinishedCount;
    public List<Homework> homeworkList;
    public Evaluation evaluation;
    public int hwMedalCount;

    public static class Organization {
        public int id;
        public String abbreviation;
    }

    public static class Clazz {
        public String info;
    }

    public static class Evaluation {
        public String imageUrl;
        public String title;
        public String info;
    }
}
