/*
 * display handles each request in order. Resource ids are set at once, cached bitmaps are shown on
 * the caller's thread, and anything else is fetched by a worker that decodes the image, caches it
 * and posts it back to the view. The view's tag holds the url most recently asked for, and the
 * posted callback checks it so that a slow earlier download cannot overwrite a newer image. The
 * cache and the executor belong to one instance, so separate create calls share nothing.
 */
package com.pelmetor.network.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images into ImageViews: "res://<id>" sets a resource, anything else is downloaded on a
 * pool of threads, taking pending loads in the given queue order, and kept in a memory cache.
 */
public class ImageLoader {
    private final ThreadPoolExecutor executor;
    /**
     * Sized in bytes to one eighth of the heap limit, for example 32 MB of a 256 MB heap. sizeOf
     * must use the same unit, or eviction would count entries instead of bytes.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader(int threadCount, final QueueType type) {
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                // The executor calls offer to queue a task once all threads are busy. LIFO puts
                // new work at the head, so the most recent request runs next.
                return type == QueueType.LIFO ? offerFirst(r) : offerLast(r);
            }
        };
        // Core and maximum are equal and the queue has no bound, so at most threadCount threads
        // work at once. A threadCount below 1 makes this constructor throw
        // IllegalArgumentException.
        executor = new ThreadPoolExecutor(threadCount, threadCount, 30L, TimeUnit.SECONDS, queue);
        executor.allowCoreThreadTimeOut(true);
    }

    public static ImageLoader create(int threadCount, QueueType type) {
        return new ImageLoader(threadCount, type);
    }

    public void display(final String url, final ImageView imageView, final boolean useCache) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        if (url.startsWith("res://")) {
            int resId = Integer.parseInt(url.substring(6));
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
            return;
        }
        // Set before the cache lookup, so any download already queued for this view sees the new
        // url and drops its result.
        imageView.setTag(url);
        Bitmap cached = useCache ? cache.get(url) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. A failed download just returns and leaves the view as it
                // was.
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                if (useCache) {
                    cache.put(url, bitmap);
                }
                // post moves the update onto the view's UI thread, where setImageBitmap must run.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been given another url meanwhile
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on each read, so a stalled host frees its thread
            // instead of holding up the queue.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and display treats that
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Every error is logged and turned into null; the finally below still disconnects.
            ToastHelper.log("ImageLoader " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
