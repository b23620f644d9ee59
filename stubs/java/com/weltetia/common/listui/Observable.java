package com.weltetia.common.listui;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's named-event bus between loaders and screens: one action per name, called
 * on the main thread.
 */
public class Observable {
    public interface Action<T> {
        void call(T t);
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Observable subscribe(String name, Action<?> action) {
        actions.put(name, action);
        return this;
    }

    /** The action is looked up when the post runs, so names nobody subscribed and cleared ones do nothing. */
    @SuppressWarnings("unchecked")
    public void postMainThread(final String name, final Object value) {
        handler.post(() -> {
            Action action = actions.get(name);
            if (action != null) {
                action.call(value);
            }
        });
    }

    public void clear() {
        actions.clear();
    }
}
