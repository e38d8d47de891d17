/*
 * Shows one section per BookTag: a header with an icon, a name and an "all" control, followed by
 * three or four book slots chosen by the tag's type. getView inflates a fresh view on every call
 * instead of reusing convertView, so no state carries over between sections. Each filled slot
 * binds a cover and a name, and in landscape sections also a video icon and a study count. Every
 * cover shares one click listener and carries its Book as tag. requestBookDetail shows progress
 * and fetches the detail through the repository into a callback that holds this adapter.
 */
package com.zalbevia.student.booklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.manager.BookRepository;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.BookTag;
import com.zalbevia.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class BookTagAdapter extends ArrayAdapter<BookTag> {

    private LayoutInflater inflater;
    /**
     * Slot ids in order: portrait sections use the first three and landscape sections all four.
     */
    private ArrayList<Integer> bookIds;

    BaseActivity activity;
    BookRepository repository;
    private View.OnClickListener clickListener;

    public BookTagAdapter(Context ctx, int resource, List<BookTag> tags) {
        super(ctx, resource, tags);
        inflater = LayoutInflater.from(ctx);
        activity = (BaseActivity) ctx;
        repository = new BookRepository(ctx);

        bookIds = new ArrayList<Integer>();
        bookIds.add(R.id.item_book1);
        bookIds.add(R.id.item_book2);
        bookIds.add(R.id.item_book3);
        bookIds.add(R.id.item_book4);

        clickListener = new BookTagCoverClickListener(this, ctx);
    }


    final void requestBookDetail(Book book, Context ctx, boolean getCovered) {
        activity.showProgress(null);
        repository.fetchBookDetail(book.id,getCovered, new BookTagDetailCallback(this, ctx, book, getCovered));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call, so the views are never recycled.
        return buildTagView(this.getItem(position));
    }

    private View buildTagView(BookTag tag) {
        int slotCount;
        View ret;
        // Types 4 and 7 use the portrait layout with three book slots; all other types use
        // landscape with four. slotCount is that count and must not exceed the size of
        // bookIds.
        if (tag.type == 4 || tag.type == 7) {
            slotCount = 3;
            ret = inflater.inflate(R.layout.item_bookhome_portrait, null);
        } else {
            slotCount = 4;
            ret = inflater.inflate(R.layout.item_bookhome_landscape, null);
        }
        // A new listener is made for each section and holds that section's tag.
        ret.findViewById(R.id.item_bookhome_all).setOnClickListener(new TagAllClickListener(this, tag));

        ImageView typeIcon = (ImageView) ret.findViewById(R.id.item_bookhome_typeicon);
        ImageLoader.getInstance().loadImage(tag.iconUrl, typeIcon);

        TextView typeName = (TextView) ret.findViewById(R.id.item_bookhome_typename);
        typeName.setText(tag.name);

        // Only type 4 layouts have a no-book image; it shows when the tag has no books at all.
        if (tag.type == 4) {
            ImageView nobook = (ImageView) ret.findViewById(R.id.item_book_nobook);
            if (tag.books.size() > 0) {
                nobook.setVisibility(View.GONE);
            } else {
                nobook.setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < slotCount; ++i) {
            View item = ret.findViewById(bookIds.get(i));
            if (i < tag.books.size()) {
                Book book = tag.books.get(i);
                item.setVisibility(View.VISIBLE);
                // The slot view also gets the Book as tag, in addition to the cover tag set in
                // bindBook.
                item.setTag(book);
                this.bindBook(item, book, tag.type);
            } else {
                // INVISIBLE keeps an empty slot's space and GONE collapses it. For example a
                // landscape tag with 2 books makes slots 2 and 3 GONE; with 3 books slot 3 is
                // INVISIBLE; with none, slots 0 and 1 are INVISIBLE and 2 and 3 are GONE.
                if (tag.type == 4 || tag.books.size() > 2 || i < 2) {
                    item.setVisibility(View.INVISIBLE);
                } else {
                    item.setVisibility(View.GONE);
                }
            }
        }
        return ret;
    }

    /**
     * Views are looked up on every call since there is no holder. Portrait types 7 and 4 load only
     * coverUrl; other types load the landscape cover, show the video icon only for TYPE_DUB, and
     * set the formatted study count.
     */
    private void bindBook(View item, Book book, byte tagType) {

        ImageView cover = (ImageView) item.findViewById(R.id.item_book_cover);
        TextView name = (TextView) item.findViewById(R.id.item_book_name);

        cover.setOnClickListener(clickListener);
        cover.setTag(book);
        name.setText(book.info);

        if (tagType == 7 || tagType == 4) {
            ImageLoader.getInstance().loadPortrait(book.coverUrl, cover);
        } else {
            TextView countView = (TextView) item.findViewById(R.id.item_book_count);
            View videoIcon = item.findViewById(R.id.item_book_videoicon);

            ImageLoader.getInstance().loadLandscape(book.coverLandscapeUrl, cover);
            if (book.type == Book.TYPE_DUB) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
            String count = NumberFormatter.format(book.studyCount);
            countView.setText(count);
        }
    }
}
