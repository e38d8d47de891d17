/*
 * Shows one book that arrives as JSON in the intent. The list starts with the book's lessons; a
 * lesson click swaps that lesson's topics into the same ListView, back swaps the lessons in again,
 * and a topic click opens its study screen through HwBaseActivity. Which adapter is attached to
 * the list is the only record of which level is on screen.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.booklist.adapter.LessonBookAdapter;
import com.zalbevia.student.booklist.adapter.TopicBookAdapter;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.Lesson;
import com.zalbevia.student.response.vo.Topic;

/**
 * A book: its lessons, then the topics of the lesson chosen; a topic opens its study screen.
 */
public class BookActivity extends BaseActivity implements LessonBookAdapter.OnLessonClickListener,
        TopicBookAdapter.OnTopicClickListener {

    ListView listView;
    Book book;
    LessonBookAdapter lessons;

    public static void start(Context context, Book book) {
        // The book travels as a Gson JSON string under "book", which onCreate decodes with Gson
        // into a Book again.
        context.startActivity(new Intent(context, BookActivity.class).putExtra("book", new Gson().toJson(book)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        book = new Gson().fromJson(getIntent().getStringExtra("book"), Book.class);
        ((TextView) findViewById(R.id.book_title)).setText(book.info);
        listView = (ListView) findViewById(R.id.book_list);
        // Kept in a field so onBackPressed can recognise the lesson level and reattach the lessons
        // without rebuilding them.
        lessons = new LessonBookAdapter(this, R.layout.item_booklist_landscape, book.lessons, book);
        lessons.setListener(this);
        listView.setAdapter(lessons);
    }

    /**
     * Back from a lesson's topics shows the book's lessons again.
     */
    @Override
    public void onBackPressed() {
        // The lessons adapter being attached means the top level, so back leaves the screen as
        // usual.
        if (listView.getAdapter() == lessons) {
            super.onBackPressed();
            return;
        }
        ((TextView) findViewById(R.id.book_title)).setText(book.info);
        // Restores the book title as well, because onLessonClick replaced it with the lesson's.
        listView.setAdapter(lessons);
    }

    @Override
    public void onLessonClick(Lesson lesson) {
        ((TextView) findViewById(R.id.book_title)).setText(lesson.info);
        // A new topic adapter is built on every lesson click and not kept; onBackPressed only
        // knows it as "not the lessons adapter".
        TopicBookAdapter adapter = new TopicBookAdapter(this, R.layout.item_booklist_portrait, lesson.topics, false, 3);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onTopicClick(Topic topic) {
        HwBaseActivity.startTopic(this, topic);
    }
}
