package com.jd.lib.follow.model.event;

import com.weltetia.cleanmvp.common.BaseEvent;

/**
 * 关注事件通知
 */
public final class FollowEvent extends BaseEvent {
    private int type;
    private String followNumText;
    /**
     * Carries the new follow state (type) and the follow number text (followNumText) of a follow change.
     */
    public FollowEvent(String eventName, int type, String followNumText) {
        super(eventName);
        this.type = type;
        this.followNumText = followNumText;
    }

    public final int getFollowState() {
        return type;
    }

    public final String getFollowNumText() {
        return followNumText;
    }
}
