/*
 * Shared flow of the homework screens. onCreate fetches a topic or a homework by the id in the
 * intent; onSuccess restores each question's cached answer, hands the homework to the
 * HomeworkManager and records its type and mode before the subclass's onHomeworkLoaded builds the
 * UI. With the speech service usable, onRecordClick has the SpeechEvaluator record and score;
 * otherwise a MediaRecorder writes the file and stopRecord makes it the answer. submitLesson
 * gathers every answer and, on success, posts GroupChanged and closes.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.AudioPlayer;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.LocalCacheManager;
import com.zalbevia.student.response.HomeworkResponse;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.stub.SpeechEvaluator;
import com.zalbevia.view.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the homework screens: loads the homework (or a topic to study), plays question audio and
 * records answers, evaluated by the speech service while it can be used.
 */
public abstract class HwBaseActivity extends BaseActivity implements ApiCallback<HomeworkResponse> {

    /**
     * The homework type that opens HwRecordVideoActivity instead of HwMixActivity.
     */
    static final byte TYPE_RECORD_VIDEO = 2;

    /**
     * While started is true, stopRecord hands the take to the evaluator instead of keeping the
     * plain file; onEvaluateFinished clears it.
     */
    static class EvalStatus {
        boolean started;
    }

    static class TypeAndMode {
        byte type;
        byte mode;
    }

    static class HomeworkState {
        TypeAndMode curTypeAndMode;
    }

    final HomeworkManager homeworkManager = new HomeworkManager();
    final HomeworkState homeworkState = new HomeworkState();
    final EvalStatus evalStatus = new EvalStatus();
    final List<VideoView> videoViews = new ArrayList<>();
    final SpeechEvaluator evaluator = new SpeechEvaluator();
    PlayerManager playerManager;
    PlaybackController playback;
    AudioPlayer audioPlayer;
    AnswerView answerView;
    /**
     * Evaluation attempts left on this screen; canRetryRecord allows a retry while it is above
     * zero.
     */
    int tryCount = 3;
    /**
     * Reset to false at the start of every recording.
     */
    boolean tryCountReduced;
    /**
     * When true, onRecordClick records plainly even for questions that could be evaluated.
     */
    boolean kdxfDisabled;
    MediaRecorder recorder;
    /**
     * The question being recorded, or null when idle; while it is set, a click on record stops the
     * take instead of starting one.
     */
    Question recording;

    public static void startHomework(Context context, Homework homework) {
        // Any other type, including a missing one, goes to the mixed question screen.
        Class<?> screen = homework.type == TYPE_RECORD_VIDEO ? HwRecordVideoActivity.class : HwMixActivity.class;
        context.startActivity(new Intent(context, screen).putExtra("homeworkId", homework.id));
    }

    public static void startTopic(Context context, Topic topic) {
        // A topic always opens the mixed screen, keyed by topicId instead of homeworkId; onCreate
        // tells the two apart by which extra is present.
        context.startActivity(new Intent(context, HwMixActivity.class).putExtra("topicId", topic.id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioPlayer = AudioPlayer.getInstance(this);
        playback = new PlaybackController(this);
        playerManager = new PlayerManager(this);
        // The progress dialog stays up until onSuccess or onFailure hides it.
        showProgress(null);
        if (getIntent().hasExtra("topicId")) {
            getBookRepository().fetchTopic(getIntent().getIntExtra("topicId", 0), this);
        } else {
            getBookRepository().fetchHomework(getIntent().getIntExtra("homeworkId", 0), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and any recording still running, so the recorder is released together
        // with the screen.
        playerManager.stopAll();
        resetRecord(recording);
    }

    @Override
    public void onSuccess(HomeworkResponse response) {
        hideProgress();
        for (Question question : response.homework.questions) {
            // Cached answers are restored before the manager and the UI see the homework, so
            // earlier work shows up.
            LocalCacheManager.getInstance(this).restoreAnswer(question);
        }
        homeworkManager.setHomework(response.homework);
        // A fresh TypeAndMode on each load, so a reload never keeps the previous homework's
        // values.
        homeworkState.curTypeAndMode = new TypeAndMode();
        homeworkState.curTypeAndMode.type = response.homework.type;
        homeworkState.curTypeAndMode.mode = response.homework.mode;
        // Called last, once the manager and the state hold the new homework.
        onHomeworkLoaded(response.homework);
    }

    @Override
    public void onFailure(String message) {
        hideProgress();
        showToast(message);
    }

    abstract void onHomeworkLoaded(Homework homework);

    /**
     * The record button: starts a recording, evaluated while the service can be used, or stops the
     * one under way.
     */
    void onRecordClick(Question question) {
        // A second click while recording stops the take, whichever question is clicked.
        if (recording != null) {
            stopRecord();
            return;
        }
        tryCountReduced = false;
        // Every take goes to a temp path first; for a plain take, stopRecord then makes that path
        // the answer's file.
        question.answerTempFilePath = homeworkManager.getAnswerFilePath(question);
        // Evaluation needs the question's own flag and the service not turned off for this screen.
        if (question.canActuallyUseKDXF && !kdxfDisabled) {
            question.canUseKDXF = true;
            // The evaluator records to the same temp path and reports back through
            // KdxfEvalCallback, not through stopRecord.
            evaluator.start(question.evalText, question.answerTempFilePath, new KdxfEvalCallback(this, question));
        } else {
            // prepare must come before start; startRecord then marks the question as recording.
            prepareRecord(question);
            startRecord(question);
        }
    }

    void prepareRecord(Question question) {
        // Question audio is stopped first so it does not end up in the take.
        playerManager.stopAudio();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(question.answerTempFilePath);
        try {
            recorder.prepare();
        } catch (Exception e) {
            // A failed prepare is reported with a toast only.
            showToast("无法录音");
        }
    }

    void startRecord(Question question) {
        recorder.start();
        // Set only after the recorder has started, so stopRecord and onDestroy see the question
        // being recorded.
        recording = question;
        showRecordLabel(question, "停止");
    }

    /**
     * Ends the recording: an evaluated one goes to the service for its scores, a plain one is the
     * answer as it is.
     */
    void stopRecord() {
        // Kept before resetRecord clears recording.
        Question question = recording;
        resetRecord(question);
        if (evalStatus.started) {
            showProgress("评测中");
            // The scores come back later through the evaluator's callback, not from this method.
            evaluator.stop();
        } else {
            // A plain take becomes the answer file as it is.
            question.answerFilePath = question.answerTempFilePath;
            // A new take: no score of an earlier one stays with it.
            question.answer = new Answer();
            // Cached at once, so onSuccess restores this take next time the screen opens.
            saveAnswer(false, question);
            showRecordView();
            refreshPage();
        }
    }

    void resetRecord(Question question) {
        // An evaluated take has no MediaRecorder, so for it only recording is cleared.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded yet.
            }
            recorder.release();
            // Cleared so a second call, for example from onDestroy, does not stop or release the
            // recorder again.
            recorder = null;
        }
        recording = null;
    }

    boolean canRetryRecord(Question question) {
        // The question is not consulted; only the screen-wide tryCount counts.
        return tryCount > 0;
    }

    void retryEvaluate(Question question) {
        // With tryCount 2 the label reads "重新评测（剩余2次）".
        showRecordLabel(question, "重新评测（剩余" + tryCount + "次）");
    }

    void fallbackToPlainRecord() {
        showRecordLabel(homeworkManager.getCurrentQuestion(), "直接录音");
    }

    void showRecordView() {
        showRecordLabel(homeworkManager.getCurrentQuestion(), "录音");
    }

    /**
     * An evaluated answer shows on its page at once.
     */
    void onEvaluateFinished() {
        // Cleared first, so the next stopRecord treats the take as plain unless a new evaluation
        // starts.
        evalStatus.started = false;
        showRecordView();
        refreshPage();
    }

    void saveAnswer(boolean evaluated, Question question) {
        // Caches the answer locally so onSuccess can restore it when the homework loads again.
        LocalCacheManager.getInstance(this).saveAnswer(question);
    }

    /**
     * Binds the current question's page again, on a screen that has pages.
     */
    void refreshPage() {
    }

    /**
     * Shows the current question's score, if the evaluation scored its answer.
     */
    void refreshScore() {
        Question question = homeworkManager.getCurrentQuestion();
        TextView scoreView = currentPageView(R.id.hw_question_score);
        if (scoreView != null) {
            // A score appears only once word scores exist; the fresh Answer of a plain take shows
            // an empty score.
            scoreView.setText(question.answer != null && question.answer.wordScores != null
                    ? "得分：" + question.answer.machineScore : "");
        }
    }

    void showRecordLabel(Question question, String label) {
        // Screens without a page view return null here, and the label is then skipped.
        TextView recordView = currentPageView(R.id.hw_question_record);
        if (recordView != null) {
            recordView.setText(label);
        }
    }

    /**
     * The view with the id on the current question's page, if the screen has one.
     */
    abstract TextView currentPageView(int id);

    abstract void startLesson(int lessonId, int startIndex, byte mode, byte type);

    /**
     * Sends every question's answer; the server then counts the homework as done, and so does the
     * 作业 tab.
     */
    void submitLesson(int lessonId, int attempt, byte mode, byte type) {
        // Built from the current homework and the arguments; answers follow question order.
        Submission submission = new Submission();
        submission.homeworkId = homeworkManager.getHomework().id;
        submission.lessonId = lessonId;
        submission.attempt = attempt;
        submission.mode = mode;
        submission.type = type;
        for (Question question : homeworkManager.getHomework().questions) {
            // One entry per question, in homework order; a question without an answer adds null.
            submission.answers.add(question.answer);
        }
        showProgress("提交中");
        // An anonymous callback, so that submission results do not go to this activity's own
        // onSuccess and onFailure for the homework.
        getBookRepository().submitLesson(submission, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                hideProgress();
                showToast("提交成功");
                // The 作业 tab reloads on it.
                EventBusManager.getInstance().post(new Events.GroupChanged());
                // Closes only after success; a failure leaves the screen open for another try.
                finish();
            }

            @Override
            public void onFailure(String message) {
                hideProgress();
                // Failure goes through onSubmitFailed, so subclasses can undo their own state, as
                // HwMixActivity does.
                onSubmitFailed(message);
            }
        });
    }

    void onSubmitFailed(String message) {
        showToast(message);
    }

    /**
     * Request body for submitLesson: ids, attempt, mode and type, plus the answers in question
     * order.
     */
    static class Submission {
        int homeworkId;
        int lessonId;
        int attempt;
        byte mode;
        byte type;
        final List<Answer> answers = new ArrayList<>();
    }
}
