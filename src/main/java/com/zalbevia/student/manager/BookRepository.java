/*
 * Runs every server call through request(). The URL and token are read on the calling thread, the
 * HTTP exchange and JSON parsing run on a shared thread pool, and the outcome is posted back to
 * the main thread. Calls with a body send it as JSON; the others send none. A failed call reaches
 * the callback through onFailure with a message.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalbevia.network.ApiCallback;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.BookHomeResponse;
import com.zalbevia.student.response.BookListResponse;
import com.zalbevia.student.response.CreditResponse;
import com.zalbevia.student.response.HomeworkResponse;
import com.zalbevia.student.response.NewsListResponse;
import com.zalbevia.student.response.NoticeHomeResponse;
import com.zalbevia.student.response.ShowListResponse;
import com.zalbevia.student.response.StudentInfoResponse;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's server calls: each is an HTTP request to the base URL with the student's token, its
 * JSON read into the response class and handed to the callback on the main thread.
 */
public class BookRepository {

    /**
     * One cached pool for all instances, so each pending request can run on its own thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Gson gson = new Gson();

    private final Context context;
    /**
     * Posts to the main looper, so callbacks can touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BookRepository(Context context) {
        // Keeps the application context rather than the given one, so a caller's activity is not
        // held.
        this.context = context.getApplicationContext();
    }

    public void fetchStudentInfo(ApiCallback<StudentInfoResponse> callback) {
        request("student/info", null, StudentInfoResponse.class, callback);
    }

    public void checkIn(ApiCallback<BaseResponse> callback) {
        // Sends an empty JSON object, so the request carries a body, unlike the fetch calls.
        request("student/checkin", "{}", BaseResponse.class, callback);
    }

    public void fetchCredit(ApiCallback<CreditResponse> callback) {
        request("student/credit", null, CreditResponse.class, callback);
    }

    public void fetchNoticeHome(ApiCallback<NoticeHomeResponse> callback) {
        request("notice/home", null, NoticeHomeResponse.class, callback);
    }

    public void fetchNewsList(int page, int size, ApiCallback<NewsListResponse> callback) {
        // For example, page 2 and size 15 make the path news/list?page=2&size=15.
        request("news/list?page=" + page + "&size=" + size, null, NewsListResponse.class, callback);
    }

    public void loadBookHome(ApiCallback<BookHomeResponse> callback) {
        request("book/home", null, BookHomeResponse.class, callback);
    }

    public void fetchTagBooks(int tagId, int page, int size, ApiCallback<BookListResponse> callback) {
        request("book/tag?id=" + tagId + "&page=" + page + "&size=" + size, null, BookListResponse.class, callback);
    }

    public void fetchBookDetail(int bookId, boolean getCovered, ApiCallback<BookDetailResponse> callback) {
        // The boolean goes into the query as the text true or false.
        request("book/detail?id=" + bookId + "&covered=" + getCovered, null, BookDetailResponse.class, callback);
    }

    public void fetchHomework(int homeworkId, ApiCallback<HomeworkResponse> callback) {
        request("homework/detail?id=" + homeworkId, null, HomeworkResponse.class, callback);
    }

    public void fetchTopic(int topicId, ApiCallback<HomeworkResponse> callback) {
        request("topic/detail?id=" + topicId, null, HomeworkResponse.class, callback);
    }

    public void fetchShowList(int order, ApiCallback<ShowListResponse> callback) {
        request("show/list?order=" + order, null, ShowListResponse.class, callback);
    }

    /**
     * Sends the answers of a lesson; submission is any object that Gson writes as JSON.
     */
    public void submitLesson(Object submission, ApiCallback<BaseResponse> callback) {
        request("lesson/submit", gson.toJson(submission), BaseResponse.class, callback);
    }

    private <T extends BaseResponse> void request(final String path, final String body, final Class<T> type,
                                                  final ApiCallback<T> callback) {
        // URL and token are read when the call is made, so a token change afterwards does not
        // affect a request already queued.
        final String url = GlobalSettingManager.getBaseUrl(context) + path;
        final String token = UserManager.getInstance(context).getToken();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T response = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting may take up to 5 seconds and each read up to 10 seconds; a
                    // timeout lands in the catch as a failure.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    // Without a token the request goes out with no token header.
                    if (token != null) {
                        connection.setRequestProperty("token", token);
                    }
                    if (body != null) {
                        // Turning on output makes HttpURLConnection send the request as POST;
                        // requests without a body stay GET.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // The response is read as UTF-8 JSON; an HTTP error status makes
                    // getInputStream throw, which the catch reports as a failure.
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        response = gson.fromJson(reader, type);
                    }
                    // A code of 0 means success; any other code takes the server's message as the
                    // error.
                    error = response.code == 0 ? null : response.message;
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so every
                    // exception still reaches onFailure.
                    error = String.valueOf(e.getMessage());
                }
                // Copied to final locals so the main-thread Runnable can capture them.
                final T result = response;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        });
    }
}
