package com.sdsanmi.framework.bean;

/**
 * The server's reply envelope: {"success":..,"message":..,"info":..,"token":..}. info is the bound
 * result bean when the task has a result class, otherwise the JSON text of info (or its plain
 * value when info is a string or number).
 */
public class BaseBean {

    private boolean success;
    private String message;
    private Object info;
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
