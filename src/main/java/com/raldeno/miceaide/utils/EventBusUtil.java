/*
 * Immutable holder for an integer message code and an optional payload of any type, which stays
 * null when built with the code alone.
 */
package com.raldeno.miceaide.utils;

public class EventBusUtil {
    private int msgWhat;
    private Object msgStr;
    public EventBusUtil(int msgWhat) {
        this.msgWhat = msgWhat;
    }
    public EventBusUtil(int msgWhat,Object msgStr) {
        this.msgWhat = msgWhat;
        this.msgStr = msgStr;
    }
    public int getMsgWhat() {
        return msgWhat;
    }
    public Object getMsgStr() {
        return msgStr;
    }
}
