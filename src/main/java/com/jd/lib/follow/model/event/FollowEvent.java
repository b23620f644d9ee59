package com.jd.lib.follow.model.event;

import com.weltetia.cleanmvp.common.BaseEvent;

/**
 * 关注事件通知
 */
public final class FollowEvent extends BaseEvent {
    private int type;
    private String authorId;
    /**
     * Carries the author a follow change applies to; type is passed through unchanged.
     */
    public FollowEvent(String eventName, int type, String authorId) {
        super(eventName);
        this.type = type;
        this.authorId = authorId;
    }

    public final int getType() {
        return type;
    }

    public final String getAuthorId() {
        return authorId;
    }
}
