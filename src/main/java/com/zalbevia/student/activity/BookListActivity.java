/*
 * Lists the books of the tag named in the intent, paging them from the server through the
 * BookRepository. onCreate asks for page 1, and each pull for more asks for the next page,
 * computed from what the adapter already holds. This activity is the callback for every page. A
 * page shorter than PAGE_SIZE turns further loading off.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.booklist.adapter.BookAdapter;
import com.zalbevia.student.response.BookListResponse;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.BookTag;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of one tag, two a row, a page at a time.
 */
public class BookListActivity extends BaseActivity implements PullListView.MoreListener,
        ApiCallback<BookListResponse> {

    /**
     * Books asked for per page, and also the threshold that decides whether another page may
     * exist.
     */
    static final int PAGE_SIZE = 4;

    PullListView listView;
    BookAdapter adapter;
    private int tagId;

    public static void start(Context context, BookTag tag) {
        context.startActivity(new Intent(context, BookListActivity.class).putExtra("tagId", tag.id)
                .putExtra("tagName", tag.name).putExtra("tagType", (int) tag.type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        // The tag id is kept because every later page request needs it again.
        tagId = getIntent().getIntExtra("tagId", 0);
        ((TextView) findViewById(R.id.book_list_title)).setText(getIntent().getStringExtra("tagName"));
        listView = PullListViewUtils.attach(this, (PullListView) findViewById(R.id.pulllistview));
        adapter = new BookAdapter(this, R.layout.item_booklist_landscape, new ArrayList<List<Book>>(),
                getIntent().getIntExtra("tagType", 0));
        listView.setAdapter(adapter);
        listView.setMoreListener(this);
        getBookRepository().fetchTagBooks(tagId, 1, PAGE_SIZE, this);
    }

    @Override
    public void onMore() {
        // The next page number comes from adapter.countItems(): a count of 8 gives 8 / 4 + 1 =
        // page 3.
        getBookRepository().fetchTagBooks(tagId, adapter.countItems() / PAGE_SIZE + 1, PAGE_SIZE, this);
    }

    @Override
    public void onSuccess(BookListResponse response) {
        adapter.addBooks(response.bookList);
        listView.onMoreComplete();
        // A full page of 4 keeps "more" enabled, and 3 or fewer turns it off. If the last page
        // happens to be full, the following empty page turns it off.
        listView.setMoreEnable(response.bookList.size() >= PAGE_SIZE);
    }

    @Override
    public void onFailure(String message) {
        // Ends the loading state on failure too, so the user can pull again.
        listView.onMoreComplete();
        showToast(message);
    }
}
