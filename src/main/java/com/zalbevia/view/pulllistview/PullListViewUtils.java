package com.zalbevia.view.pulllistview;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public class PullListViewUtils {

    /**
     * Gives the list its pull header and more footer, made in the activity's context.
     */
    public static PullListView attach(Activity activity, PullListView listView) {
        listView.setPullViews(hintView(activity), hintView(activity));
        return listView;
    }

    private static TextView hintView(Activity activity) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
