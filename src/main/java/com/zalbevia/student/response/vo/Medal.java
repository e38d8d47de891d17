/*
 * A medal, carrying only the URL of its unlocked image.
 */
package com.zalbevia.student.response.vo;

public class Medal {
    public String imageUnlockedUrl;
}
