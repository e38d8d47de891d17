/*
 * Handles the student info refetched for My info; both outcomes dismiss the progress indicator.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.manager.UserManager;
import com.zalbevia.student.response.StudentInfoResponse;

/**
 * Stores the refetched student info and binds My info again.
 */
class StudentInfoCallback implements ApiCallback<StudentInfoResponse> {
    final MyInfoFragment fragment;

    StudentInfoCallback(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StudentInfoResponse response) {
        // Stored first, so the shared student info is current before the view is bound again.
        UserManager.getInstance().setStudentInfo(response);
        fragment.dismissProgress();
        fragment.hideView(fragment.hintView);
        fragment.bindInfo();
    }

    @Override
    public void onFailure(String message) {
        fragment.dismissProgress();
        // On failure the views already bound stay as they were, and the message is shown as a
        // toast.
        fragment.showToast(message);
    }
}
