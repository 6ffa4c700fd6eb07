/*
 * One entry of a message's msgbody array: a text and its send time.
 */
package com.obmefen.woody.api.model;

public class MessageBody {
    private String msg;
    private String sent_on;

    public String getMsg() {
        return msg;
    }

    public String getSent_on() {
        return sent_on;
    }
}
