/*
 * A topic: its id, foreignTitle text, image URL and type byte.
 */
package com.zalbevia.student.response.vo;

public class Topic {
    public int id;
    public String foreignTitle;
    public String imgUrl;
    public byte type;
}
