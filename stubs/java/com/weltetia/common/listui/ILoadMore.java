package com.weltetia.common.listui;

/**
 * Stand-in for the SDK's load-more callback.
 */
public interface ILoadMore {
    void loadMore();
}
