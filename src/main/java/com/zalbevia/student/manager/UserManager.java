/*
 * Holds the signed-in student's state for the whole app. The last StudentInfoResponse and homepage
 * image live only in memory, while the token goes through StorageUtils into a private preferences
 * file, so only the token outlives the process. getInstance() with no argument passes the
 * application instance to the synchronized getInstance(Context).
 */
package com.zalbevia.student.manager;

import android.content.Context;

import com.zalbevia.student.StudentApp;
import com.zalbevia.student.response.HomepageImageResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.util.StorageUtils;

/**
 * The signed-in student: the last student info loaded and the token kept in preferences.
 */
public class UserManager {

    private static UserManager instance;

    private final Context context;
    private StudentInfoResponse studentInfo;
    private HomepageImageResponse homepageImage;

    private UserManager(Context context) {
        // Only the application context is kept, so the singleton never holds on to the activity
        // that asked for it.
        this.context = context.getApplicationContext();
    }

    public static UserManager getInstance() {
        return getInstance(StudentApp.getInstance());
    }

    public static synchronized UserManager getInstance(Context context) {
        // Contexts are compared by identity; a different application context gets a fresh manager,
        // which drops any student info held in memory.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public StudentInfoResponse getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(StudentInfoResponse studentInfo) {
        this.studentInfo = studentInfo;
    }

    public String getToken() {
        return StorageUtils.getString(context, "com_tiantian_student", "TOKEN");
    }

    public void setToken(String token) {
        StorageUtils.putString(context, "com_tiantian_student", "TOKEN", token);
    }

    public void setHomepageImage(HomepageImageResponse homepageImage) {
        this.homepageImage = homepageImage;
    }
}
