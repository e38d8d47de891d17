/*
 * Checks the app-wide settings helper against the test app: the values it reads, the storage
 * folders it creates, what clearing user data removes and keeps, and the remembered version and
 * download id. Two custom text views are drawn on Canvas subclasses that record the drawing calls.
 * Each view first gets an exact size with no parent from the layout helper at the end.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalbevia.student.manager.GlobalSettingManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.LocalCacheManager;
import com.zalbevia.student.manager.UserManager;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.util.StorageUtils;
import com.zalbevia.view.CenterTextView;
import com.zalbevia.view.SlashTextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends AppTestCase {

    private final Context app = StudentApp.getInstance();

    /**
     * Writes a zero-filled file; only its length matters here.
     */
    private static void write(String path, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void metaDataComesFromTheManifest() {
        assertTrue(GlobalSettingManager.isDebug(app));
        assertEquals("http://127.0.0.1:8765/", GlobalSettingManager.getBaseUrl(app));
        assertEquals("wx0000000000000000", GlobalSettingManager.getWxAppId(app));
        assertEquals("default", GlobalSettingManager.getCustomConfigId(app));
    }

    @Test
    public void foldersLieInTheAppsStorage() {
        String download = GlobalSettingManager.getDownloadPath();
        // The download folder is the root. The four folders below must be directories inside it,
        // and every path ends in a slash so a file name can be appended directly, as the next test
        // does.
        assertTrue(download.endsWith("/") && new File(download).isDirectory());
        for (String path : new String[]{GlobalSettingManager.getHwDirPath(), GlobalSettingManager.getEvalDirPath(),
                GlobalSettingManager.getHwUploadPath(), GlobalSettingManager.getEvalUploadPath()}) {
            assertTrue(path, path.startsWith(download) && path.endsWith("/") && new File(path).isDirectory());
        }
        assertTrue(GlobalSettingManager.getCacheDirPath().endsWith("/"));
    }

    @Test
    public void clearingUserDataKeepsTokenAndVipFlagOnly() throws Exception {
        GlobalSettingManager.clearUserData(app);
        assertEquals("0B", GlobalSettingManager.getCacheSize());
        write(GlobalSettingManager.getHwDirPath() + "a.m4a", 2048);
        write(GlobalSettingManager.getCacheDirPath() + "b", 10);
        // The expected text fixes both which files are counted and how the size is rounded: 2048
        // bytes is exactly 2.00KB, while 2058 bytes, both files together, would give about 2.01KB
        // if rounded to two places.
        assertEquals("2.00KB", GlobalSettingManager.getCacheSize());
        // Four kinds of state are set up before the second clear. The login token and the VIP
        // dialog flag must survive it; the update download id and a saved answer must not.
        UserManager.getInstance(app).setToken("t0k");
        StorageUtils.putString(app, "com_tiantian_student", "FIRST_VIP_DIALOG", "1");
        GlobalSettingManager.setUpdateDownloadId(app, 42);
        Question question = new Question();
        question.answer = new Answer();
        LocalCacheManager.getInstance(app).saveAnswer(question);

        GlobalSettingManager.clearUserData(app);
        assertFalse(new File(GlobalSettingManager.getHwDirPath() + "a.m4a").exists());
        assertFalse(new File(GlobalSettingManager.getCacheDirPath() + "b").exists());
        assertEquals("t0k", UserManager.getInstance(app).getToken());
        assertEquals("1", StorageUtils.getString(app, "com_tiantian_student", "FIRST_VIP_DIALOG"));
        assertEquals(-1, GlobalSettingManager.getUpdateDownloadId(app));
        // The answer is nulled first, so a null after restoreAnswer shows the saved answer was
        // removed, not merely left in place.
        question.answer = null;
        LocalCacheManager.getInstance(app).restoreAnswer(question);
        assertEquals(null, question.answer);
        assertEquals(0, ImageLoader.getInstance(app).getCacheSize());
    }

    @Test
    public void versionAndDownloadIdAreRemembered() {
        // Until recordOpenVersion stores the running version, the app reports itself as updated;
        // the download id reads -1 while none is stored.
        assertTrue(GlobalSettingManager.isVersionUpdated(app));
        GlobalSettingManager.recordOpenVersion(app);
        assertFalse(GlobalSettingManager.isVersionUpdated(app));
        assertEquals(-1, GlobalSettingManager.getUpdateDownloadId(app));
        GlobalSettingManager.setUpdateDownloadId(app, 7);
        assertEquals(7, GlobalSettingManager.getUpdateDownloadId(app));
    }

    @Test
    public void textViewsDrawThemselves() {
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        CenterTextView center = new CenterTextView(app, attrs);
        center.setText("居中");
        layout(center, 200, 80);
        // Its own layout draws the line of text in the middle of the view's width.
        float[] drawnAt = {-1};
        // One-element arrays let the anonymous Canvas write back its results; each drawText call
        // overwrites them, so only the last call is checked.
        String[] drawn = {null};
        Canvas onCenter = new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawnAt[0] = x;
                drawn[0] = text.subSequence(start, end).toString();
            }
        };
        center.draw(onCenter);
        assertEquals("居中", drawn[0]);
        // The text's x is expected at half the free width, within one pixel: if the text measured
        // 40 px, it would start at (200 - 40) / 2 = 80.
        assertEquals((200 - center.getPaint().measureText("居中")) / 2, drawnAt[0], 1);
        // Text set later, at the same size, is what is drawn next.
        center.setText("换字");
        center.draw(onCenter);
        assertEquals("换字", drawn[0]);

        // The slash runs from lower left to upper right, and not at all at zero size.
        SlashTextView slash = new SlashTextView(app, attrs);
        java.util.List<String> lines = new java.util.ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(startX + "," + startY + " " + stopX + "," + stopY);
            }
        };
        layout(slash, 100, 40);
        slash.draw(canvas);
        // A start y of 37 and an end y of 4 on the 40 px high view put the start low and the end
        // high, with x growing from 20 to 97.
        assertEquals("[20.0,37.0 97.0,4.0]", lines.toString());
        layout(slash, 0, 0);
        slash.draw(canvas);
        // The list still holds only the first line, so drawing at zero size added none.
        assertEquals(1, lines.size());
    }

    /**
     * The EXACTLY specs force the given width and height, and layout places the view at the
     * origin, so draw sees those bounds.
     */
    private static void layout(View view, int width, int height) {
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
