/*
 * Home-screen homework panel: a pull-to-refresh list whose only content is a header. The header
 * shows the student's profile, check-in state, school or app title, class, unfinished count, up to
 * three homework items and an evaluation card. Student info is requested through bookRepository
 * with a LoadHomeworkCallback on start and on file, download and group events, each showing the
 * loading overlay first. When StudentInfoLoaded arrives, bindHeader redraws the header from the
 * info cached in UserManager. Each bind also posts a title event and a flag event for other
 * subscribers.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter.homework.HomeworkAdapter;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.UserManager;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页的的 作业情况片段
 */
public class HwInfoFragment extends BaseFragment {

    PullListView listView;
    View hintView;
    View loadingView;

    StudentInfoResponse response;

    private View headerView;

    /**
     * Its own copy of the host, set in onAttach alongside the base class's private one;
     * PullListViewUtils and ImageLoader get it from here.
     */
    protected Activity activity;

    private boolean refreshPending;

    @Subscribe
    public void onEventMainThread(Events.StudentInfoLoaded event) {
        // Binds from UserManager's cached info rather than from the event, so the header shows
        // whatever was stored last.
        bindHeader();
    }

    @Subscribe
    public void onEventMainThread(Events.FileDownloaded event) {
        refreshPending = true;
        showLoading(loadingView);
        loadData();
    }

    @Subscribe
    public void onEventMainThread(Events.GroupChanged event) {
        showLoading(loadingView);
        loadData();
    }

    @Subscribe
    public void onEventMainThread(Events.DownloadFinished event) {
        refreshPending = true;
        showLoading(loadingView);
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_hwinfo, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadingView = getView().findViewById(R.id.frag_loadingview);
        hintView = getView().findViewById(R.id.frag_hwinfo_hintview);

        listView = (PullListView) getView().findViewById(R.id.pulllistview);
        PullListViewUtils.attach(activity, listView);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_hwinfo, null);
        // The header is added before setAdapter, which older ListView versions require; adding it
        // afterwards throws there.
        listView.addHeaderView(headerView);
        // Paging is off: the list has no rows of its own, only pull-to-refresh.
        listView.setMoreEnable(false);
        listView.setRefreshListener(new HwInfoRefreshListener(this));
        // Kept invisible, still taking its space, until bindHeader finds student info.
        headerView.setVisibility(View.INVISIBLE);

        // Empty adapter with no row layout: it lets the header be displayed and never receives
        // items in this class.
        ArrayAdapter<Object> adapter = new ArrayAdapter(getActivity(), 0);
        listView.setAdapter(adapter);

        showLoading(loadingView);

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void loadData() {
        // The callback gets this fragment, so what happens on success or failure is decided there.
        bookRepository.fetchStudentInfo(new LoadHomeworkCallback(this));
    }

    private void bindHeader() {
        // Reads the shared cached info, not the response field. When it is null the method changes
        // nothing, and the header keeps its earlier state.
        StudentInfoResponse response = UserManager.getInstance().getStudentInfo();

        int schoolFlag = 1;// 有机构时为0，否则为1

        if (response != null) {
            headerView.setVisibility(View.VISIBLE);

            ImageView portraitView = (ImageView) headerView.findViewById(R.id.header_hwinfo_student_portrait);
            ImageView badgeView = (ImageView) headerView.findViewById(R.id.header_hwinfo_student_badge);
            TextView nameView = (TextView) headerView.findViewById(R.id.header_hwinfo_student_name);
            TextView starTextView = (TextView) headerView.findViewById(R.id.header_hwinfo_start_text);
            TextView levelView = (TextView) headerView.findViewById(R.id.header_hwinfo_student_level);
            if (response.student != null) {
                ImageLoader.getInstance().display(response.student.portraitUrl, portraitView);
                // Without a medal the badge image is left as it was.
                if(response.student.showMedal != null){
                    ImageLoader.getInstance().display(response.student.showMedal.imageUnlockedUrl, badgeView);
                }
                nameView.setText(response.student.alias);
                // Integer division: a score of 95 shows 4 stars, and 19 shows 0.
                starTextView.setText("" + (response.student.score / 20));
                levelView.setText(response.student.level);
            }

            // 签到按钮设置
            TextView checkBtn = (TextView) headerView.findViewById(R.id.header_hwinfo_check_btn);
            // A missing student shows the not-checked-in label.
            if(response.student != null && response.student.isCheckin ) {
                checkBtn.setText("已签到");
            }else{
                checkBtn.setText("签 到");
            }
            // Listeners are recreated on every bind, each replacing the one set before.
            checkBtn.setOnClickListener(new CheckInClickListener(this));

            // 勋章点击
            headerView.findViewById(R.id.header_hwinfo_my_badge_container).setOnClickListener(
                    new MyBadgeClickListener(this)
            );

            //rank排名
            headerView.findViewById(R.id.header_hwinfo_rank_container).setOnClickListener(
                    new RankClickListener(this)
            );

            // 班级学校名称显示
            TextView schoolTitleView = (TextView) headerView.findViewById(R.id.header_school_title) ;
            ImageView schoolHomeImg = (ImageView) headerView.findViewById(R.id.header_school_home_img);
            TextView classNameView = (TextView) headerView.findViewById(R.id.header_hwinfo_classname_text);
            // Two events are built and posted on every bind: the first carries the title text
            // shown here, the second carries schoolFlag.
            Events.LogoutEvent logoutEvent = new Events.LogoutEvent();
            Events.LoginSuccess loginEvent = new Events.LoginSuccess();

            if (response.organization != null) {
                logoutEvent.setValue(response.organization.abbreviation);
                schoolTitleView.setText(response.organization.abbreviation);
                schoolFlag = 0;
            }else{
                schoolFlag = 1;

                // Without an organization, the app name is used both for the event and for the
                // on-screen title.
                logoutEvent.setValue(this.getResources().getString(R.string.app_name));

                schoolTitleView.setText(R.string.app_name);
            }

            loginEvent.setValue(schoolFlag);
            EventBusManager.getInstance().post(logoutEvent);
            EventBusManager.getInstance().post(loginEvent);

            // The listener gets the flag fixed at bind time; a later bind replaces it.
            schoolHomeImg.setOnClickListener(new SchoolHomeClickListener(this,schoolFlag));


            if (response.clazz == null) {
                classNameView.setText("暂无班级");
            } else {
                // Missing parts count as empty, so concatenation never shows the text null. For
                // example, grade G3 and class C2 display G3C2, and grade G3 with no class info
                // displays G3. Only when both are empty does the no-class text appear, as when
                // clazz is null.
                String classInfo = "";
                String gradeInfo= "";

                if(response.clazz.info != null){
                    classInfo = response.clazz.info;
                }

                if(response.gradeInfo != null){
                    gradeInfo = response.gradeInfo;
                }

                if(gradeInfo.equals("") && classInfo.equals("")){
                    classNameView.setText("暂无班级");
                }else{
                    classNameView.setText((gradeInfo + classInfo));
                }

            }

            // 待完成数
            TextView todoView = (TextView) headerView.findViewById(R.id.header_hwinfo_todo_hw);

            // Zero or negative counts hide the label entirely.
            if (response.hwUnfinishedCount > 0 ) {
                todoView.setVisibility(View.VISIBLE);
                todoView.setText("待完成：" + response.hwUnfinishedCount);
            } else {
                todoView.setVisibility(View.GONE);
            }

            // 作业列表
            View homeworkNumContainer = headerView.findViewById(R.id.header_hwinfo_homeworknum_container);
            homeworkNumContainer.setOnClickListener(new HomeworkNumClickListener(this));
            ListView homeworkListView = (ListView) headerView.findViewById(R.id.header_hwinfo_homework_list);
            View noTaskContainer = headerView.findViewById(R.id.header_hwinfo_no_task_container);
            if (response.homeworkList != null && response.homeworkList.size() > 0) {
                noTaskContainer.setVisibility(View.GONE);
                homeworkNumContainer.setVisibility(View.VISIBLE);
                homeworkListView.setVisibility(View.VISIBLE);
                // 作业列表最多显示3个
                HomeworkAdapter adapter ;

                // Lists of four or more are cut to their first three items, while lists of one to
                // three are shown whole, so at most three rows appear. subList is a view backed by
                // the response's list.
                if(response.homeworkList.size() >= 4){
                    adapter = new HomeworkAdapter(getActivity(),
                            R.layout.item_hwinfo_homework,
                            response.homeworkList.subList(0,3));
                }else{
                    adapter = new HomeworkAdapter(getActivity(),
                            R.layout.item_hwinfo_homework,
                            response.homeworkList);
                }
                homeworkListView.setAdapter(adapter);
                // The listener gets the adapter actually set, which holds the possibly shortened
                // list.
                homeworkListView.setOnItemClickListener(new HomeworkItemClickListener(this, adapter,homeworkListView));
            } else {
                noTaskContainer.setVisibility(View.VISIBLE);
                homeworkNumContainer.setVisibility(View.GONE);
                homeworkListView.setVisibility(View.GONE);
            }

            // 绑定课后检测
            View evalContainer = headerView.findViewById(R.id.header_hw_eval_container);
            ImageView evalCoverImg = (ImageView) headerView.findViewById(R.id.header_hw_eval_cover_img);
            TextView evalTitle = (TextView) headerView.findViewById(R.id.header_hw_eval_title);
            TextView evalDesc = (TextView) headerView.findViewById(R.id.header_hw_eval_desc);
            // The click listener is set even when the card is then hidden.
            evalContainer.setOnClickListener(new EvaluationClickListener(this, evalContainer));
            if(response.evaluation != null){
                evalContainer.setVisibility(View.VISIBLE);
                // Without an image URL the cover keeps whatever it showed before.
                if(response.evaluation.imageUrl != null ){
                    ImageLoader.getInstance(activity).displayCover(response.evaluation.imageUrl, evalCoverImg);
                }
                evalTitle.setText(response.evaluation.title);
                evalDesc.setText(response.evaluation.info);
            }else{
                evalContainer.setVisibility(View.GONE);
            }

        }

    }

    final void showNoNetwork() {
        // Shows the no-network hint, whose retry listener gets this fragment.
        showHint(hintView, R.drawable.bg_nonenet, new HwInfoRetryListener(this));
    }
}
