/*
 * Serves as both the tap handler and the request's callback. A tap shows a progress dialog and
 * sends the check-in with this object as the callback, and either outcome dismisses the dialog.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.network.BaseResponse;

/**
 * Checks in on the server, then reloads the student info so the button reads 已签到.
 */
class CheckInClickListener implements View.OnClickListener, ApiCallback<BaseResponse> {
    final HwInfoFragment fragment;

    CheckInClickListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showProgress("签到中");
        fragment.bookRepository.checkIn(this);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.dismissProgress();
        // On success the button state comes from reloading the fragment's data, not from changing
        // the button here.
        fragment.loadData();
    }

    @Override
    public void onFailure(String message) {
        fragment.dismissProgress();
        fragment.showToast(message);
    }
}
