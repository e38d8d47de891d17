/*
 * A tap refetches the credit through the fragment's loadCredit.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class CreditClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    CreditClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadCredit();
    }
}
