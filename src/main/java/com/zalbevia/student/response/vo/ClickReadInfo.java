package com.zalbevia.student.response.vo;

/**
 * The area of a click-read question on its page, as fractions of the page width and height.
 */
public class ClickReadInfo {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
