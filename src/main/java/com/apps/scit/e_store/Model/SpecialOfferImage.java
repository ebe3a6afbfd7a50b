/*
 * Pairs one image URL with its own id and the id of the special offer it belongs to, all set once
 * by the constructor.
 */
package com.apps.scit.e_store.Model;

public class SpecialOfferImage {
    private int id;
    private int offer_id;
    private String image_url;

    public SpecialOfferImage(int id, int offer_id, String image_url) {
        this.id = id;
        this.offer_id = offer_id;
        this.image_url = image_url;
    }
}
