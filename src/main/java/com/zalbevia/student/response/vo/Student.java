/*
 * Holds a student's profile and progress as sent by the server: identity and contact data, login
 * token, credit, medal, experience and level, check-in, likes and VIP state.
 */
package com.zalbevia.student.response.vo;

public class Student {

    public static final byte SEX_MALE = 0;
    public static final byte SEX_FEMALE = 1;

    public static final byte ROLE_NORMAL = 1;

    public static final byte STATUS_DELETED = -1;
    public static final byte STATUS_NORMAL = 1;
    public static final byte STATUS_UNFINISHED_INFO = 2;

    public int id;
    public String name;
    public String alias;
    /**
     * sex and birthday are boxed and may be null; sex otherwise holds SEX_MALE or SEX_FEMALE.
     */
    public Byte sex;
    public Long birthday;
    public byte status;
    public String portraitUrl;
    public String mobile;
    public String token;
    public int credit;
    public Medal showMedal;
    public int currentExp;
    public int nextLevelExp;
    public int answerLength;
    public String level;
    public String levelTip;
    public boolean isCheckin;
    public int hwMedalCount;
    public int likeCount;
    public boolean isVIP;
    public int VIPLeftDays;
    public int score;
    public String scoreDesc;
}
