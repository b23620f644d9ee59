package com.weltetia.common.listui;

/**
 * Stand-in for the SDK's drag-refresh callback.
 */
public interface IDragPullRefresh {
    void dragPullRefresh();
}
