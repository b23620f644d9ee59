// Stand-in for the SDK's refresh-header style switch: keeps the text colour ("" = default) and tells registered listeners of changes.
package com.weltetia.common.widget.custom;

import java.util.ArrayList;
import java.util.List;

public class CustomRefreshStyleObservableManager {
    private static final CustomRefreshStyleObservableManager INSTANCE = new CustomRefreshStyleObservableManager();
    private final List<RefreshStyleListener> listeners = new ArrayList<RefreshStyleListener>();
    private String color = "";

    public static CustomRefreshStyleObservableManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(RefreshStyleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterObserver(RefreshStyleListener listener) {
        listeners.remove(listener);
    }

    /** Called by the host when the refresh style changes. */
    public void notifyRefreshStyle(String color) {
        this.color = color == null ? "" : color;
        for (RefreshStyleListener listener : new ArrayList<RefreshStyleListener>(listeners)) {
            listener.refreshStyleModel(this.color);
        }
    }

    public String getCachedColor() {
        return color;
    }

    public interface RefreshStyleListener {
        void refreshStyleModel(String colorOrEmpty);
    }
}
