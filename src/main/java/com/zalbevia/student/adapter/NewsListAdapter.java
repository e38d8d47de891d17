/*
 * Lists news items by title and time, inflating the layout given to the constructor only when the
 * list view offers no recycled row.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.NewsListResponse;

import java.util.List;

public class NewsListAdapter extends ArrayAdapter<NewsListResponse.News> {

    private final int resource;

    public NewsListAdapter(Context context, int resource, List<NewsListResponse.News> news) {
        super(context, resource, news);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and both texts are overwritten on every call, so nothing
        // from the previous item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        NewsListResponse.News news = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_newslist_title)).setText(news.title);
        ((TextView) convertView.findViewById(R.id.item_newslist_time)).setText(news.time);
        return convertView;
    }
}
