/*
 * Body of the vote request: the post, the chosen item, the voter and a vote time string. Only the
 * post can be read back; the item, voter and time are set-only.
 */
package com.obmefen.woody.api.model;

public class Vote {
    private Post post;
    private Item item;
    private User voted_by;
    private String voted_on;

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setVoted_by(User voted_by) {
        this.voted_by = voted_by;
    }

    public void setVoted_on(String voted_on) {
        this.voted_on = voted_on;
    }
}
