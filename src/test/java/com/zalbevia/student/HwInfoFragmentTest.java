/*
 * Drives TabActivity's first tab under Robolectric and checks what its header binds, how a failed
 * load recovers, the one-time check-in, and the pages that rows and header parts open. Every test
 * begins with start(), so views are read only after the first load has finished. The reload test
 * submits homework on the server with post, then fires one reload route per step and watches the
 * to-do count fall from 4 until the view is hidden.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.activity.hw.HwMixActivity;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HwInfoFragmentTest extends AppTestCase {

    /**
     * Blocks until frag_loadingview is GONE; assertions made before that point would read header
     * views that have not been bound yet.
     */
    private TabActivity start() {
        TabActivity activity = launch(TabActivity.class, new Intent());
        waitFor(() -> activity.findViewById(R.id.frag_loadingview).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void headerShowsTheStudentInfo() {
        TabActivity activity = start();
        assertEquals("2", text(activity, R.id.header_hwinfo_start_text));
        assertEquals("Lv3", text(activity, R.id.header_hwinfo_student_level));
        assertEquals("阳光英语", text(activity, R.id.header_school_title));
        assertEquals("待完成：4", text(activity, R.id.header_hwinfo_todo_hw));
        // The header list is expected to hold 3 rows even though the to-do text reads 4, so the
        // row count and the to-do count are separate numbers.
        assertEquals(3, ((ListView) activity.findViewById(R.id.header_hwinfo_homework_list)).getAdapter().getCount());
        assertEquals("第一单元检测", text(activity, R.id.header_hw_eval_title));
        // My info binds from the same load.
        waitFor(() -> "小明".equals(text(activity, R.id.item_myinfo_portrait_name)));
    }

    @Test
    public void failureShowsTheHintAndEachWayReloads() throws Exception {
        // Stopping the server before launch makes the first load fail, so the hint view shows in
        // place of the header data.
        server.stop();
        TabActivity activity = start();
        View hint = activity.findViewById(R.id.frag_hwinfo_hintview);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The server must be back before the click, because the hint's click reloads and the wait
        // needs both the hint gone and the count bound.
        startServer();
        hint.performClick();
        waitFor(() -> hint.getVisibility() == View.GONE && "待完成：4".equals(text(activity, R.id.header_hwinfo_todo_hw)));

        // A submitted homework no longer counts once the pull reloads.
        post("lesson/submit", "{\"homeworkId\":1}");
        // Pull, FileDownloaded, DownloadFinished and GroupChanged are four separate reload routes.
        // Each one follows a fresh submit and must lower the count by exactly one, so a route that
        // did not reload would stall its waitFor.
        pull(activity.findViewById(R.id.pulllistview));
        waitFor(() -> "待完成：3".equals(text(activity, R.id.header_hwinfo_todo_hw)));
        post("lesson/submit", "{\"homeworkId\":2}");
        EventBusManager.getInstance().post(new Events.FileDownloaded());
        waitFor(() -> "待完成：2".equals(text(activity, R.id.header_hwinfo_todo_hw)));
        post("lesson/submit", "{\"homeworkId\":3}");
        EventBusManager.getInstance().post(new Events.DownloadFinished());
        waitFor(() -> "待完成：1".equals(text(activity, R.id.header_hwinfo_todo_hw)));
        post("lesson/submit", "{\"homeworkId\":4}");
        EventBusManager.getInstance().post(new Events.GroupChanged());
        // With all four homeworks submitted, the to-do view is hidden instead of showing a zero
        // count.
        waitFor(() -> activity.findViewById(R.id.header_hwinfo_todo_hw).getVisibility() == View.GONE);
    }

    @Test
    public void checkInHappensOnce() {
        TabActivity activity = start();
        // The first click checks in and relabels the button. The second click must only toast and
        // leave the label as it is.
        activity.findViewById(R.id.header_hwinfo_check_btn).performClick();
        waitFor(() -> "已签到".equals(text(activity, R.id.header_hwinfo_check_btn)));
        activity.findViewById(R.id.header_hwinfo_check_btn).performClick();
        waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", text(activity, R.id.header_hwinfo_check_btn));
    }

    @Test
    public void homeworkRowOpensThatHomework() {
        TabActivity activity = start();
        ListView list = activity.findViewById(R.id.header_hwinfo_homework_list);
        // Position 1 is the second row, and the intent is expected to carry homeworkId 2 for this
        // server data.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HwMixActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("homeworkId", 0));
    }

    @Test
    public void headerPartsOpenTheirPages() throws Exception {
        TabActivity activity = start();
        int[] views = {R.id.header_hwinfo_my_badge_container, R.id.header_hwinfo_rank_container,
                R.id.header_school_home_img, R.id.header_hwinfo_homeworknum_container, R.id.header_hw_eval_container};
        String[] contents = {"好作业勋章 4 枚", "1. 张伟 95", "三年级二班", "Unit 4 视频 未完成", "听说读写四项"};
        // Each view is clicked in turn. getNextStartedActivity takes the intent off Robolectric's
        // list, so each pass sees only the page its own click started. The body fetched from the
        // url extra must contain the text at the same index in contents.
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(get(intent.getStringExtra("url")).contains(contents[i]));
        }
    }
}
