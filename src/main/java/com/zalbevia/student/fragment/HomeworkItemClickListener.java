/*
 * Starts the homework screen for the tapped row's homework from the fragment's activity. The
 * homework is looked up in the adapter by position at tap time, so the list after a reload is
 * used.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.adapter.homework.HomeworkAdapter;

class HomeworkItemClickListener implements AdapterView.OnItemClickListener {
    final HwInfoFragment fragment;
    final HomeworkAdapter adapter;
    final ListView listView;

    HomeworkItemClickListener(HwInfoFragment fragment, HomeworkAdapter adapter, ListView listView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an adapter index, so it matches only while the list
        // view shows this adapter's rows from position 0.
        HwBaseActivity.startHomework(fragment.getActivity(), adapter.getItem(position));
    }
}
