package com.weltetia.common.listui;

/**
 * Stand-in for the SDK's bundle handed to a built-in row; it carries the row's tap hook.
 */
public class WrapBundle {
    public interface ItemHook {
        /** Called when the hooked row is tapped; true means consumed. */
        boolean itemHook();
    }

    private ItemHook itemHook;

    public WrapBundle setItemHook(ItemHook itemHook) {
        this.itemHook = itemHook;
        return this;
    }

    public ItemHook getItemHook() {
        return itemHook;
    }
}
