/*
 * An immutable message carrying one int, posted on the event bus and read by BaseActivity's
 * subscriber.
 */
package com.zalravo.customservice.event;

/**
 * Posted by the header: type 0 is its left button, 1 its right one.
 */
public class NavigationEvent {
    private int type;

    public NavigationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
