/*
 * Opens the book list for the tag at the tapped grid position. The tag is read from the fragment's
 * tag adapter at tap time, so the list from the latest reload is used.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.activity.BookListActivity;

class BookHomeItemClickListener implements AdapterView.OnItemClickListener {
    final BookHomeFragment fragment;

    BookHomeItemClickListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookListActivity.start(fragment.getActivity(), fragment.tagAdapter.getItem(position));
    }
}
