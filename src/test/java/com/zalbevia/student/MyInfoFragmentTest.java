/*
 * Checks the my-info tab of TabActivity: the student figures it binds, recovery through its hint,
 * which bus events and taps fetch the info again, the settings pages it opens, and how the two
 * WeChat entry activities turn SDK results into events and toasts. showTab launches the activity,
 * switches to the tab and stores the fragment's view in tab, so each test calls it before reading
 * tab. While weChatResultsPostTheirEvents runs, the test object itself is subscribed on the app's
 * bus, and its two onEvent methods collect OrderChanged and ShareSuccess events into posted.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.baiteeng.wxapi.WXEntryActivity;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MyInfoFragmentTest extends AppTestCase {

    /**
     * Set by showTab and reused by the settings loop to read started activities.
     */
    private TabActivity activity;
    private View tab;
    /**
     * Filled only while this object is registered on the bus, which happens just inside
     * weChatResultsPostTheirEvents.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(Events.OrderChanged event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(Events.ShareSuccess event) {
        posted.add(event);
    }

    private void showTab() {
        activity = launch(TabActivity.class, new Intent());
        activity.findViewById(R.id.tab_myinfo).performClick();
        // Takes the fragment at index 4 of the support manager's list, so it depends on the order
        // in which TabActivity adds its fragments.
        tab = activity.getSupportFragmentManager().getFragments().get(4).getView();
    }

    @Test
    public void bindsTheStudentInfo() {
        showTab();
        waitFor(() -> "小明".equals(text(tab, R.id.item_myinfo_portrait_name)));
        assertEquals("Lv3", text(tab, R.id.item_myinfo_portrait_level_text));
        assertEquals("30/120", text(tab, R.id.item_myinfo_portrait_exp_text));
        // The expected figures agree with one another: 30 of 120 is 25 percent, and 120 minus 30
        // leaves the 90 named in the tip.
        assertEquals(25, ((ProgressBar) tab.findViewById(R.id.item_myinfo_portrait_exp_progressbar)).getProgress());
        assertEquals("再得90经验升到Lv4", text(tab, R.id.item_myinfo_portrait_exp_tip));
        assertEquals("2", text(tab, R.id.item_myinfo_glory_star_text));
        assertEquals("2", text(tab, R.id.item_myinfo_glory_time_text));
        assertEquals("4", text(tab, R.id.item_myinfo_glory_goodhw_text));
        assertEquals("共收到1.2万个赞", text(tab, R.id.item_myinfo_glory_praise));
        assertEquals("120积分", text(tab, R.id.item_myinfo_credit_count));
    }

    @Test
    public void withoutInfoTheHintLoadsIt() throws Exception {
        // With no server the first fetch fails, so the hint must already be visible right after
        // launch.
        server.stop();
        showTab();
        View hint = tab.findViewById(R.id.hintview);
        assertEquals(View.VISIBLE, hint.getVisibility());
        startServer();
        hint.performClick();
        waitFor(() -> "120积分".equals(text(tab, R.id.item_myinfo_credit_count)) && hint.getVisibility() == View.GONE);
    }

    @Test
    public void classAndPaymentEventsRefetch() throws Exception {
        showTab();
        waitFor(() -> "120积分".equals(text(tab, R.id.item_myinfo_credit_count)));
        // The check-in raises the server's credit from 120 to 125. The new number only shows if
        // ClassInfoLoaded makes the tab fetch again.
        post("student/checkin", "{}");
        EventBusManager.getInstance().post(new Events.ClassInfoLoaded());
        waitFor(() -> "125积分".equals(text(tab, R.id.item_myinfo_credit_count)));
        // After the restart the server reports 120 again, as the wait below expects, so the
        // PayResult refetch shows up as the credit dropping back.
        server.stop();
        startServer();
        EventBusManager.getInstance().post(new Events.PayResult());
        waitFor(() -> "120积分".equals(text(tab, R.id.item_myinfo_credit_count)));
    }

    @Test
    public void creditTapShowsTheServersCredit() throws Exception {
        showTab();
        waitFor(() -> "120积分".equals(text(tab, R.id.item_myinfo_credit_count)));
        post("student/checkin", "{}");
        // A tap on the credit row must fetch from the server again; reusing the earlier value
        // would leave 120 on screen.
        tab.findViewById(R.id.myinfo_credit).performClick();
        waitFor(() -> "125积分".equals(text(tab, R.id.item_myinfo_credit_count)));
    }

    @Test
    public void settingsOpenTheirPages() throws Exception {
        showTab();
        waitFor(() -> "小明".equals(text(tab, R.id.item_myinfo_portrait_name)));
        int[] views = {R.id.myinfo_setting_work_container, R.id.myinfo_setting_profile_container,
                R.id.myinfo_setting_about_container};
        String[] contents = {"我的作品", "李明 (小明)", "学生作业、读本与秀场"};
        for (int i = 0; i < views.length; i++) {
            tab.findViewById(views[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(get(intent.getStringExtra("url")).contains(contents[i]));
        }
    }

    @Test
    public void weChatResultsPostTheirEvents() throws Exception {
        // Registration is undone in finally, so a failed assertion does not leave this object
        // subscribed on the shared bus for later tests.
        EventBusManager.getInstance().getBus().register(this);
        try {
            showTab();
            waitFor(() -> "120积分".equals(text(tab, R.id.item_myinfo_credit_count)));
            post("student/checkin", "{}");
            PayResp paid = new PayResp();
            paid.errCode = BaseResp.ErrCode.ERR_OK;
            // A successful payment must finish the entry activity and lead to a refetch that shows
            // the 125 credit. posted then holds one event after both payment results, so the
            // cancelled payment posts neither subscribed event.
            assertTrue(fromWeChat(WXPayEntryActivity.class, paid).isFinishing());
            waitFor(() -> "125积分".equals(text(tab, R.id.item_myinfo_credit_count)));
            PayResp cancelled = new PayResp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            fromWeChat(WXPayEntryActivity.class, cancelled);
            assertEquals(1, posted.size());

            // WeChat sends a share result to the application package's wxapi.WXEntryActivity.
            assertEquals(WXEntryActivity.class.getName(), new Intent().setClassName(activity,
                    "com.zalbevia.student.wxapi.WXEntryActivity").resolveActivityInfo(activity.getPackageManager(), 0).targetActivity);
            SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
            shared.errCode = BaseResp.ErrCode.ERR_OK;
            // A successful share finishes the entry, toasts and adds the second event to posted.
            assertTrue(fromWeChat(WXEntryActivity.class, shared).isFinishing());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertEquals(2, posted.size());
            // The same Resp object is reused with a failure code; only the toast is checked for
            // this case.
            shared.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            fromWeChat(WXEntryActivity.class, shared);
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBusManager.getInstance().getBus().unregister(this);
        }
    }

    /**
     * Plays WeChat, the host: the SDK's own channel builds the result intent that WeChat sends.
     */
    private Activity fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        // Reporting the package name com.tencent.mm makes the SDK's channel send the result as
        // WeChat would.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.zalbevia.student";
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp";
        MMessageActV2.send(weChat, args);
        // The channel starts the activity through the application, so the intent is taken from the
        // application's shadow and launched here after the SDK's message token extra is added.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return launch(entry, intent);
    }
}
