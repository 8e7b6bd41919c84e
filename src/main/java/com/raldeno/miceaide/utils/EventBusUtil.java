package com.raldeno.miceaide.utils;

public class EventBusUtil {
    private int msgWhat;
    private Object msgStr;
    public EventBusUtil(int MsgWhat) {
        this.msgWhat = MsgWhat;
    }
    public EventBusUtil(int MsgWhat,Object MsgStr) {
        this.msgWhat = MsgWhat;
        this.msgStr = MsgStr;
    }
    public int getMsgWhat() {
        return msgWhat;
    }
    public Object getMsgStr() {
        return msgStr;
    }
}
