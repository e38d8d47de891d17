/*
 * Checks the notice tab: the header's latest notices and unread counts, the red dot on the tab,
 * the paged news list, reloads on bus events, the hint shown on failure, and that reading notices
 * clears the counts and the dot. showTab sets activity, tab and list, and the tests count rows
 * with rows(). open() clicks a header part and returns the body of the page it starts.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.view.pulllistview.PullListView;

import org.junit.Test;

public class NoticeFragmentTest extends AppTestCase {

    private TabActivity activity;
    private View tab;
    private PullListView list;

    private void showTab() {
        activity = launch(TabActivity.class, new Intent());
        activity.findViewById(R.id.tab_notice).performClick();
        // The notice fragment is read by index 3 from the support manager's list.
        tab = activity.getSupportFragmentManager().getFragments().get(3).getView();
        list = tab.findViewById(R.id.pulllistview);
    }

    private int rows() {
        // Counts only news rows. For example, an adapter count of 17 with one header and one
        // footer gives 15.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String open(int id) throws Exception {
        tab.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        return get(intent.getStringExtra("url"));
    }

    @Test
    public void headerShowsTheLatestNoticesAndTheRedDot() {
        showTab();
        waitFor(() -> rows() == 15);
        assertEquals("放假通知: 周五放假一天", text(tab, R.id.header_orgnotice_message));
        assertEquals("2", text(tab, R.id.header_orgnotice_new));
        assertEquals("兑换礼品:  -20", text(tab, R.id.header_studentnotice_message));
        assertEquals("2", text(tab, R.id.header_studentnotice_new));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_notice_dot).getVisibility());
    }

    @Test
    public void newsLoadsPageByPageAndRefreshes() {
        showTab();
        waitFor(() -> rows() == 15);
        assertEquals("新读本上线", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.item_newslist_title));
        // First visible 10 plus 8 visible with the total set to the adapter count places the list
        // at its end, which loads the next page. Here that page adds 2 rows, taking 15 to 17.
        list.onScroll(list, 10, 8, list.getAdapter().getCount());
        waitFor(() -> rows() == 17);
        // The short second page was the last: scrolling to the end asks for no more.
        list.onScroll(list, 12, 8, list.getAdapter().getCount());
        waitFor(() -> true);
        // With nothing more loaded, the count is expected to stay at 17.
        assertEquals(17, rows());
        // A pull reloads from the first page, so the list drops back to 15 rows.
        pull(list);
        waitFor(() -> rows() == 15);
    }

    @Test
    public void busEventsReload() throws Exception {
        showTab();
        waitFor(() -> rows() == 15);
        get("http://127.0.0.1:8765/page/announcements");
        // As the waits expect, after the announcements page is fetched, the reload from
        // NetworkChanged hides the organisation notice count. The credits page and TaskChanged
        // then do the same for the student notice count.
        EventBusManager.getInstance().post(new Events.NetworkChanged());
        waitFor(() -> tab.findViewById(R.id.header_orgnotice_new).getVisibility() == View.GONE);
        get("http://127.0.0.1:8765/page/credits");
        EventBusManager.getInstance().post(new Events.TaskChanged());
        waitFor(() -> tab.findViewById(R.id.header_studentnotice_new).getVisibility() == View.GONE);
    }

    @Test
    public void failureShowsTheHintAndATapReloads() throws Exception {
        server.stop();
        showTab();
        View hint = tab.findViewById(R.id.frag_hintview);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        // While the hint is shown the list is hidden, and the reload has to make both visibilities
        // swap.
        assertEquals(View.GONE, list.getVisibility());
        startServer();
        hint.performClick();
        waitFor(() -> rows() == 15 && list.getVisibility() == View.VISIBLE && hint.getVisibility() == View.GONE);
    }

    @Test
    public void readingTheNoticesClearsTheirCountsAndTheDot() throws Exception {
        showTab();
        waitFor(() -> rows() == 15);
        assertTrue(open(R.id.header_orgnotice_container).contains("开学通知: 九月一日开学"));
        assertTrue(open(R.id.header_studentnotice_container).contains("完成作业 +10"));
        // Adding the header count turns data row 2, the third news item, into a list position.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertTrue(get(news.getStringExtra("url")).contains("阅读周"));
        // The counts and the tab dot are expected to clear only once the pull reloads after the
        // notices were read.
        pull(list);
        waitFor(() -> activity.findViewById(R.id.tab_notice_dot).getVisibility() == View.GONE);
        assertEquals(View.GONE, tab.findViewById(R.id.header_orgnotice_new).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.header_studentnotice_new).getVisibility());
    }
}
