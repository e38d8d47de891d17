/*
 * Handles the student-info response for the homework info tab. Either outcome ends the loading
 * view and the pull refresh; success also keeps the response on the fragment and hides the hint.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.manager.UserManager;
import com.zalbevia.student.response.StudentInfoResponse;

/**
 * Stores the student info and tells both home tabs that read it.
 */
class LoadHomeworkCallback implements ApiCallback<StudentInfoResponse> {
    final HwInfoFragment fragment;

    LoadHomeworkCallback(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StudentInfoResponse response) {
        // Stored before the event is posted, so StudentInfoLoaded subscribers that read
        // UserManager see the new info.
        UserManager.getInstance().setStudentInfo(response);
        fragment.response = response;
        fragment.hideLoading(fragment.loadingView);
        fragment.listView.onRefreshComplete();
        fragment.hideView(fragment.hintView);
        EventBusManager.getInstance().post(new Events.StudentInfoLoaded().setValue(response));
    }

    @Override
    public void onFailure(String message) {
        fragment.hideLoading(fragment.loadingView);
        fragment.listView.onRefreshComplete();
        // On failure the fragment's earlier response is left as it was, and the no-network hint is
        // shown in place of the content.
        fragment.showNoNetwork();
    }
}
