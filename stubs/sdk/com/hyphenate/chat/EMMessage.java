// Stand-in for Hyphenate's com.hyphenate.chat.EMMessage: one text message.
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;

    EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    /**
     * The sender's user name (the logged-in user for sent messages; null if nobody was logged in).
     */
    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }
}
