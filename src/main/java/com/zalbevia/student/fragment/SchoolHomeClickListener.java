/*
 * Opens a web page for the school entry. A flag fixed at construction chooses between the
 * organization's page and the app's page.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.manager.UserManager;

/**
 * Flag 0 opens the organization's page, 1 the app's own.
 */
class SchoolHomeClickListener implements View.OnClickListener {
    final HwInfoFragment fragment;
    final int schoolFlag;

    SchoolHomeClickListener(HwInfoFragment fragment, int schoolFlag) {
        this.fragment = fragment;
        this.schoolFlag = schoolFlag;
    }

    @Override
    public void onClick(View v) {
        if (schoolFlag == 0) {
            // The path and title come from the organization in UserManager's student info, so that
            // info must be set before the tap.
            WebPageActivity.open(fragment.getActivity(),
                    "page/school?id=" + UserManager.getInstance().getStudentInfo().organization.id,
                    UserManager.getInstance().getStudentInfo().organization.abbreviation);
        } else {
            // Any flag other than 0 takes this branch; the title is the app name string resource.
            WebPageActivity.open(fragment.getActivity(), "page/app", fragment.getString(R.string.app_name));
        }
    }
}
