package com.raldeno.miceaide.bean;

/**
 * One message of the user's message list.
 */
public class Message {
    /**
     * A message holds only text and time, with no id or sender, so two messages with equal fields
     * cannot be told apart.
     */
    private String content;
    /**
     * Formatted record time.
     */
    private String fRcdTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFRcdTime() {
        return fRcdTime;
    }

    public void setFRcdTime(String fRcdTime) {
        this.fRcdTime = fRcdTime;
    }
}
