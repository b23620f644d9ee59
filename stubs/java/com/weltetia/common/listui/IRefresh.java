package com.weltetia.common.listui;

/**
 * Stand-in for the SDK's pull-to-refresh callback.
 */
public interface IRefresh {
    void refresh();
}
