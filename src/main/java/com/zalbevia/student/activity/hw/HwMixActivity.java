/*
 * Shows a loaded homework as a ViewPager of question pages or, for click-read books, as an
 * HwClickReadFragment. QuestionPagerAdapter builds pages on demand and stores them in pages by
 * position, so refreshPage and currentPageView can reach the current one. Before anything goes to
 * the server, submission shows an overlay with the unanswered count unless the homework is already
 * confirmed. confirmLocked is set while a confirmed submission is sent and cleared on failure.
 * Question updates arrive on the event bus between onCreate and onDestroy.
 */
package com.zalbevia.student.activity.hw;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.booklist.adapter.QuestionPanel;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.fragment.HwClickReadFragment;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.SplitResult;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * A homework's questions, a page each, started and submitted with its type and mode; the overlay
 * asks to confirm before the answers go. A click-read topic shows its page to touch instead.
 */
public class HwMixActivity extends HwBaseActivity implements QuestionPanel.OnQuestionChangedListener {

    /**
     * Receives the overlay's answer; the handler set in submitLesson runs the submission again.
     */
    interface ConfirmHandler {
        void onConfirmed(boolean confirmed);
    }

    ViewPager viewPager;
    View overlayView;
    /**
     * True from the moment a confirmed homework is sent until onSubmitFailed clears it.
     */
    boolean confirmLocked;
    /**
     * Set when the overlay is shown for confirmation.
     */
    boolean waitingConfirm;
    ConfirmHandler confirmHandler;
    /**
     * One slot per question, sized in onHomeworkLoaded. A slot is null until the adapter builds
     * that page and again after it destroys it; the array stays null on a click-read homework.
     */
    private View[] pages;

    @Subscribe
    public void onEventMainThread(Events.QuestionUpdated event) {
        // A question update from the bus is played through the same controller as the page's play
        // button.
        playback.play(event.getValue());
    }

    /**
     * The click-read panel moved to another question.
     */
    @Override
    public void onQuestionChanged(Question question) {
        // Matched by id; when ids repeat, the last match wins.
        List<Question> questions = homeworkManager.getHomework().questions;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).id == question.id) {
                homeworkManager.setCurrentIndex(i, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_mix);
        viewPager = (ViewPager) findViewById(R.id.hw_pager);
        overlayView = findViewById(R.id.hw_overlay);
        viewPager.addOnPageChangeListener(new HwMixPageChangeListener(this));
        findViewById(R.id.hw_start).setOnClickListener(new LessonStartClickListener(this));
        findViewById(R.id.hw_submit).setOnClickListener(new LessonSubmitClickListener(this));
        findViewById(R.id.hw_overlay_confirm).setOnClickListener(new HwMixConfirmClickListener(this));
        findViewById(R.id.hw_overlay_hide).setOnClickListener(new HwMixHideClickListener(this));
        // Registered here and unregistered in onDestroy, so events reach only a live screen.
        EventBusManager.getInstance().getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().getBus().unregister(this);
    }

    @Override
    void onHomeworkLoaded(Homework homework) {
        ((TextView) findViewById(R.id.hw_title)).setText(homework.title);
        // A click-read homework returns before pages is created, so pages stays null.
        if (homework.type == Book.TYPE_CLICK_READ) {
            findViewById(R.id.hw_start).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hw_clickread_container, HwClickReadFragment.newInstance(homework.questions)).commitNow();
            return;
        }
        pages = new View[homework.questions.size()];
        // Pages are built only when the pager asks for them.
        viewPager.setAdapter(new QuestionPagerAdapter());
    }

    @Override
    void startLesson(int lessonId, int startIndex, byte mode, byte type) {
        findViewById(R.id.hw_start).setVisibility(View.GONE);
        findViewById(R.id.hw_submit).setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // Pager and manager both move to startIndex, so refreshPage reads the question that
        // matches the page.
        viewPager.setCurrentItem(startIndex);
        homeworkManager.setCurrentIndex(startIndex, true);
        refreshPage();
    }

    /**
     * Goes to the server only once the homework is confirmed.
     */
    @Override
    void submitLesson(final int lessonId, final int attempt, final byte mode, final byte type) {
        // A homework already confirmed goes straight to the server.
        if (homeworkManager.getHomework().confirmed) {
            confirmLocked = true;
            super.submitLesson(lessonId, attempt, mode, type);
            return;
        }
        // Counts questions where isAnswered is false, for the overlay's message.
        int unanswered = 0;
        for (Question question : homeworkManager.getHomework().questions) {
            if (!question.isAnswered()) {
                unanswered++;
            }
        }
        ((TextView) findViewById(R.id.hw_overlay_message)).setText(
                unanswered > 0 ? "还有" + unanswered + "题未作答，确定提交吗？" : "确定提交吗？");
        waitingConfirm = true;
        overlayView.setVisibility(View.VISIBLE);
        // The handler ignores its argument and calls submitLesson again; that call reaches the
        // server only if homework.confirmed is true by then.
        confirmHandler = new ConfirmHandler() {
            @Override
            public void onConfirmed(boolean confirmed) {
                overlayView.setVisibility(View.GONE);
                submitLesson(lessonId, attempt, mode, type);
            }
        };
    }

    @Override
    void onSubmitFailed(String message) {
        // Cleared before the base class shows the message, so another submission can go through.
        confirmLocked = false;
        super.onSubmitFailed(message);
    }

    /**
     * Fills the first empty blank with the candidate, or starts again from the first once all are
     * filled; the filled words are the answer.
     */
    void fillBlank(Question question, int candidate) {
        List<SplitResult> blanks = question.getBlankSplitResults();
        int next = 0;
        // Finds the first blank that has no candidate: with filled indexes [2, -1, -1], next stops
        // at 1.
        while (next < blanks.size() && blanks.get(next).filledCandidateIdx >= 0) {
            next++;
        }
        // When every blank is filled, all are cleared and the candidate goes into the first: [2,
        // 0, 1] becomes [c, -1, -1].
        if (next == blanks.size()) {
            for (SplitResult blank : blanks) {
                blank.filledCandidateIdx = -1;
            }
            next = 0;
        }
        blanks.get(next).filledCandidateIdx = candidate;
        if (question.answer == null) {
            question.answer = new Answer();
        }
        question.answer.fillStrs = null;
        // Rebuilt from the blanks' filled indexes, so the answer always mirrors what the blanks
        // hold.
        question.answer.fillStrs = question.getFillBlankAnswerStrs();
        refreshPage();
    }

    /**
     * Binds the current question's page: its text, answer state, score and word scores.
     */
    @Override
    void refreshPage() {
        Question question = homeworkManager.getCurrentQuestion();
        // The page index comes from the pager and the question from the manager; the two must
        // point to the same position.
        View page = pages[viewPager.getCurrentItem()];
        if (page == null) {
            // The page is not built yet; instantiateItem calls refreshPage once it builds the
            // current page.
            return;
        }
        ((TextView) page.findViewById(R.id.hw_question_text)).setText(questionText(question));
        ((TextView) page.findViewById(R.id.hw_question_state)).setText(question.isAnswered() ? "已作答" : "未作答");
        // A new AnswerView on every refresh, bound to this page's answer view.
        answerView = new AnswerView((TextView) page.findViewById(R.id.hw_question_answer));
        answerView.showAnswer(question);
        refreshScore();
    }

    @Override
    TextView currentPageView(int id) {
        // Null while there are no pages or the current page is not built, so callers skip their
        // update.
        View page = pages == null ? null : pages[viewPager.getCurrentItem()];
        return page == null ? null : (TextView) page.findViewById(id);
    }

    /**
     * A fill-blank question reads with its blanks filled in, or ___ where empty.
     */
    private String questionText(Question question) {
        // Questions that are not fill-blank show their foreign text unchanged.
        if (question.type != Question.TYPE_FILL_BLANK) {
            return question.foreignText;
        }
        StringBuilder text = new StringBuilder();
        List<SplitResult> blanks = question.getBlankSplitResults();
        List<String> answers = question.getFillBlankAnswerStrs();
        for (SplitResult part : question.fillBlankData.splitResults) {
            // A type 2 part takes its text from the answers at its index within
            // getBlankSplitResults; any other part shows its own text.
            String answer = part.type == 2 ? answers.get(blanks.indexOf(part)) : part.text;
            // An empty answer shows as ___, so unfilled blanks stay visible.
            text.append(answer.isEmpty() ? "___" : answer).append(' ');
        }
        return text.toString().trim();
    }

    private final class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per question, because onHomeworkLoaded sized pages from the question list.
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Captured as final for the click listeners of this page.
            final Question question = homeworkManager.getHomework().questions.get(position);
            View page = LayoutInflater.from(HwMixActivity.this).inflate(R.layout.item_hw_question, container, false);
            ((TextView) page.findViewById(R.id.hw_question_text)).setText(questionText(question));
            ((TextView) page.findViewById(R.id.hw_question_native)).setText(question.nativeText);
            View play = page.findViewById(R.id.hw_question_play);
            View record = page.findViewById(R.id.hw_question_record);
            // The play button shows only with an audio url, and the record button only with text
            // to evaluate.
            play.setVisibility(question.audioUrl != null ? View.VISIBLE : View.GONE);
            record.setVisibility(question.evalText != null ? View.VISIBLE : View.GONE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playback.play(question);
                }
            });
            record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecordClick(question);
                }
            });
            ViewGroup candidates = (ViewGroup) page.findViewById(R.id.hw_question_candidates);
            // The type test is part of the loop condition, so questions that are not fill-blank
            // get no candidate buttons.
            for (int i = 0; question.type == Question.TYPE_FILL_BLANK && i < question.fillBlankData.candidates.size(); i++) {
                // A copy per pass, so each button fills with its own candidate index.
                final int candidate = i;
                Button button = new Button(HwMixActivity.this);
                button.setText(question.fillBlankData.candidates.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fillBlank(question, candidate);
                    }
                });
                candidates.addView(button);
            }
            // Stored before refreshPage below, which reads the page back from this slot.
            pages[position] = page;
            container.addView(page);
            // The page just built may be the current one, which refreshPage skipped earlier
            // because its slot was null.
            if (position == viewPager.getCurrentItem()) {
                refreshPage();
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cleared so refreshPage and currentPageView stop reaching a page the pager has
            // removed.
            pages[position] = null;
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
