/*
 * Lays out a book's lessons two per row, and binds each slot's landscape image and name with the
 * count views hidden. addLessons groups lessons into rows; the constructor calls it, and later
 * calls can append more. getView creates the slot holders only when it inflates a new row view,
 * and hides the slots past the row's end. setListener stores an OnLessonClickListener in a
 * package-visible field.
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
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.Lesson;

import java.util.ArrayList;
import java.util.List;

public class LessonBookAdapter extends ArrayAdapter<List<Lesson>> {

    private static int[] itemIds = new int[]{R.id.item_book1, R.id.item_book2};

    private Book book;
    private int columns;

    private final class LessonViewHolder {
        public ImageView cover;
        public TextView name;

    }

    private LayoutInflater inflater;

    public LessonBookAdapter(Context ctx, int resource, List<Lesson> lessons,Book book) {
        // The adapter starts empty, and addLessons fills it. addLessons reads columns, so columns
        // must be set first: with columns still 0, every lesson would get a row of its own.
        super(ctx, resource, new ArrayList<List<Lesson>>());
        this.book=book;
        columns = 2;
        this.addLessons(lessons);
        inflater = LayoutInflater.from(ctx);
       
    }

    public interface OnLessonClickListener {
        public void onLessonClick(Lesson lesson);
    }

    OnLessonClickListener listener;

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("BookListAdapter", "getView");
        List<Lesson> row = this.getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_booklist_landscape, null);

            for (int i = 0; i < columns; ++i) {
                View item = convertView.findViewById(itemIds[i]);
                LessonViewHolder holder = new LessonViewHolder();
                holder.cover = (ImageView) item.findViewById(R.id.item_book_cover);
                holder.name = (TextView) item.findViewById(R.id.item_book_name);
                // Each slot gets its own listener instance, and each instance holds this adapter.
                holder.cover.setOnClickListener(new LessonCoverClickListener(this));
                // The count views are hidden once at inflate time; bindLesson never touches them,
                // so recycled rows keep them hidden.
                item.findViewById(R.id.item_book_count).setVisibility(View.GONE);
                item.findViewById(R.id.item_book_counticon).setVisibility(View.GONE);
                item.setTag(holder);
            }
        }

        for (int i = 0; i < row.size(); ++i) {
            View item = convertView.findViewById(itemIds[i]);
            LessonViewHolder holder = (LessonViewHolder) item.getTag();
            item.setVisibility(View.VISIBLE);
            Lesson lesson = row.get(i);
            bindLesson(holder, lesson);
        }

        // Empty trailing slots use INVISIBLE so that a lone lesson keeps half the row width.
        for (int i = row.size(); i < columns; ++i) {
            View item = convertView.findViewById(itemIds[i]);
            item.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Fills the last row up to two lessons before it starts another. For example [[a,b],[c]] plus
     * d and e becomes [[a,b],[c,d],[e]].
     */
    public void addLessons(List<Lesson> lessons) {
        List<Lesson> lastRow = null;
        if (this.getCount() > 0) {
            lastRow = this.getItem(this.getCount() - 1);
        }
        for (Lesson lesson : lessons) {
            if (lastRow == null || lastRow.size() >= columns) {
                lastRow = new ArrayList<Lesson>();
                this.add(lastRow);
            }
            lastRow.add(lesson);
        }
        this.notifyDataSetChanged();
    }

    private void bindLesson(LessonViewHolder holder, Lesson lesson) {
        // The lesson is stored as the cover's tag, so each cover is tied to the lesson shown in
        // it.
        holder.cover.setTag(lesson);

        holder.name.setText(lesson.info);
        ImageLoader.getInstance().loadLandscape(lesson.imgLandscapeUrl, holder.cover);
    }
}
