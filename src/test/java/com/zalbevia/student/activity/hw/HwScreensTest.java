/*
 * Exercises the homework screens: the mixed homework activity with its pager of question pages,
 * audio playback, recording with and without evaluation, filling blanks and submitting. It also
 * covers the video recording activity and the rules of Question.isAnswered. open launches an
 * activity with one int extra and waits for the homework to load; started also clicks start and
 * waits for the first page's question text. Each test built on started therefore begins on
 * question 0 of homework 1. Several checks read activity fields such as audioPlayer, evalStatus
 * and tryCount directly.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevia.student.AppTestCase;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.VerticalVideoActivity;
import com.zalbevia.student.activity.VideoActivity;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.service.PlaybackService;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class HwScreensTest extends AppTestCase {

    private HwMixActivity open(String extra, int id) {
        HwMixActivity activity = launch(HwMixActivity.class, new Intent().putExtra(extra, id));
        waitFor(() -> activity.homeworkManager.getHomework() != null);
        return activity;
    }

    private HwMixActivity started() {
        HwMixActivity activity = open("homeworkId", 1);
        activity.findViewById(R.id.hw_start).performClick();
        waitFor(() -> activity.currentPageView(R.id.hw_question_text) != null);
        return activity;
    }

    private static void write(String path, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    @Test
    public void pagesStopPlayingAndMoveTheCurrentQuestion() {
        HwMixActivity activity = started();
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals("Good morning.", activity.currentPageView(R.id.hw_question_text).getText().toString());
        String audio = activity.homeworkManager.getCurrentQuestion().audioUrl;
        // Registers 8000 ms of media for the question's own audio URL so the shadow player can
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(8000, 0));
        activity.currentPageView(R.id.hw_question_play).performClick();
        assertTrue(activity.audioPlayer.isPlaying());
        // Turning to page 3 both stops the playing audio and makes that page's question, id 104,
        // current; its state text reads 未作答, not answered.
        activity.viewPager.setCurrentItem(3);
        assertFalse(activity.audioPlayer.isPlaying());
        assertEquals(104, activity.homeworkManager.getCurrentQuestion().id);
        assertEquals("I ___ a student.", activity.currentPageView(R.id.hw_question_text).getText().toString());
        assertEquals("未作答", activity.currentPageView(R.id.hw_question_state).getText().toString());
    }

    @Test
    public void timelineQuestionPlaysOnlyItsSegment() {
        HwMixActivity activity = started();
        activity.viewPager.setCurrentItem(1);
        Question question = activity.homeworkManager.getCurrentQuestion();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(question.audioUrl), new ShadowMediaPlayer.MediaInfo(9000, 0));
        activity.currentPageView(R.id.hw_question_play).performClick();
        // Playing this question goes through PlaybackService, whose start intent carries the title
        // How are you? as SONGTITLE.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), service.getComponent().getClassName());
        assertEquals("How are you?", service.getStringExtra("SONGTITLE"));
        // Playback begins at the segment start, 1000 ms, so the wait ends once it has started.
        // 2100 ms more of main-looper time would reach about 3100 ms of the 9000 ms file, and by
        // then playback has stopped, so the stop comes from the segment and not the file's end.
        waitFor(() -> activity.audioPlayer.mediaPlayer.getCurrentPosition() >= 1000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(activity.audioPlayer.isPlaying());
        assertEquals(1000, activity.audioPlayer.startPosition);
    }

    @Test
    public void recordingIsEvaluatedScoredAndSaved() throws Exception {
        HwMixActivity activity = started();
        activity.currentPageView(R.id.hw_question_record).performClick();
        assertTrue(activity.evalStatus.started);
        assertEquals("停止", activity.currentPageView(R.id.hw_question_record).getText().toString());
        Question question = activity.homeworkManager.getCurrentQuestion();
        // The microphone: sound in the first half of the take, silence in the second.
        byte[] take = new byte[400];
        java.util.Arrays.fill(take, 0, 200, (byte) 7);
        write(question.answerTempFilePath, take);
        activity.currentPageView(R.id.hw_question_record).performClick();
        // With 200 of the 400 bytes non-zero, the overall score is 50, and the two words score 100
        // and 0.
        assertEquals("得分：50", activity.currentPageView(R.id.hw_question_score).getText().toString());
        assertEquals("Good 100  morning 0", activity.currentPageView(R.id.hw_question_answer).getText().toString());
        assertEquals("已作答", activity.currentPageView(R.id.hw_question_state).getText().toString());
        // The second click stops the take, keeps the temp file as the answer file and turns the
        // button back to 录音, record.
        assertEquals(question.answerTempFilePath, question.answerFilePath);
        assertEquals("录音", activity.currentPageView(R.id.hw_question_record).getText().toString());
        assertTrue(question.isAnswered());
        // The saved answer comes back when the homework is opened again.
        HwMixActivity again = open("homeworkId", 1);
        // The score of 50 is read back on question 0 of a freshly opened activity, so it was
        // stored, not just kept in memory.
        assertEquals(50, again.homeworkManager.getHomework().questions.get(0).answer.machineScore);
    }

    @Test
    public void plainRecordingShowsAtOnceWithNoScore() throws Exception {
        HwMixActivity activity = started();
        Question question = activity.homeworkManager.getCurrentQuestion();
        // With the evaluation service turned off for this question, stopping records a plain
        // answer: it is marked answered at once and no score text is shown.
        question.canActuallyUseKDXF = false;
        activity.currentPageView(R.id.hw_question_record).performClick();
        write(question.answerTempFilePath, new byte[]{7});
        activity.currentPageView(R.id.hw_question_record).performClick();
        assertEquals("已作答", activity.currentPageView(R.id.hw_question_state).getText().toString());
        assertEquals("", activity.currentPageView(R.id.hw_question_score).getText().toString());
    }

    @Test
    public void evaluationErrorsTakeTheirBranches() {
        HwMixActivity activity = started();
        Question question = activity.homeworkManager.getCurrentQuestion();
        KdxfEvalCallback callback = new KdxfEvalCallback(activity, question);

        callback.onStart();
        // A first error after a start lowers tryCount to 2 and shows 重新评测（剩余2次）, re-evaluate with
        // 2 left. It also leaves nothing evaluating or recording.
        callback.onError(1);
        assertEquals(2, activity.tryCount);
        assertEquals("重新评测（剩余2次）", activity.currentPageView(R.id.hw_question_record).getText().toString());
        assertFalse(activity.evalStatus.started);
        assertNull(activity.recording);

        // tryCountReduced lets an error lower tryCount at most once; clearing it lets the next
        // error count, while the error at 395 without clearing leaves tryCount at 1.
        activity.tryCountReduced = false;
        callback.onStart();
        // Error code 0 turns the service off for the activity and this question, costs a try and
        // relabels the button 直接录音, record directly.
        callback.onError(0);
        assertTrue(activity.kdxfDisabled);
        assertFalse(question.canActuallyUseKDXF);
        assertEquals(1, activity.tryCount);
        assertEquals("直接录音", activity.currentPageView(R.id.hw_question_record).getText().toString());
        callback.onError(1);
        assertEquals(1, activity.tryCount);

        // Not started and the service can't be used: recording starts again while tries are left.
        activity.tryCountReduced = false;
        callback.onError(1);
        assertEquals(question, activity.recording);
        // After the reset, tryCount 0 means no tries are left: the error lowers it to -1 and
        // recording does not restart.
        activity.resetRecord(question);
        activity.tryCount = 0;
        callback.onError(1);
        assertEquals(-1, activity.tryCount);
        assertNull(activity.recording);

        // With the question able to use the service again, an error lowers tryCount to -2, clears
        // canUseKDXF and shows the toast 录音失败，请重试, recording failed, please retry.
        question.canActuallyUseKDXF = true;
        activity.tryCountReduced = false;
        callback.onError(1);
        assertEquals(-2, activity.tryCount);
        assertFalse(question.canUseKDXF);
        assertEquals("录音失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitAsksToConfirmThenSendsTheAnswers() throws Exception {
        // The tab screen is opened first so its to-do count, 4 before submitting, can be seen to
        // drop to 3 afterwards.
        TabActivity tab = launch(TabActivity.class, new Intent());
        waitFor(() -> "待完成：4".equals(text(tab, R.id.header_hwinfo_todo_hw)));
        HwMixActivity activity = started();
        // A tap on a candidate fills the first empty blank, or starts again once all are filled.
        activity.viewPager.setCurrentItem(3);
        ViewGroup candidates = ((View) activity.currentPageView(R.id.hw_question_text).getParent())
                .findViewById(R.id.hw_question_candidates);
        // Candidate 1 fills the only blank. The next tap finds every blank filled, starts again
        // and fills it with candidate 0, which gives am.
        candidates.getChildAt(1).performClick();
        candidates.getChildAt(0).performClick();
        assertEquals("I am a student.", activity.currentPageView(R.id.hw_question_text).getText().toString());
        assertEquals("已作答", activity.currentPageView(R.id.hw_question_state).getText().toString());
        assertEquals("[am]", activity.homeworkManager.getCurrentQuestion().answer.fillStrs.toString());
        assertEquals("", activity.currentPageView(R.id.hw_question_score).getText().toString());
        activity.viewPager.setCurrentItem(0);
        View submit = activity.findViewById(R.id.hw_submit);
        // With 3 of the 4 questions unanswered, submit shows the overlay asking 还有3题未作答，确定提交吗？,
        // three unanswered, submit anyway?
        submit.performClick();
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        assertEquals("还有3题未作答，确定提交吗？", text(activity, R.id.hw_overlay_message));
        // The overlay holds the page under it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.homeworkManager.getCurrentQuestion().audioUrl),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tap goes to the window's decor view, 5 px inside the play button, as a down and an
        // up, so the overlay gets the first chance at it; the audio stays stopped although media
        // is registered.
        int[] play = new int[2];
        activity.currentPageView(R.id.hw_question_play).getLocationInWindow(play);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, play[0] + 5, play[1] + 5, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.audioPlayer.isPlaying());
        // Hiding the overlay cancels the submit, so the homework stays unconfirmed.
        activity.findViewById(R.id.hw_overlay_hide).performClick();
        assertEquals(View.GONE, activity.overlayView.getVisibility());
        assertFalse(activity.homeworkManager.getHomework().confirmed);

        submit.performClick();
        // While confirmLocked is set, the confirm click does nothing and the overlay stays.
        activity.confirmLocked = true;
        activity.findViewById(R.id.hw_overlay_confirm).performClick();
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        activity.confirmLocked = false;
        // Once cleared, the same click confirms; the activity then finishes and the served
        // homework page lists Unit 1 as done.
        activity.findViewById(R.id.hw_overlay_confirm).performClick();
        assertTrue(activity.homeworkManager.getHomework().confirmed);
        waitFor(activity::isFinishing);
        assertTrue(get("http://127.0.0.1:8765/page/homework").contains("Unit 1 跟读 已完成"));
        waitFor(() -> "待完成：3".equals(text(tab, R.id.header_hwinfo_todo_hw)));
    }

    @Test
    public void recordedVideoPlaysUprightOrNot() throws Exception {
        HwRecordVideoActivity activity = launch(HwRecordVideoActivity.class, new Intent().putExtra("homeworkId", 4));
        // videoPath is set after launch, so the test waits for it. Before any take, the play
        // button shows 您还没有录制视频, you have not recorded a video yet.
        waitFor(() -> activity.videoPath != null);
        activity.findViewById(R.id.hw_video_play).performClick();
        assertEquals("您还没有录制视频", ShadowToast.getTextOfLatestToast());

        // The camera hands back its take.
        File take = new File(activity.getFilesDir(), "camera.mp4");
        write(take.getPath(), new byte[]{1, 2, 3});
        // Start asks for another activity, the camera; returning RESULT_OK with the take's file
        // URI puts its 3 bytes at videoPath.
        activity.findViewById(R.id.hw_start).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(take)));
        assertEquals(3, new File(activity.videoPath).length());
        // With rotation 90 in the file's metadata, the video plays in VerticalVideoActivity with
        // its path as the path extra; with 0, below, it plays in VideoActivity.
        ShadowMediaMetadataRetriever.addMetadata(activity.videoPath,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        activity.findViewById(R.id.hw_video_play).performClick();
        Intent upright = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerticalVideoActivity.class.getName(), upright.getComponent().getClassName());
        assertEquals(activity.videoPath, upright.getStringExtra("path"));

        ShadowMediaMetadataRetriever.addMetadata(activity.videoPath,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        activity.findViewById(R.id.hw_video_play).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Only the temp file is there: that file plays.
        new File(activity.videoPath).renameTo(new File(activity.tempVideoPath));
        activity.findViewById(R.id.hw_video_play).performClick();
        assertEquals(activity.tempVideoPath, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void answeredDependsOnTheAnswerType() throws Exception {
        HwMixActivity activity = open("homeworkId", 1);
        Question audio = activity.homeworkManager.getHomework().questions.get(0);
        // An audio answer counts only when its file exists: a path alone is not enough, while a
        // one-byte file is.
        assertFalse(audio.isAnswered());
        audio.answerFilePath = new File(activity.getFilesDir(), "a.m4a").getPath();
        assertFalse(audio.isAnswered());
        write(audio.answerFilePath, new byte[1]);
        assertTrue(audio.isAnswered());

        Question selection = activity.homeworkManager.getHomework().questions.get(2);
        // A selection needs at least one chosen id; an empty Answer is not enough.
        assertFalse(selection.isAnswered());
        selection.answer = new com.zalbevia.student.response.vo.Answer();
        assertFalse(selection.isAnswered());
        selection.answer.selectionIdList.add(3);
        assertTrue(selection.isAnswered());

        Question blanks = activity.homeworkManager.getHomework().questions.get(3);
        assertFalse(blanks.isAnswered());
        // Filling the first blank with candidate 0 answers the question and gives am as its answer
        // text.
        blanks.getBlankSplitResults().get(0).filledCandidateIdx = 0;
        assertTrue(blanks.isAnswered());
        assertEquals("am", blanks.getFillBlankAnswerStrs().get(0));

        // A bare Question counts as answered once it has any Answer object.
        Question other = new Question();
        assertFalse(other.isAnswered());
        other.answer = new com.zalbevia.student.response.vo.Answer();
        assertTrue(other.isAnswered());
    }
}
