package com.weltetia.cleanmvp.common;

/**
 * Stand-in for the SDK's EventBus payload base: an event that carries its name.
 */
public class BaseEvent {
    private final String type;

    public BaseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
