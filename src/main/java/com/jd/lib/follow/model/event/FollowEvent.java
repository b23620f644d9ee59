package com.jd.lib.follow.model.event;

import com.weltetia.cleanmvp.common.BaseEvent;

/**
 * 关注事件通知
 */
public final class FollowEvent extends BaseEvent {
    private int followState;
    private String followNumText;
    /**
     * Carries the new follow state (followState) and the follow number text (followNumText) of a follow change.
     */
    public FollowEvent(String eventName, int followState, String followNumText) {
        super(eventName);
        this.followState = followState;
        this.followNumText = followNumText;
    }

    public final int getFollowState() {
        return followState;
    }

    public final String getFollowNumText() {
        return followNumText;
    }
}
