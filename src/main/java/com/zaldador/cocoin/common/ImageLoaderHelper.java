/*
 * Process-wide holder for one Volley request queue and an ImageLoader whose in-memory cache is an
 * LruCache. getInstance builds the holder with the context given on the first call and returns
 * that same holder afterwards, ignoring later contexts.
 */
package com.zaldador.cocoin.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageLoaderHelper {

    private ImageLoader imageLoader;
    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds up to 20 bitmaps by count,
     * not bytes; adding a 21st evicts the least recently used.
     */
    private final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(20);
    private RequestQueue requestQueue;

    private static ImageLoaderHelper instance = null;

    private ImageLoaderHelper(Context context) {
        this.requestQueue = Volley.newRequestQueue(context);

        // The adapter routes ImageLoader's cache lookups and stores to imageCache, keyed by the
        // cache key string ImageLoader supplies.
        this.imageLoader = new ImageLoader(this.requestQueue,
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return imageCache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        imageCache.put(url, bitmap);
                    }
                });
    }

    public static ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
