/*
 * Loads images from URLs into ImageViews through a file cache in the app's cache directory.
 * Downloads and decoding run on a two-thread pool, and the result is posted to the main thread. A
 * weak map records the latest URL asked for each view, so a late result for an older URL is
 * dropped. The four load methods all go through display.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalbevia.student.StudentApp;
import com.zalbevia.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image once into the disk cache, decodes it off the main thread and sets it on the
 * view, unless the view has been given another URL meanwhile.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final File cacheDir;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let views that are no longer used be collected without being removed here.
     */
    private final Map<ImageView, String> requested = new WeakHashMap<>();

    private ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
    }

    public static ImageLoader getInstance() {
        return getInstance(StudentApp.getInstance());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void loadImage(String url, ImageView view) {
        display(url, view);
    }

    public void loadLandscape(String url, ImageView view) {
        display(url, view);
    }

    public void loadPortrait(String url, ImageView view) {
        display(url, view);
    }

    public void displayCover(String url, ImageView view) {
        display(url, view);
    }

    public void display(final String url, final ImageView view) {
        // Recorded before the null check, so a null URL also cancels any load still running for
        // this view, while leaving its current image in place.
        requested.put(view, url);
        if (url == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips a failed decode, and skips a result once the view has been given
                        // another URL: if B was asked after A, A's image is dropped when it
                        // arrives.
                        if (bitmap != null && url.equals(requested.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch(String url) {
        // The cache file is named by the URL's hash code in hex.
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
        try {
            if (!file.exists()) {
                cacheDir.mkdirs();
                // The download goes to a .part file and is renamed only when complete, so an
                // interrupted download never looks like a cached image.
                File part = new File(cacheDir, file.getName() + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
            }
            // Also runs for a file already cached, which is decoded without another download.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            // Any download or decode error gives null, which display treats as nothing to show.
            return null;
        }
    }

    public long getCacheSize() {
        // Size of the image cache folder as StorageUtils reports it.
        return StorageUtils.getFolderSize(cacheDir);
    }

    public void clearCache(Context context) {
        // Deletes the image cache folder's contents through StorageUtils.
        StorageUtils.deleteFolder(cacheDir.getPath(), false);
    }
}
