package com.zalbevia.student.response.vo;

/**
 * A banner picture; type 2 opens webUrl when tapped.
 */
public class FocusPicture {
    public String imgUrl;
    public int type;
    public String webUrl;
}
