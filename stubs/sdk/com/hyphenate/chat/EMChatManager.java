// Stand-in for Hyphenate's com.hyphenate.chat.EMChatManager: an in-memory store of one-to-one conversations.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Sends a text from the logged-in user to the given user: the message is added to the conversation with
     * that user and returned.
     */
    public EMMessage sendTextMessage(String to, String text) {
        EMMessage message = new EMMessage(client.getCurrentUser(), to, text);
        getConversation(to).add(message);
        return message;
    }

    /**
     * The conversation with the given user; an empty one when nothing was exchanged yet.
     */
    public synchronized EMConversation getConversation(String userId) {
        // Creates the conversation if missing; Hyphenate's getConversation(id) gives null then.
        EMConversation conversation = conversations.get(userId);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(userId, conversation);
        }
        return conversation;
    }
}
