/*
 * Fill-blank text split into pieces, plus the candidate strings for its blanks.
 */
package com.zalbevia.student.response.vo;

import java.util.List;

public class FillBlankData {
    public List<SplitResult> splitResults;
    public List<String> candidates;
}
