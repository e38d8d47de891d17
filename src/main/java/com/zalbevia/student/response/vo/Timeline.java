package com.zalbevia.student.response.vo;

/**
 * A segment of the question audio, in milliseconds.
 */
public class Timeline {
    public int start;
    public int stop;
}
