/*
 * Remembers whether a full refresh is pending and triggers it on a registered IRefresh target.
 * Each constant holds its own target and state, so all calls must go through the same constant.
 * ALLREFRESH and NORMAL also serve as the stored state values. The state starts null, which reads
 * as not all-refresh, and refreshIfAllRefresh does not clear it; only resetToNormal does.
 */
package com.jd.lib.follow.feed;

import com.weltetia.common.listui.IRefresh;

/**
 * 刷新状态控制。
 */
public enum RefreshController {
    INSTANCE,
    ALLREFRESH,
    NORMAL;

    private IRefresh refreshable;
    private RefreshController state;

    /**
     * 设置刷新对象
     */
    public final void setRefreshable(IRefresh refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * 标记为全部刷新状态
     */
    public final void startAllRefresh() {
        this.state = RefreshController.ALLREFRESH;
    }


    /**
     * 检查是否有需要刷新的动作，有则直接触发
     */
    public final void refreshIfAllRefresh() {
        if (refreshable != null && isAllRefresh()) {
            refreshable.refresh();
        }
    }

    /**
     * 检查当前状态是否为所有刷新状态
     *
     * @return 是否为全部刷新状态
     */
    public final boolean isAllRefresh() {
        return RefreshController.ALLREFRESH == this.state;
    }

    /**
     * 重置状态
     */
    public final void resetToNormal() {
        state = RefreshController.NORMAL;
    }

    /**
     * 释放持有的刷新对象
     */
    public final void releaseRefreshable() {
        this.refreshable = null;
    }

}
