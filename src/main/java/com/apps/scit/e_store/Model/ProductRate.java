/*
 * A single rate of a product with its comment; user_id is set by the constructor but has no
 * getter.
 */
package com.apps.scit.e_store.Model;

public class ProductRate {
    /**
     * A whole number that CommentsAdapter shows as that many stars.
     */
    private int rate;
    private String comment;
    private int user_id;

    public ProductRate(int rate, String comment, int user_id) {
        this.rate = rate;
        this.comment = comment;
        this.user_id = user_id;
    }

    public int getRate() {
        return rate;
    }

    public String getComment() {
        return comment;
    }
}
