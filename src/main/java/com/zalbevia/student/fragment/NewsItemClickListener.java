/*
 * Opens the tapped news item's web page, passing the item's id in the path and its title as the
 * page title.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.response.NewsListResponse;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeFragment fragment;

    NewsItemClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views first, so with one header a tap at position 1 maps to
        // adapter item 0.
        NewsListResponse.News news = fragment.newsAdapter.getItem(position - fragment.listView.getHeaderViewsCount());
        WebPageActivity.open(fragment.getActivity(), "page/news?id=" + news.id, news.title);
    }
}
