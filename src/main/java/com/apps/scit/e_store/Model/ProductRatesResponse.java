package com.apps.scit.e_store.Model;

import java.util.List;

/**
 * One page of a product's rates.
 */
public class ProductRatesResponse {
    /**
     * Null, not empty, when the answer has no data field.
     */
    private List<ProductRate> data;

    public List<ProductRate> getData() {
        return data;
    }
}
