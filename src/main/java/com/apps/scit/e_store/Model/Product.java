/*
 * Mutable data holder for a product: identity, texts, prices, offer flags, rating, availability,
 * an image list and related products. Adapters read name, image, price and offer price, and the id
 * from here becomes the ProductDetails extra.
 */
package com.apps.scit.e_store.Model;

import java.util.ArrayList;
import java.util.List;

public class Product {
    private int id;
    private String name;
    private String image;
    private String description;
    /**
     * A float that the adapters round for display, so 19.6 shows as 20.
     */
    private float price;
    /**
     * The average rating is held as a String, not a number.
     */
    private String avgRate;
    private float offer_price;
    /**
     * An int flag; nothing here gives its values any meaning.
     */
    private int is_offer;
    private String category_name;
    private int available;
    /**
     * Has only a getter; it is set only by the ten-argument constructor.
     */
    private float offer_remain;
    /**
     * Both lists start empty and have no setters, so related products and extra images are added
     * through the getters' lists.
     */
    private List<String> images = new ArrayList<>();
    private List<Product> related_products = new ArrayList<>();

    /**
     * Leaves numbers at 0 and strings null; only the two lists are non-null.
     */
    public Product() {
    }

    /**
     * Prices arrive as int and widen to float, so 1500 becomes 1500.0; available and offer_remain
     * stay 0.
     */
    public Product(int id, String name, String image, String description, int price, String avgRate, int offer_price, int is_offer, String category_name) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.price = price;
        this.avgRate = avgRate;
        this.offer_price = offer_price;
        this.is_offer = is_offer;
        this.category_name = category_name;
    }

    /**
     * Reuses the nine-argument constructor, then widens the int offer_remain to float; for
     * example, 3 becomes 3.0.
     */
    public Product(int id, String name, String image, String description, int price, String avgRate, int offer_price, int is_offer, String category_name, int offer_remain) {
        this(id, name, image, description, price, avgRate, offer_price, is_offer, category_name);
        this.offer_remain = offer_remain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(String avgRate) {
        this.avgRate = avgRate;
    }

    public float getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(float offer_price) {
        this.offer_price = offer_price;
    }

    public int getIs_offer() {
        return is_offer;
    }

    public void setIs_offer(int is_offer) {
        this.is_offer = is_offer;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public float getOffer_remain() {
        return offer_remain;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Product> getRelated_products() {
        return related_products;
    }
}
