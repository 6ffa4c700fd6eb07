/*
 * One answer of a post, with its id, title and vote count.
 */
package com.obmefen.woody.api.model;

import com.obmefen.woody.helper.UtilityHelper;

import java.io.Serializable;

public class Item implements Serializable {
    private String _id;
    private String title;
    private int votes;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw title, while getTitle_zu returns it passed through setTextZU for display.
     */
    public String getAskTitle() {
        return title;
    }

    public String getTitle_zu() {
        return UtilityHelper.setTextZU(title);
    }

    /**
     * Has no setter, so the vote count only comes from parsed replies and stays 0 on items built
     * in code.
     */
    public int getVotes() {
        return votes;
    }
}
