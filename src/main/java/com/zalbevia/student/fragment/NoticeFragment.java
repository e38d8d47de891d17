/*
 * Notices tab: a pull-to-refresh list of news items under a header with two rows, each with an
 * unread count: the latest organization announcement and the latest credit change. Loading starts
 * with the notice home data. News pages fetch 15 items at a time, with the next page number
 * derived from how many items the adapter holds. bindNotice fills the header from homeResponse and
 * mirrors the unread counts to the host TabActivity's red dots. Network and task events show the
 * loading overlay and refresh again.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.adapter.NewsListAdapter;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.response.NewsListResponse;
import com.zalbevia.student.response.NoticeHomeResponse;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 显示公告的frag
 */
public class NoticeFragment extends BaseFragment {

    private TabActivity tabActivity;

    PullListView listView;
    View headerView;
    View hintView;
    View loadingView;
    private TextView orgNoticeMessage;
    TextView orgNoticeNew;
    private TextView studentNoticeMessage;
    TextView studentNoticeNew;
    private View orgNoticeContainer;
    private View studentNoticeContainer;
    NoticeHomeResponse homeResponse;
    NewsListResponse newsResponse;
    /**
     * Holds every loaded news item; its count drives the next page number.
     */
    NewsListAdapter newsAdapter;

    private boolean noticeArrived;
    private boolean creditArrived;

    @Subscribe
    public void onEventMainThread(Events.NetworkChanged event) {
        noticeArrived = true;
        showLoading(loadingView);
        refresh();
    }

    @Subscribe
    public void onEventMainThread(Events.TaskChanged event) {
        creditArrived = true;
        showLoading(loadingView);
        refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a TabActivity, or this cast throws.
        this.tabActivity = (TabActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_notice, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initHeader and initAdapter both use the listView that initListView finds.
        // For older ListView versions, the header must also be added before the adapter is set.
        initListView();
        initHeader();
        initAdapter();

        hintView = getView().findViewById(R.id.frag_hintview);
        loadingView = getView().findViewById(R.id.frag_loadingview);

        showLoading(loadingView);
        refresh();

    }

    /**
     * Fetches only the notice home data; news pages come from loadFirstPage and loadNextPage.
     */
    public void refresh() {
        loadNotice();
    }

    private void initListView() {
        listView = (PullListView) getView().findViewById(R.id.pulllistview);
        // The field is replaced with the returned list, so later calls use that one.
        listView = PullListViewUtils.attach(getActivity(),listView);
        listView.setMoreEnable(true);
        listView.setRefreshListener(new NoticeRefreshListener(this));
        listView.setMoreListener(new NoticeMoreListener(this));
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_notice, null);
        // Starts hidden; bindNotice only fills its text and never changes its visibility.
        headerView.setVisibility(View.GONE);

        orgNoticeContainer = headerView.findViewById(R.id.header_orgnotice_container);
        orgNoticeMessage = (TextView) headerView.findViewById(R.id.header_orgnotice_message);
        orgNoticeNew = (TextView) headerView.findViewById(R.id.header_orgnotice_new);
        orgNoticeContainer.setOnClickListener(new OrgNoticeClickListener(this));

        studentNoticeContainer = headerView.findViewById(R.id.header_studentnotice_container);
        studentNoticeMessage = (TextView) headerView.findViewById(R.id.header_studentnotice_message);
        studentNoticeNew = (TextView) headerView.findViewById(R.id.header_studentnotice_new);
        studentNoticeContainer.setOnClickListener(new StudentNoticeClickListener(this));

        // Added as non-selectable, so clicks on the header row itself do not reach the item
        // listener.
        listView.addHeaderView(headerView, null, false);
    }

    private void initAdapter() {
        newsAdapter = new NewsListAdapter(getActivity(), R.layout.item_newslist, new ArrayList<>());
        listView.setAdapter(newsAdapter);

        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    final void bindNotice() {


        // A null response leaves the header and the red dots unchanged.
        if (homeResponse != null) {

            if (homeResponse.organizationAnnouncement != null) {
                orgNoticeMessage.setText(homeResponse.organizationAnnouncement.title + ": " + homeResponse.organizationAnnouncement.message);
                if (homeResponse.unreadAnnouncementCount > 0) {
                    // Each red-dot call uses one argument slot per row, the first for
                    // announcements and the second for credit changes, with null in the other.
                    if (tabActivity != null) {
                        tabActivity.showRedDot(false, null);
                    }
                    orgNoticeNew.setVisibility(View.VISIBLE);
                    orgNoticeNew.setText("" + homeResponse.unreadAnnouncementCount);

                } else {
                    if (tabActivity != null) {
                        tabActivity.hideRedDot(true, null);
                    }
                    orgNoticeNew.setVisibility(View.GONE);
                }
            } else {
                if (tabActivity != null) {
                    tabActivity.hideRedDot(true, null);
                }
                orgNoticeMessage.setText("暂无公告");
                orgNoticeNew.setVisibility(View.GONE);
            }
            if (homeResponse.studentCreditLog != null) {

                if (homeResponse.studentCreditLog.credit >= 0) {
                    // Non-negative credits get an explicit plus sign, while negative ones already
                    // carry their minus: 5 gives +5, -3 gives -3, and 0 gives +0.
                    studentNoticeMessage.setText(homeResponse.studentCreditLog.message + ":  +" + homeResponse.studentCreditLog.credit);
                } else {
                    studentNoticeMessage.setText(homeResponse.studentCreditLog.message + ":  " + homeResponse.studentCreditLog.credit);
                }

                // Same unread logic as the announcement row, on the second red-dot slot.
                if (homeResponse.unreadStudentCreditLogCount > 0) {
                    if (tabActivity != null) {
                        tabActivity.showRedDot(null, false);
                    }
                    studentNoticeNew.setVisibility(View.VISIBLE);
                    studentNoticeNew.setText("" + homeResponse.unreadStudentCreditLogCount);

                } else {
                    if (tabActivity != null) {
                        tabActivity.hideRedDot(null, true);
                    }
                    studentNoticeNew.setVisibility(View.GONE);
                }
            } else {
                if (tabActivity != null) {
                    tabActivity.hideRedDot(null, true);
                }
                studentNoticeMessage.setText("暂无积分变动");
                studentNoticeNew.setVisibility(View.GONE);
            }
        }

    }

    private void loadNotice() {
        bookRepository.fetchNoticeHome(new NoticeHomeCallback(this));
    }

    final void loadFirstPage() {
        // Always page 1 with 15 items, matching the divisor in loadNextPage.
        bookRepository.fetchNewsList(1, 15, new NewsFirstPageCallback(this));
    }

    final void loadNextPage() {
        // Integer division: 0 items give page 1, 30 items give page 3, and a short page such as 20
        // items gives page 2 again.
        int page = (newsAdapter.getCount()) / 15 + 1;
        bookRepository.fetchNewsList(page, 15, new NewsNextPageCallback(this));
    }

    final void showNoNetwork() {
        hideLoading(loadingView);
        listView.setVisibility(View.GONE);
        // The list is hidden while the hint shows; the retry listener gets this fragment.
        showHint(hintView, R.drawable.bg_nonenet, new NoticeRetryListener(this));
    }

}
