/*
 * Server reply for the notice screen: one organization announcement and one student credit log
 * entry, each followed by its own unread count. Both nested types hold plain message text.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class NoticeHomeResponse extends BaseResponse {
    public Announcement organizationAnnouncement;
    public int unreadAnnouncementCount;
    public CreditLog studentCreditLog;
    public int unreadStudentCreditLogCount;

    public static class Announcement {
        public String title;
        public String message;
    }

    public static class CreditLog {
        public String message;
        public int credit;
    }
}
