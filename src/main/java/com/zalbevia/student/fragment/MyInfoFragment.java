/*
 * Home-screen profile page. bindInfo fills a scroll view from the student info cached in
 * UserManager: name, level, experience bar, star, time, good-homework and like counts, credit
 * total, and settings entries. It binds once when the activity is created. A pay result or
 * class-info event shows the progress dialog and requests student info again, and a
 * StudentInfoLoaded event is handed to a Handler runnable. With no cached student, the no-network
 * hint appears with a retry listener.
 */
package com.zalbevia.student.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.util.DensityUtil;
import com.zalbevia.util.NumberFormatter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页的的 我的片段
 */
public class MyInfoFragment extends BaseFragment {

    ScrollView scrollView;
    View hintView;

    /**
     * Created with the fragment, so it posts to the looper of the thread that built it.
     */
    private Handler handler = new Handler();

    @Subscribe
    public void onEventMainThread(Events.PayResult event) {
        showProgress(null);
        // The fragment is passed to the callback, which handles the fetched info.
        bookRepository.fetchStudentInfo(new StudentInfoCallback(MyInfoFragment.this));
    }

    @Subscribe
    public void onEventMainThread(Events.StudentInfoLoaded event) {

        // @Subscribe without a thread mode runs on the posting thread. Posting through the handler
        // moves the work to the handler's looper, after the current event delivery finishes.
        handler.post(new StudentInfoLoadedRunnable(this, event));
    }

    @Subscribe
    public void onEventMainThread(Events.ClassInfoLoaded event) {
        showProgress(null);
        bookRepository.fetchStudentInfo(new ClassInfoCallback(MyInfoFragment.this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_myinfo, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scrollView = (ScrollView) getView().findViewById(R.id.myinfo_scroll);
        hintView = getView().findViewById(R.id.hintview);

        // Hidden here and shown again at once by bindInfo, which makes it visible whether or not
        // there is data.
        scrollView.setVisibility(View.GONE);
        bindInfo();

    }

    final void bindInfo() {
        scrollView.setVisibility(View.VISIBLE);
        StudentInfoResponse response = userManager.getStudentInfo();
        // Needs both the response and its student; if either is missing, the hint is shown
        // instead.
        if (response != null && response.student != null) {
            // 姓名，等级，经验值
            View portrait = getView().findViewById(R.id.myinfo_portrait);
            ImageView portraitImg = (ImageView) portrait.findViewById(R.id.item_myinfo_portrait_img);
            ImageLoader.getInstance().display(response.student.portraitUrl, portraitImg);
            TextView portraitName = (TextView) portrait.findViewById(R.id.item_myinfo_portrait_name);
            portraitName.setText(response.student.alias);
            TextView lvText = (TextView) portrait.findViewById(R.id.item_myinfo_portrait_level_text);
            lvText.setText(response.student.level);
            TextView expText = (TextView) portrait.findViewById(R.id.item_myinfo_portrait_exp_text);
            expText.setText(response.student.currentExp + "/" + response.student.nextLevelExp);
            ProgressBar expProgress = (ProgressBar) portrait.findViewById(R.id.item_myinfo_portrait_exp_progressbar);
            // Guards the division: for example, 30 of 120 gives 25, and a next-level value of 0
            // shows a full bar.
            if (response.student.nextLevelExp != 0) {
                expProgress.setProgress(response.student.currentExp * 100 / response.student.nextLevelExp);
            } else {
                expProgress.setProgress(100);
            }
            TextView expTip = (TextView) portrait.findViewById(R.id.item_myinfo_portrait_exp_tip);
            // A null tip leaves the previous text in place.
            if (response.student.levelTip != null) {
                expTip.setText(response.student.levelTip);
            }
            // 星星，答题时长，好作业，收到的赞
            View glory = getView().findViewById(R.id.myinfo_glory);
            TextView gloryStar = (TextView) glory.findViewById(R.id.item_myinfo_glory_star_text);
            // Integer divisions: a score of 95 shows 4, and an answerLength of 125000 shows 2.
            gloryStar.setText("" + response.student.score / 20);
            TextView gloryTime = (TextView) glory.findViewById(R.id.item_myinfo_glory_time_text);
            gloryTime.setText("" + response.student.answerLength / 60000);
            TextView gloryGoodHw = (TextView) glory.findViewById(R.id.item_myinfo_glory_goodhw_text);
            gloryGoodHw.setText("" + response.hwMedalCount);
            TextView gloryPraise = (TextView) glory.findViewById(R.id.item_myinfo_glory_praise);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("共收到");
            // Only the number is coloured; the words around it keep the default style.
            ssb.append(DensityUtil.colorText(NumberFormatter.format(response.student.likeCount) + "", getResources().getColor(R.color.yellow_d)));
            ssb.append("个赞");
            gloryPraise.setText(ssb);
            // 积分
            View credit = getView().findViewById(R.id.myinfo_credit);
            credit.setOnClickListener(new CreditClickListener(this));
            if (response.student != null) {
                TextView creditCount = (TextView) credit.findViewById(R.id.item_myinfo_credit_count);
                creditCount.setText(response.student.credit + "积分");
            }
            // 设置
            View settings = getView().findViewById(R.id.myinfo_setting);
            settings.findViewById(R.id.myinfo_setting_work_container).setOnClickListener(
                    new WorkSettingClickListener(this));
            settings.findViewById(R.id.myinfo_setting_profile_container).setOnClickListener(
                    new ProfileSettingClickListener(this));
            settings.findViewById(R.id.myinfo_setting_about_container).setOnClickListener(
                    new AboutSettingClickListener(this));
        } else {
            showNoNetwork();
        }
    }

    final void loadCredit() {
        // The result goes to a CreditCallback that holds this fragment.
        bookRepository.fetchCredit(new CreditCallback(this));
    }

    final void showNoNetwork() {
        // Retry listener gets this fragment.
        showHint(hintView, R.drawable.bg_nonenet, new MyInfoRetryListener(this));
    }
}
