/*
 * Keeps a process-wide registry that hands out one CountDownController per tag and lets a screen
 * pause or resume all of them. Controllers are held through weak references, so one stays usable
 * only while a caller holds it. refreshAll and cancelAll skip collected controllers, and their
 * entries stay in the map until the tag is requested again.
 */
package com.jd.lib.follow.author.util;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class CountDownManager {

    private static CountDownManager instance;
    private Map<String, WeakReference<CountDownController>> timers = new HashMap<>();

    public static CountDownManager getInstance() {
        if (instance == null) {
            instance = new CountDownManager();
        }
        return instance;
    }

    public final CountDownController getTimer(String tag) {
        CountDownController controller = null;
        // A null or empty tag gets null, so callers must check the result.
        if (TextUtils.isEmpty(tag)) {
            return controller;
        }
        if (timers == null) {
            timers = new HashMap<>();
        }
        // 有缓存直接取出缓存结果，并停止倒计时
        if (timers.containsKey(tag)) {
            controller = getReferent(timers.get(tag));
            if (controller != null) {
                // A reused controller has its ticker stopped first, so the caller rebinds from a
                // clean state.
                controller.stop();
                return controller;
            }
        }
        // 重新缓存
        timers.put(tag, new WeakReference<>(new CountDownController()));
        controller = timers.get(tag).get();
        return controller;
    }

    private static CountDownController getReferent(WeakReference<CountDownController> reference) {
        return (reference != null) ? reference.get() : null;
    }

    public final void refreshAll() {
        if (timers == null) {
            return;
        }
        for (WeakReference<CountDownController> item : timers.values()) {
            CountDownController controller = getReferent(item);
            if (controller != null) {
                controller.refresh();
            }
        }
    }

    public final void cancelAll() {
        if (timers == null) {
            return;
        }
        for (WeakReference<CountDownController> item : timers.values()) {
            CountDownController controller = getReferent(item);
            if (controller != null) {
                controller.stop();
            }
        }
    }

    public final void removeFansPrice() {
        if (timers != null && timers.containsKey("fansPrice")) {
            // Only the entry keyed by the literal tag "fansPrice" is dropped; its controller is
            // not stopped.
            timers.remove("fansPrice");
        }
    }
}
