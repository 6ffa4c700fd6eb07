/*
 * A poll post with a title, status, type, picture, creation time and author, plus its answer items
 * and categories. It serves as the body for new posts and votes and as the parsed reply of the
 * posts routes. Post, Item, Category and User all implement Serializable, so a whole post with its
 * author, items and categories can be serialized together.
 */
package com.obmefen.woody.api.model;

import com.obmefen.woody.helper.UtilityHelper;

import java.io.Serializable;

public class Post implements Serializable {
    private String _id;
    private String title;
    private String status;
    private String type;
    private String picture;
    private String created_on;
    private User created_by;
    private Item[] items;
    private Category[] categories;

    /**
     * Leaves every field null for the JSON parser or for the setters to fill.
     */
    public Post() {
    }

    /** A row with a status only and no type, such as the feed's loading row. */
    public Post(String status) {
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Passes the title through setTextZU for display; getTitle returns it unchanged.
     */
    public String getTitle_zu() {
        return UtilityHelper.setTextZU(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public String getCreated_on() {
        return created_on;
    }

    public User getCreated_by() {
        return created_by;
    }

    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    public Category[] getCategories() {
        return categories;
    }

    /**
     * Despite the singular name, replaces the whole categories array.
     */
    public void setCategory(Category[] categories) {
        this.categories = categories;
    }
}
