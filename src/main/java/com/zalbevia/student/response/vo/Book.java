/*
 * Describes a reading book from the server: its texts, cover URLs, creation time, lessons, a type
 * code from the TYPE_ constants (1 to 7), VIP and organization flags, status and study count.
 */
package com.zalbevia.student.response.vo;

import java.util.ArrayList;

public class Book {

    public static final byte TYPE_HORIZONTAL_IMAGE_READ = 1;
    public static final byte TYPE_DUB = 2;
    public static final byte TYPE_CLICK_READ = 3;
    public static final byte TYPE_CHILDREN_SONG = 4;
    public static final byte TYPE_TEXT_READ = 5;
    public static final byte TYPE_VERTICAL_IMAGE_READ = 6;
    public static final byte TYPE_MIX = 7;

    public int id;
    public String label;
    public String info;
    public String brief;
    public String coverUrl;
    public String coverLandscapeUrl;//读本横向封面url
    public String coverPortraitUrl;//读本竖向封面url
    public long createTime;
    public ArrayList<Lesson> lessons;
    public byte type;//读本类型, 见TYPE_*常量
    public boolean isVIP;
    public boolean isOrgBook=false;
    public byte status;
    public int studyCount;
    /**
     * Boxed, so these can be null, unlike the primitive id.
     */
    public Integer bookSeriesId;//所属系列id
    public Integer organizationId;//机构id
}
