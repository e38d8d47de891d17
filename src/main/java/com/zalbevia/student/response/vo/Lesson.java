/*
 * Describes one lesson of a book: order index, texts, cover images, status, its topics, a download
 * status kept locally, study count and a checksum.
 */
package com.zalbevia.student.response.vo;

import java.util.ArrayList;

public class Lesson {
    public int id;
    public int bookId;
    public Integer idx;
    public String label;
    public String info;

    public String imgLandscapeUrl;//横版封面图
    public String imgPortraitUrl;//竖版封面图
    public byte status;
    public long createTime;
    public ArrayList<Topic> topics;
    public int downloadStatus;//课文下载状态 只本地使用
    public int studyCount;
    public String checkSum;
}
