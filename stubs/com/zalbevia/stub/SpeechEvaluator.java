package com.zalbevia.stub;

import com.zalbevia.student.callback.EvalCallback;
import com.zalbevia.student.response.vo.KdxfEvalResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Stand-in for the KDXF speech evaluation service, its recorder and its scoring in one. start
 * reports onStart (the app records to recordPath meanwhile); stop reads that recording and scores
 * each word of the text by the share of sound (non-zero bytes) in its part of the recording, the
 * sentence by their mean. Errors: code 0 for no text to evaluate, 1 for no or an empty recording.
 */
public class SpeechEvaluator {

    public static final int ERROR_NO_TEXT = 0;
    public static final int ERROR_NO_RECORDING = 1;

    private String text;
    private String recordPath;
    private EvalCallback callback;

    public void start(String text, String recordPath, EvalCallback callback) {
        this.text = text;
        this.recordPath = recordPath;
        this.callback = callback;
        if (text == null || text.trim().isEmpty()) {
            callback.onError(ERROR_NO_TEXT);
        } else {
            callback.onStart();
        }
    }

    public void stop() {
        byte[] recording;
        try {
            recording = Files.readAllBytes(new File(recordPath).toPath());
        } catch (IOException e) {
            recording = new byte[0];
        }
        if (recording.length == 0) {
            callback.onError(ERROR_NO_RECORDING);
            return;
        }
        String[] words = text.trim().split("\\s+");
        KdxfEvalResult result = new KdxfEvalResult();
        result.wordScores = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < words.length; i++) {
            int from = recording.length * i / words.length;
            int to = Math.max(from + 1, recording.length * (i + 1) / words.length);
            int sound = 0;
            for (int b = from; b < to && b < recording.length; b++) {
                if (recording[b] != 0) {
                    sound++;
                }
            }
            int score = 100 * sound / (to - from);
            result.wordScores.add(new KdxfEvalResult.WordScore(words[i], score));
            total += score;
        }
        result.sentenceScore = total / words.length;
        callback.onResult(result);
    }
}
