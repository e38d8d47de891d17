/*
 * Holds one recording's sentence score and per-word scores. WordScore pairs a word with its score,
 * and Answer keeps a list of that same type.
 */
package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * Scores of one evaluated recording, 0 to 100.
 */
public class KdxfEvalResult {
    public int sentenceScore;
    public List<WordScore> wordScores;

    public static class WordScore {
        public String word;
        public int score;

        public WordScore(String word, int score) {
            this.word = word;
            this.score = score;
        }
    }
}
