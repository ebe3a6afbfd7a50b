/*
 * One image URL of a product; its id and product_id are set by the constructor and have no
 * getters.
 */
package com.apps.scit.e_store.Model;

public class ProductImage {
    private int id;
    private String image;
    private int product_id;

    public ProductImage(int id, String image, int product_id) {
        this.id = id;
        this.image = image;
        this.product_id = product_id;
    }

    public String getImage() {
        return image;
    }
}
