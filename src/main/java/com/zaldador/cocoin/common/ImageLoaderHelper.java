package com.zaldador.cocoin.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.a.h;
import com.android.volley.a.l;
import com.android.volley.j;

/**
 * Lazily created singleton. Only the first caller's context builds the request queue; later
 * contexts are ignored.
 */
public class ImageLoaderHelper {

    private h imageLoader;
    /**
     * LruCache's default sizeOf counts entries, so this keeps up to 20 bitmaps whatever their byte
     * size.
     */
    private final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(20);
    private j requestQueue;

    private static ImageLoaderHelper instance = null;

    private ImageLoaderHelper(Context context) {
        this.requestQueue = l.a(context);

        this.imageLoader = new h(this.requestQueue,
                new h.a() {
                });
    }

    public static ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
        return instance;
    }

    public j getRequestQueue() {
        return requestQueue;
    }
}
