/*
 * Mutable data holder for a special offer. It has getters and setters for its scalar fields and
 * getter-only lists of products and image URLs, and it holds no logic.
 */
package com.apps.scit.e_store.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A special offer: several products sold together at one offer price.
 */
public class Offer {
    private int id;
    private String information;
    private String image_url;
    /**
     * Dates are kept as plain strings; nothing here parses or compares them.
     */
    private String start_date;
    private String end_date;
    /**
     * Both prices are floats; OffersAdapter rounds them to whole numbers for display.
     */
    private float offer_price;
    private float price;
    /**
     * It is a String here, while Product keeps its offer_remain as a float.
     */
    private String offer_remain;
    /**
     * Both lists start empty and have no setters; they are filled through the lists the getters
     * return.
     */
    private List<Product> products = new ArrayList<>();
    private List<String> images = new ArrayList<>();

    /**
     * Leaves numbers at 0 and strings null; only the two lists are non-null.
     */
    public Offer() {
    }

    /**
     * Sets every field except the two lists, which stay empty.
     */
    public Offer(int id, String information, String image_url, String start_date, String end_date, float offer_price, float price, String offer_remain) {
        this.id = id;
        this.information = information;
        this.image_url = image_url;
        this.start_date = start_date;
        this.end_date = end_date;
        this.offer_price = offer_price;
        this.price = price;
        this.offer_remain = offer_remain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public float getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(float offer_price) {
        this.offer_price = offer_price;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOffer_remain() {
        return offer_remain;
    }

    public void setOffer_remain(String offer_remain) {
        this.offer_remain = offer_remain;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<String> getImages() {
        return images;
    }
}
