/*
 * A question's answer: the machine score, per-word scores, chosen selection ids and filled blank
 * strings; only selectionIdList starts as an empty list, the others start null.
 */
package com.zalbevia.student.response.vo;

import java.util.ArrayList;
import java.util.List;

public class Answer {
    public int machineScore;
    public List<KdxfEvalResult.WordScore> wordScores;
    public List<Integer> selectionIdList = new ArrayList<>();
    public List<String> fillStrs;
}
