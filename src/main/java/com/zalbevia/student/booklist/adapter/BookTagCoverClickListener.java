/*
 * Handles a tap on a cover in the tag rows. It reads the Book from the tapped view's tag and
 * passes it to the adapter's detail request with the flag true.
 */
package com.zalbevia.student.booklist.adapter;

import android.content.Context;
import android.view.View;

import com.zalbevia.student.response.vo.Book;

class BookTagCoverClickListener implements View.OnClickListener {
    final BookTagAdapter adapter;
    final Context context;

    BookTagCoverClickListener(BookTagAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        adapter.requestBookDetail((Book) v.getTag(), context, true);
    }
}
