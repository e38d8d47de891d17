package com.zalbevia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.BookTag;
import com.zalbevia.student.response.vo.FocusPicture;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Lesson;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Student;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;
import com.zalbevia.student.response.vo.Topic;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the app's API server, on the JDK's HTTP server at 127.0.0.1. Every answer is
 * computed from the data file (stubs/data.json) and the requests made so far: check-in, read
 * notices and submitted lessons change what later answers say.
 */
public class ApiServer {

    static class Tag extends BookTag {
        List<Integer> bookIds;
    }

    static class Data {
        Student student;
        StudentInfoResponse.Organization organization;
        StudentInfoResponse.Clazz clazz;
        String gradeInfo;
        int hwMedalCount;
        StudentInfoResponse.Evaluation evaluation;
        String about;
        List<Homework> homework;
        List<FocusPicture> focusPictures;
        List<Tag> tags;
        List<Book> books;
        Map<String, List<Question>> topicQuestions;
        List<NoticeHomeResponse.Announcement> announcements;
        List<NoticeHomeResponse.CreditLog> creditLogs;
        List<NewsListResponse.News> news;
        List<StudentHomeworkBrief> shows;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;
    private final Map<Integer, JsonObject> submissions = new LinkedHashMap<>();
    private int readAnnouncements;
    private int readCreditLogs;

    public ApiServer(int port, String dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = gson.fromJson(text.replace("{host}", host), Data.class);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new ApiServer(port, args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("API server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            Object answer;
            if (path.startsWith("/page/")) {
                answer = page(path.substring(6), query);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/img/")) {
                answer = image(path);
                type = "image/png";
            } else if (path.startsWith("/media/")) {
                answer = sound(path);
                type = "audio/wav";
            } else {
                answer = api(path, query, exchange);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object api(String path, Map<String, String> query, HttpExchange exchange) {
        switch (path) {
            case "/student/info": {
                StudentInfoResponse info = new StudentInfoResponse();
                info.student = data.student;
                info.organization = data.organization;
                info.clazz = data.clazz;
                info.gradeInfo = data.gradeInfo;
                info.hwMedalCount = data.hwMedalCount;
                info.evaluation = data.evaluation;
                info.homeworkList = new ArrayList<>();
                for (Homework homework : data.homework) {
                    if (!submissions.containsKey(homework.id)) {
                        info.homeworkList.add(homework);
                    }
                }
                info.hwUnfinishedCount = info.homeworkList.size();
                return info;
            }
            case "/student/checkin": {
                if (data.student.isCheckin) {
                    return error("今天已签到");
                }
                data.student.isCheckin = true;
                data.student.credit += 5;
                NoticeHomeResponse.CreditLog log = new NoticeHomeResponse.CreditLog();
                log.message = "签到";
                log.credit = 5;
                data.creditLogs.add(log);
                return new BaseResponse();
            }
            case "/student/credit": {
                CreditResponse credit = new CreditResponse();
                credit.credit = data.student.credit;
                return credit;
            }
            case "/notice/home": {
                NoticeHomeResponse notice = new NoticeHomeResponse();
                notice.organizationAnnouncement = last(data.announcements);
                notice.unreadAnnouncementCount = data.announcements.size() - readAnnouncements;
                notice.studentCreditLog = last(data.creditLogs);
                notice.unreadStudentCreditLogCount = data.creditLogs.size() - readCreditLogs;
                return notice;
            }
            case "/news/list": {
                NewsListResponse news = new NewsListResponse();
                news.newsList = page(data.news, query);
                return news;
            }
            case "/book/home": {
                BookHomeResponse home = new BookHomeResponse();
                home.focusPictureList = data.focusPictures;
                home.bookTagList = new ArrayList<>();
                for (Tag tag : data.tags) {
                    tag.books = books(tag);
                    home.bookTagList.add(tag);
                }
                return home;
            }
            case "/book/tag": {
                Tag tag = find(data.tags, query.get("id"));
                if (tag == null) {
                    return error("没有这个分类");
                }
                BookListResponse list = new BookListResponse();
                list.bookList = page(books(tag), query);
                return list;
            }
            case "/book/detail": {
                Book book = bookById(Integer.parseInt(query.get("id")));
                if (book == null) {
                    return error("没有这本书");
                }
                BookDetailResponse detail = new BookDetailResponse();
                detail.book = book;
                if (!"true".equals(query.get("covered"))) {
                    detail.book = gson.fromJson(gson.toJson(book), Book.class);
                    for (Lesson lesson : detail.book.lessons) {
                        lesson.imgLandscapeUrl = null;
                    }
                }
                return detail;
            }
            case "/homework/detail": {
                HomeworkResponse response = new HomeworkResponse();
                response.homework = find(data.homework, query.get("id"));
                return response.homework == null ? error("没有这个作业") : response;
            }
            case "/topic/detail":
                return topic(Integer.parseInt(query.get("id")));
            case "/show/list": {
                ShowListResponse shows = new ShowListResponse();
                shows.showList = new ArrayList<>(data.shows);
                shows.showList.sort(SHOW_ORDERS[Integer.parseInt(query.get("order"))]);
                return shows;
            }
            case "/lesson/submit": {
                JsonObject submission = gson.fromJson(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8), JsonObject.class);
                submissions.put(submission.get("homeworkId").getAsInt(), submission);
                return new BaseResponse();
            }
            default:
                return null;
        }
    }

    /** Recommended, newest, most liked, best score. */
    @SuppressWarnings("unchecked")
    private static final Comparator<StudentHomeworkBrief>[] SHOW_ORDERS = new Comparator[]{
            Comparator.comparingInt((StudentHomeworkBrief s) -> s.nativeRankOrder),
            Comparator.comparingInt((StudentHomeworkBrief s) -> -s.id),
            Comparator.comparingInt((StudentHomeworkBrief s) -> -s.likeCount),
            Comparator.comparingInt((StudentHomeworkBrief s) -> -s.score)};

    private Object topic(int topicId) {
        for (Book book : data.books) {
            for (Lesson lesson : book.lessons) {
                for (Topic topic : lesson.topics) {
                    if (topic.id == topicId) {
                        HomeworkResponse response = new HomeworkResponse();
                        response.homework = new Homework();
                        // Negative, so that a submitted topic stands apart from the homework.
                        response.homework.id = -topicId;
                        response.homework.lessonId = lesson.id;
                        response.homework.title = topic.foreignTitle;
                        response.homework.type = topic.type;
                        response.homework.mode = 1;
                        response.homework.questions.addAll(data.topicQuestions.get(String.valueOf(topicId)));
                        return response;
                    }
                }
            }
        }
        return error("没有这个课题");
    }

    private String page(String name, Map<String, String> query) {
        List<String> lines = new ArrayList<>();
        String title;
        switch (name) {
            case "badge":
                title = "我的勋章";
                lines.add("<img src=\"" + data.student.showMedal.imageUnlockedUrl + "\">");
                lines.add("好作业勋章 " + data.hwMedalCount + " 枚");
                break;
            case "rank":
                title = "排行榜";
                List<StudentHomeworkBrief> ranked = new ArrayList<>(data.shows);
                ranked.sort(SHOW_ORDERS[3]);
                for (int i = 0; i < ranked.size(); i++) {
                    lines.add((i + 1) + ". " + ranked.get(i).name + " " + ranked.get(i).score);
                }
                break;
            case "school":
                title = data.organization.abbreviation;
                lines.add(data.gradeInfo + data.clazz.info);
                break;
            case "app":
            case "about":
                title = "关于我们";
                lines.add(data.about);
                break;
            case "homework":
                title = "全部作业";
                for (Homework homework : data.homework) {
                    lines.add(homework.title + (submissions.containsKey(homework.id) ? " 已完成" : " 未完成"));
                }
                break;
            case "evaluation":
                title = data.evaluation.title;
                lines.add(data.evaluation.info);
                break;
            case "announcements":
                title = "公告";
                readAnnouncements = data.announcements.size();
                for (NoticeHomeResponse.Announcement announcement : data.announcements) {
                    lines.add(announcement.title + ": " + announcement.message);
                }
                break;
            case "credits":
                title = "积分记录";
                readCreditLogs = data.creditLogs.size();
                for (NoticeHomeResponse.CreditLog log : data.creditLogs) {
                    lines.add(log.message + " " + (log.credit >= 0 ? "+" : "") + log.credit);
                }
                break;
            case "news": {
                NewsListResponse.News news = find(data.news, query.get("id"));
                if (news == null) {
                    return null;
                }
                title = news.title;
                lines.add(news.time);
                break;
            }
            case "work":
                title = "我的作品";
                for (int id : submissions.keySet()) {
                    Homework homework = id < 0 ? ((HomeworkResponse) topic(-id)).homework
                            : find(data.homework, String.valueOf(id));
                    lines.add(homework.title + " 已提交");
                }
                break;
            case "profile":
                title = "个人资料";
                lines.add(data.student.name + " (" + data.student.alias + ")");
                lines.add(data.student.level + " " + data.student.mobile);
                break;
            case "show": {
                StudentHomeworkBrief show = find(data.shows, query.get("id"));
                if (show == null) {
                    return null;
                }
                title = show.title;
                lines.add(show.name + " " + show.score + "分 " + show.likeCount + "赞");
                break;
            }
            default:
                return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** A 64 by 64 PNG of one colour, which follows from the name. */
    private byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode()).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Four seconds of a tone, as an 8 kHz 8-bit mono WAV; the pitch follows from the name. */
    private byte[] sound(String path) throws IOException {
        byte[] samples = new byte[4 * 8000];
        double pitch = 220 + Math.floorMod(path.hashCode(), 440);
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / 8000));
        }
        AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, 8000, 8, 1, 1, 8000, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    private ArrayList<Book> books(Tag tag) {
        ArrayList<Book> books = new ArrayList<>();
        for (int id : tag.bookIds) {
            books.add(bookById(id));
        }
        return books;
    }

    private Book bookById(int id) {
        return find(data.books, String.valueOf(id));
    }

    /** The item whose public int field id has the given value. */
    private static <T> T find(List<T> items, String id) {
        try {
            for (T item : items) {
                if (String.valueOf(item.getClass().getField("id").get(item)).equals(id)) {
                    return item;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static <T> List<T> page(List<T> items, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("size", "15"));
        int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private static <T> T last(List<T> items) {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    private static BaseResponse error(String message) {
        BaseResponse response = new BaseResponse();
        response.code = 1;
        response.message = message;
        return response;
    }
}
