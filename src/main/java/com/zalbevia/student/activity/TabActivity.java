/*
 * Builds the home screen. All five tab fragments are added, hidden, in one transaction at
 * creation; selectTab then shows one, hides the previous one and marks the tab views selected.
 * Each fragment's onLoadStart runs only the first time its tab is shown, which the started array
 * tracks. Two read flags, both true at the start, drive the 公告 dot, which is visible whenever
 * either flag is false.
 */
package com.zalbevia.student.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.student.fragment.BaseFragment;
import com.zalbevia.student.fragment.BookHomeFragment;
import com.zalbevia.student.fragment.HwInfoFragment;
import com.zalbevia.student.fragment.MyInfoFragment;
import com.zalbevia.student.fragment.NewShowFragment;
import com.zalbevia.student.fragment.NoticeFragment;

/**
 * The home screen: five tabs (作业, 书城, 新秀场, 公告, 我的), each a fragment that loads when it
 * is first shown, and a red dot on 公告 while an announcement or a credit change is unread.
 */
public class TabActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab view ids, in the same order as fragments: an index means the same tab in both arrays.
     */
    private static final int[] TAB_IDS = {R.id.tab_hwinfo, R.id.tab_bookhome, R.id.tab_newshow, R.id.tab_notice,
            R.id.tab_myinfo};

    private final BaseFragment[] fragments = {new HwInfoFragment(), new BookHomeFragment(), new NewShowFragment(),
            new NoticeFragment(), new MyInfoFragment()};
    /**
     * One slot per tab, set the first time that tab is shown, so onLoadStart is never called twice
     * for it.
     */
    private final boolean[] started = new boolean[TAB_IDS.length];
    /**
     * -1 before any tab is shown, so the first selectTab has nothing to hide or deselect.
     */
    private int current = -1;
    private boolean announcementRead = true;
    private boolean creditLogRead = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(this);
            // Every fragment is attached but hidden, so switching tabs later only toggles
            // visibility and keeps each fragment's state.
            transaction.add(R.id.tab_content, fragments[i]).hide(fragments[i]);
        }
        // commitNow runs the adds at once, so the fragments are attached before selectTab(0)
        // begins its own transaction.
        transaction.commitNow();
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Matches the clicked view's id to its tab index; a click on any other view changes
            // nothing.
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        // Reselecting the current tab does nothing: no new transaction and no reload.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            findViewById(TAB_IDS[current]).setSelected(false);
        }
        transaction.show(fragments[index]).commitNow();
        findViewById(TAB_IDS[index]).setSelected(true);
        current = index;
        // Only the first visit starts loading: showing tab 2, then 0, then 2 again calls
        // onLoadStart on tab 2 once.
        if (!started[index]) {
            started[index] = true;
            fragments[index].onLoadStart();
        }
    }

    /**
     * Each slot tells whether that list has been read: the first the announcements, the second
     * the credit log; null leaves a slot as it is.
     */
    public void showRedDot(Boolean announcementRead, Boolean creditLogRead) {
        markRead(announcementRead, creditLogRead);
    }

    /**
     * Behaves exactly like showRedDot: both only record the flags passed, so the dot's state
     * follows those values and not which method was called.
     */
    public void hideRedDot(Boolean announcementRead, Boolean creditLogRead) {
        markRead(announcementRead, creditLogRead);
    }

    private void markRead(Boolean announcementRead, Boolean creditLogRead) {
        if (announcementRead != null) {
            this.announcementRead = announcementRead;
        }
        if (creditLogRead != null) {
            this.creditLogRead = creditLogRead;
        }
        // The dot is hidden only when both lists are read. From both true, (false, null) shows it,
        // and a later (true, null) hides it again.
        findViewById(R.id.tab_notice_dot).setVisibility(
                this.announcementRead && this.creditLogRead ? View.GONE : View.VISIBLE);
    }
}
