/*
 * Reply to write requests: a message code that screens match against strings, plus a post under
 * extra.
 */
package com.obmefen.woody.api.model;

public class API_Response {
    private String message;
    private Post extra;

    public String getMessage() {
        return message;
    }

    public Post getExtra() {
        return extra;
    }
}
