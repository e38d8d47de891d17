/*
 * Drives the book home tab of TabActivity against the local test server on port 8765 and checks
 * what the tab shows and opens. Each test first calls showTab, which clicks the tab. The list
 * appears only once loading finishes, so tests wait on the main looper before reading rows. row()
 * builds a data row through the adapter as the list would. The tests cover the first load, the
 * banner's timer and clicks, failure and reload, the tag and "all" book lists, and a book's
 * lessons, topics and a topic submission.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zalbevia.student.activity.BookActivity;
import com.zalbevia.student.activity.BookListActivity;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.activity.hw.HwMixActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookHomeFragmentTest extends AppTestCase {

    /**
     * Set by showTab, which every test calls first.
     */
    private TabActivity activity;
    private View tab;
    private ListView list;

    private void showTab() {
        activity = launch(TabActivity.class, new Intent());
        // Fragment 1 in the manager's list is the one whose view holds the book home list.
        tab = activity.getSupportFragmentManager().getFragments().get(1).getView();
        list = tab.findViewById(R.id.pulllistview);
        // The list is still hidden before the tab is clicked; it becomes visible only after the
        // loaded data arrives.
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.tab_bookhome).performClick();
    }

    /** The list's row for the item, made as the list makes it. */
    private View row(int item) {
        // Adapter positions count the header views first, so item 0 is the first data row; a null
        // convertView makes a fresh row on each call.
        return list.getAdapter().getView(list.getHeaderViewsCount() + item, null, list);
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void loadsWhenFirstShown() {
        showTab();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        ViewPager banner = tab.findViewById(R.id.header_bookhome_viewpager);
        ViewGroup spots = tab.findViewById(R.id.header_bookhome_viewpager_spot_container);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, spots.getChildCount());
        assertEquals(4, ((GridView) tab.findViewById(R.id.header_bookhome_tag_gridview)).getAdapter().getCount());
        // The adapter count includes the header and footer views, so they are subtracted to leave
        // the four data rows.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        View landscape = row(0);
        assertEquals(View.VISIBLE, shown(landscape, R.id.item_book4));
        View firstBook = landscape.findViewById(R.id.item_book1);
        // This matches NumberFormatter's form: for example, 15,000 gives 15000 / 10000.0 = 1.5,
        // shown as 1.5万.
        assertEquals("1.5万", text(firstBook, R.id.item_book_count));
        assertEquals(View.VISIBLE, shown(firstBook, R.id.item_book_videoicon));
        assertEquals(View.GONE, shown(landscape.findViewById(R.id.item_book2), R.id.item_book_videoicon));
        assertEquals(View.VISIBLE, shown(row(1), R.id.item_book_nobook));
        View portrait = row(2);
        assertEquals("Seasons", text(portrait.findViewById(R.id.item_book1), R.id.item_book_name));
        assertEquals(View.GONE, shown(portrait, R.id.item_book3));
        assertEquals(View.GONE, shown(row(3), R.id.item_book_nobook));
    }

    @Test
    public void bannerMovesOnWrapsAndOpensItsPage() throws Exception {
        showTab();
        ViewPager banner = tab.findViewById(R.id.header_bookhome_viewpager);
        ViewGroup spots = tab.findViewById(R.id.header_bookhome_viewpager_spot_container);
        // The timer's first run comes at once and moves to the second picture.
        waitFor(() -> banner.getCurrentItem() == 1 && spots.getChildAt(1).isSelected());
        // Reads ViewPager's private mScroller through reflection to check that it was replaced by
        // a scroller whose duration field holds 500.
        assertEquals("FixedSpeedScroller", field(banner, "mScroller").getClass().getSimpleName());
        assertEquals(500, field(field(banner, "mScroller"), "duration"));
        // ViewPager clamps an item past the last of three to the last picture; the wait then needs
        // the timer to wrap back to the first picture, with spot 0 selected and spot 1 not.
        banner.setCurrentItem(3);
        waitFor(() -> banner.getCurrentItem() == 0 && spots.getChildAt(0).isSelected() && !spots.getChildAt(1).isSelected());

        // Of the pictures the pager holds, only type 2 ones open a page.
        int clickable = 0;
        for (int i = 0; i < banner.getChildCount(); i++) {
            View picture = banner.getChildAt(i).findViewById(R.id.item_loopimage_image);
            if (picture.hasOnClickListeners()) {
                clickable++;
                picture.performClick();
            }
        }
        // Exactly one of the pictures the pager holds has a click listener, and the click on it is
        // expected to start the web page screen.
        assertEquals(1, clickable);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        // The URL passed in the intent is fetched from the running server, and the page must hold
        // the expected headline.
        assertTrue(get(intent.getStringExtra("url")).contains("新读本上线"));

        // Pauses the tab activity, sleeps over five seconds, then idles the looper once so any
        // posted move runs; the pager must still be on item 0.
        pause(activity);
        Thread.sleep(5500);
        waitFor(() -> true);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void failureShowsTheHintAndEachWayReloads() throws Exception {
        server.stop();
        showTab();
        View hint = tab.findViewById(R.id.frag_bookhome_hintview);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        // startServer builds a new server on the same port and stores it in the field, so stopAll
        // later stops this one.
        startServer();
        // A click on the hint retries the load, which must hide the hint and show the list.
        hint.performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && hint.getVisibility() == View.GONE);
        server.stop();
        // pull() drags 390 pixels; PullListView halves that to 195 and compares it with three
        // times the header's text size before it refreshes.
        pull(list);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
    }

    @Test
    public void tagsOpenTheirBookListsPageByPage() {
        showTab();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        GridView grid = tab.findViewById(R.id.header_bookhome_tag_gridview);
        // Calls the grid's item click listener for position 0, the first tag, with no view.
        grid.performItemClick(null, 0, 0);
        BookListActivity books = next(activity, BookListActivity.class);
        ListView rows = books.findViewById(R.id.pulllistview);
        // Four books a page: the second page ends the list with one book more.
        waitFor(() -> rows.getAdapter().getCount() - 2 == 3);
        View lastRow = rows.getAdapter().getView(3, null, rows);
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.item_book2).getVisibility());
        // A count below ten thousand prints as the plain number.
        assertEquals("3", text(lastRow.findViewById(R.id.item_book1), R.id.item_book_count));

        // The "all" button on home row 3 opens that row's book list in another BookListActivity.
        row(3).findViewById(R.id.item_bookhome_all).performClick();
        BookListActivity songs = next(activity, BookListActivity.class);
        ListView songRows = songs.findViewById(R.id.pulllistview);
        waitFor(() -> songRows.getAdapter().getCount() - 2 == 1);
        View song = songRows.getAdapter().getView(1, null, songRows).findViewById(R.id.item_book1);
        // The entries in this list hide their count view.
        assertEquals(View.GONE, song.findViewById(R.id.item_book_count).getVisibility());
    }

    @Test
    public void coverOpensTheBookItsLessonsAndTopics() throws Exception {
        showTab();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        row(0).findViewById(R.id.item_book1).findViewById(R.id.item_book_cover).performClick();
        // The cover click starts BookActivity only after a server answer arrives on the main
        // looper, so the test waits with peek, which leaves the intent for next() to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BookActivity book = next(activity, BookActivity.class);
        assertEquals("Hello World", text(book, R.id.book_title));
        ListView lessons = book.findViewById(R.id.book_list);
        // Clicking a lesson's cover swaps the content of the same BookActivity; no new activity is
        // started, only the title changes.
        lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.item_book2)
                .findViewById(R.id.item_book_cover).performClick();
        assertEquals("Lesson 2", text(book, R.id.book_title));
        View topic = lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.item_book1);
        assertEquals(View.VISIBLE, topic.findViewById(R.id.item_book_videoicon).getVisibility());
        topic.findViewById(R.id.item_book_cover).performClick();
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(HwMixActivity.class.getName(), intent.getComponent().getClassName());
        // topicId comes from the topic the user tapped; 0 is the value read back when the extra is
        // missing.
        assertEquals(121, intent.getIntExtra("topicId", 0));
        // The first back press returns to the book's own view, and only the second one finishes
        // the activity.
        book.onBackPressed();
        assertEquals("Hello World", text(book, R.id.book_title));
        assertFalse(book.isFinishing());
        book.onBackPressed();
        assertTrue(book.isFinishing());

        // A submitted topic shows on 我的作品 under its title.
        HwMixActivity study = launch(HwMixActivity.class, intent);
        waitFor(() -> "Song".equals(text(study, R.id.hw_title)));
        // The buttons are clicked in this order: start, submit, then confirm on the overlay.
        for (int button : new int[]{R.id.hw_start, R.id.hw_submit, R.id.hw_overlay_confirm}) {
            study.findViewById(button).performClick();
        }
        waitFor(study::isFinishing);
        // The server's work page must now list the topic under its title, marked as submitted.
        assertTrue(get("http://127.0.0.1:8765/page/work").contains("Song 已提交"));

        // With the server down, the cover click must show a toast and start no activity.
        server.stop();
        row(0).findViewById(R.id.item_book1).findViewById(R.id.item_book_cover).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the fields a class declares itself, so the loop climbs the
        // superclasses until one of them declares the name.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                // setAccessible lets the test read private fields such as mScroller.
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // On to the superclass.
            }
        }
    }
}
