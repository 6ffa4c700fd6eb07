/*
 * Holds one tip article, either parsed from an ArticleResult reply or built through the full
 * constructor. Every value is kept as a string, and fields have getters only, so an article cannot
 * be changed once made.
 */
package com.obmefen.woody.api.model;

public class Article {
    private String _id;
    private String posttitle;
    private String post;
    private String post_date;
    private String category;
    private String myanmar_category;
    private String categorie;
    private String reference;
    private String image;

    /**
     * Leaves every field null for the JSON parser to fill.
     */
    public Article() {
    }

    /**
     * Takes all nine values in field order; since every argument is a String, swapped arguments
     * compile without error.
     */
    public Article(String _id, String posttitle, String post, String post_date, String category,
                   String myanmar_category, String categorie, String reference, String image) {
        this._id = _id;
        this.posttitle = posttitle;
        this.post = post;
        this.post_date = post_date;
        this.category = category;
        this.myanmar_category = myanmar_category;
        this.categorie = categorie;
        this.reference = reference;
        this.image = image;
    }

    public String get_id() {
        return _id;
    }

    public String getPosttitle() {
        return posttitle;
    }

    public String getPost() {
        return post;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getCategory() {
        return category;
    }

    public String getMyanmar_category() {
        return myanmar_category;
    }

    public String getCategorie() {
        return categorie;
    }

    public String getReference() {
        return reference;
    }

    public String getImage() {
        return image;
    }
}
