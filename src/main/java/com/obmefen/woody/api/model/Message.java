/*
 * One message from the /messages and /notifications replies. The promote screen keeps those whose
 * msg_type equals "1".
 */
package com.obmefen.woody.api.model;

public class Message {
    private String _id;
    private String msg_title;
    private String msg_body;
    private String msg_type;
    private String sent_on;
    /**
     * Holds an array of bodies, each with its own text and send time, alongside the single
     * msg_body string.
     */
    private MessageBody[] msgbody;

    public String get_id() {
        return _id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getMsg_body() {
        return msg_body;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getSent_on() {
        return sent_on;
    }

    public MessageBody[] getMsgbody() {
        return msgbody;
    }
}
