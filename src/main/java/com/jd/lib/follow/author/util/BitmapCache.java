/*
 * Process-wide cache of bitmaps keyed by URL. Each bitmap is held through a WeakReference, so the
 * collector may reclaim it while its entry remains. getInstance creates the single instance
 * lazily, and release empties and drops the map and forgets the instance, so the next getInstance
 * builds a fresh one.
 */
package com.jd.lib.follow.author.util;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 用来存图片的缓存的类
 * <p>
 * 注意加的时候，不考虑重复，覆盖就可以，不需要区分是否存在
 */
public final class BitmapCache {

    private static BitmapCache instance;

    private HashMap<String, WeakReference<Bitmap>> cache;

    private BitmapCache() {
        cache = new HashMap<>();
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public final void putCache(HashMap<String, WeakReference<Bitmap>> newCache) {
        if (newCache != null && cache != null) {
            cache.putAll(newCache);
        }
    }

    public final void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    public final void release() {
        clearCache();
        cache = null;
        instance = null;
    }

    /**
     * Returns null both for an unknown url and for one whose bitmap was already collected; after
     * release this instance always returns null.
     */
    public final Bitmap getBitmap(String url) {
        if (cache != null) {
            WeakReference<Bitmap> ref = cache.get(url);
            if (ref != null) {
                return ref.get();
            }
        }
        return null;
    }
}
