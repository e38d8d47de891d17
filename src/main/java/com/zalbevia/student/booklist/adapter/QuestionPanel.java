/*
 * Builds the panel from a root view. The pager shows one centred TextView per question; each is
 * created when the pager needs it and recorded in texts by position so that select can mark it.
 * Page changes go to QuestionPageListener and button taps to the two click listeners, all sharing
 * the same QuestionList.
 */
package com.zalbevia.student.booklist.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.Question;

/**
 * The question panel under a click-read page: a page of text a question, and the buttons that
 * turn reading on and off.
 */
public class QuestionPanel {

    public interface OnQuestionChangedListener {
        void onQuestionChanged(Question question);
    }

    public OnQuestionChangedListener questionListener;
    final ViewPager pager;
    final View firstButton;
    final View secondButton;
    private final TextView[] texts;

    public QuestionPanel(View root, final QuestionList questions) {
        pager = (ViewPager) root.findViewById(R.id.panel_pager);
        firstButton = root.findViewById(R.id.panel_first);
        secondButton = root.findViewById(R.id.panel_second);
        // Sized once from the question count, so the question list must not grow after
        // construction; otherwise instantiateItem would write past the end of this array.
        texts = new TextView[questions.size()];
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return questions.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView text = new TextView(container.getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(questions.getQuestion(position).foreignText);
                // A colour state list makes the colour follow the view's state, which select sets.
                text.setTextColor(container.getResources().getColorStateList(R.color.tab_text));
                // texts holds only the pages the pager currently keeps, because destroyItem clears
                // the slot. select therefore skips offscreen pages, and a page built later starts
                // unselected.
                texts[position] = text;
                container.addView(text);
                return text;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                texts[position] = null;
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the view itself, so identity is
                // enough.
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new QuestionPageListener(this, questions));
        firstButton.setOnClickListener(new FirstClickEventListener(questions));
        secondButton.setOnClickListener(new SecondClickEventListener(questions));
    }

    public void showQuestion(int position) {
        pager.setCurrentItem(position);
    }

    /**
     * Marks the question at the position as selected; -1 selects none.
     */
    public void select(int position) {
        // With three held pages and position 1, the texts become unselected, selected, unselected;
        // a position outside the range clears all of them.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                texts[i].setSelected(i == position);
            }
        }
    }

    /**
     * The first button turns reading on, the second off: each is enabled while it can.
     */
    public void setReading(boolean enabled) {
        firstButton.setEnabled(!enabled);
        secondButton.setEnabled(enabled);
    }
}
