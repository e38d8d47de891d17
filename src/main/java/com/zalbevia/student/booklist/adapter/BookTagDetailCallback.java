package com.zalbevia.student.booklist.adapter;

import android.content.Context;

import com.zalbevia.student.response.vo.Book;

/**
 * The book home's rows open a book as the book list does.
 */
class BookTagDetailCallback extends BookDetailCallback {

    BookTagDetailCallback(BookTagAdapter adapter, Context context, Book book, boolean getCovered) {
        super(adapter, context, book, getCovered);
    }
}
