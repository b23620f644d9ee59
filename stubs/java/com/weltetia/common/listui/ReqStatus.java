package com.weltetia.common.listui;

/**
 * Stand-in for the SDK's request status, shown by LoadMoreView and passed with "error"/"noMore".
 */
public enum ReqStatus {
    INIT, LOADING, NOMORE, DATA_EMPTY, DATA_ERROR, NET_ERROR
}
