/*
 * Wraps a message string and the article list returned by the tips, tip categories and articles
 * routes.
 */
package com.obmefen.woody.api.model;

import java.util.List;

public class ArticleResult {
    private String message;
    private List<Article> article;

    public String getMessage() {
        return message;
    }

    public List<Article> getArticle() {
        return article;
    }
}
