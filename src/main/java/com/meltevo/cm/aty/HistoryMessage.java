package com.meltevo.cm.aty;

/**
 * A text message found by the chat history search: its index in the conversation and its text.
 */
public class HistoryMessage {
    private int id;
    private String message;

    public HistoryMessage(int id, String message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
