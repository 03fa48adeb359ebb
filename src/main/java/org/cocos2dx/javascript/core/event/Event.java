/*
 * Immutable event value holding a type string and a cancelable flag; the one-argument constructor
 * makes the event non-cancelable.
 */
package org.cocos2dx.javascript.core.event;

/**
 * 事件类
 **/
public class Event {
    private String _type;
    private boolean _cancelable;

    public Event(String type) {
        this(type, false);
    }

    public Event(String type, boolean cancelable) {
        _type = type;
        _cancelable = cancelable;
    }

    public boolean getCancelable() {
        return _cancelable;
    }

    public String getType() {
        return _type;
    }
}
