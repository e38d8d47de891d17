/*
 * Opens the book list screen for the tag given at construction, using the adapter's context; the
 * tapped view is not consulted.
 */
package com.zalbevia.student.booklist.adapter;

import android.view.View;

import com.zalbevia.student.activity.BookListActivity;
import com.zalbevia.student.response.vo.BookTag;

class TagAllClickListener implements View.OnClickListener {
    final BookTagAdapter adapter;
    final BookTag tag;

    TagAllClickListener(BookTagAdapter adapter, BookTag tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        BookListActivity.start(adapter.getContext(), tag);
    }
}
