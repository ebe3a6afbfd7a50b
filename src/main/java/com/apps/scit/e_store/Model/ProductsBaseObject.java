package com.apps.scit.e_store.Model;

import java.util.List;

/**
 * One page of products and the server's page size.
 */
public class ProductsBaseObject {
    private int per_page;
    /**
     * Null when the answer has no data field, and per_page is then 0.
     */
    private List<Product> data;

    public int getPer_page() {
        return per_page;
    }

    public List<Product> getData() {
        return data;
    }
}
