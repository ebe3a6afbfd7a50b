/*
 * Data holder for a category: id, name, two image URLs, a parent id and a list of child
 * categories.
 */
package com.apps.scit.e_store.Model;

import java.util.ArrayList;
import java.util.List;

public class Category {
    private int id;
    private String name;
    private String image;
    private String icon_image;
    /**
     * Set only by the five-argument constructor; it has no getter.
     */
    private int parent_id;
    /**
     * Starts empty rather than null, and has no setter, so children are added through the returned
     * list.
     */
    private List<Category> sub_categories = new ArrayList<>();

    public Category() {
    }

    /**
     * Only the name is set and the id stays 0, the value MostSearchedCategoriesAdapter treats as
     * the "all products" entry.
     */
    public Category(String name) {
        this.name = name;
    }

    public Category(int id, String name, String image, String icon_image, int parent_id) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.icon_image = icon_image;
        this.parent_id = parent_id;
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

    public String getIcon_image() {
        return icon_image;
    }

    public void setIcon_image(String icon_image) {
        this.icon_image = icon_image;
    }

    public List<Category> getSub_categories() {
        return sub_categories;
    }
}
