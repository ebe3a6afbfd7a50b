/*
 * Gathers everything one reply carries into a single object: configs, slider entries, categories,
 * all products, normal offers, special offers, three separate top lists for searched, rated and
 * viewed products, and the profile. Only getters are declared and no field has an initialiser, so
 * any field left unset reads as null, not as an empty list.
 */
package com.apps.scit.e_store.Model;

import java.util.List;

/**
 * The data of a successful account creation: the whole catalogue and the device's profile.
 */
public class SuccessCreateAccount {
    private List<ConfigMainObject> configs;
    private List<SliderObject> slider;
    private List<Category> categories;
    private List<Product> products;
    /**
     * Normal offers are held as Product items, unlike the special offers below, which use the
     * Offer type.
     */
    private List<Product> normal_offers;
    private List<Offer> special_offers;
    private List<Product> top_searched_products;
    private List<Product> top_rated_products;
    private List<Product> top_viewed_products;
    private ProfileObject profile;

    public List<ConfigMainObject> getConfigs() {
        return configs;
    }

    public List<SliderObject> getSlider() {
        return slider;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Product> getNormal_offers() {
        return normal_offers;
    }

    public List<Offer> getSpecial_offers() {
        return special_offers;
    }

    public List<Product> getTop_searched_products() {
        return top_searched_products;
    }

    public List<Product> getTop_rated_products() {
        return top_rated_products;
    }

    public List<Product> getTop_viewed_products() {
        return top_viewed_products;
    }

    public ProfileObject getProfile() {
        return profile;
    }
}
