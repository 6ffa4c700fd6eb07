/*
 * Reply of /messages and /notifications: a total count and the message list. The screens shown
 * read only the list.
 */
package com.obmefen.woody.api.model;

import java.util.List;

public class Messages {
    private int total;
    private List<Message> messages;

    public int getTotal() {
        return total;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
