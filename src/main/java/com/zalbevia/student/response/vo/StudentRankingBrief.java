/*
 * Holds one student's entry in a ranking: display fields such as name, portrait, profile URL and
 * VIP flag, plus answer length, likes, score and medal credit.
 */
package com.zalbevia.student.response.vo;

public class StudentRankingBrief {

    public static final int FIRST_ORDER = 1;
    public static final int SECOND_ORDER = 2;
    public static final int THIRD_ORDER = 3;
    public static final int OUT_ORDER = 4;

    public int id;
    public int nativeRankOrder;
    public String name;
    public String portraitUrl;
    public String profileWebUrl;
    public int answerLength;
    public int likeCount;
    public int score;
    public boolean isVIP;
    public int medalCredit;
}
