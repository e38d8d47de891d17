/*
 * Summarizes one student's homework for listing: title, cover, score and suggested score, rank
 * order, student display data, web URLs, medal type, likes and VIP flag.
 */
package com.zalbevia.student.response.vo;

public class StudentHomeworkBrief {

    public Integer id;
    public String title;
    public String coverUrl;
    public Integer score;
    public Integer suggestScore;
    public int nativeRankOrder;
    public String name;
    public String profileWebUrl;
    public String detailPageUrl;
    public String level;
    public Byte medalType;
    public int likeCount;
    public String portraitUrl;
    public boolean isVIP;
}
