/*
 * Handles the credit fetch. The stored student info is updated before the label; a failure leaves
 * both unchanged and shows the message.
 */
package com.zalbevia.student.fragment;

import android.widget.TextView;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.UserManager;
import com.zalbevia.student.response.CreditResponse;

/**
 * Shows the server's current credit and keeps it in the stored student info.
 */
class CreditCallback implements ApiCallback<CreditResponse> {
    final MyInfoFragment fragment;

    CreditCallback(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CreditResponse response) {
        UserManager.getInstance().getStudentInfo().student.credit = response.credit;
        ((TextView) fragment.getView().findViewById(R.id.item_myinfo_credit_count)).setText(response.credit + "积分");
    }

    @Override
    public void onFailure(String message) {
        fragment.showToast(message);
    }
}
