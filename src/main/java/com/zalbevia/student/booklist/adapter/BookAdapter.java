/*
 * Groups books into rows of two and shows each row as one list item with two book slots, each
 * bound to a cover, a name, a study count and a type badge. addBooks fills the last partly filled
 * row before it starts new rows, then tells the list to refresh. getView builds one holder per
 * slot only when it inflates a new row view, stores it as the slot view's tag, and reads it back
 * when the view is recycled. Slots past the end of a row are hidden. requestBookDetail shows the
 * activity's progress indicator and asks the repository for the book's detail, passing a callback
 * that holds this adapter.
 */
package com.zalbevia.student.booklist.adapter;

import android.content.Context;
import android.util.Log;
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
import com.zalbevia.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends ArrayAdapter<List<Book>> {

    /**
     * Slot view ids in row order: index i shows the i-th book of a row, so columns must not exceed
     * this array's length.
     */
    private static int[] itemIds = new int[]{R.id.item_book1, R.id.item_book2};
    private int columns;
    /**
     * When it equals 4, bindBook hides the study count and its icon; any other value shows them.
     */
    private int hideStudyCount;

    /**
     * Caches one slot's child views so binding skips repeated findViewById calls; one instance is
     * kept as the tag of each slot view.
     */
    private final class BookViewHolder {
        public ImageView cover;
        public ImageView videoIcon;
        public TextView name;
        public TextView count;
        public ImageView countIcon;
        public ImageView typeIcon;
    }

    private LayoutInflater inflater;
    BaseActivity activity;
    BookRepository repository;

    /**
     * A single instance is attached to every cover; bindBook gives each cover its own Book as tag.
     */
    private View.OnClickListener clickListener;

    public BookAdapter(Context ctx, int resource, ArrayList<List<Book>> objects, int hide) {
        super(ctx, resource, objects);

        columns = 2;
        hideStudyCount = hide;
        inflater = LayoutInflater.from(ctx);
        // The context must be a BaseActivity or this cast throws ClassCastException;
        // requestBookDetail uses it to show progress.
        activity = (BaseActivity) ctx;
        repository = new BookRepository(ctx);

        clickListener = new BookCoverClickListener(this, ctx);
    }


    final void requestBookDetail(Book book, Context ctx, boolean getCovered) {
        activity.showProgress(null);
        // getCovered goes both to the fetch and to the callback, which also receives this adapter,
        // the context and the book.
        repository.fetchBookDetail(book.id,getCovered, new BookDetailCallback(this, ctx, book, getCovered));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("BookListAdapter", "getView position:" + position);

        List<Book> row = this.getItem(position);

        // Holders are made only for a freshly inflated row; a recycled convertView already carries
        // them as slot tags for the loops below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_booklist_landscape, null);
            for (int i = 0; i < columns; ++i) {
                View item = convertView.findViewById(itemIds[i]);
                BookViewHolder holder = new BookViewHolder();
                holder.cover = (ImageView) item.findViewById(R.id.item_book_cover);
                holder.videoIcon = (ImageView) item.findViewById(R.id.item_book_videoicon);
                holder.name = (TextView) item.findViewById(R.id.item_book_name);
                holder.cover.setOnClickListener(clickListener);
                holder.count = (TextView) item.findViewById(R.id.item_book_count);
                holder.countIcon = (ImageView) item.findViewById(R.id.item_book_counticon);
                holder.typeIcon = (ImageView) item.findViewById(R.id.item_book_typeicon);

                item.setTag(holder);
            }
        }

        // Books fill slots from the left; a row never holds more than columns books, because
        // addBooks caps each row.
        for (int i = 0; i < row.size(); ++i) {
            View item = convertView.findViewById(itemIds[i]);
            BookViewHolder holder = (BookViewHolder) item.getTag();
            // Reset to VISIBLE because a recycled row may have had this slot hidden by the loop
            // below.
            item.setVisibility(View.VISIBLE);
            Book book = row.get(i);
            this.bindBook(holder, book);
        }

        // A last row with one book hides slot 1 as INVISIBLE, which keeps its space so the single
        // cover keeps its column width.
        for (int i = row.size(); i < columns; ++i) {
            View item = convertView.findViewById(itemIds[i]);
            item.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Tops up the last row first. For example rows [[a,b],[c]] plus d, e, f become
     * [[a,b],[c,d],[e,f]]; an empty list adds no row but still notifies.
     */
    public void addBooks(List<Book> books) {
        List<Book> lastRow = null;
        if (this.getCount() > 0) {
            lastRow = this.getItem(this.getCount() - 1);
        }
        for (Book book : books) {
            if (lastRow == null || lastRow.size() >= columns) {
                lastRow = new ArrayList<Book>();
                this.add(lastRow);
            }
            lastRow.add(book);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Full rows times columns, corrected for the last row. For example 3 rows whose last holds 1
     * book give 6 - 2 + 1 = 5; no rows give 0.
     */
    public int countItems() {
        int ret = this.getCount() * columns;
        if (this.getCount() > 0) {
            ret = ret - columns + this.getItem(this.getCount() - 1).size();
        }
        return ret;
    }

    /**
     * Each branch sets visibility both ways because holders are reused across rows and would
     * otherwise keep the previous book's state.
     */
    private void bindBook(BookViewHolder holder, Book book) {
        holder.cover.setTag(book);

        ImageLoader.getInstance().loadLandscape(book.coverLandscapeUrl, holder.cover);

        if (hideStudyCount == 4) {
            holder.count.setVisibility(View.GONE);
            holder.countIcon.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
            holder.countIcon.setVisibility(View.VISIBLE);

            holder.count.setText(NumberFormatter.format(book.studyCount));
        }

        // Every known type shows the type badge with its drawable, raised above the cover; only
        // TYPE_DUB also shows the video icon, and an unknown type hides both icons.
        if (book.type == Book.TYPE_HORIZONTAL_IMAGE_READ) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_1);
        } else if (book.type == Book.TYPE_CLICK_READ) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_2);
        } else if (book.type == Book.TYPE_CHILDREN_SONG) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_3);
        } else if (book.type == Book.TYPE_DUB) {
            // 视频
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_4);

        } else if (book.type == Book.TYPE_VERTICAL_IMAGE_READ) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_1);
        } else if (book.type == Book.TYPE_TEXT_READ) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_1);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.GONE);
        }

        holder.name.setText(book.info);
    }
}
