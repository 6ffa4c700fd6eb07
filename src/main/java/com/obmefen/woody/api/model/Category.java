/*
 * One category with an id and a title. Sorting orders categories by title, ignoring case, and
 * Serializable lets a category be serialized inside a Post.
 */
package com.obmefen.woody.api.model;

import java.io.Serializable;

public class Category implements Comparable<Category>, Serializable {
    private String _id;
    private String title;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(Category other) {
        return title.compareToIgnoreCase(other.title);
    }
}
