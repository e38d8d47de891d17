/*
 * Server reply with a list of news items, each an id, a title and a time kept as plain text.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

import java.util.List;

public class NewsListResponse extends BaseResponse {
    public List<News> newsList;

    public static class News {
        public int id;
        public String title;
        public String time;
    }
}
