/*
 * Rebuilds the question list from JSON arguments and builds a QuestionPanel over the fragment's
 * view. It hangs a ReadTouchListener on the page, which reaches the questions through ReadHost.
 * Two EventBus handlers keep the panel in step: one moves it to an updated question, the other
 * flips the reading mode passed to the panel. The handlers use questions and panel, which are set
 * only in onActivityCreated.
 */
package com.zalbevia.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbevia.student.R;
import com.zalbevia.student.booklist.adapter.QuestionList;
import com.zalbevia.student.booklist.adapter.QuestionPanel;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.response.vo.ClickReadInfo;
import com.zalbevia.student.response.vo.Question;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A click-read page: while reading is on, touching a question's area selects it and the host plays
 * it. The panel below shows the selected question; its host is told when the panel pages.
 */
public class HwClickReadFragment extends BaseFragment {

    /**
     * Starts true and is flipped, not set, by each ReadingChanged event, so two events in a row
     * restore the first value.
     */
    boolean readEnabled = true;
    QuestionList questions;
    QuestionPanel panel;

    /**
     * Inner helper handed to the touch listener; it reads the enclosing fragment's questions list,
     * and outer is a direct reference to that fragment.
     */
    final class ReadHost {
        final HwClickReadFragment outer = HwClickReadFragment.this;

        /**
         * The question whose area holds the touch, in fractions of the page's size.
         */
        Question findQuestion(View view, MotionEvent event) {
            // Touch coordinates become fractions of the page size, the units the click-read areas
            // use: a touch at (540, 300) on a 1080 by 1200 view gives x 0.5 and y 0.25.
            float x = event.getX() / view.getWidth();
            float y = event.getY() / view.getHeight();
            for (int i = 0; i < questions.size(); i++) {
                ClickReadInfo area = questions.getQuestion(i).clickReadInfo;
                // Ranges are closed at left and top but open at right and bottom, so a point on a
                // shared edge falls in only one area. Overlapping areas go to the lowest index,
                // and questions without an area are skipped.
                if (area != null && x >= area.left && x < area.right && y >= area.top && y < area.bottom) {
                    return questions.getQuestion(i);
                }
            }
            return null;
        }
    }

    public static HwClickReadFragment newInstance(List<Question> questions) {
        HwClickReadFragment fragment = new HwClickReadFragment();
        Bundle args = new Bundle();
        // The list travels as a JSON string in the arguments Bundle, so the fragment can rebuild
        // it when the system recreates it.
        args.putString("questions", new Gson().toJson(questions));
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void onEventMainThread(Events.QuestionUpdated event) {
        // Finds the updated question's position in this fragment's list, then shows and selects
        // the panel entry at that position.
        int position = questions.indexOf(event.getValue());
        panel.showQuestion(position);
        panel.select(position);
    }

    @Subscribe
    public void onEventMainThread(Events.ReadingChanged event) {
        // The panel is told every change, so its reading display matches readEnabled.
        readEnabled = !readEnabled;
        panel.setReading(readEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_clickread, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The TypeToken subclass keeps the generic element type, so Gson builds Question objects
        // rather than plain maps.
        List<Question> list = new Gson().fromJson(getArguments().getString("questions"),
                new TypeToken<ArrayList<Question>>() {
                }.getType());
        questions = new QuestionList(list);
        panel = new QuestionPanel(getView(), questions);
        // The host activity must implement OnQuestionChangedListener, or this cast throws
        // ClassCastException.
        panel.questionListener = (QuestionPanel.OnQuestionChangedListener) getActivity();
        panel.setReading(readEnabled);
        // The touch listener is attached last, after questions and panel exist, because ReadHost
        // and the event handlers read them.
        getView().findViewById(R.id.clickread_page).setOnTouchListener(new ReadTouchListener(new ReadHost(), this));
    }

    void clearSelection() {
        // Passes -1 to the panel's select.
        panel.select(-1);
    }
}
