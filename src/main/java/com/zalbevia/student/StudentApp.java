/*
 * Keeps the Application object in a static field set in onCreate, so code without a Context can
 * reach it; getInstance returns null before onCreate runs.
 */
package com.zalbevia.student;

import android.app.Application;

public class StudentApp extends Application {

    private static StudentApp instance;

    public static StudentApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
