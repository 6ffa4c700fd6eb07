/*
 * Wraps the category list returned by the /categories route.
 */
package com.obmefen.woody.api.model;

import java.util.List;

public class Categories {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
