package com.zalbevia.student.response.vo;

import com.zalbevia.view.VideoView;

/**
 * What is playing now: type 2 is a video in videoView.
 */
public class Media {
    public int type;
    public VideoView videoView;
}
