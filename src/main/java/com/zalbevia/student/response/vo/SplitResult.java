package com.zalbevia.student.response.vo;

/**
 * One piece of a fill-blank text: type 2 is a blank, filled with the candidate at
 * filledCandidateIdx (negative while empty).
 */
public class SplitResult {
    public byte type;
    public String text;
    public int filledCandidateIdx = -1;
}
