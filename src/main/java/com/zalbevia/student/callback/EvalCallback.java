package com.zalbevia.student.callback;

import com.zalbevia.student.response.vo.KdxfEvalResult;

/**
 * What the speech evaluation service reports: recording began, the scores, or an error (code 0:
 * the service can't evaluate this question).
 */
public interface EvalCallback {
    void onStart();

    void onResult(KdxfEvalResult result);

    void onError(int errorCode);
}
