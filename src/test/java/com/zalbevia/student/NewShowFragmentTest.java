/*
 * Checks that the show tab's title strip and its ViewPager stay in step, and that each of the four
 * pages loads its own list order. Page changes alternate between the pager and the strip. After
 * each change, only the matching strip title may be selected, and that page's list must hold three
 * homework briefs whose first and last names match the arrays. page() finds a page's list through
 * the "order" argument of the child fragments and returns null while that page has no view.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

import org.junit.Test;

public class NewShowFragmentTest extends AppTestCase {

    @Test
    public void stripAndPagesFollowEachOtherAndEachPageListsItsOrder() throws Exception {
        TabActivity activity = launch(TabActivity.class, new Intent());
        activity.findViewById(R.id.tab_newshow).performClick();
        // The show fragment is taken by index 2 from the support manager's list.
        Fragment show = activity.getSupportFragmentManager().getFragments().get(2);
        // Its view made again keeps the four titles.
        activity.getSupportFragmentManager().beginTransaction().detach(show).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(show).commitNow();
        ViewPager pager = show.getView().findViewById(R.id.show_viewpager);
        // The strip is found as the first child three levels below show_indicator, which ties the
        // test to that indicator's view layout.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) show.getView()
                .findViewById(R.id.show_indicator)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals("最热", text(strip.getChildAt(2)));

        String[] firstNames = {"刘洋", "刘洋", "刘洋", "张伟"};
        String[] lastNames = {"张伟", "王芳", "张伟", "刘洋"};
        for (int page = 0; page < 4; page++) {
            // Even pages are set on the pager and odd pages are clicked on the strip. For example,
            // page 1 clicks strip child 1 and expects pager item 1.
            if (page % 2 == 0) {
                pager.setCurrentItem(page);
            } else {
                strip.getChildAt(page).performClick();
                assertEquals(page, pager.getCurrentItem());
            }
            for (int i = 0; i < 4; i++) {
                assertEquals(i == page, strip.getChildAt(i).isSelected());
            }
            int order = page;
            // order copies the loop variable into a local the lambdas can capture. The wait covers
            // a page whose fragment or list is not ready yet.
            waitFor(() -> page(show, order) != null && page(show, order).getAdapter().getCount() == 3);
            ListView list = page(show, order);
            assertEquals(firstNames[order], ((StudentHomeworkBrief) list.getAdapter().getItem(0)).name);
            assertEquals(lastNames[order], ((StudentHomeworkBrief) list.getAdapter().getItem(2)).name);
        }

        ListView best = page(show, 3);
        assertEquals("12赞", text(best.getAdapter().getView(0, null, best), R.id.item_show_likes));
        best.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(get(intent.getStringExtra("url")).contains("张伟 95分 12赞"));

        // Back to a title that the pager has left: its page comes again, in its own order.
        strip.getChildAt(0).performClick();
        // The page that was left is made again, so this waits for the new view before checking its
        // last row.
        waitFor(() -> page(show, 0) != null && page(show, 0).getAdapter().getCount() == 3);
        assertEquals("张伟", ((StudentHomeworkBrief) page(show, 0).getAdapter().getItem(2)).name);
    }

    /** The list of the pager's page in the given order, while the page is made. */
    private static ListView page(Fragment show, int order) {
        for (Fragment page : show.getChildFragmentManager().getFragments()) {
            // Reads the "order" argument of every child fragment, so each one needs arguments. A
            // fragment whose view is gone is skipped.
            if (page.getArguments().getInt("order") == order && page.getView() != null) {
                return page.getView().findViewById(R.id.show_list);
            }
        }
        return null;
    }

    private static String text(android.view.View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
