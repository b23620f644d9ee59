// Stand-in for the SDK's skin switch: keeps the skin status (0 = skin on, 1 = off) and tells registered listeners of changes.
package com.weltetia.common.widget.custom;

import java.util.ArrayList;
import java.util.List;

public class CustomSkinObservableManager {
    private static final CustomSkinObservableManager INSTANCE = new CustomSkinObservableManager();
    private final List<SkinListener> listeners = new ArrayList<SkinListener>();
    private int status = 1;

    public static CustomSkinObservableManager getInstance() {
        return INSTANCE;
    }

    public int getCachedStatus() {
        return status;
    }

    public void registerObserver(SkinListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterObserver(SkinListener listener) {
        listeners.remove(listener);
    }

    /** Called by the host when the skin changes. */
    public void notifySkinStatus(int status) {
        this.status = status;
        for (SkinListener listener : new ArrayList<SkinListener>(listeners)) {
            listener.skinStatus(status);
        }
    }

    public interface SkinListener {
        void skinStatus(int status);
    }
}
