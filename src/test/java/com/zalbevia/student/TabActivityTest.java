/*
 * Opens the tab screen and waits until the student name is set, since the header is filled in
 * after launch, then checks the name and class shown for the data the test server gives.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalbevia.student.activity.TabActivity;

import org.junit.Test;

public class TabActivityTest extends AppTestCase {

    @Test
    public void homeTabShowsTheStudentFromTheServer() {
        TabActivity activity = launch(TabActivity.class, new Intent());
        TextView name = activity.findViewById(R.id.header_hwinfo_student_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("小明", name.getText().toString());
        assertEquals("三年级二班", ((TextView) activity.findViewById(R.id.header_hwinfo_classname_text)).getText().toString());
    }
}
