/*
 * Receives the result of a book detail request. Both outcomes first hide the progress shown for
 * the request, and the context must be a BaseActivity because both paths cast it.
 */
package com.zalbevia.student.booklist.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.activity.BookActivity;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.vo.Book;

/**
 * Opens the book screen with the fetched detail; a failed fetch shows a toast.
 */
class BookDetailCallback implements ApiCallback<BookDetailResponse> {
    final ArrayAdapter<?> adapter;
    final Context context;
    final Book book;
    final boolean getCovered;

    BookDetailCallback(ArrayAdapter<?> adapter, Context context, Book book, boolean getCovered) {
        this.adapter = adapter;
        this.context = context;
        this.book = book;
        this.getCovered = getCovered;
    }

    @Override
    public void onSuccess(BookDetailResponse response) {
        ((BaseActivity) context).hideProgress();
        // The book screen opens with the book from the response rather than the one that was
        // requested.
        BookActivity.start(context, response.book);
    }

    @Override
    public void onFailure(String message) {
        ((BaseActivity) context).hideProgress();
        ((BaseActivity) context).showToast(message);
    }
}
